/*
 * Stand-in for iText's com.itextpdf.text.Document (iText is AGPL and not used here): hands every
 * call on to an OpenPDF document. The stand-in PdfWriter also makes one as a view on the document
 * OpenPDF is laying out, for page events, so what an event adds lands on the current page.
 */
package com.itextpdf.text;

public class Document {

    private final com.lowagie.text.Document document;

    public Document(Rectangle pageSize) {
        this(new com.lowagie.text.Document(pageSize));
    }

    public Document(com.lowagie.text.Document document) {
        this.document = document;
    }

    public boolean setMargins(float marginLeft, float marginRight, float marginTop, float marginBottom) {
        return document.setMargins(marginLeft, marginRight, marginTop, marginBottom);
    }

    public boolean setMarginMirroring(boolean marginMirroring) {
        return document.setMarginMirroring(marginMirroring);
    }

    public void open() {
        document.open();
    }

    public void close() {
        document.close();
    }

    public boolean add(com.lowagie.text.Element element) throws DocumentException {
        try {
            return document.add(element);
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }

    public com.lowagie.text.Document toOpenPdf() {
        return document;
    }
}
