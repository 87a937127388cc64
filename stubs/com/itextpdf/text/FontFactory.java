/*
 * Stand-in for iText's com.itextpdf.text.FontFactory (iText is AGPL and not used here): OpenPDF's
 * FontFactory loads the font; a path to a TrueType file with "Identity-H" and embedding gives a
 * Unicode font, so Arabic text can be drawn.
 */
package com.itextpdf.text;

public class FontFactory {

    public static Font getFont(String fontname, String encoding, boolean embedded, float size, int style,
                               BaseColor color) {
        return new Font(com.lowagie.text.FontFactory.getFont(fontname, encoding, embedded, size, style, color));
    }
}
