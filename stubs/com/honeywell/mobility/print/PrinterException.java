/*
 * Stand-in for the Honeywell mobility printing SDK (not served): a printer failure.
 */
package com.honeywell.mobility.print;

public class PrinterException extends Exception {

    public PrinterException(String message) {
        super(message);
    }
}
