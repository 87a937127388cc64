/*
 * Turns barcode text plus numeric codes for symbology, size, alignment and text position into one
 * byte array of printer commands. The public entry point, getBarCodeData, first runs validateData,
 * which throws IllegalArgumentException for any rejected argument. Only then does it dispatch:
 * codes below 201 go to get1DBarCode, and codes 201 to 204 each go to their own builder for
 * PDF417, MaxiCode, DataMatrix or QR. Each builder sizes a ByteBuffer from the lengths of
 * constants in PrinterCommand or MobileCommand, writes its settings and then the data, and returns
 * the backing array. CODE128 text is compiled first by getCode128, which emits code-set prefixes
 * and packs set C digit pairs through writeCodeSetC.
 */
package com.fenvilia.printer.builder;

import com.fenvilia.printer.MobileCommand;
import com.fenvilia.printer.PrinterCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Every method is static and the class has no fields, so calls share no state; getBarCodeData is
 * the only public member.
 */
public final class BarCodeBuilder {

	/**
	 * Validates barcode parameters
	 * 
	 * @param data barcode data
	 * @param symbology barcode type
	 * @param height height
	 * @param width width
	 * @param alignment alignment
	 * @param textPosition text position
	 * @throws IllegalArgumentException throws IllegalArgumentException if any argument is not applied
	 */
	private static void validateData(String data, int symbology, int height, int width, int alignment, int textPosition)
			throws IllegalArgumentException {
		// Null or empty data is rejected for every symbology before the switch, so no builder ever
		// receives null data.
		if (data == null || data.length() == 0) {
			throw new IllegalArgumentException("Not all characters in data are supported by symbology");
		}

		// The 1D cases check length and character set, while the 2D cases check only the size
		// fields; any unlisted code falls to default and throws.
		switch (symbology) {
		case 101: // UPC-A
			// UPC-A accepts 11 or 12 characters, each an ASCII digit.
			if (data.length() < 11 || data.length() > 12) {
				throw new IllegalArgumentException("Not all characters in data are supported by symbology");
			}
			for (int i = 0; i < data.length(); i++) {
				if ((data.charAt(i) < '0') || (data.charAt(i) > '9')) {
					throw new IllegalArgumentException("Not all characters in data are supported by symbology");
				}
			}
			break;
		case 102: // UPC-E
			if (data.length() < 11 || data.length() > 12) {
				throw new IllegalArgumentException("Not all characters in data are supported by symbology");
			}
			for (int i = 0; i < data.length(); i++) {
				// UPC-E has the same digit and length rule as UPC-A, and the first character must
				// also be '0': "01234567890" passes, while "11234567890" fails at index 0.
				if (i == 0 && data.charAt(i) != '0') {
					throw new IllegalArgumentException("Not all characters in data are supported by symbology");
				}
				if ((data.charAt(i) < '0') || (data.charAt(i) > '9')) {
					throw new IllegalArgumentException("Not all characters in data are supported by symbology");
				}
			}
			break;
		case 103: // EAN-8
			if (data.length() < 7 || data.length() > 8) {
				throw new IllegalArgumentException("Not all characters in data are supported by symbology");
			}
			for (int i = 0; i < data.length(); i++) {
				if ((data.charAt(i) < '0') || (data.charAt(i) > '9')) {
					throw new IllegalArgumentException("Not all characters in data are supported by symbology");
				}
			}
			break;
		case 104: // EAN-13
			if (data.length() < 12 || data.length() > 13) {
				throw new IllegalArgumentException("Not all characters in data are supported by symbology");
			}
			for (int i = 0; i < data.length(); i++) {
				if ((data.charAt(i) < '0') || (data.charAt(i) > '9')) {
					throw new IllegalArgumentException("Not all characters in data are supported by symbology");
				}
			}
			break;
		case 106: // ITF
			// An even length no greater than 255 means ITF accepts 2 to 254 digits; "123" is
			// rejected for its odd length.
			if (data.length() < 1 || data.length() > 255 || data.length() % 2 != 0) {
				throw new IllegalArgumentException("Not all characters in data are supported by symbology");
			}
			for (int i = 0;i < data.length(); i++) {
				if ((data.charAt(i) < '0') || (data.charAt(i) > '9')) {
					throw new IllegalArgumentException("Not all characters in data are supported by symbology");
				}
			}
			break;
		case 107: // CODABAR
			if (data.length() < 1 || data.length() > 255) {
				throw new IllegalArgumentException("Not all characters in data are supported by symbology");
			}
			for (int i = 0;i < data.length(); i++) {
				// The next check allows only the letters A to D, so together the two checks
				// require the first character to be A, B, C or D; "E123" passes here but fails on
				// the next test.
				if (i == 0 && (data.charAt(i) < 'A' || data.charAt(i) > 'Z')) {
					throw new IllegalArgumentException("Not all characters in data are supported by symbology");
				}
				if ((data.charAt(i) < '0' || data.charAt(i) > '9') && (data.charAt(i) != '$')
						&& (data.charAt(i) != '+') && (data.charAt(i) != '-') && (data.charAt(i) != '.')
						&& (data.charAt(i) != '/') && (data.charAt(i) != ':') && (data.charAt(i) != 'A')
						&& (data.charAt(i) != 'B') && (data.charAt(i) != 'C') && (data.charAt(i) != 'D')) {
					throw new IllegalArgumentException("Not all characters in data are supported by symbology");
				}
			}
			break;
		case 108: // CODE39
			if (data.length() < 1 || data.length() > 255) {
				throw new IllegalArgumentException("Not all characters in data are supported by symbology");
			}
			for (int i = 0;i < data.length(); i++) {
				// CODE39 accepts space, the symbols $ % * + - . /, digits and uppercase letters; a
				// lowercase letter such as 'a' is rejected.
				if ((data.charAt(i) != ' ') && (data.charAt(i) != '$') && (data.charAt(i) != '%')
						&& (data.charAt(i) != '*') && (data.charAt(i) != '+') && (data.charAt(i) != '-')
						&& (data.charAt(i) != '.') && (data.charAt(i) != '/') && (data.charAt(i) < '0' || data.charAt(i) > '9')
						&& (data.charAt(i) < 'A' || data.charAt(i) > 'Z')) {
					throw new IllegalArgumentException("Not all characters in data are supported by symbology");
				}
			}
			break;
		case 109: // CODE93
			if (data.length() < 1 || data.length() > 255) {
				throw new IllegalArgumentException("Not all characters in data are supported by symbology");
			}
			for (int i = 0;i < data.length(); i++) {
				// Only characters with code points 0 to 127 pass.
				if ((data.charAt(i) < 0) || (data.charAt(i) > 127)) {
					throw new IllegalArgumentException("Not all characters in data are supported by symbology");
				}
			}
			break;
		case 110: // CODE128 (code set A only)
		case 123: // CODE128
			// Both CODE128 codes need 2 to 255 input characters; this counts raw characters, and
			// get1DBarCode checks the compiled length separately.
			if (data.length() < 2 || data.length() > 255) {
				throw new IllegalArgumentException("Not all characters in data are supported by symbology");
			}
			for (int i = 0; i < data.length(); i++) {
				if ((data.charAt(i) < 0) || (data.charAt(i) > 127)) {
					throw new IllegalArgumentException("Not all characters in data are supported by symbology");
				}
			}
			break;
		case 201: // PDF417
			// PDF417 takes height 2-8 and width 2-3.
			if (height < 2 || height > 8) {
				throw new IllegalArgumentException("Height or width is zero or too big");
			}
			if (width < 2 || width > 3) {
				throw new IllegalArgumentException("Height or width is zero or too big");
			}
			break;
		case 202: // MAXICODE
			// MaxiCode gets no size or content check beyond the non-empty test above.
			break;
		case 203: // DATAMATRIX
			// DataMatrix checks only width, which becomes the size byte; height is not checked.
			if (width < 2 || width > 3) {
				throw new IllegalArgumentException("Height or width is zero or too big");
			}
			break;
		case 204: // QRCODE
			// QR accepts width 1 to 8 as its module size; height is not checked.
			if (width < 1 || width > 8) {
				throw new IllegalArgumentException("Height or width is zero or too big");
			}
			break;
		default:
			throw new IllegalArgumentException("Symbology is not supported");
		}

		// Validate height and width for 1-dimensional barcode
		if (symbology < 201) {
			// For 1D codes, height 1 to 255 fits one unsigned byte when cast later, and width must
			// be 1 to 6.
			if (height < 1 || height > 255) {
				throw new IllegalArgumentException("Height or width is zero or too big");
			}
			if (width < 1 || width > 6) {
				throw new IllegalArgumentException("Height or width is zero or too big");
			}
		}

		// Alignment is checked for every symbology because each builder maps these three codes to
		// an alignment command.
		switch (alignment) {
		case -1: // left
		case -2: // center
		case -3: // right
			break;
		default:
			throw new IllegalArgumentException("Alignment is invalid or too big");
		}

		// Text position is checked only for 1D codes; the 2D builders never read it, so any value
		// passes for them.
		if (symbology < 201) {
			switch (textPosition) {
			case -13: // below
			case -12: // above
			case -11: // not printed
				break;
			default:
				throw new IllegalArgumentException("textPosition is invalid");
			}
		}
	}

