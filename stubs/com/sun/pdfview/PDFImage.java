/*
 * Stand-in for com.sun.pdfview.PDFImage of the Android PDF renderer (com.sun.pdfview /
 * net.sf.andpdf, not served): the switch that draws a page's images. The stand-in renderer draws
 * blank pages, so the switch changes nothing.
 */
package com.sun.pdfview;

public class PDFImage {

    public static boolean sShowImages = false;
}
