package com.jaldeto.bluetooth;

/**
 * ESC/POS commands that take a parameter.
 */
public class PrinterCommand {

    /**
     * ESC @ : initialise the printer.
     */
    public static byte[] POS_Set_PrtInit() {
        return new byte[]{0x1B, 0x40};
    }

    /**
     * ESC J n : print the buffer and feed the paper n motion units (0-255).
     */
    public static byte[] POS_Set_PrtAndFeedPaper(int feed) {
        return new byte[]{0x1B, 0x4A, (byte) feed};
    }

    /**
     * GS V 66 n : feed the paper n units to the cutting position, then cut partially.
     */
    public static byte[] POS_Set_Cut(int cut) {
        return new byte[]{0x1D, 0x56, 0x42, (byte) cut};
    }
}