	/**
	 * Compiles barcode commands
	 *
	 * @param data barcode data
	 * @param symbology barcode(symbology) type
	 * @param height height
	 * @param width width
	 * @param alignment alignment
	 * @param textPosition text position
	 * @return barcode compiled barcode command
	 * @throws IllegalArgumentException throws IllegalArgumentException if any argument is not applied
	 */
	public static byte[] getBarCodeData(String data, int symbology, int height, int width, int alignment, int textPosition)
			throws IllegalArgumentException {
		// The value stays null only if no branch matches, and validateData has already ruled that
		// out.
		byte[] command = null;

		// All symbologies are validated here; text position is checked for 1D barcodes only.
		// Validate data, height, width
		validateData(data, symbology, height, width, alignment, textPosition);
		// The same 201 boundary as in validateData splits 1D from 2D handling.
		if (symbology < 201) {
			command = get1DBarCode(data, symbology, height, width, alignment, textPosition);
		} else {
			// validateData has already rejected any other symbology.
			switch (symbology) {
			case 201: // PDF417
				command = getPDF417(data, height, width, alignment);
				break;
			case 202: // MAXICODE
				command = getMaxicode(data, alignment);
				break;
			case 203: // DATAMATRIX
				command = getDatamatrix(data, width, alignment);
				break;
			case 204: // QRCODE
				command = getQRCode(data, width, alignment);
				break;
			}
		}

		return command;
	}

