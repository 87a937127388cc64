/*
 * Stand-in for iText's com.itextpdf.text.pdf.BaseFont (iText is AGPL and not used here): wraps an
 * OpenPDF BaseFont.
 */
package com.itextpdf.text.pdf;

import com.itextpdf.text.DocumentException;

import java.io.IOException;

public class BaseFont {

    private final com.lowagie.text.pdf.BaseFont baseFont;

    public BaseFont(com.lowagie.text.pdf.BaseFont baseFont) {
        this.baseFont = baseFont;
    }

    /**
     * OpenPDF's default font (Helvetica, Cp1252, not embedded).
     */
    public static BaseFont createFont() throws DocumentException, IOException {
        try {
            return new BaseFont(com.lowagie.text.pdf.BaseFont.createFont());
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }

    public void correctArabicAdvance() {
        baseFont.correctArabicAdvance();
    }
}
