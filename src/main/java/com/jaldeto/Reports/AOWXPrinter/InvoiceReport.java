/*
 * Prints a sales invoice or a sales return on a POS printer through the Printer SDK, using a
 * right-to-left column layout when the language number is 0 and a left-to-right layout otherwise.
 * printReport picks the layout, and each layout loads the bill's detail rows from dataManager. It
 * then prints the logo, header lines taken from the first row, and one block per item, and ends
 * with the item count and total. The constructor must run first because both layouts read
 * dataManager and mContext. Item columns are padded to the widths qtylargsz, unitlargsz,
 * barcodlargsz and pricelargsz.
 */
package com.jaldeto.Reports.AOWXPrinter;

import android.content.Context;

import cn.weipass.pos.sdk.IPrint;
import cn.weipass.pos.sdk.Printer;

import com.jaldeto.model.tansactions.BILLS_DTL;
import com.jaldeto.onyxdistributionv2.R;

import java.util.ArrayList;

public class InvoiceReport extends Report_Base {
    /**
     * Builds the DataManager with the same context and language number that are stored here, so
     * database lookups and printed labels use one language.
     */
    public InvoiceReport(Context mContext, int mLang_no) {
        dataManager = new DataManager(mContext, mLang_no);
        this.mContext = mContext;
        this.mLang_no = mLang_no;
    }

    /**
     * mLang_no 0 selects the Arabic layout and any other value selects the English one. Both
     * layouts receive the same arguments and differ only in column order and padding side.
     */
    public void printReport(int Doc_Type, int Doc_Id, int Doc_Br_Id, String C_Code, String strRepName, Printer printer) {
        if (this.mLang_no == 0) {
            PrintSalesInvoiceAR(Doc_Type, Doc_Id, Doc_Br_Id, C_Code, strRepName, printer);
        } else {
            PrintSalesInvoiceEn(Doc_Type, Doc_Id, Doc_Br_Id, C_Code, strRepName, printer);
        }
    }