	/**
	 * Emits, in order, height, width, HRI font, alignment, text position, the print command, a
	 * one-byte length and the data bytes.
	 */
	private static byte[] get1DBarCode(String data, int symbology, int height, int width, int alignment, int textPosition) {
		byte[] barcode = null;
		// Codes 110 and 123 both compile through getCode128, and the compiled size can exceed the
		// raw size: 254 non-digit characters become "{A" plus 254 bytes, 256 in all, and are
		// rejected.
		if (symbology == 123 || symbology == 110) {
			barcode = getCode128(data, symbology);
			if (barcode.length > 255) {
				throw new IllegalArgumentException("Not all characters in data are supported by symbology");
			}
		} else {
			// Every other 1D symbology sends the data bytes unchanged, encoded with the platform
			// default charset.
			barcode = data.getBytes();
		}

		// The capacity counts one byte each for height, width and length, and assumes that FONT_B,
		// CENTER and RIGHT alignment, ABOVE and BELOW positions and every PRINT_BAR_CODE constant
		// match the lengths of the constants summed here; a longer one makes put throw
		// BufferOverflowException, and a shorter one leaves trailing zeros in the returned array.
		ByteBuffer command = ByteBuffer.allocate(PrinterCommand.SET_BAR_CODE_HEIGHT.length + 1
				+ PrinterCommand.SET_BAR_CODE_WIDTH.length + 1
				+ PrinterCommand.LEFT_ALIGNMENT.length
				+ PrinterCommand.SELECT_HRI_CHARACTERS_PRINT_POSITION_NOT_PRINTED.length
				+ PrinterCommand.SELECT_HRI_CHARACTER_FONT_A.length
				+ PrinterCommand.PRINT_BAR_CODE_UPC_A.length + 1 + barcode.length);

		command.put(PrinterCommand.SET_BAR_CODE_HEIGHT);
		// Heights up to 255 are kept as the unsigned byte value: 200 becomes 0xC8.
		command.put((byte) height);
		command.put(PrinterCommand.SET_BAR_CODE_WIDTH);
		command.put((byte) width);

		// Width 1 selects HRI font B; any other width selects font A.
		if (width == 1) {
			command.put(PrinterCommand.SELECT_HRI_CHARACTER_FONT_B);
		} else {
			command.put(PrinterCommand.SELECT_HRI_CHARACTER_FONT_A);
		}

		// There is no default case because validation allows only these three codes.
		switch (alignment) {
		case -1:
			command.put(PrinterCommand.LEFT_ALIGNMENT);
			break;
		case -2:
			command.put(PrinterCommand.CENTER_ALIGNMENT);
			break;
		case -3:
			command.put(PrinterCommand.RIGHT_ALIGNMENT);
			break;
		}

		switch (textPosition) {
		case -13:
			command.put(PrinterCommand.SELECT_HRI_CHARACTERS_PRINT_POSITION_BELOW_BAR_CODE);
			break;
		case -12:
			command.put(PrinterCommand.SELECT_HRI_CHARACTERS_PRINT_POSITION_ABOVE_BAR_CODE);
			break;
		case -11:
			command.put(PrinterCommand.SELECT_HRI_CHARACTERS_PRINT_POSITION_NOT_PRINTED);
			break;
		}

		// The print command comes after all the settings, just before the length and data.
		switch (symbology) {
		case 101:
			command.put(PrinterCommand.PRINT_BAR_CODE_UPC_A);
			break;
		case 102:
			command.put(PrinterCommand.PRINT_BAR_CODE_UPC_E);
			break;
		case 103:
			command.put(PrinterCommand.PRINT_BAR_CODE_EAN8);
			break;
		case 104:
			command.put(PrinterCommand.PRINT_BAR_CODE_EAN13);
			break;
		case 108:
			command.put(PrinterCommand.PRINT_BAR_CODE_CODE39);
			break;
		case 106:
			command.put(PrinterCommand.PRINT_BAR_CODE_ITF);
			break;
		case 107:
			command.put(PrinterCommand.PRINT_BAR_CODE_CODABAR);
			break;
		case 109:
			command.put(PrinterCommand.PRINT_BAR_CODE_CODE93);
			break;
		case 110:
		case 123:
			command.put(PrinterCommand.PRINT_BAR_CODE_CODE128);
			break;
		}
		
		// A single byte holds the length; validation keeps 1D data at or below 255 characters, and
		// the CODE128 check above bounds the compiled size.
		command.put((byte) barcode.length);
		command.put(barcode);

		// array() returns the whole backing array, so it matches the written bytes only when the
		// capacity sum fits exactly.
		return command.array();
	}

