/*
 * Stand-in for com.sun.pdfview.PDFPage of the Android PDF renderer (com.sun.pdfview /
 * net.sf.andpdf, not served): one page of a PDFFile, with its size in points. A renderer is not
 * served, so getImage gives a blank (white, ARGB_8888) bitmap of the asked size in place of the
 * drawn page. An interface here: the page is made in standin.BlankPdfPages (see PDFFile).
 */
package com.sun.pdfview;

import android.graphics.Bitmap;
import android.graphics.RectF;

public interface PDFPage {

    float getWidth();

    float getHeight();

    Bitmap getImage(int width, int height, RectF clip, boolean drawAnnotations, boolean wait);
}
