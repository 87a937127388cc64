/*
 * Stand-in for com.sun.pdfview.PDFPaint of the Android PDF renderer (com.sun.pdfview /
 * net.sf.andpdf, not served): the anti-aliasing switch. The stand-in renderer draws blank pages,
 * so the switch changes nothing.
 */
package com.sun.pdfview;

public class PDFPaint {

    public static boolean s_doAntiAlias = false;
}
