package com.fenvilia.printer;

/**
 * Command bytes for the 2D symbols of mobile printers that PrinterCommand lacks, in the same
 * GS ( k pL pH cn fn form: cn 50 is MaxiCode, cn 54 is Data Matrix; fn 67 sets the module size,
 * 80 stores the data that follows, 81 prints the stored symbol.
 */
public final class MobileCommand {
	private static final byte ESC = 0x1B;
	private static final byte GS = 0x1D;

	/** ESC a n : justification, n = 0 left, 1 centre, 2 right. */
	public static final byte[] LEFT_ALIGNMENT = {ESC, 'a', 0};
	public static final byte[] CENTER_ALIGNMENT = {ESC, 'a', 1};
	public static final byte[] RIGHT_ALIGNMENT = {ESC, 'a', 2};

	/** GS ( k : followed by pL pH (data length + 3) and the store function below. */
	public static final byte[] MAXICODE_STORE_DATA_IN_SYMBOL_STORAGE_AREA = {GS, '(', 'k'};
	public static final byte[] MAXICODE_STORE_DATA_IN_SYMBOL_STORAGE_AREA_FUNCTION = {50, 80, 48};
	public static final byte[] MAXICODE_PRINT_SYMBOL_DATA = {GS, '(', 'k', 3, 0, 50, 81, 48};

	/** GS ( k 3 0 54 67 n : Data Matrix module size in dots. */
	public static final byte[] DATAMATRIX_SET_CODE_SIZE = {GS, '(', 'k', 3, 0, 54, 67};
	public static final byte[] DATAMATRIX_STORE_DATA_IN_SYMBOL_STORAGE_AREA = {GS, '(', 'k'};
	public static final byte[] DATAMATRIX_STORE_DATA_IN_SYMBOL_STORAGE_AREA_FUNCTION = {54, 80, 48};
	public static final byte[] DATAMATRIX_PRINT_SYMBOL_DATA = {GS, '(', 'k', 3, 0, 54, 81, 48};

	private MobileCommand() {
	}
}
