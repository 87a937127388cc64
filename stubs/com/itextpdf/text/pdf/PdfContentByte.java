/*
 * Stand-in for iText's com.itextpdf.text.pdf.PdfContentByte (iText is AGPL and not used here):
 * wraps the OpenPDF canvas a separator is drawn on.
 */
package com.itextpdf.text.pdf;

public class PdfContentByte {

    private final com.lowagie.text.pdf.PdfContentByte canvas;

    public PdfContentByte(com.lowagie.text.pdf.PdfContentByte canvas) {
        this.canvas = canvas;
    }

    public void saveState() {
        canvas.saveState();
    }

    public void restoreState() {
        canvas.restoreState();
    }

    public void setLineWidth(float w) {
        canvas.setLineWidth(w);
    }

    public void setLineDash(float unitsOn, float unitsOff, float phase) {
        canvas.setLineDash(unitsOn, unitsOff, phase);
    }

    public com.lowagie.text.pdf.PdfContentByte toOpenPdf() {
        return canvas;
    }
}
