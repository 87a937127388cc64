package com.fenvilia.printer;

/**
 * ESC/POS command bytes for receipt printers. Commands that take a parameter end before it; the
 * caller appends the value byte(s), e.g. SET_BAR_CODE_HEIGHT followed by the height in dots.
 */
public final class PrinterCommand {
	private static final byte ESC = 0x1B;
	private static final byte GS = 0x1D;

	/** ESC @ : clears the buffer and resets every mode to its power-on default. */
	public static final byte[] INITIALIZE_PRINTER = {ESC, '@'};
	/** LF : prints the buffer and feeds one line. */
	public static final byte[] LINE_FEED = {0x0A};

	/** ESC a n : justification, n = 0 left, 1 centre, 2 right. */
	public static final byte[] LEFT_ALIGNMENT = {ESC, 'a', 0};
	public static final byte[] CENTER_ALIGNMENT = {ESC, 'a', 1};
	public static final byte[] RIGHT_ALIGNMENT = {ESC, 'a', 2};

	/**
	 * GS v 0 m xL xH yL yH d1...dk : raster bit image in normal density; the caller appends the
	 * width in bytes and the height in dots (low byte first), then one bit per dot, MSB leftmost.
	 */
	public static final byte[] PRINT_RASTER_BIT_IMAGE_NORMAL = {GS, 'v', '0', 0};

	/** GS h n : bar code height in dots (1-255). */
	public static final byte[] SET_BAR_CODE_HEIGHT = {GS, 'h'};
	/** GS w n : bar code module width (2-6 on most printers). */
	public static final byte[] SET_BAR_CODE_WIDTH = {GS, 'w'};

	/** GS f n : font of the human readable interpretation (HRI) characters. */
	public static final byte[] SELECT_HRI_CHARACTER_FONT_A = {GS, 'f', 0};
	public static final byte[] SELECT_HRI_CHARACTER_FONT_B = {GS, 'f', 1};

	/** GS H n : HRI position, n = 0 not printed, 1 above, 2 below the bar code. */
	public static final byte[] SELECT_HRI_CHARACTERS_PRINT_POSITION_NOT_PRINTED = {GS, 'H', 0};
	public static final byte[] SELECT_HRI_CHARACTERS_PRINT_POSITION_ABOVE_BAR_CODE = {GS, 'H', 1};
	public static final byte[] SELECT_HRI_CHARACTERS_PRINT_POSITION_BELOW_BAR_CODE = {GS, 'H', 2};

	/**
	 * GS k m n d1...dn : prints a bar code in the length-prefixed form (m = 65-73); the caller
	 * appends the data length n and the data.
	 */
	public static final byte[] PRINT_BAR_CODE_UPC_A = {GS, 'k', 65};
	public static final byte[] PRINT_BAR_CODE_UPC_E = {GS, 'k', 66};
	public static final byte[] PRINT_BAR_CODE_EAN13 = {GS, 'k', 67};
	public static final byte[] PRINT_BAR_CODE_EAN8 = {GS, 'k', 68};
	public static final byte[] PRINT_BAR_CODE_CODE39 = {GS, 'k', 69};
	public static final byte[] PRINT_BAR_CODE_ITF = {GS, 'k', 70};
	public static final byte[] PRINT_BAR_CODE_CODABAR = {GS, 'k', 71};
	public static final byte[] PRINT_BAR_CODE_CODE93 = {GS, 'k', 72};
	public static final byte[] PRINT_BAR_CODE_CODE128 = {GS, 'k', 73};

	/*
	 * 2D symbols use GS ( k pL pH cn fn ... : cn picks the symbol (48 PDF417, 49 QR Code), fn the
	 * function (67 module size/width, 68 row height, 80 store data, 81 print stored data).
	 */
	/** GS ( k 3 0 48 68 n : PDF417 row height, n times the module width. */
	public static final byte[] PDF417_SET_MODULE_HEIGHT = {GS, '(', 'k', 3, 0, 48, 68};
	/** GS ( k 3 0 48 67 n : PDF417 module width in dots. */
	public static final byte[] PDF417_SET_MODULE_WIDTH = {GS, '(', 'k', 3, 0, 48, 67};
	/** GS ( k : followed by pL pH (data length + 3) and the store function below. */
	public static final byte[] PDF417_STORE_DATA_IN_SYMBOL_STORAGE_AREA = {GS, '(', 'k'};
	public static final byte[] PDF417_STORE_DATA_IN_SYMBOL_STORAGE_AREA_FUNCTION = {48, 80, 48};
	public static final byte[] PDF417_PRINT_SYMBOL_DATA = {GS, '(', 'k', 3, 0, 48, 81, 48};

	/** GS ( k 3 0 49 67 n : QR Code module size in dots. */
	public static final byte[] QR_CODE_SET_MODULE_SIZE = {GS, '(', 'k', 3, 0, 49, 67};
	public static final byte[] QR_CODE_STORE_DATA_IN_SYMBOL_STORAGE_AREA = {GS, '(', 'k'};
	public static final byte[] QR_CODE_STORE_DATA_IN_SYMBOL_STORAGE_AREA_FUNCTION = {49, 80, 48};
	public static final byte[] QR_CODE_PRINT_SYMBOL_DATA = {GS, '(', 'k', 3, 0, 49, 81, 48};

	private PrinterCommand() {
	}
}
