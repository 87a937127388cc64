/*
 * Stand-in for the Zebra printer SDK (not served): a Bluetooth connection to a printer. The
 * stand-in printer is always in reach: open() succeeds for any well-formed Bluetooth address
 * (12 hex digits, with or without colons) and fails for anything else. What is printed goes to
 * <filesDir>/printer-zebra.txt (see com.zebra.sdk.printer.ZebraPrinterFactory).
 */
package com.zebra.sdk.comm;

public class BluetoothConnection implements Connection {

    private final String macAddress;
    private boolean connected;

    public BluetoothConnection(String macAddress) {
        this.macAddress = macAddress;
    }

    @Override
    public void open() throws ConnectionException {
        if (macAddress == null || !macAddress.matches("(?i)([0-9a-f]{2}:?){5}[0-9a-f]{2}")) {
            throw new ConnectionException("Invalid Bluetooth address: " + macAddress);
        }
        connected = true;
    }

    @Override
    public void close() throws ConnectionException {
        connected = false;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    /**
     * The stand-in printer has no Bluetooth name of its own, so it is known by its address.
     */
    public String getFriendlyName() {
        return macAddress;
    }
}
