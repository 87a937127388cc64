/*
 * Stand-in for iText's com.itextpdf.text.pdf.PdfPageEventHelper (iText is AGPL and not used
 * here): the page events the app overrides. PdfWriter.setPageEvent registers an OpenPDF page event
 * that calls these at each page start and end.
 */
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;

public class PdfPageEventHelper {

    public void onStartPage(PdfWriter writer, Document document) {
    }

    public void onEndPage(PdfWriter writer, Document document) {
    }
}