	/**
	 * Writes module height and width, alignment, the store command with a two-byte length, the
	 * store function, the data and then the print command; the data length is not bounded here.
	 */
	private static byte[] getPDF417(String data, int height, int width, int alignment) {
		// The byte count from the default charset, not the character count, goes into the length
		// field.
		byte[] barcode = data.getBytes();

		ByteBuffer command = ByteBuffer.allocate(PrinterCommand.PDF417_SET_MODULE_HEIGHT.length + 1
				+ PrinterCommand.PDF417_SET_MODULE_WIDTH.length + 1
				+ PrinterCommand.LEFT_ALIGNMENT.length
				+ PrinterCommand.PDF417_STORE_DATA_IN_SYMBOL_STORAGE_AREA.length + 2
				+ PrinterCommand.PDF417_STORE_DATA_IN_SYMBOL_STORAGE_AREA_FUNCTION.length
				+ barcode.length
				+ PrinterCommand.PDF417_PRINT_SYMBOL_DATA.length);

		command.put(PrinterCommand.PDF417_SET_MODULE_HEIGHT);
		command.put((byte) height);
		command.put(PrinterCommand.PDF417_SET_MODULE_WIDTH);
		command.put((byte) width);

		switch (alignment) {
		case -1:
			command.put(PrinterCommand.LEFT_ALIGNMENT);
			break;
		case -2:
			command.put(PrinterCommand.CENTER_ALIGNMENT);
			break;
		case -3:
			command.put(PrinterCommand.RIGHT_ALIGNMENT);
			break;
		}

		// The length is the data byte count plus three, written low byte first: 300 data bytes
		// give 303, sent as 47 then 1.
		int length = barcode.length + 3;
		command.put(PrinterCommand.PDF417_STORE_DATA_IN_SYMBOL_STORAGE_AREA);
		command.put((byte) (length % 256));
		command.put((byte) (length / 256));
		command.put(PrinterCommand.PDF417_STORE_DATA_IN_SYMBOL_STORAGE_AREA_FUNCTION);
		command.put(barcode);
		command.put(PrinterCommand.PDF417_PRINT_SYMBOL_DATA);

		return command.array();
	}