    /**
     * Doc_Type 3 prints a sales bill and 4 prints a sales return. Any other type prints nothing,
     * not even the logo.
     */
    private void PrintSalesInvoiceAR(int Doc_Type, int Doc_Id, int Doc_Br_Id, String C_Code, String strRepName, Printer printer) {
        try {
            ArrayList<BILLS_DTL> pr_data;
            Printer mPosSdk = printer;
            // The type is checked before anything reaches the printer, so an unsupported type
            // leaves the printer untouched.
            if (Doc_Type == 3)
                pr_data = dataManager.getSalesBillDataFromSql(Doc_Id, Doc_Br_Id);
            else if (Doc_Type != 4)
                return;
            else
                pr_data = dataManager.getRtSalesBillDataFromSql(Doc_Id, Doc_Br_Id);
            // Builds a 27-dash separator once and reuses it around the column header and after
            // every item.
            String strLine = "";
            for (int i = 0; i < 27; i++) {
                strLine = strLine + "-";
            }
            // The header below reads pr_data.get(0). An empty detail list therefore throws
            // IndexOutOfBoundsException, which the catch rethrows as RuntimeException after the
            // logo may already have printed.
            mPosSdk.setLineSpacingExt(1, (float) 0.8);
            byte[] logoImage = dataManager.getLogoImage();
            // The logo is optional: a null image from dataManager skips it and printing goes on
            // with the text header.
            if (logoImage != null)
                mPosSdk.printImage(logoImage, IPrint.Gravity.CENTER);

            //print Document type Name
            mPosSdk.printText(pr_data.get(0).getBILL_DOC_TYPE_NAME(), Printer.FontFamily.SONG, Printer.FontSize.LARGE, Printer.FontStyle.BOLD, IPrint.Gravity.CENTER);
            //print Company name
            mPosSdk.printText(dataManager.getCompanyName(), Printer.FontFamily.SONG, Printer.FontSize.LARGE, Printer.FontStyle.BOLD, IPrint.Gravity.CENTER);
            //print  doc no
            mPosSdk.printText(mContext.getString(R.string.Cp_Doc_no) + " : " + pr_data.get(0).getBILL_NO(), Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            //print Doc_Date
            mPosSdk.printText(mContext.getString(R.string.imp_pln_date) + " : " + pr_data.get(0).getBILL_DATE(), Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            //print customer Code
            mPosSdk.printText(mContext.getString(R.string.C_CustNo) + " : " + C_Code, Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            //print cudtomer Name
            mPosSdk.printText(mContext.getString(R.string.C_CustName) + " : " + dataManager.getCustomerName(C_Code), Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            //print sales Rep Name
            mPosSdk.printText(mContext.getString(R.string.Cp_Delegate_name) + " : " + strRepName, Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            mPosSdk.printText(strLine, Printer.FontFamily.SONG, Printer.FontSize.MEDIUM, Printer.FontStyle.NORMAL, IPrint.Gravity.CENTER);
            // The labels are listed in the reverse of the row's field order (code, quantity, unit,
            // price) and aligned right, matching this layout's right-to-left reading.
            mPosSdk.printText(mContext.getString(R.string.C_Item_Price) + "   " + mContext.getString(R.string.C_Item_unit) + "   " + mContext.getString(R.string.C_Item_Quantity) + "    " + mContext.getString(R.string.C_Item_No), Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            mPosSdk.printText(strLine, Printer.FontFamily.SONG, Printer.FontSize.MEDIUM, Printer.FontStyle.NORMAL, IPrint.Gravity.CENTER);
            for (BILLS_DTL p : pr_data) {

                // Appends blanks after each value so it fills its column width. For example, a
                // quantity of "5" with a width of 6 becomes "5" followed by 5 blanks. The setters
                // overwrite the BILLS_DTL fields, so the rows in pr_data keep the padded values
                // after printing.
                p.setI_QTY(p.getI_QTY() + AOWXPrinterToolsUtil.getBlankBySize(qtylargsz - p.getI_QTY().length()));
                p.setITM_UNT(p.getITM_UNT() + AOWXPrinterToolsUtil.getBlankBySize(unitlargsz - p.getITM_UNT().length()));
                p.setI_CODE(p.getI_CODE() + AOWXPrinterToolsUtil.getBlankBySize(barcodlargsz - p.getI_CODE().length()));
                p.setI_PRICE(p.getI_PRICE() + AOWXPrinterToolsUtil.getBlankBySize(pricelargsz - p.getI_PRICE().length()));

                // The four padded values are joined into one centered line in a fixed order, so
                // each field's width decides where the next one starts.
                mPosSdk.printText(p.getI_CODE() + p.getI_QTY() + p.getITM_UNT() + p.getI_PRICE(), Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.CENTER);
                mPosSdk.printText(mContext.getString(R.string.cp_item) + " : " + p.getI_Name(), Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
                mPosSdk.printText(strLine, Printer.FontFamily.SONG, Printer.FontSize.MEDIUM, Printer.FontStyle.NORMAL, IPrint.Gravity.CENTER);
            }
            // This counts detail rows, not the sum of the quantities.
            mPosSdk.printText(mContext.getString(R.string.c_op_cnt) + " : " + pr_data.size(), Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            // The total and currency come only from the first row.
            mPosSdk.printText(mContext.getString(R.string.tv_Total) + " : " + pr_data.get(0).getBILL_AMT() + " " + pr_data.get(0).getBILL_CURRENCY(), Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            // Two blank lines feed paper past the total before the slip is torn off.
            mPosSdk.printText("\n", Printer.FontFamily.SONG, Printer.FontSize.MEDIUM, Printer.FontStyle.NORMAL, IPrint.Gravity.CENTER);
            mPosSdk.printText("\n", Printer.FontFamily.SONG, Printer.FontSize.MEDIUM, Printer.FontStyle.NORMAL, IPrint.Gravity.CENTER);
        } catch (Exception ex) {
            // The error is logged and then rethrown unchecked, so the caller of printReport sees
            // the failure after any partial output.
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }

    }

    /**
     * Prints the same data, header and footer as the Arabic layout, but the column labels follow
     * the row's field order and values are padded on the left.
     */
    private void PrintSalesInvoiceEn(int Doc_Type, int Doc_Id, int Doc_Br_Id, String C_Code, String strRepName, Printer printer) {
        try {

            ArrayList<BILLS_DTL> pr_data;
            Printer mPosSdk = printer;
            // Only types 3 and 4 are printed; any other type returns before output.
            if (Doc_Type == 3)
                pr_data = dataManager.getSalesBillDataFromSql(Doc_Id, Doc_Br_Id);
            else if (Doc_Type != 4)
                return;
            else
                pr_data = dataManager.getRtSalesBillDataFromSql(Doc_Id, Doc_Br_Id);
            String strLine = "";
            for (int i = 0; i < 27; i++) {
                strLine = strLine + "-";
            }
            // Line spacing is set before the first print so every line below uses it.
            mPosSdk.setLineSpacingExt(1, (float) 0.8);
            byte[] logoImage = dataManager.getLogoImage();
            if (logoImage != null)
                mPosSdk.printImage(logoImage, IPrint.Gravity.CENTER);

            //print Document type Name
            mPosSdk.printText(pr_data.get(0).getBILL_DOC_TYPE_NAME(), Printer.FontFamily.SONG, Printer.FontSize.LARGE, Printer.FontStyle.BOLD, IPrint.Gravity.CENTER);
            //print Company name
            mPosSdk.printText(dataManager.getCompanyName(), Printer.FontFamily.SONG, Printer.FontSize.LARGE, Printer.FontStyle.BOLD, IPrint.Gravity.CENTER);
            //print  doc no
            mPosSdk.printText(mContext.getString(R.string.Cp_Doc_no) + " : " + pr_data.get(0).getBILL_NO(), Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            //print Doc_Date
            mPosSdk.printText(mContext.getString(R.string.imp_pln_date) + " : " + pr_data.get(0).getBILL_DATE(), Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            //print customer Code
            mPosSdk.printText(mContext.getString(R.string.C_CustNo) + " : " + C_Code, Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            //print cudtomer Name
            mPosSdk.printText(mContext.getString(R.string.C_CustName) + " : " + dataManager.getCustomerName(C_Code), Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            //print sales Rep Name
            mPosSdk.printText(mContext.getString(R.string.Cp_Delegate_name) + " : " + strRepName, Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            mPosSdk.printText(strLine, Printer.FontFamily.SONG, Printer.FontSize.MEDIUM, Printer.FontStyle.NORMAL, IPrint.Gravity.CENTER);
            // The labels follow the same order as each row's fields: item number, quantity, unit,
            // price.
            mPosSdk.printText(mContext.getString(R.string.C_Item_No) + "   " + mContext.getString(R.string.C_Item_Quantity) + "  " + mContext.getString(R.string.C_Item_unit) + "  " + mContext.getString(R.string.C_Item_Price), Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            mPosSdk.printText(strLine, Printer.FontFamily.SONG, Printer.FontSize.MEDIUM, Printer.FontStyle.NORMAL, IPrint.Gravity.CENTER);
            for (BILLS_DTL p : pr_data) {

                // Blanks are prepended so each value sits at the right edge of its column. For
                // example, a price of "12.5" with a width of 8 becomes 4 blanks followed by
                // "12.5". This mutates the row objects just as the Arabic layout does.
                p.setI_QTY(AOWXPrinterToolsUtil.getBlankBySize(qtylargsz - p.getI_QTY().length()) + p.getI_QTY());
                p.setITM_UNT(AOWXPrinterToolsUtil.getBlankBySize(unitlargsz - p.getITM_UNT().length()) + p.getITM_UNT());
                p.setI_CODE(AOWXPrinterToolsUtil.getBlankBySize(barcodlargsz - p.getI_CODE().length()) + p.getI_CODE());
                p.setI_PRICE(AOWXPrinterToolsUtil.getBlankBySize(pricelargsz - p.getI_PRICE().length()) + p.getI_PRICE());

                mPosSdk.printText(p.getI_CODE() + p.getI_QTY() + p.getITM_UNT() + p.getI_PRICE(), Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.CENTER);
                mPosSdk.printText(mContext.getString(R.string.cp_item) + " : " + p.getI_Name(), Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
                mPosSdk.printText(strLine, Printer.FontFamily.SONG, Printer.FontSize.MEDIUM, Printer.FontStyle.NORMAL, IPrint.Gravity.CENTER);
            }
            // The count is the number of rows, and the total and currency are read from the first
            // row.
            mPosSdk.printText(mContext.getString(R.string.c_op_cnt) + " : " + pr_data.size(), Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            mPosSdk.printText(mContext.getString(R.string.tv_Total) + " : " + pr_data.get(0).getBILL_AMT() + " " + pr_data.get(0).getBILL_CURRENCY(), Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            mPosSdk.printText("\n", Printer.FontFamily.SONG, Printer.FontSize.MEDIUM, Printer.FontStyle.NORMAL, IPrint.Gravity.CENTER);
            mPosSdk.printText("\n", Printer.FontFamily.SONG, Printer.FontSize.MEDIUM, Printer.FontStyle.NORMAL, IPrint.Gravity.CENTER);

        } catch (Exception e) {
            // Same handling as the Arabic layout: the error is logged and rethrown as
            // RuntimeException.
            e.printStackTrace();
            throw new RuntimeException(e);
        }

    }

}
