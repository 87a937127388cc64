/*
 * Stand-in for iText's com.itextpdf.text.Paragraph (iText is AGPL and not used here): an OpenPDF
 * paragraph made with the stand-in Font.
 */
package com.itextpdf.text;

public class Paragraph extends com.lowagie.text.Paragraph {

    public Paragraph() {
        super();
    }

    public Paragraph(String string) {
        super(string);
    }

    public Paragraph(String string, Font font) {
        super(string, Font.toOpenPdf(font));
    }

    public Paragraph(com.lowagie.text.Phrase phrase) {
        super(phrase);
    }
}