	/**
	 * Uses the same store-then-print layout as PDF417, taken from MobileCommand, with no size
	 * settings because validation accepts none for MaxiCode.
	 */
	private static byte[] getMaxicode(String data, int alignment) {
		byte[] barcode = data.getBytes();

		ByteBuffer command = ByteBuffer.allocate(MobileCommand.LEFT_ALIGNMENT.length
				+ MobileCommand.MAXICODE_STORE_DATA_IN_SYMBOL_STORAGE_AREA.length
				+ 2 + MobileCommand.MAXICODE_STORE_DATA_IN_SYMBOL_STORAGE_AREA_FUNCTION.length
				+ barcode.length + MobileCommand.MAXICODE_PRINT_SYMBOL_DATA.length);

		switch (alignment) {
		case -1:
			command.put(MobileCommand.LEFT_ALIGNMENT);
			break;
		case -2:
			command.put(MobileCommand.CENTER_ALIGNMENT);
			break;
		case -3:
			command.put(MobileCommand.RIGHT_ALIGNMENT);
			break;
		}

		// The same length rule applies: 10 data bytes give 13, sent as 13 then 0.
		int length = barcode.length + 3;
		command.put(MobileCommand.MAXICODE_STORE_DATA_IN_SYMBOL_STORAGE_AREA);
		command.put((byte) (length % 256));
		command.put((byte) (length / 256));
		command.put(MobileCommand.MAXICODE_STORE_DATA_IN_SYMBOL_STORAGE_AREA_FUNCTION);
		command.put(barcode);
		command.put(MobileCommand.MAXICODE_PRINT_SYMBOL_DATA);

		return command.array();
	}

	/**
	 * size receives the validated width, 2 or 3, and is written as one byte before the alignment
	 * command.
	 */
	private static byte[] getDatamatrix(String data, int size, int alignment) {
		byte[] barcode = data.getBytes();

		ByteBuffer command = ByteBuffer.allocate(MobileCommand.DATAMATRIX_SET_CODE_SIZE.length + 1
				+ MobileCommand.LEFT_ALIGNMENT.length
				+ MobileCommand.DATAMATRIX_STORE_DATA_IN_SYMBOL_STORAGE_AREA.length
				+ 2 + MobileCommand.DATAMATRIX_STORE_DATA_IN_SYMBOL_STORAGE_AREA_FUNCTION.length
				+ barcode.length + MobileCommand.DATAMATRIX_PRINT_SYMBOL_DATA.length);

		command.put(MobileCommand.DATAMATRIX_SET_CODE_SIZE);
		command.put((byte) size);
		switch (alignment) {
		case -1:
			command.put(MobileCommand.LEFT_ALIGNMENT);
			break;
		case -2:
			command.put(MobileCommand.CENTER_ALIGNMENT);
			break;
		case -3:
			command.put(MobileCommand.RIGHT_ALIGNMENT);
			break;
		}

		// The length is split low byte, then high byte, as in getPDF417.
		int length = barcode.length + 3;
		command.put(MobileCommand.DATAMATRIX_STORE_DATA_IN_SYMBOL_STORAGE_AREA);
		command.put((byte) (length % 256));
		command.put((byte) (length / 256));
		command.put(MobileCommand.DATAMATRIX_STORE_DATA_IN_SYMBOL_STORAGE_AREA_FUNCTION);
		command.put(barcode);
		command.put(MobileCommand.DATAMATRIX_PRINT_SYMBOL_DATA);

		return command.array();
	}

