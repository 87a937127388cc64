/*
 * Stand-in for iText's com.itextpdf.text.pdf.PdfPTable (iText is AGPL and not used here): an
 * OpenPDF table; only setWidths is restated, to report a width count that does not match the
 * columns as the stand-in DocumentException.
 */
package com.itextpdf.text.pdf;

import com.itextpdf.text.DocumentException;

public class PdfPTable extends com.lowagie.text.pdf.PdfPTable {

    public PdfPTable(int numColumns) {
        super(numColumns);
    }

    public PdfPTable(float[] relativeWidths) {
        super(relativeWidths);
    }

    @Override
    public void setWidths(float[] relativeWidths) throws DocumentException {
        try {
            super.setWidths(relativeWidths);
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }
}
