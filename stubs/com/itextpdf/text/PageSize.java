/*
 * Stand-in for iText's com.itextpdf.text.PageSize (iText is AGPL and not used here): page sizes
 * taken from OpenPDF.
 */
package com.itextpdf.text;

public class PageSize {

    public static final Rectangle A4 = new Rectangle(com.lowagie.text.PageSize.A4);
}
