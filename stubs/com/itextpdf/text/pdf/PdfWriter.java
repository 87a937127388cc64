/*
 * Stand-in for iText's com.itextpdf.text.pdf.PdfWriter (iText is AGPL and not used here): an
 * OpenPDF PdfWriter writes the document to the stream. Page events go to OpenPDF as an OpenPDF
 * page event that calls the app's PdfPageEventHelper with a Document view on the page OpenPDF is
 * laying out.
 */
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;

import java.io.OutputStream;

public class PdfWriter {

    public static final int RUN_DIRECTION_LTR = com.lowagie.text.pdf.PdfWriter.RUN_DIRECTION_LTR;
    public static final int RUN_DIRECTION_RTL = com.lowagie.text.pdf.PdfWriter.RUN_DIRECTION_RTL;

    private final com.lowagie.text.pdf.PdfWriter writer;

    private PdfWriter(com.lowagie.text.pdf.PdfWriter writer) {
        this.writer = writer;
    }

    public static PdfWriter getInstance(Document document, OutputStream os) throws DocumentException {
        try {
            return new PdfWriter(com.lowagie.text.pdf.PdfWriter.getInstance(document.toOpenPdf(), os));
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }

    public void setRunDirection(int runDirection) {
        writer.setRunDirection(runDirection);
    }

    public void setPageEvent(final PdfPageEventHelper event) {
        writer.setPageEvent(new com.lowagie.text.pdf.PdfPageEventHelper() {
            @Override
            public void onStartPage(com.lowagie.text.pdf.PdfWriter w, com.lowagie.text.Document document) {
                event.onStartPage(PdfWriter.this, new Document(document));
            }

            @Override
            public void onEndPage(com.lowagie.text.pdf.PdfWriter w, com.lowagie.text.Document document) {
                event.onEndPage(PdfWriter.this, new Document(document));
            }
        });
    }
}
