/*
 * Stand-in for the Zebra printer SDK (not served): a printer reached over an open Connection.
 */
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.graphics.internal.ZebraImageAndroid;

public interface ZebraPrinter {

    PrinterStatus getCurrentStatus() throws ConnectionException;

    void printImage(ZebraImageAndroid image, int x, int y, int width, int height, boolean insideFormat)
            throws ConnectionException;
}
