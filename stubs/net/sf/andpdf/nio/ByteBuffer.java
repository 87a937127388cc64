/*
 * Stand-in for net.sf.andpdf.nio.ByteBuffer of the Android PDF renderer (com.sun.pdfview /
 * net.sf.andpdf, not served): holds the bytes of a PDF file for PDFFile.
 */
package net.sf.andpdf.nio;

public final class ByteBuffer {

    private final byte[] bytes;

    private ByteBuffer(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteBuffer NEW(byte[] bytes) {
        return new ByteBuffer(bytes);
    }

    public byte[] array() {
        return bytes;
    }
}
