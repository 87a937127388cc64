/*
 * Stand-in for the Zebra printer SDK (not served): the printer's command language could not be
 * found out. The stand-in printer always speaks ZPL, so this is never thrown by it.
 */
package com.zebra.sdk.printer;

public class ZebraPrinterLanguageUnknownException extends Exception {
}