	/**
	 * size receives the validated width, 1 to 8, as the module size.
	 */
	private static byte[] getQRCode(String data, int size, int alignment) {
		byte[] barcode = data.getBytes();

		ByteBuffer command = ByteBuffer.allocate(PrinterCommand.QR_CODE_SET_MODULE_SIZE.length + 1
				+ PrinterCommand.LEFT_ALIGNMENT.length
				+ PrinterCommand.QR_CODE_STORE_DATA_IN_SYMBOL_STORAGE_AREA.length
				+ 2 + PrinterCommand.QR_CODE_STORE_DATA_IN_SYMBOL_STORAGE_AREA_FUNCTION.length
				+ barcode.length + PrinterCommand.QR_CODE_PRINT_SYMBOL_DATA.length);

		command.put(PrinterCommand.QR_CODE_SET_MODULE_SIZE);
		command.put((byte) size);
		switch (alignment) {
		case -1:
			command.put(PrinterCommand.LEFT_ALIGNMENT);
			break;
		case -2:
			command.put(PrinterCommand.CENTER_ALIGNMENT);
			break;
		case -3:
			command.put(PrinterCommand.RIGHT_ALIGNMENT);
			break;
		}

		// For example, 1000 data bytes give 1003, sent as 235 then 3.
		int length = barcode.length + 3;
		command.put(PrinterCommand.QR_CODE_STORE_DATA_IN_SYMBOL_STORAGE_AREA);
		command.put((byte) (length % 256));
		command.put((byte) (length / 256));
		command.put(PrinterCommand.QR_CODE_STORE_DATA_IN_SYMBOL_STORAGE_AREA_FUNCTION);
		command.put(barcode);
		command.put(PrinterCommand.QR_CODE_PRINT_SYMBOL_DATA);

		return command.array();
	}

	/**
	 * Returns byte array of CODE128 barcode command<br>
	 * Compiler supports Code sets A, B and C<br>
	 * User can change code set by entering code set prefixes:
	 * <li>{A - for start and changing to code set A
	 * <li>{B - for start and changing to code set B
	 * <li>{C - for start and changing to code set C
	 * 
	 * @param data barcode data
	 * @param symbology symbology
	 * @return barcode compiled CODE128 barcode
	 */
	private static byte[] getCode128(String data, int symbology) {
		// The stream collects output in order. Data starting with '{' is read as explicit
		// segments; any other data gets prefixes chosen automatically.
		ByteArrayOutputStream commands = new ByteArrayOutputStream();
		try {
			// code sets: A, B, C
			int i, len = data.length();
			boolean containsCodeSets = true;
			StringBuilder codeSetsA = new StringBuilder("");
			StringBuilder codeSetsB = new StringBuilder("");
			StringBuilder codeSetsC = new StringBuilder("");
			// code sets are parsed only when data starts with a code set prefix
			i = 0;
			// The loop runs only while the current character is '{'. Each segment reads up to the
			// next '{' or the end, so once started it consumes the whole input: "{A12{C3456"
			// yields "{A12" then "{C" followed by the bytes 34 and 56.
			while (i < len) {
				if (data.charAt(i) != '{') {
					containsCodeSets = false;
					break;
				}
				// A lone '{' at the end of the data is rejected.
				if (i + 1 >= len) {
					throw new IllegalArgumentException("Not all characters in data are supported by symbology");
				}
				// A and B segments are copied as raw characters, prefix included, with no per-set
				// character check.
				if (data.charAt(i + 1) == 'A') {
					codeSetsA.append(data.charAt(i));
					codeSetsA.append(data.charAt(i + 1));
					int j = i + 2;
					for (; j < len; j++) {
						// code sets exit on '{'
						if (data.charAt(j) == '{') {
							break;
						}
						codeSetsA.append(data.charAt(j));
					}
					// A '{' followed by a letter other than A, B or C is rejected below.
					i = j;
					// Clearing the builder keeps the final writes after the loop from emitting the
					// segment a second time.
					commands.write(codeSetsA.toString().getBytes());
					codeSetsA.setLength(0);
				} else if (data.charAt(i + 1) == 'B') {
					codeSetsB.append(data.charAt(i));
					codeSetsB.append(data.charAt(i + 1));
					int j = i + 2;
					for (; j < len; j++) {
						// code sets exit on '{'
						if (data.charAt(j) == '{') {
							break;
						}
						codeSetsB.append(data.charAt(j));
					}
					i = j;
					commands.write(codeSetsB.toString().getBytes());
					codeSetsB.setLength(0);
				} else if (data.charAt(i + 1) == 'C') {
					codeSetsC.append(data.charAt(i));
					codeSetsC.append(data.charAt(i + 1));
					int j = i + 2;
					for (; j < len; j++) {
						// code sets exit on '{'
						if (data.charAt(j) == '{') {
							break;
						}
						codeSetsC.append(data.charAt(j));
					}
					i = j;
					// Set C segments go through writeCodeSetC, which throws on an odd or non-digit
					// run, such as "{C123".
					writeCodeSetC(commands, codeSetsC.toString());
					codeSetsC.setLength(0);
				} else {
					throw new IllegalArgumentException("Not all characters in data are supported by symbology");
				}
			}

			// Adding Code sets automatically
			if (!containsCodeSets) {
				// Symbology 110 always wraps the whole input in code set A.
				if (symbology == 110) {
					codeSetsA.append("{A");
					codeSetsA.append(data);
				} else {
					boolean codeSetACheck = true;
					// Each character is parsed alone; any non-digit, including a lone '+' or '-',
					// throws NumberFormatException and ends the scan.
					for (i = 0; i < len;) {
						try {
							int j = i + 1;
							Integer.parseInt(data.substring(i, j), 10);
							i = j;
						} catch (NumberFormatException e) {
							// data contains character which can be set by code sets A or B 
							codeSetACheck = false;
							break;
						}
					}

					// The outcomes are: any non-digit puts all data in set A, an even count of
					// digits goes entirely to set C, and an odd count is split between B and C.
					if (!codeSetACheck) {
						codeSetsA.append("{A");
						codeSetsA.append(data);
					} else if (len % 2 == 0) {
						// data contains only digits => compiler uses code sets C
						codeSetsC.append("{C");
						codeSetsC.append(data);
					} else {
						// odd number of digits => first digit in code set B, the rest in code set C
						codeSetsB.append("{B");
						// "12345" becomes "{B1" and then "{C" followed by the bytes 23 and 45.
						codeSetsB.append(data.substring(0, 1));
						codeSetsC.append("{C");
						codeSetsC.append(data.substring(1, data.length()));
					}
				}
			}

			// starting barcode data
			if (!codeSetsA.toString().equals("")) {
				commands.write(codeSetsA.toString().getBytes());
			}
			if (!codeSetsB.toString().equals("")) {
				commands.write(codeSetsB.toString().getBytes());
			}
			if (!codeSetsC.toString().equals("")) {
				writeCodeSetC(commands, codeSetsC.toString());
			}
		} catch (IOException e) {
			// This catch exists because write(byte[]) is declared with IOException; whatever was
			// written before the exception is still returned.
			e.printStackTrace();
		}

		return commands.toByteArray();
	}

