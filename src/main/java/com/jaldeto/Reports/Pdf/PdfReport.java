/*
 * Builds an A4 PDF report made of a title block and a data table, and writes it to a fixed file
 * name inside the given directory. A caller hands header labels, body rows, a direction flag and,
 * optionally, column widths to createPDF. createPDF stores them in fields, loads the fonts, opens
 * an iText writer and adds spacing, a separator line, the title table and the body table, in that
 * order. The table builders read those stored fields and the fonts, so they only give meaningful
 * output after createPDF has set them. Page header and footer drawing is handed to a
 * PdfHeaderFooter page event registered on the writer.
 */
package com.jaldeto.Reports.Pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.DottedLineSeparator;
import com.itextpdf.text.pdf.draw.LineSeparator;
import com.jaldeto.gen.PdfHeaderFooter;
import com.jaldeto.onyxdistributionv2.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PdfReport {
    static File file;
    float[] BodycolumnWidths;
    /**
     * Holds the iText run-direction constant once createPDF has mapped the caller's flag; every
     * table built afterwards reads it.
     */
    int Direction;
    Font font;
    Font font_h;
    /**
     * Path of the TrueType font file, filled in by initializeFonts.
     */
    String fontPath = "";
    private BaseFont bfBold;
    private ArrayList<List<String>> BodyList;
    private List<String> HeaderList;
    /**
     * 1 gives header cells a dark background with white text, 0 gives plain black text; any other
     * value leaves header cells with no phrase at all.
     */
    private int SHW_HDR_COL_BACK_COLR;
    private String Reps_Name;
    private String Pln_Date;

    public PdfReport() {
    }

    /**
     * Same flow as the overload below, except the body table uses the explicit widths; the array
     * needs one entry per header label, otherwise setWidths throws DocumentException, which is
     * only logged while the document is still closed.
     */
    public void createPDF(Context context, String pdfTitle, File path, List<String> HeaderList,
                          ArrayList<List<String>> BodyList, int Direction, float[] BodycolumnWidths,
                          String Reps_Name, String Pln_Date, int SHW_HDR_COL_BACK_COLR) {
        this.BodycolumnWidths = BodycolumnWidths;
        this.HeaderList = HeaderList;
        this.BodyList = BodyList;
        this.Reps_Name = Reps_Name;
        this.Pln_Date = Pln_Date;
        this.SHW_HDR_COL_BACK_COLR = SHW_HDR_COL_BACK_COLR;

        //Initialize the font and Create the Document
        initializeFonts();
        Document document = new Document(PageSize.A4);
        // Margins are left 10, right 10, top 40 and bottom 200 points, so table rows stop flowing
        // 200 points above the foot of each page.
        document.setMargins(10, 10, 40, 200);
        document.setMarginMirroring(false);

        try {
            // mkdir creates only the last directory level; if a parent is missing it returns false
            // quietly and the FileOutputStream below then throws FileNotFoundException, which is
            // caught.
            if (!path.exists())
                path.mkdir();
            else
                Log.d("Dir", "Exists");

            // The name is fixed, so every report replaces the previous one in this directory;
            // ViewBill_Activity opens a file of the same name from the external storage root.
            File file = new File(path.getAbsolutePath(), "invoicesampleod.pdf");
            try {
                if (!file.exists()) {
                    file.createNewFile();
                } else {
                    // An existing file is removed now; the FileOutputStream opened below
                    // creates it afresh.
                    file.delete();
                    Log.d("File", "Exists");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                Log.d("file", "Executed");
            }
            // LTR or RTL
            this.Direction = Direction;
            // 0 selects right-to-left; any other value, for example 1, selects left-to-right.
            if (this.Direction == 0) { // Arabic
                this.Direction = PdfWriter.RUN_DIRECTION_RTL;
            } else {// English
                this.Direction = PdfWriter.RUN_DIRECTION_LTR;
            }
            //Document
            final PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(new File(file.getPath())));
            writer.setRunDirection(this.Direction);

            //define event
            PdfHeaderFooter event = new PdfHeaderFooter(context, Direction);
            writer.setPageEvent(event);

            //write in document
            document.open();
            // Two calls add six empty paragraphs in all before the separator line.
            addPadding(document);
            addPadding(document);
            document.add(createLine(5));
            document.add(createTitle(Direction, pdfTitle));
            document.add(createBody(BodycolumnWidths));
        } catch (DocumentException | FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            document.close();
        }
    }

    /**
     * Overload without widths: createBody() leaves PdfPTable's default equal column widths, so
     * each of n columns takes 1/n of the page width.
     */
    public void createPDF(Context context, String pdfTitle, File path, List<String> HeaderList,
                          ArrayList<List<String>> BodyList, int Direction,
                          String Reps_Name, String Pln_Date, int SHW_HDR_COL_BACK_COLR) {
        this.BodycolumnWidths = BodycolumnWidths;
        this.HeaderList = HeaderList;
        this.BodyList = BodyList;
        this.Reps_Name = Reps_Name;
        this.Pln_Date = Pln_Date;
        this.SHW_HDR_COL_BACK_COLR = SHW_HDR_COL_BACK_COLR;

        //Initialize the font and Create the Document
        initializeFonts();
        Document document = new Document(PageSize.A4);
        document.setMargins(10, 10, 40, 200);
        document.setMarginMirroring(false);

        try {
            if (!path.exists())
                path.mkdir();
            else
                Log.d("Dir", "Exists");

            File file = new File(path.getAbsolutePath(), "invoicesampleod.pdf");
            try {
                if (!file.exists()) {
                    file.createNewFile();
                } else {
                    file.delete();
                    Log.d("File", "Exists");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                Log.d("file", "Executed");
            }
            // LTR or RTL
            this.Direction = Direction;
            if (this.Direction == 0) { // Arabic
                this.Direction = PdfWriter.RUN_DIRECTION_RTL;
            } else {// English
                this.Direction = PdfWriter.RUN_DIRECTION_LTR;
            }
            //Document
            final PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(new File(file.getPath())));
            writer.setRunDirection(this.Direction);

            //define event
            PdfHeaderFooter event = new PdfHeaderFooter(context, Direction);
            writer.setPageEvent(event);

            //write in document
            document.open();
            addPadding(document);
            addPadding(document);
            document.add(createLine(5));
            document.add(createTitle(Direction, pdfTitle));
            document.add(createBody());
        } catch (DocumentException | FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            document.close();
        }
    }

    /**
     * The column count comes from HeaderList, and setHeaderRows(1) repeats the header row on every
     * page the table spans. Each body row reads as many cells as the first body row holds: with 3
     * headers and a first row of 3 strings, every row yields 3 cells, and a shorter later row
     * throws IndexOutOfBoundsException. An empty BodyList gives a table with only the header row.
     */
    private PdfPTable createBody() {
        PdfPTable table = new PdfPTable(HeaderList.size());
        table.setWidthPercentage(100f);
        table.setSpacingAfter(10f);
        table.setWidthPercentage(100);
        table.setSpacingBefore(20f);
        table.setRunDirection(this.Direction);
        table.setHeaderRows(1);
        //Add Header
        for (int x = 0; x < HeaderList.size(); x++) {
            PdfPCell cell = new PdfPCell();
            cell.setPadding(20);
            if (SHW_HDR_COL_BACK_COLR == 1) {
                // Both calls set the cell background, so the dark gray set just after is the one
                // drawn; the white font_h keeps the text readable on it.
                cell.setGrayFill(0.9f);
                cell.setPhrase(new Phrase(HeaderList.get(x), font_h));
                cell.setBackgroundColor(BaseColor.DARK_GRAY);
            } else if (SHW_HDR_COL_BACK_COLR == 0) {
                cell.setPhrase(new Phrase(HeaderList.get(x), font));
            }
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell);
        }
        // completeRow pads an unfinished row with default cells, which matters when HeaderList and
        // the row lengths differ.
        table.completeRow();
        //Add rows
        for (int i = 0; i < BodyList.size(); i++) {
            for (int j = 0; j < BodyList.get(0).size(); j++) {
                Phrase phrase = new Phrase(BodyList.get(i).get(j), font);
                PdfPCell cell = new PdfPCell(phrase);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setPadding(10);
                table.addCell(cell);
            }
            table.completeRow();
        }

        return table;
    }

    /**
     * Same layout as createBody(), but setWidths applies relative widths, e.g. {1, 3} gives the
     * second column three quarters of the width; the array length must equal the header count.
     */
    private PdfPTable createBody(float[] w) throws DocumentException {
        PdfPTable table = new PdfPTable(HeaderList.size());
        table.setWidths(w);
        table.setWidthPercentage(100f);
        table.setSpacingAfter(10f);
        table.setWidthPercentage(100);
        table.setSpacingBefore(20f);
        table.setRunDirection(this.Direction);
        table.setHeaderRows(1);
        //Add Header
        for (int x = 0; x < HeaderList.size(); x++) {
            PdfPCell cell = new PdfPCell();
            cell.setPadding(20);
            if (SHW_HDR_COL_BACK_COLR == 1) {
                cell.setGrayFill(0.9f);
                cell.setPhrase(new Phrase(HeaderList.get(x), font_h));
                cell.setBackgroundColor(BaseColor.DARK_GRAY);
            } else if (SHW_HDR_COL_BACK_COLR == 0) {
                cell.setPhrase(new Phrase(HeaderList.get(x), font));
            }
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell);
        }
        table.completeRow();
        //Add rows
        for (int i = 0; i < BodyList.size(); i++) {
            for (int j = 0; j < BodyList.get(0).size(); j++) {
                Phrase phrase = new Phrase(BodyList.get(i).get(j), font);
                PdfPCell cell = new PdfPCell(phrase);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setPadding(10);
                table.addCell(cell);
            }
            table.completeRow();
        }

        return table;
    }

    /**
     * Loads the logo drawable, which must be a BitmapDrawable for the cast to work, re-encodes it
     * as JPEG at quality 100 and wraps it as an iText Image scaled to 50 by 50 points.
     */
    @NonNull
    private Image getImage(Context context) throws BadElementException {
        Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.logo_pdf)).getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] bitmapdata = stream.toByteArray();
        Image img = null;
        try {
            img = Image.getInstance(bitmapdata);
            img.setBackgroundColor(BaseColor.WHITE);
            img.scaleAbsolute(50f, 50f);
            img.setCompressionLevel(9);
        } catch (IOException e) {
            e.printStackTrace();
        }
        img.setAlignment(Image.RIGHT);
        img.setBorderWidth(0);
        return img;
    }

    /**
     * Two-column table with a 2:5 width ratio: the title text in the narrow cell and the logo from
     * getImage in the wide cell.
     */
    private PdfPTable createHeader(String title, Context context, int type) {

        PdfPTable table = new PdfPTable(new float[]{2, 5});
        table.setSpacingBefore(20f);
        table.setRunDirection(this.Direction);

        PdfPCell cell = new PdfPCell();
        cell.setPhrase(new Phrase(title, font));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_CENTER);

        //add title
        table.addCell(cell);
        PdfPCell cellElement = new PdfPCell();
        Image img = null;
        try {
            img = getImage(context);
        } catch (BadElementException e) {
            e.printStackTrace();
        }
        cellElement.addElement(img);

        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_CENTER);

        //add image
        table.addCell(cellElement);

        table.completeRow();
        return table;
    }

    /**
     * Each empty paragraph adds vertical space before the next element.
     */
    private static void addPadding(Document document) throws DocumentException {
        document.add(new Paragraph());
        document.add(new Paragraph());
        document.add(new Paragraph());
    }

    /**
     * Identity-H encoding with embedding set to true puts the glyphs into the PDF so Arabic text
     * renders; font is bold 12 black for body text and font_h is the same face in white for dark
     * header cells. Errors are only logged, leaving the font fields as FontFactory returned them
     * or null.
     */
    private void initializeFonts() {
        try {
            fontPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OnyxDistributionv3/tahoma.ttf";
            font = FontFactory.getFont(fontPath, "Identity-H", true, 12, Font.BOLD, BaseColor.BLACK);
            font_h = FontFactory.getFont(fontPath, "Identity-H", true, 12, Font.BOLD, BaseColor.WHITE);
            BaseFont unicode = BaseFont.createFont();
            unicode.correctArabicAdvance();
            bfBold = font.getBaseFont();
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * One borderless full-width column with the centred title, then Reps_Name and then Pln_Date,
     * each in its own row.
     */
    public PdfPTable createTitle(int Direction, String title) throws DocumentException {
        PdfPTable table = new PdfPTable(1);
        table.setWidthPercentage(100f);
        table.setRunDirection(this.Direction);
        table.setSpacingBefore(1f);

        table.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
        table.setHorizontalAlignment(PdfPTable.ALIGN_CENTER);
        PdfPCell cell = new PdfPCell(new Phrase(title, font));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(Reps_Name, font));
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(Pln_Date, font));
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        return table;
    }

    /**
     * Returns a solid full-width separator drawn 5 points from the text baseline.
     */
    public LineSeparator createLine(int Padding) throws DocumentException {
        LineSeparator line = new LineSeparator();
        line.setOffset(5);
        return line;
    }

    /**
     * Dotted separator with adjustable dash and phase; draw saves the canvas state before changing
     * line width and dash and restores it after, so those settings do not carry into later page
     * content.
     */
    static class CustomDashedLineSeparator extends DottedLineSeparator {

        protected float dash = 5;
        protected float phase = 2.5f;

        public float getDash() {
            return dash;
        }

        public float getPhase() {
            return phase;
        }

        public void setDash(float dash) {
            this.dash = dash;
        }

        public void setPhase(float phase) {
            this.phase = phase;
        }

        @Override
        public void draw(PdfContentByte canvas, float llx, float lly, float urx, float ury, float y) {
            canvas.saveState();
            canvas.setLineWidth(lineWidth);
            canvas.setLineDash(dash, gap, phase);
            drawLine(canvas, llx, urx, y);
            canvas.restoreState();
        }
    }
}
