/*
 * Stand-in for iText's com.itextpdf.text.pdf.draw.DottedLineSeparator (iText is AGPL and not used
 * here): OpenPDF's dotted separator. OpenPDF calls draw with its own canvas; that is handed on to
 * draw with the stand-in canvas, which a subclass may override, and which by default draws OpenPDF's
 * dotted line.
 */
package com.itextpdf.text.pdf.draw;

import com.itextpdf.text.pdf.PdfContentByte;

public class DottedLineSeparator extends com.lowagie.text.pdf.draw.DottedLineSeparator {

    @Override
    public void draw(com.lowagie.text.pdf.PdfContentByte canvas, float llx, float lly, float urx, float ury, float y) {
        draw(new PdfContentByte(canvas), llx, lly, urx, ury, y);
    }

    public void draw(PdfContentByte canvas, float llx, float lly, float urx, float ury, float y) {
        super.draw(canvas.toOpenPdf(), llx, lly, urx, ury, y);
    }

    public void drawLine(PdfContentByte canvas, float leftX, float rightX, float y) {
        super.drawLine(canvas.toOpenPdf(), leftX, rightX, y);
    }
}
