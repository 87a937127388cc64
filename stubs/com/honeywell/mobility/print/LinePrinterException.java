/*
 * Stand-in for the Honeywell mobility printing SDK (not served): a LinePrinter failure.
 */
package com.honeywell.mobility.print;

public class LinePrinterException extends PrinterException {

    public LinePrinterException(String message) {
        super(message);
    }
}
