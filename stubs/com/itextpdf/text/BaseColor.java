/*
 * Stand-in for iText's com.itextpdf.text.BaseColor (iText is AGPL and not used here). OpenPDF
 * takes colours as java.awt.Color, so the stand-in is one and goes to OpenPDF as it is.
 */
package com.itextpdf.text;

import java.awt.Color;

public class BaseColor extends Color {

    public static final BaseColor BLACK = new BaseColor(0, 0, 0);
    public static final BaseColor WHITE = new BaseColor(255, 255, 255);
    public static final BaseColor DARK_GRAY = new BaseColor(64, 64, 64);

    public BaseColor(int red, int green, int blue) {
        super(red, green, blue);
    }
}
