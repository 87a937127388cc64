/*
 * Stand-in for iText's com.itextpdf.text.Font (iText is AGPL and not used here): wraps an OpenPDF
 * font, which the stand-in Phrase and Paragraph hand on to OpenPDF.
 */
package com.itextpdf.text;

import com.itextpdf.text.pdf.BaseFont;

public class Font {

    public static final int NORMAL = com.lowagie.text.Font.NORMAL;
    public static final int BOLD = com.lowagie.text.Font.BOLD;

    private final com.lowagie.text.Font font;

    public Font(com.lowagie.text.Font font) {
        this.font = font;
    }

    /**
     * Null when OpenPDF could not load the font file and fell back to its undefined font.
     */
    public BaseFont getBaseFont() {
        com.lowagie.text.pdf.BaseFont baseFont = font.getBaseFont();
        return baseFont == null ? null : new BaseFont(baseFont);
    }

    /**
     * The OpenPDF font this one stands for; null for a null font.
     */
    public static com.lowagie.text.Font toOpenPdf(Font font) {
        return font == null ? null : font.font;
    }
}
