/*
 * Stand-in for the Zebra printer SDK (not served): a printer with the Link-OS interface.
 */
package com.zebra.sdk.printer;

public interface ZebraPrinterLinkOs extends ZebraPrinter {
}
