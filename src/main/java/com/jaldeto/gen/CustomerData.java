/*
 * Builds the customer header block printed at the top of a PDF document with iText.
 * getCustomerData first picks a query by print type to fetch the document date and number. It then
 * calls getCustomerNameAndTax, which stores the customer name and tax code in instance fields that
 * the cells read right after. The delegate name comes from GlobalVar. Five borderless cells are
 * added to a single-column table in a fixed order.
 */
package com.jaldeto.gen;

import android.content.Context;
import android.database.Cursor;

import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.jaldeto.onyxdistributionv2.R;

public class CustomerData {
    /**
     * These fields are set only by getCustomerNameAndTax and are overwritten on each
     * getCustomerData call, so they hold the values of the latest call.
     */
    private String customerName, CustomerTaxNo;

    public PdfPTable getCustomerData(Context context, int PrintType, int DocumentType, String InvoiceSeries, String customerCode, int isRtl, Font font) {
        // Get document date and number for the customer

        String docDate = null, docNo = null;
        String Qry = null;
        // Print types 3 and 4 read orders and quotations. Types 1, 2 and 7 read BILLS_MST with
        // BILL_TYPE 1, 2 and 3, also filtered by DocumentType. Any other value leaves Qry null, so
        // docNo and docDate stay null and the number cell reads "... : null".
        if (PrintType == 3) {
            Qry =
                    "Select c_name,order_date,order_no "
                            + "from ORDER_MST "
                            + "where order_ser='" + escapeSql(InvoiceSeries) + "' and c_code = '"
                            + escapeSql(customerCode) + "'";
        } else if (PrintType == 4) {
            Qry =
                    "Select C_Name,Quot_Date,Quot_No "
                            + "from Quotation_MST "
                            + "where Quot_Ser='" + escapeSql(InvoiceSeries) + "' and c_code = '"
                            + escapeSql(customerCode) + "'";
        } else if (PrintType == 1) {
            Qry =
                    "Select C_NAME,BILL_DATE,BILL_NO "
                            + "from BILLS_MST  "
                            + "where BILL_TYPE=1 and BILL_DOC_TYPE=" + DocumentType
                            + " and BILL_SER='" + escapeSql(InvoiceSeries) + "' and C_CODE = '"
                            + escapeSql(customerCode) + "'";
        } else if (PrintType == 2) {
            Qry =
                    "select C_NAME,BILL_DATE,BILL_NO "
                            + "from BILLS_MST  "
                            + "where BILL_TYPE=2 and BILL_DOC_TYPE=" + DocumentType
                            + " and BILL_SER='" + escapeSql(InvoiceSeries) + "' and C_CODE = '"
                            + escapeSql(customerCode) + "'";
        } else if (PrintType == 7) {
            Qry =
                    "select C_NAME,BILL_DATE,BILL_NO "
                            + "from BILLS_MST  "
                            + "where BILL_TYPE=3 and BILL_DOC_TYPE=" + DocumentType
                            + " and BILL_SER='" + escapeSql(InvoiceSeries) + "' and C_CODE = '"
                            + escapeSql(customerCode) + "'";
        }

        // check if isRtl on print then change customer name
        getCustomerNameAndTax(isRtl, customerCode);

        // When several rows match, the loop keeps the date and number of the last row.
        if (Qry != null) {
            Cursor cur = SQLiteTools.getDetails(Qry);
            if (cur.getCount() != 0) {
                while (cur.moveToNext()) {
                    docDate = cur.getString(1);
                    docNo = cur.getString(2);
                }
            }
            cur.close();
        }

        // The delegate name is whatever GetUserName returns when called with an empty string.
        String fName = new GlobalVar(context).GetUserName("");

        PdfPTable table = new PdfPTable(1);
        table.setWidthPercentage(100);
        // isRtl is an iText run-direction value; getCustomerNameAndTax compares the same value
        // with PdfWriter.RUN_DIRECTION_RTL to choose the Arabic name column.
        table.setRunDirection(isRtl);
        // Converts the stored date from the ddMMyyyy pattern to dd/MM/yyyy for display.
        String DateBill = SQLiteTools.GetDateTimeOracleFormat(docDate, "ddMMyyyy", "dd/MM/yyyy");
        PdfPCell cell = new PdfPCell(
                new Phrase(context.getString(R.string.C_CustName) + " : "
                        + customerName, font));
        //Add Customer Name 1
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setColspan(1);

        //Add Bill no 2 ;
        PdfPCell cellBillNo = new PdfPCell(new Paragraph(new Phrase(
                context.getString(R.string.Cp_Doc_no)
                        + " : " + docNo, font)));
        // Alignment alternates between left and right from one cell to the next.
        cellBillNo.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cellBillNo.setBorder(Rectangle.NO_BORDER);
        cellBillNo.setColspan(1);

        //3
        PdfPCell cellBillDate = new PdfPCell(new Paragraph(new Phrase(
                context.getString(R.string.imp_pln_date)
                        + " : " + DateBill, font)));
        cellBillDate.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellBillDate.setBorder(Rectangle.NO_BORDER);
        cellBillDate.setColspan(1);

        //4 Delgate Name on right
        PdfPCell cell4 = new PdfPCell(new Paragraph(new Phrase(
                context.getString(R.string.Cp_Delegate_name)
                        + " : " + fName, font)));
        cell4.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell4.setBorder(Rectangle.NO_BORDER);
        cell4.setColspan(2);

        //5 Customer tax number on left side
        PdfPCell cellTaxNo = new PdfPCell(new Paragraph(new Phrase(
                context.getString(R.string.rpt_cust_tax_no) + " "
                        + CustomerTaxNo, font)));

        cellTaxNo.setHorizontalAlignment(Element.ALIGN_LEFT);

        cellTaxNo.setBorder(Rectangle.NO_BORDER);
        cellTaxNo.setColspan(2);

        // Add Cells to table
        table.addCell(cell);
        // Cells print in the order they are added: name, then document number, date, delegate and
        // tax number.
        table.addCell(cellBillNo);
        table.addCell(cellBillDate);
        table.addCell(cell4);
        table.addCell(cellTaxNo);

        // Leaves 10 points of space below the table.
        table.setSpacingAfter(10);

        return table;
    }

    /**
     * Looks up the tax code in CUSTOMERS and the name in PLAN_DTL. It uses C_A_NAME when the run
     * direction is right-to-left and C_E_NAME otherwise; if several plan rows match, the last one
     * wins.
     */
    private void getCustomerNameAndTax(int isRtl, String customerCode)
    {
        String nameColumn = isRtl == PdfWriter.RUN_DIRECTION_RTL ? "C_A_NAME" : "C_E_NAME";
        CustomerTaxNo = SQLiteTools.GetValueFromSQLight("SELECT C_TAX_CODE from CUSTOMERS WHERE C_CODE='"+escapeSql(customerCode)+"'");

        // If PLAN_DTL has no row, the name is left empty.
        String nameQry = "select " + nameColumn + " from PLAN_DTL where C_CODE = '"
                + escapeSql(customerCode) + "'";
        // Reset on every call so customerName never carries over from the previous customer.
        customerName = "";
        Cursor cur = SQLiteTools.getDetails(nameQry);
        if (cur.getCount() != 0) {
            while (cur.moveToNext()) {
                customerName = cur.getString(0);
            }
        }
        cur.close();
    }

    // Doubles single quotes so the value can be embedded in an SQL string literal
    private static String escapeSql(String value) {
        // A null value stays null, and string concatenation then places the text null between the
        // quotes.
        return value == null ? null : value.replace("'", "''");
    }
}
