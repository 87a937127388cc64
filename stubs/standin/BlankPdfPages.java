/*
 * Part of the stand-in for the Android PDF renderer (com.sun.pdfview / net.sf.andpdf, not
 * served): reads the pages of a PDF with OpenPDF's PdfReader, each with its size in points
 * (rotation applied), and draws each page as a blank (white, ARGB_8888) bitmap, as no renderer is
 * served. com.sun.pdfview.PDFFile calls it (see there why through a class loader).
 */
package standin;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfReader;
import com.sun.pdfview.PDFPage;

import net.sf.andpdf.nio.ByteBuffer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class BlankPdfPages {

    private BlankPdfPages() {
    }

    public static List<PDFPage> read(ByteBuffer buf) throws IOException {
        List<PDFPage> pages = new ArrayList<>();
        PdfReader reader = new PdfReader(buf.array());
        try {
            for (int i = 1; i <= reader.getNumberOfPages(); i++) {
                Rectangle size = reader.getPageSizeWithRotation(i);
                pages.add(new Page(size.getWidth(), size.getHeight()));
            }
        } finally {
            reader.close();
        }
        return pages;
    }

    private static final class Page implements PDFPage {

        private final float width;
        private final float height;

        Page(float width, float height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public float getWidth() {
            return width;
        }

        @Override
        public float getHeight() {
            return height;
        }

        @Override
        public Bitmap getImage(int width, int height, RectF clip, boolean drawAnnotations, boolean wait) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            return bitmap;
        }
    }
}