	/**
	 * codeSetC must start with a two-character prefix, which is written unchanged before the
	 * packed digits.
	 */
	private static void writeCodeSetC(ByteArrayOutputStream commands, String codeSetC) throws IOException {
		// code set C: each pair of digits is written as one byte
		int i, len = codeSetC.length() - 2;
		// Steps two characters per pass, so the digit run after the "{C" prefix must have
		// even length and hold digits only.
		if (len % 2 != 0) {
			throw new IllegalArgumentException("Not all characters in data are supported by symbology");
		}
		// This is the digit run after the prefix; a bare "{C" gives an empty run and writes only
		// the prefix.
		String mustBeChangedToBytes = codeSetC.substring(2);
		for (i = 0; i < len; i++) {
			if (mustBeChangedToBytes.charAt(i) < '0' || mustBeChangedToBytes.charAt(i) > '9') {
				throw new IllegalArgumentException("Not all characters in data are supported by symbology");
			}
		}
		commands.write(codeSetC.substring(0, 2).getBytes());
		// Each pass reads two digits into a value from 0 to 99 and writes it as one byte: "{C0795"
		// becomes '{', 'C', 7, 95.
		for (i = 0; i < len;) {
			int j = i + 1;
			int number = Integer.parseInt(mustBeChangedToBytes.substring(i, j), 10);
			i = j;
			j++;
			number = number * 10 + Integer.parseInt(mustBeChangedToBytes.substring(i, j));
			i = j;
			// write(int) keeps the low eight bits, and values up to 99 always fit.
			commands.write((byte) number);
		}
	}

}
