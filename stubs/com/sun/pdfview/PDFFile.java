/*
 * Stand-in for com.sun.pdfview.PDFFile of the Android PDF renderer (com.sun.pdfview /
 * net.sf.andpdf, not served): a PDF file in memory, with its page count and page sizes, read by
 * standin.BlankPdfPages through OpenPDF.
 *
 * Robolectric never loads com.sun.* classes into its Android sandbox, so under Robolectric this
 * class lives outside the sandbox while the app's ByteBuffer and Android classes live inside.
 * Hence it names neither in its code: it reaches BlankPdfPages through the class loader of the
 * buffer it is given (on a device that is simply the app's class loader).
 */
package com.sun.pdfview;

import net.sf.andpdf.nio.ByteBuffer;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class PDFFile {

    private final List<?> pages;

    public PDFFile(ByteBuffer buf) throws IOException {
        Object buffer = buf;
        try {
            Class<?> reader = Class.forName("standin.BlankPdfPages", true, buffer.getClass().getClassLoader());
            pages = (List<?>) reader.getMethod("read", buffer.getClass()).invoke(null, buffer);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            throw new IOException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
    }

    public int getNumPages() {
        return pages.size();
    }

    /**
     * Pages are numbered from 1; null for a page the file does not have.
     */
    public PDFPage getPage(int pagenum, boolean wait) {
        if (pagenum < 1 || pagenum > pages.size()) {
            return null;
        }
        return (PDFPage) pages.get(pagenum - 1);
    }
}
