/*
 * Stand-in for the Zebra printer SDK (not served): the state a printer reports.
 *
 * Device state setting: PrinterStatus.paperOut. The stand-in printer reports itself ready (paper
 * present, head closed, not paused). A test sets PrinterStatus.paperOut = true to make it report
 * paper out, and so not ready to print, until it is set back to false.
 */
package com.zebra.sdk.printer;

public class PrinterStatus {

    public static volatile boolean paperOut = false;

    public final boolean isReadyToPrint;
    public final boolean isHeadOpen;
    public final boolean isPaused;
    public final boolean isPaperOut;

    PrinterStatus(boolean paperOut) {
        isPaperOut = paperOut;
        isHeadOpen = false;
        isPaused = false;
        isReadyToPrint = !paperOut;
    }
}
