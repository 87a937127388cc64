/*
 * Stand-in for iText's com.itextpdf.text.Image (iText is AGPL and not used here): OpenPDF reads
 * the image (JPEG, PNG, GIF ...); the stand-in PdfPCell puts the OpenPDF image into the table.
 */
package com.itextpdf.text;

import java.io.IOException;

/**
 * Hands each call on to a wrapped OpenPDF image; unlike iText's Image it is not an Element, so it
 * reaches a page only through toOpenPdf.
 */
public class Image {

    public static final int RIGHT = com.lowagie.text.Image.RIGHT;

    private final com.lowagie.text.Image image;

    private Image(com.lowagie.text.Image image) {
        this.image = image;
    }

    public static Image getInstance(byte[] imgb) throws BadElementException, IOException {
        try {
            return new Image(com.lowagie.text.Image.getInstance(imgb));
        } catch (com.lowagie.text.BadElementException e) {
            throw new BadElementException(e);
        }
    }

    public static Image getInstance(String filename) throws BadElementException, IOException {
        try {
            return new Image(com.lowagie.text.Image.getInstance(filename));
        } catch (com.lowagie.text.BadElementException e) {
            throw new BadElementException(e);
        }
    }

    public void setBackgroundColor(BaseColor color) {
        image.setBackgroundColor(color);
    }

    public void scaleAbsolute(float newWidth, float newHeight) {
        image.scaleAbsolute(newWidth, newHeight);
    }

    public void setCompressionLevel(int compressionLevel) {
        image.setCompressionLevel(compressionLevel);
    }

    public void setAlignment(int alignment) {
        image.setAlignment(alignment);
    }

    public void setBorderWidth(float borderWidth) {
        image.setBorderWidth(borderWidth);
    }

    public com.lowagie.text.Image toOpenPdf() {
        return image;
    }
}
