/*
 * Stand-in for the Zebra printer SDK (not served): reads a printer setting over the connection.
 * The stand-in printer knows "device.languages" (it speaks ZPL); other settings read as "".
 */
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;

public class SGD {

    public static String GET(String setting, Connection connection) throws ConnectionException {
        if (!connection.isConnected()) {
            throw new ConnectionException("Connection is not open");
        }
        return "device.languages".equals(setting) ? "zpl" : "";
    }
}
