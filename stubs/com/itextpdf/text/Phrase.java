/*
 * Stand-in for iText's com.itextpdf.text.Phrase (iText is AGPL and not used here): an OpenPDF
 * phrase made with the stand-in Font.
 */
package com.itextpdf.text;

public class Phrase extends com.lowagie.text.Phrase {

    public Phrase(String string, Font font) {
        super(string, Font.toOpenPdf(font));
    }
}
