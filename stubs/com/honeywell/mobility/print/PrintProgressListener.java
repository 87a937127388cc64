/*
 * Stand-in for the Honeywell mobility printing SDK (not served): receives a LinePrinter's
 * progress reports.
 */
package com.honeywell.mobility.print;

public interface PrintProgressListener {

    void receivedStatus(PrintProgressEvent event);
}
