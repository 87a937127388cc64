/*
 * Stand-in for iText's com.itextpdf.text.pdf.PdfPCell (iText is AGPL and not used here): an
 * OpenPDF table cell; padding, borders, colours, spans, alignment and run direction are OpenPDF's.
 */
package com.itextpdf.text.pdf;

import com.itextpdf.text.Image;
import com.lowagie.text.Phrase;

public class PdfPCell extends com.lowagie.text.pdf.PdfPCell {

    public PdfPCell() {
        super();
    }

    public PdfPCell(Phrase phrase) {
        super(phrase);
    }

    public PdfPCell(com.lowagie.text.pdf.PdfPTable table) {
        super(table);
    }

    public PdfPCell(Image image) {
        super(image.toOpenPdf());
    }

    public void addElement(Image image) {
        super.addElement(image.toOpenPdf());
    }
}
