/*
 * Stand-in for iText's com.itextpdf.text.DocumentException (iText is AGPL and not used here; the
 * PDF work is done by OpenPDF, com.github.librepdf:openpdf). The stand-ins turn OpenPDF's
 * DocumentException into this one, so the app's catch blocks see it. It is unchecked, like
 * OpenPDF's own, because the stand-in table extends OpenPDF's table and overrides its setWidths.
 */
package com.itextpdf.text;

public class DocumentException extends RuntimeException {

    public DocumentException(Exception cause) {
        super(cause.getMessage(), cause);
    }
}
