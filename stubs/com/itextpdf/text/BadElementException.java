/*
 * Stand-in for iText's com.itextpdf.text.BadElementException (iText is AGPL and not used here):
 * thrown by the stand-in Image when OpenPDF cannot read the image data.
 */
package com.itextpdf.text;

public class BadElementException extends DocumentException {

    public BadElementException(Exception cause) {
        super(cause);
    }
}
