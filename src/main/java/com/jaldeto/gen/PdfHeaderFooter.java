/*
 * Adds a header to the top of each page of a generated PDF, using iText page events and data read
 * from the local SQLite tables. The long constructor stores layout flags and the document's
 * identity. It then picks one SQL query and a localized title from the doc type and pay type. At
 * the start of each page, onStartPage reads the branch row, an optional logo file, the document
 * row, and the customer's name and tax code. It builds a three-column header, then either a
 * two-column detail table (when the static MovementFragment.vocSel is 0) or a three-column voucher
 * block (when it is 1). Fonts must be loaded in a constructor before any page starts, because
 * every cell uses the shared font field.
 */
package com.jaldeto.gen;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.util.Log;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;
import com.jaldeto.onyxdistributionv2.Plan.MovementFragment;
import com.jaldeto.onyxdistributionv2.R;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PdfHeaderFooter extends PdfPageEventHelper {
    /**
     * Set from the loaded font's base font in initializeFonts; stays null if loading the font
     * throws.
     */
    private BaseFont bfBold;

    /**
     * Point size used to build font; the long constructor overwrites it before calling
     * initializeFonts, so that call must stay after the assignment.
     */
    private int HDR_FTR_FNT_SIZE = 5;

    /**
     * Branch number read from preferences (default "1"); onStartPage uses it to select the BRANCH
     * row.
     */
    private int Brn_no = 0;
    /**
     * Table name passed to SQLiteTools.UpdatePrintCount by UpdatePrintingInfo.
     */
    private String selectedTableName = "";


    String fontPath = "";
    int direction;
    Context context;
    Font font;
    int Lang_no;
    String table;
    String customerid;
    String cdelName;
    GlobalVar DistPref;
    PdfPTable footerTable;
    /**
     * For doc types 1, 2, 3, 4 and 7 only sqlQuery is set, and for doc type 6 only voucherQuery;
     * for any other doc type both stay null and the document number, date and amount stay null in
     * the header.
     */
    String sqlQuery = null, voucherQuery = null;
    private int doc_no;
    private String doc_Ser;

    private int hasSign;
    /**
     * Second doc type from the constructor: it fills BILL_DOC_TYPE or VOUCHER_PAY_TYPE in the
     * query, and the values 1 and 2 pick the title suffix; the value 2 also makes onStartPage read
     * cheque details.
     */
    int Doc_pay_type;
    /**
     * Page title; stays null when the doc type / pay type pair matches none of the branches in the
     * constructor.
     */
    String docType = null;
    int docTypeNo;
    String CompanyTaxNo = "";
    String CustomerTaxNo = "";
    /**
     * These three are filled only by the voucher query and only when Doc_pay_type is 2; they feed
     * the cheque rows of the voucher block.
     */
    String CHEQUE_NO;
    String VALUE_DATE;
    String CASH_BANK_NO;
    private String PrintingCount = "12";
    private String PrintingDate;
    /**
     * Read from APP_SETTINGS; when 1, onStartPage blanks one side column of the header, chosen by
     * Lang_no.
     */
    int ShowRepHdrByLng = 0;
    /**
     * Set from the voucherSel argument; 1 prints the full header table with a separator line, 0
     * prints only a centered title row.
     */
    int ShowHeader = 0;
    int ShowHideHeader = 1;
    int SIGN_POSITION_PAGE_BOTTOM = 0;
    private int SHW_TAX_NO = 1;
    private int IS_USE_CUSTOM_ROW = 0;
    /**
     * Number of blank paragraphs added after the title row when ShowHeader is 0.
     */
    private int SpaceBeforeTable;



    /**
     * Builds a helper from preferences alone: ShowHeader stays 0, both queries stay null and
     * vocSel is set to -1. While vocSel stays -1, onStartPage still runs its branch and customer
     * lookups but adds nothing to the page.
     */
    public PdfHeaderFooter(Context context, int dir) {
        // Changes the default locale for the whole process, so any SimpleDateFormat or formatter
        // created later without an explicit locale uses US conventions.
        Locale.setDefault(Locale.US);

        direction = dir;
        this.context = context;
        fontPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OnyxDistributionv3/tahoma.ttf";
        Log.d("details", direction + " " + customerid + " " + table);
        DistPref = new GlobalVar(context);
        cdelName = DistPref.GetUserName("");
        // Integer.parseInt throws NumberFormatException if the stored preference is not a plain
        // integer; "1" is used only when nothing is stored.
        Lang_no = Integer.parseInt(DistPref.getLang_no("1"));
        Brn_no = Integer.parseInt(DistPref.GetBranchNo("1"));
        initializeFonts();

        // vocSel is static, so this write affects every other helper and any code reading
        // MovementFragment.vocSel.
        MovementFragment.vocSel = -1; //for control header printing
    }

    /**
     * Full constructor. doctype picks the source table and title: 3 orders, 4 quotations, 1, 2 and
     * 7 BILLS_MST rows with BILL_TYPE 1, 2 and 3, and 6 vouchers. doctype2 is the second filter
     * and, for values 1 and 2, the title suffix. Example: doctype 2 with doctype2 1 queries
     * BILL_TYPE=2 and BILL_DOC_TYPE=1 and joins the impl_salesretItm and rd_btn_cash strings as
     * the title.
     */
    public PdfHeaderFooter(Context context, PdfPTable footerTable, int voucherSel, int SHW_TAX_NO, int IS_USE_CUSTOM_ROW, int SIGN_POSITION_PAGE_BOTTOM, int SpaceBeforeTable, int dir, String customer, int doctype, int doctype2, int doc_no, String doc_Ser, String selectedTableName, int hasSign, int fntSize) {
        this.footerTable = footerTable;
        this.doc_no = doc_no;
        this.doc_Ser = doc_Ser;
        this.selectedTableName = selectedTableName;
        this.hasSign = hasSign;
        Doc_pay_type = doctype2;
        ShowHeader = voucherSel;
        this.IS_USE_CUSTOM_ROW = IS_USE_CUSTOM_ROW;
        this.SHW_TAX_NO = SHW_TAX_NO;
        this.SpaceBeforeTable = SpaceBeforeTable;
        this.SIGN_POSITION_PAGE_BOTTOM = SIGN_POSITION_PAGE_BOTTOM;
        // Must run before initializeFonts at the end of the constructor, or the font is built at
        // the default size of 5.
        HDR_FTR_FNT_SIZE = fntSize;
        Locale.setDefault(Locale.US);

        direction = dir;
        customerid = customer;
        this.context = context;
        fontPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OnyxDistributionv3/tahoma.ttf";
        Log.d("details", direction + " " + customerid + " " + table);
        DistPref = new GlobalVar(context);
        cdelName = DistPref.GetUserName("");
        Lang_no = Integer.parseInt(DistPref.getLang_no("1"));
        Brn_no = Integer.parseInt(DistPref.GetBranchNo("1"));
        // Read once per helper; the header layout does not change if the setting changes while
        // pages are being written.
        ShowRepHdrByLng = SQLiteTools.GetValueIntFromSQLight("SELECT SHW_REP_HDR_BY_LNG from APP_SETTINGS");

        initializeFonts();
        this.docTypeNo = doctype;
        // doc_Ser and customer are concatenated into quoted literals, so a value containing a
        // quote changes the SQL text.
        if (doctype == 3) {
            sqlQuery = "Select c_name,order_date,order_no from ORDER_MST where order_ser='" + doc_Ser + "' and c_code = '" + customer + "'";
            docType = context.getString(R.string.imp_pln_order);

        } else if (doctype == 4) {
            sqlQuery = "Select C_Name,Quot_Date,Quot_No from Quotation_MST where Quot_Ser='" + doc_Ser + "' and c_code = '" + customer + "'";
            docType = context.getString(R.string.imp_pln_quatation);

        } else if (doctype == 1) {
            sqlQuery = "Select C_NAME,BILL_DATE,BILL_NO from BILLS_MST  where BILL_TYPE=1 and BILL_DOC_TYPE=" + doctype2 + " and BILL_SER='" + doc_Ser + "' and C_CODE = '" + customer + "'";
            if (doctype2 == 1) {
                docType = context.getString(R.string.imp_pln_invoice) + " " + context.getString(R.string.rd_btn_cash);
            } else if (doctype2 == 2) {
                docType = context.getString(R.string.imp_pln_invoice) + " " + context.getString(R.string.tv_credit);
            }

        } else if (doctype == 2) {
            sqlQuery = "select C_NAME,BILL_DATE,BILL_NO from BILLS_MST  where BILL_TYPE=2 and BILL_DOC_TYPE=" + doctype2 + " and BILL_SER='" + doc_Ser + "' and C_CODE = '" + customer + "'";
            if (doctype2 == 1) {
                docType = context.getString(R.string.impl_salesretItm) + " " + context.getString(R.string.rd_btn_cash);
            } else if (doctype2 == 2) {
                docType = context.getString(R.string.impl_salesretItm) + " " + context.getString(R.string.tv_credit);
            }

        } else if (doctype == 7) {
            sqlQuery = "select C_NAME,BILL_DATE,BILL_NO from BILLS_MST  where BILL_TYPE=3 and BILL_DOC_TYPE=" + doctype2 + " and BILL_SER='" + doc_Ser + "' and C_CODE = '" + customer + "'";
            if (doctype2 == 1) {
                docType = context.getString(R.string.sc_return_sls_rq_pln) + " " + context.getString(R.string.rd_btn_cash);
            } else if (doctype2 == 2) {
                docType = context.getString(R.string.sc_return_sls_rq_pln) + " " + context.getString(R.string.tv_credit);
            }
        } else if (doctype == 6) {
            // Keeping sqlQuery null is what sends onStartPage into its voucher-query branch, which
            // tests sqlQuery first.
            sqlQuery = null;
            voucherQuery = "select VOUCHER_NO,VOUCHER_DATE,CASH_AMTF,CASH_AMT,A_CY,A_DESC,CHEQUE_NO,VALUE_DATE,CASH_BANK_NO from VOUCHER where VOUCHER_SER='" + doc_Ser + "' and VOUCHER_PAY_TYPE=" + doctype2 + " and  C_CODE = '" + customer + "'";
            if (doctype2 == 1) {
                docType = context.getString(R.string.imp_pln_voucher) + " " + context.getString(R.string.rd_btn_cash);
            } else if (doctype2 == 2) {
                docType = context.getString(R.string.imp_pln_voucher) + " " + context.getString(R.string.rd_btn_check);
            }
        }

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // Stores the creation moment as text in yyyy/MM/dd HH:mm:ss form, formatted under the US
        // default set above.
        PrintingDate = sdf.format(Calendar.getInstance().getTime());

    }

    /**
     * Loads the font file at fontPath with Identity-H encoding, embedded, at HDR_FTR_FNT_SIZE in
     * black. A DocumentException or IOException is only printed, so later cells are built with
     * whatever font then holds.
     */
    private void initializeFonts() {
        try {
            font = FontFactory.getFont(fontPath, "Identity-H", true, HDR_FTR_FNT_SIZE, Font.NORMAL, BaseColor.BLACK);
            BaseFont bf = BaseFont.createFont();
            bf.correctArabicAdvance();
            bfBold = font.getBaseFont();
        } catch (
                DocumentException e) {
            e.printStackTrace();
        } catch (
                IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * iText calls this at the start of every page, so all the queries below run again for each
     * page of the document.
     */
    @Override
    public void onStartPage(PdfWriter writer, Document document) {
        String branchAddress = null,
                branchAddress2 = null,
                branchAddressDetail = null,
                branchPhone1 = null,
                branchPhone2 = null,
                branchFax = null,
                branchEmail = null,
                branchName = null,
                branchNo = null,
                branchLine1 = null,
                branchLine2 = null,
                branchLine3 = null;

        ///////////////////////////////Get header data from branch table/////////////////////////////////////
        Cursor c = SQLiteTools.getDetails("select * from BRANCH where BRN_NO=" + Brn_no);
        // The loop keeps the values of the last matching row. Columns 1 to 12 are read by
        // position, so they depend on the column order of BRANCH; only the tax code is read by
        // name.
        if (c.getCount() != 0) {
            while (c.moveToNext()) {
                branchName = c.getString(1);
                branchAddress = c.getString(2);
                branchNo = c.getString(3);
                branchAddress2 = c.getString(4);
                branchAddressDetail = c.getString(5);
                branchPhone1 = c.getString(6);
                branchLine1 = c.getString(7);
                branchPhone2 = c.getString(8);
                branchLine2 = c.getString(9);
                branchFax = c.getString(10);
                branchLine3 = c.getString(11);
                branchEmail = c.getString(12);
                CompanyTaxNo = c.getString(c.getColumnIndex("BRN_TAX_CODE"));
            }
        }


        // Single-column block of branch address, phone, fax and email lines, plus the company tax
        // code with an English label; it becomes the first header column.
        PdfPTable headerTbBranchInfo = new PdfPTable(1);
        headerTbBranchInfo.setHorizontalAlignment(Element.ALIGN_LEFT);
        headerTbBranchInfo.getDefaultCell().setBorder(Rectangle.NO_BORDER);
        headerTbBranchInfo.addCell(new Paragraph(branchAddress, font));
        headerTbBranchInfo.addCell(new Paragraph(branchAddress2, font));
        headerTbBranchInfo.addCell(new Paragraph(branchPhone1, font));
        headerTbBranchInfo.addCell(new Paragraph(branchPhone2, font));
        headerTbBranchInfo.addCell(new Paragraph(branchFax, font));
        headerTbBranchInfo.addCell(new Paragraph(branchEmail, font));
        headerTbBranchInfo.addCell(new Paragraph("Co. Tax Code:" + CompanyTaxNo, font));

        ///////////////////////////////Get header logo from sdcard//////////////////////////////////////////

        PdfPCell cImage = null;
        // Middle header column: the optional logo, then the title cell.
        PdfPTable tb = new PdfPTable(1);
        tb.getDefaultCell().setBorder(Rectangle.NO_BORDER);
        try {
            // Any failure while loading the logo is printed and leaves cImage null, so the header
            // is built without a logo rather than aborting the page.
            File logo = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/OnyxDistributionv3/logo.gif");
            if (logo.isFile()) {
                Image docImage;
                docImage = Image.getInstance(logo.getPath().toString());
                docImage.scaleAbsolute(112, 64);
                cImage = new PdfPCell(docImage);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        ///////////////////////////////Get header data from Sales table////////////////////////////////////////

        String date = null, custName = null, no = null, price = null, currency = null, description = null;
        String nameColumn;
        // The document query fills custName, date and no from the last matching row; custName may
        // be replaced below by the PLAN_DTL lookup.
        if (sqlQuery != null) {
            Cursor c1 = SQLiteTools.getDetails(sqlQuery);

            if (c1.getCount() != 0) {
                while (c1.moveToNext()) {
                    custName = c1.getString(0);
                    date = c1.getString(1);
                    no = c1.getString(2);
                }
            }
            c1.close();
        } else {
            if (sqlQuery == null && voucherQuery != null) {
                Cursor c1 = SQLiteTools.getDetails(voucherQuery);

                if (c1.getCount() != 0) {
                    while (c1.moveToNext()) {
                        no = c1.getString(0);
                        date = c1.getString(1);
                        // Uses CASH_AMTF when it is above zero, otherwise CASH_AMT; for example 0
                        // and 150 give "150.0", the text form of a Java double.
                        price = (c1.getDouble(2) > 0 ? c1.getDouble(2) : c1.getDouble(3)) + "";
                        currency = c1.getString(4);
                        description = c1.getString(5);
                        // Cheque number, value date and bank number are read only for pay type 2,
                        // the value the voucher block checks before printing cheque rows.
                        if (Doc_pay_type == 2) {
                            CHEQUE_NO = c1.getString(c1.getColumnIndex("CHEQUE_NO"));
                            VALUE_DATE = c1.getString(c1.getColumnIndex("VALUE_DATE"));
                            CASH_BANK_NO = c1.getString(c1.getColumnIndex("CASH_BANK_NO"));
                        }

                    }
                }
                c1.close();

            }
        }

        ///////////////////////////////Get header data from Customer table////////////////////////////////////////
        nameColumn = "C_E_NAME";
        // The right-to-left run direction selects the Arabic customer name column.
        if (direction == PdfWriter.RUN_DIRECTION_RTL) {
            nameColumn = "C_A_NAME";
        } else {
            nameColumn = "C_E_NAME";
        }
        // customerid is null when the short constructor was used, so the query then compares
        // C_CODE with the literal text null.
        CustomerTaxNo = SQLiteTools.GetValueFromSQLight("SELECT C_TAX_CODE from CUSTOMERS WHERE C_CODE='" + customerid + "'");
        // Closes the branch cursor before the variable is reused for the PLAN_DTL query.
        c.close();
        // A name found here replaces the one from the document query; if PLAN_DTL has no row for
        // the customer, the earlier custName is kept.
        c = SQLiteTools.getDetails("select " + nameColumn + " from PLAN_DTL where C_CODE = '" + customerid + "'");
        if (c.getCount() != 0) {
            while (c.moveToNext()) {
                custName = c.getString(0);
                Log.d("name", custName);
            }
        }
        c.close();
        ///////////////////////////////Table structure////////////////////////////////////////
        if (cImage != null) {
            // A row span of 4 in this single-column table lets the logo occupy the space above the
            // title cell.
            cImage.setRowspan(4);
            cImage.setBorder(Rectangle.NO_BORDER);
            cImage.setHorizontalAlignment(Element.ALIGN_CENTER);
            tb.addCell(cImage);
        }
        // Only the title follows the page's run direction; the branch cells below are always
        // right-to-left.
        PdfPCell cLabel = new PdfPCell(new Phrase(docType, font));
        cLabel.setHorizontalAlignment(Element.ALIGN_CENTER);
        cLabel.setBorder(Rectangle.NO_BORDER);
        cLabel.setRunDirection(direction);

        tb.addCell(cLabel);


//////////////////////////////////////////////////Branch info/////////////////////////////////////
        PdfPTable tbrnInfo = new PdfPTable(1);
        tbrnInfo.setHorizontalAlignment(Element.ALIGN_LEFT);
        tbrnInfo.getDefaultCell().setBorder(Rectangle.NO_BORDER);

        // Third header column: branch name, number, address detail, three free lines and the tax
        // code, each right-to-left and left-aligned.
        PdfPCell cName = new PdfPCell(new Phrase(branchName, font));
        cName.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
        cName.setBorder(Rectangle.NO_BORDER);
        cName.setHorizontalAlignment(Element.ALIGN_LEFT);
        tbrnInfo.addCell(cName);

        PdfPCell cNo = new PdfPCell(new Phrase(context.getString(R.string.Hd_Brn) + ":" + branchNo, font));
        cNo.setBorder(Rectangle.NO_BORDER);
        cNo.setHorizontalAlignment(Element.ALIGN_LEFT);
        cNo.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);

        tbrnInfo.addCell(cNo);


        PdfPCell caddress = new PdfPCell(new Phrase(context.getString(R.string.Hd_Brn_ADRS) + ":" + branchAddressDetail, font));
        caddress.setBorder(Rectangle.NO_BORDER);
        caddress.setHorizontalAlignment(Element.ALIGN_LEFT);
        caddress.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
        tbrnInfo.addCell(caddress);


        PdfPCell cLine1 = new PdfPCell(new Phrase(branchLine1, font));
        cLine1.setBorder(Rectangle.NO_BORDER);
        cLine1.setHorizontalAlignment(Element.ALIGN_LEFT);
        cLine1.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
        tbrnInfo.addCell(cLine1);


        PdfPCell cLine2 = new PdfPCell(new Phrase(branchLine2, font));
        cLine2.setBorder(Rectangle.NO_BORDER);
        cLine2.setHorizontalAlignment(Element.ALIGN_LEFT);
        cLine2.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
        tbrnInfo.addCell(cLine2);

        PdfPCell cLine3 = new PdfPCell(new Phrase(branchLine3, font));
        cLine3.setBorder(Rectangle.NO_BORDER);
        cLine3.setHorizontalAlignment(Element.ALIGN_LEFT);
        cLine3.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
        tbrnInfo.addCell(cLine3);

        // The label in this cell is a fixed string and does not change with Lang_no, unlike the
        // resource strings used above.
        PdfPCell cTaxNo = new PdfPCell(new Phrase("الرقم الضريبي : " + CompanyTaxNo, font));
        cTaxNo.setBorder(Rectangle.NO_BORDER);
        cTaxNo.setHorizontalAlignment(Element.ALIGN_LEFT);
        cTaxNo.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
        tbrnInfo.addCell(cTaxNo);

        // Compares the table's run direction, which this method never sets, with 4. Either branch
        // leaves the cells' alignment as already set; the branches differ only in the log tag.
        if (tbrnInfo.getRunDirection() == 4) {
            Log.d("calling", "left");
            cName.setHorizontalAlignment(Element.ALIGN_LEFT);
            cNo.setHorizontalAlignment(Element.ALIGN_LEFT);
            caddress.setHorizontalAlignment(Element.ALIGN_LEFT);
            cLine1.setHorizontalAlignment(Element.ALIGN_LEFT);
            cLine2.setHorizontalAlignment(Element.ALIGN_LEFT);

        } else {
            Log.d("calling", "right");

        }

//////////////////////////////////////////////////////////////////////////////////

        PdfPTable table = new PdfPTable(3);

        PdfPCell cell1 = new PdfPCell(headerTbBranchInfo);
        cell1.setBorder(Rectangle.NO_BORDER);
        PdfPCell cell2 = new PdfPCell(tb);
        cell2.setBorder(Rectangle.NO_BORDER);
        PdfPCell cell3 = new PdfPCell(tbrnInfo);
        cell3.setBorder(Rectangle.NO_BORDER);
        // Keeps the column count at three by swapping in an empty cell: Lang_no 1 blanks the first
        // column, and any other language blanks the third.
        if (ShowRepHdrByLng == 1) {
            if (Lang_no == 1) //arabic
            {
                cell1 = new PdfPCell();
                cell1.setBorder(Rectangle.NO_BORDER);
            } else if (Lang_no != 1) {
                cell3 = new PdfPCell();
                cell3.setBorder(Rectangle.NO_BORDER);
            }
        }

        table.addCell(cell1);
        if (ShowHeader == 1) {
            table.addCell(cell2);
        }
        table.addCell(cell3);

        table.setWidthPercentage(100);
        table.setSpacingAfter(10);

        // Overrides the 100 set two lines earlier, so the header spans 98 percent of the page
        // width.
        table.setWidthPercentage(98);
        // The header cells were added as explicit PdfPCell objects with their own NO_BORDER, so
        // changing the default cell here does not give them borders.
        table.getDefaultCell().setBorder(Rectangle.BOX);

        // Placeholders: footerHolderTable is replaced only in the voucher branch, and ptbTop is
        // filled only in the movement branch; each is written only in its own branch below.
        PdfPTable footerHolderTable = new PdfPTable(1);
        PdfPTable ptbTop = new PdfPTable(2);
        // vocSel 0 builds the two-column detail table: customer name, document number, date,
        // delegate name and customer tax number, added in that order.
        if (MovementFragment.vocSel == 0) {

            ptbTop.setWidthPercentage(100);
            ptbTop.setRunDirection(direction);
            // date is null when no document row was found; it is passed as-is with the input
            // pattern ddMMyyyy and the output pattern dd/MM/yyyy.
            String formated = SQLiteTools.GetDateTimeOracleFormat(date, "ddMMyyyy", "dd/MM/yyyy");
            //first row
            PdfPCell pcell1Row = new PdfPCell(new Phrase(context.getString(R.string.C_CustName) + " : " + custName, font));
            pcell1Row.setHorizontalAlignment(Element.ALIGN_LEFT);
            pcell1Row.setBorder(Rectangle.NO_BORDER);
            pcell1Row.setColspan(1);


            PdfPCell cell2Row = new PdfPCell(new Paragraph(new Phrase(context.getString(R.string.Cp_Doc_no) + " : " + no, font)));
            cell2Row.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell2Row.setBorder(Rectangle.NO_BORDER);
            cell2Row.setColspan(1);


            //second row
            PdfPCell cell3Row = new PdfPCell(new Paragraph(new Phrase(context.getString(R.string.imp_pln_date) + " : " + formated, font)));
            cell3Row.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell3Row.setBorder(Rectangle.NO_BORDER);
            cell3Row.setColspan(1);


            PdfPCell cell4Row = new PdfPCell(new Paragraph(new Phrase(context.getString(R.string.Cp_Delegate_name) + " : " + cdelName, font)));
            cell4Row.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell4Row.setBorder(Rectangle.NO_BORDER);
            cell4Row.setColspan(2);


            PdfPCell cellCustTaxNo = new PdfPCell(new Paragraph(new Phrase(context.getString(R.string.rpt_cust_tax_no) + " " + CustomerTaxNo, font)));
            cellCustTaxNo.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellCustTaxNo.setBorder(Rectangle.NO_BORDER);
            cellCustTaxNo.setColspan(2);

            // Added below the header, as the voucher block is.
            ptbTop.addCell(pcell1Row);
            ptbTop.addCell(cell2Row);
            ptbTop.addCell(cell3Row);

            ptbTop.addCell(cell4Row);
            ptbTop.addCell(cellCustTaxNo);
            ptbTop.setSpacingAfter(10);
        }
        //dynamic rows based on vocher selection
        else if (MovementFragment.vocSel == 1)//for numbers and date for voucher
        {
            // Each entry is a pair of left and right texts. A pair whose two texts are both empty
            // becomes a blank spacer line when the table is built.
            ArrayList<List<String>> rowsList = new ArrayList<>();
            List<String> row1 = new ArrayList<>();
            List<String> row2 = new ArrayList<>();
            String formated = SQLiteTools.GetDateTimeOracleFormat(date, "ddMMyyyy", "dd/MM/yyyy");
            row1.add(context.getString(R.string.Cp_Doc_no) + " : " + no);
            row1.add(context.getString(R.string.imp_pln_date) + " : " + formated);
            rowsList.add(row1);
            row2.add("");//for empty row
            row2.add("");//for empty row
            rowsList.add(row2);
            //Set voucher type (cash / check) title
            if (Doc_pay_type == 1) {
                docType = context.getString(R.string.imp_pln_voucher) + " " + context.getString(R.string.rd_btn_cash);
            } else if (Doc_pay_type == 2) {
                docType = context.getString(R.string.imp_pln_voucher) + " " + context.getString(R.string.rd_btn_check);
            }
            //if check,we need more info
            //for new row
            if (Doc_pay_type == 2) {
                // The bank name column follows Lang_no: BANK_NAME for 1 and BANK_E_NAME otherwise.
                // CASH_BANK_NO is concatenated without quotes.
                String bankName = SQLiteTools.GetValueFromSQLight("SELECT " + (Lang_no == 1 ? "BANK_NAME" : "BANK_E_NAME") + " FROM BANKS WHERE BANK_NO=" + CASH_BANK_NO);
                List<String> row3 = new ArrayList<>();

                row3.add(context.getString(R.string.tv_chck_number) + " : " + CHEQUE_NO);
                row3.add(context.getString(R.string.tv_chk_date) + " : " + VALUE_DATE);
                rowsList.add(row3);
                List<String> row4 = new ArrayList<>();
                row4.add("");
                row4.add("");
                rowsList.add(row4);//for empty row
                //for new row
                List<String> row5 = new ArrayList<>();
                row5.add(context.getString(R.string.tv_bank) + " : " + bankName);
                row5.add("");
                rowsList.add(row5);
                List<String> row6 = new ArrayList<>();
                row6.add("");
                row6.add("");
                rowsList.add(row6);//for empty row
            }
            //for new row
            List<String> rowCus = new ArrayList<>();
            rowCus.add(context.getString(R.string.C_CustName) + " : " + custName);
            // With SHW_TAX_NO other than 1 the right side of the customer row is left empty.
            if (SHW_TAX_NO == 1)
                rowCus.add(context.getString(R.string.rpt_cust_tax_no) + " : " + CustomerTaxNo);
            else
                rowCus.add("");
            rowsList.add(rowCus);
            List<String> row8 = new ArrayList<>();
            row8.add("");
            row8.add("");
            rowsList.add(row8);//for empty row
            List<String> row9 = new ArrayList<>();
            row9.add(context.getString(R.string.imp_pln_amount) + " : " + price);
            row9.add(context.getString(R.string.tv_crrncy) + " : " + currency);
            rowsList.add(row9);


            String textWithWords = "";
            // price must be a numeric string. If the voucher query found no row, price is null and
            // the amount-in-words row stays blank.
            if (price != null) {
                // Lang_no 1, 2 and 3 select the Arabic, English and French wording; any other
                // value leaves the row empty, and then row9x prints as a blank spacer.
                CurrencyInfo cur = new CurrencyInfo(currency);
                ToWord toWord = new ToWord(new BigDecimal(price), cur);
                if (Lang_no == 1) {
                    textWithWords = toWord.ConvertToArabic();
                } else if (Lang_no == 2) {
                    textWithWords = toWord.ConvertToEnglish();
                } else if (Lang_no == 3) {
                    textWithWords = toWord.ConvertToFrensh();
                }
            }
            List<String> row9x = new ArrayList<>();
            row9x.add(textWithWords);
            row9x.add("");
            rowsList.add(row9x);


            ////////////////////////empty row///////////////////////////
            List<String> row10 = new ArrayList<>();
            row10.add("");
            row10.add("");
            rowsList.add(row10);//for empty row


            //add description
            List<String> row1x = new ArrayList<>();
            row1x.add(context.getString(R.string.tv_description) + " : " + description);
            row1x.add("");
            rowsList.add(row1x);

            ////////////////////////empty row///////////////////////////
            List<String> row14 = new ArrayList<>();
            row14.add("");
            row14.add("");
            rowsList.add(row14);//for empty row
            ///////////////////////////////////
            //Add delegate name to list
            List<String> row051 = new ArrayList<>();
            row051.add(context.getString(R.string.Cp_Delegate_name) + " : " + cdelName);
            row051.add("");
            rowsList.add(row051);
            // The middle column is always an empty spacer. For left-to-right text the first column
            // gets 50 percent; for right-to-left text the widths are mirrored to 30, 20, 50, so
            // the wide column still holds the left texts.
            float[] w = {30, 40, 30};

            footerHolderTable = new PdfPTable(3);
            footerHolderTable.setWidthPercentage(100);
            footerHolderTable.setRunDirection(direction);
            footerHolderTable.setSpacingBefore(1);
            if (direction == PdfWriter.RUN_DIRECTION_LTR) {
                w = new float[]{50, 20, 30};
            } else if (direction == PdfWriter.RUN_DIRECTION_RTL)
                w = new float[]{30, 20, 50};
            try {
                footerHolderTable.setWidths(w);
            } catch (DocumentException e) {
                e.printStackTrace();
            }
            footerHolderTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            footerHolderTable.setHorizontalAlignment(Element.ALIGN_CENTER);

            String value = "";
            // Each pair becomes three cells: the left text, an empty middle cell and the right
            // text. With pay type 1 the list has 10 pairs (30 cells); pay type 2 adds 4 cheque and
            // bank pairs, giving 14 pairs (42 cells). Each row fills all three columns, so every
            // row is complete.
            for (int i = 0; i < rowsList.size(); i++) {
                for (int j = 0; j < 3; j++) {
                    if (j == 0) {
                        value = rowsList.get(i).get(0).toString();
                    } else if (j == 1) {
                        value = "";
                    } else if (j == 2) {
                        value = rowsList.get(i).get(1).toString();
                    }
                    PdfPCell cell = null;
                    String temp1 = rowsList.get(i).get(0).toString();
                    String temp2 = rowsList.get(i).get(1).toString();
                    // A spacer pair yields "\n" in all three cells, which gives the row one line
                    // of height instead of collapsing it.
                    if (temp1.equalsIgnoreCase("") && temp2.equalsIgnoreCase(""))
                        cell = new PdfPCell(new Phrase("\n", font));
                    else
                        cell = new PdfPCell(new Phrase(value, font));

                    cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setPaddingBottom(6);
                    footerHolderTable.addCell(cell);
                }
            }


        }

        try {

            // With ShowHeader 1 the header table is followed by a 0.5 point horizontal rule; with
            // 0 neither is added.
            if (ShowHeader == 1) {
                table.getDefaultCell().setBorder(Rectangle.BOX);
                document.add(table);
                LineSeparator line = new LineSeparator();
                line.setLineWidth(0.5f);
                document.add(new Chunk(line));
            }
            ///////////////////////////////type//////////////////////////////////////////
            //for space Before Table
            if (MovementFragment.vocSel == 0) ////if movement
            {
                // Without the full header, the title is printed on its own, followed by
                // SpaceBeforeTable blank paragraphs; for example, 2 adds two newline paragraphs
                // before the detail table.
                if (ShowHeader == 0) {
                    PdfPTable ptbType = new PdfPTable(1);
                    ptbType.setRunDirection(direction);
                    ptbType.setWidthPercentage(100);
                    ptbType.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    PdfPCell pcell1TypeRow = new PdfPCell(new Phrase(docType, font));
                    pcell1TypeRow.setRightIndent(-10);
                    pcell1TypeRow.setBorder(Rectangle.NO_BORDER);
                    pcell1TypeRow.setHorizontalAlignment(Element.ALIGN_CENTER);
                    ptbType.addCell(pcell1TypeRow);
                    document.add(ptbType);
                    for (int i = 0; i < SpaceBeforeTable; i++) {
                        document.add(new Paragraph("\n"));
                    }
                }
                // Added whether or not the full header was printed, so the detail rows appear on
                // every page while vocSel is 0.
                document.add(ptbTop);

            } else if (MovementFragment.vocSel == 1)  ////////if voucher/////
            {

                if (ShowHeader == 0) {
                    PdfPTable ptbType = new PdfPTable(1);
                    ptbType.setRunDirection(direction);
                    ptbType.setWidthPercentage(100);
                    ptbType.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                    PdfPCell pcell1TypeRow = new PdfPCell(new Phrase(docType, font));
                    ptbType.setSpacingAfter(5);
                    pcell1TypeRow.setBorder(Rectangle.NO_BORDER);
                    pcell1TypeRow.setHorizontalAlignment(Element.ALIGN_CENTER);
                    ptbType.addCell(pcell1TypeRow);
                    document.add(ptbType);
                    for (int i = 0; i < SpaceBeforeTable; i++) {
                        document.add(new Paragraph("\n"));
                    }
                }

                // As with the header table, all cells were added as explicit PdfPCell objects, so
                // this default border does not draw boxes around the voucher rows.
                footerHolderTable.getDefaultCell().setBorder(Rectangle.BOX);
                document.add(footerHolderTable);
            }


        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps docTypeNo to a where clause that matches doc_Ser against one key column. It passes that
     * clause with selectedTableName to UpdatePrintCount and returns its result. For docTypeNo
     * outside 1 to 5 the clause stays empty.
     */
    private long UpdatePrintingInfo() {

        String whereClause = "";
        switch (docTypeNo) {
            case 1:
                whereClause = "order_no = '" + doc_Ser + "'";

                break;
            case 2:
                whereClause = "Quot_No = '" + doc_Ser + "'";

                break;
            case 3:
                whereClause = "BILL_SER= '" + doc_Ser + "'";

                break;
            case 4:
                whereClause = "BILL_SER= '" + doc_Ser + "'";

                break;
            case 5:
                whereClause = "VOUCHER_NO = '" + doc_Ser + "'";

                break;
        }

        return SQLiteTools.UpdatePrintCount(selectedTableName, whereClause);

    }

    /**
     * Draws nothing when a page ends; all content of this helper is added in onStartPage.
     */
    @Override
    public void onEndPage(PdfWriter writer, Document document) {
    }

}
