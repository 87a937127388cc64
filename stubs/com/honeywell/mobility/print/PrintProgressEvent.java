/*
 * Stand-in for the Honeywell mobility printing SDK (not served): a progress report of a
 * LinePrinter, told apart by its message type.
 */
package com.honeywell.mobility.print;

import java.util.EventObject;

public class PrintProgressEvent extends EventObject {

    private final int messageType;

    public PrintProgressEvent(Object source, int messageType) {
        super(source);
        this.messageType = messageType;
    }

    public int getMessageType() {
        return messageType;
    }
}
