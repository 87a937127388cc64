/*
 * Stand-in for the Zebra printer SDK (not served): a connection to a printer.
 */
package com.zebra.sdk.comm;

public interface Connection {

    void open() throws ConnectionException;

    void close() throws ConnectionException;

    boolean isConnected();
}
