/*
 * Stand-in for the Zebra printer SDK (not served): gives the printer on an open connection. The
 * stand-in printer is a ready Link-OS ZPL printer; what it prints is appended to
 * <filesDir>/printer-zebra.txt, an image as a line "[image WxH]". Its status follows
 * PrinterStatus.paperOut.
 */
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.graphics.internal.ZebraImageAndroid;

import java.io.IOException;

import standin.DeviceOutput;

public class ZebraPrinterFactory {

    public static ZebraPrinter getInstance(Connection connection)
            throws ConnectionException, ZebraPrinterLanguageUnknownException {
        SGD.GET("device.languages", connection);
        return new LinkOsPrinter(connection);
    }

    /**
     * The printer's Link-OS interface, or null when it has none.
     */
    public static ZebraPrinterLinkOs createLinkOsPrinter(ZebraPrinter printer) {
        return printer instanceof ZebraPrinterLinkOs ? (ZebraPrinterLinkOs) printer : null;
    }

    private static class LinkOsPrinter implements ZebraPrinterLinkOs {

        private final Connection connection;

        LinkOsPrinter(Connection connection) {
            this.connection = connection;
        }

        @Override
        public PrinterStatus getCurrentStatus() throws ConnectionException {
            checkConnected();
            return new PrinterStatus(PrinterStatus.paperOut);
        }

        @Override
        public void printImage(ZebraImageAndroid image, int x, int y, int width, int height, boolean insideFormat)
                throws ConnectionException {
            checkConnected();
            try {
                DeviceOutput.append("printer-zebra.txt", DeviceOutput.imageLine(image.getWidth(), image.getHeight()));
            } catch (IOException e) {
                throw new ConnectionException(e.getMessage(), e);
            }
        }

        private void checkConnected() throws ConnectionException {
            if (!connection.isConnected()) {
                throw new ConnectionException("Connection is not open");
            }
        }
    }
}
