package com.jaldeto.bluetooth;

/**
 * Fixed ESC/POS command bytes sent as they are.
 */
public class Command {
    /** ESC @ : initialise the printer, clearing the buffer and modes. */
    public static final byte[] ESC_Init = {0x1B, 0x40};
    /** LF : print the buffer and feed one line. */
    public static final byte[] LF = {0x0A};
}
