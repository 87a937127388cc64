/*
 * Stand-in for iText's com.itextpdf.text.Rectangle (iText is AGPL and not used here): an OpenPDF
 * rectangle, which also gives the border constants (NO_BORDER, BOX).
 */
package com.itextpdf.text;

public class Rectangle extends com.lowagie.text.Rectangle {

    public Rectangle(com.lowagie.text.Rectangle rect) {
        super(rect);
    }
}
