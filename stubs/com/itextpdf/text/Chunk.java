/*
 * Stand-in for iText's com.itextpdf.text.Chunk (iText is AGPL and not used here): an OpenPDF
 * chunk; made from a separator, OpenPDF draws the separator across the line.
 */
package com.itextpdf.text;

import com.lowagie.text.pdf.draw.DrawInterface;

public class Chunk extends com.lowagie.text.Chunk {

    public Chunk(DrawInterface separator) {
        super(separator);
    }
}
