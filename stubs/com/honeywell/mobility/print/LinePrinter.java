/*
 * Stand-in for the Honeywell mobility printing SDK (not served): a line printer reached through a
 * connect string "bt://<Bluetooth address>". The stand-in printer is always in reach and ready:
 * connect() succeeds for any well-formed address, getStatus() reports no error codes, and what
 * is written is appended to <filesDir>/printer-honeywell.txt (a graphic as a line "[image WxH]",
 * newLine as line ends). Listeners hear message type 1 when a connection opens (printing can
 * start) and 7 when it closes.
 */
package com.honeywell.mobility.print;

import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.DeviceOutput;

public class LinePrinter {

    private static final String OUTPUT_FILE = "printer-honeywell.txt";
    private static final int MESSAGE_CONNECTED = 1;
    private static final int MESSAGE_CONNECTION_CLOSED = 7;

    private final String connectString;
    private final List<PrintProgressListener> listeners = new CopyOnWriteArrayList<>();
    private boolean connected;
    private int bytesWritten;

    public static class ExtraSettings {

        /**
         * The stand-in needs no context: its output file is found from the running application.
         */
        public void setContext(Context context) {
        }
    }

    public LinePrinter(String commandAttributes, String printerName, String connectString, ExtraSettings settings) {
        this.connectString = connectString;
    }

    public void addPrintProgressListener(PrintProgressListener listener) {
        listeners.add(listener);
    }

    public void removePrintProgressListener(PrintProgressListener listener) {
        listeners.remove(listener);
    }

    public void connect() throws LinePrinterException {
        if (connectString == null || !connectString.matches("(?i)bt://([0-9a-f]{2}:?){5}[0-9a-f]{2}")) {
            throw new LinePrinterException("Cannot connect to " + connectString);
        }
        connected = true;
        report(MESSAGE_CONNECTED);
    }

    public void disconnect() throws PrinterException {
        if (connected) {
            connected = false;
            report(MESSAGE_CONNECTION_CLOSED);
        }
    }

    /**
     * The printer's error codes; none while it is ready.
     */
    public int[] getStatus() throws LinePrinterException {
        checkConnected();
        return new int[0];
    }

    public int getBytesWritten() {
        return bytesWritten;
    }

    /**
     * Bold applies to text that follows; the output file keeps the text only.
     */
    public void setBold(boolean enabled) throws LinePrinterException {
        checkConnected();
    }

    public void writeGraphicBase64(String base64Graphic, int rotation, int offset, int width, int height)
            throws LinePrinterException {
        checkConnected();
        if (base64Graphic == null) {
            throw new LinePrinterException("No graphic data");
        }
        write(DeviceOutput.imageLine(Base64.decode(base64Graphic, Base64.DEFAULT)));
    }

    public void newLine(int numLines) throws LinePrinterException {
        checkConnected();
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < numLines; i++) {
            lines.append('\n');
        }
        write(lines.toString());
    }

    private void write(String text) throws LinePrinterException {
        try {
            bytesWritten += DeviceOutput.append(OUTPUT_FILE, text);
        } catch (IOException e) {
            throw new LinePrinterException(e.getMessage());
        }
    }

    private void checkConnected() throws LinePrinterException {
        if (!connected) {
            throw new LinePrinterException("Printer is not connected");
        }
    }

    private void report(int messageType) {
        PrintProgressEvent event = new PrintProgressEvent(this, messageType);
        for (PrintProgressListener listener : listeners) {
            listener.receivedStatus(event);
        }
    }
}
