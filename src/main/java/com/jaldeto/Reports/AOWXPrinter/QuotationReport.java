/*
 * Prints a quotation on a POS printer through the weipass Printer SDK, choosing one of two layouts
 * by the language number given at construction. printReport passes control to a layout method.
 * That method loads the quotation's detail rows from DataManager and prints the logo, title,
 * company and header lines. It then prints one padded column line plus a name line per row, and
 * ends with the row count and the total. Header values such as number, date, amount and currency
 * are read from the first detail row, and column widths come from Report_Base. The two layout
 * methods differ only in the order of the column labels and on which side each column value is
 * padded.
 */
package com.jaldeto.Reports.AOWXPrinter;

import android.content.Context;

import cn.weipass.pos.sdk.IPrint;
import cn.weipass.pos.sdk.Printer;

import com.jaldeto.model.tansactions.Quotation_DTL;
import com.jaldeto.onyxdistributionv2.R;

import java.util.ArrayList;

public class QuotationReport extends Report_Base {

    /**
     * Creates its own DataManager from the same context and language number, and stores all three
     * in the fields inherited from Report_Base so the print methods can reach them.
     */
    public QuotationReport(Context context, int Language) {
        dataManager = new DataManager(context, Language);
        mContext=context;
        mLang_no =Language;

    }

    /**
     * Language number 0 selects the PrintQuotationAR layout; any other value, negatives included,
     * selects PrintQuotationEn. num is the quotation number used to load the rows.
     */
    public void printReport(int num, String custNo, String delegateName,Printer printer) {
        if (mLang_no == 0) {
            PrintQuotationAR(num, custNo, delegateName,printer);
        } else {
            PrintQuotationEn(num, custNo, delegateName,printer);

        }
    }

    /**
     * Prints one quotation in the right-to-left layout, where each column is left-aligned and
     * padded on the right. Any exception, including an empty quotation, is logged and rethrown,
     * so the printout can stop partway and the caller is told.
     */
    private void PrintQuotationAR(int quotNo, String custNo, String delegateName,Printer printer) {
        try {

            // One entry per quotation line; the header and total lines below read quotation-level
            // fields from entry 0.
            ArrayList<Quotation_DTL> quotData = dataManager.getQuotationDataFromSql(quotNo);
            // Builds a rule of 27 dashes, reused for every separator line in this printout.
            String separator = "";
            for (int j = 0; j < 27; j++)
                separator = separator + "-";
            // Line spacing is set before any output, so it applies to the whole printout.
            printer.setLineSpacingExt(1, (float) 0.8);

            byte[] logoImage = dataManager.getLogoImage();
            // The logo is optional; without one, the printout starts at the title line.
            if (logoImage != null) {
                printer.printImage(logoImage, IPrint.Gravity.CENTER);
            }

            // This is the first access to quotData, so an empty list fails here, after the logo
            // has already been printed.
            printer.printText(quotData.get(0).getOrder_type_name(), Printer.FontFamily.SONG, Printer.FontSize.LARGE, Printer.FontStyle.BOLD, IPrint.Gravity.CENTER);

            String compName = dataManager.getCompanyName();
            printer.printText(compName, Printer.FontFamily.SONG, Printer.FontSize.LARGE, Printer.FontStyle.BOLD, IPrint.Gravity.CENTER);

            printer.printText(mContext.getString(R.string.Cp_Doc_no) + " : " + quotData.get(0).getQuot_No(), Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            printer.printText(mContext.getString(R.string.imp_pln_date) + " : " + quotData.get(0).getQuot_Date(), Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            printer.printText(mContext.getString(R.string.C_CustNo) + " : " + custNo, Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            // The customer name is looked up from custNo rather than taken from the quotation
            // rows.
            String cusname = dataManager.getCustomerName(custNo);
            printer.printText(mContext.getString(R.string.C_CustName) + " : " + cusname, Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            printer.printText(mContext.getString(R.string.Cp_Delegate_name) + " : " + delegateName, Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            printer.printText(separator, Printer.FontFamily.SONG, Printer.FontSize.MEDIUM, Printer.FontStyle.NORMAL, IPrint.Gravity.CENTER);
            // Column labels run price, unit, quantity, item number, which is the reverse of the
            // order in which row values are joined below.
            printer.printText(mContext.getString(R.string.C_Item_Price) + "   " + mContext.getString(R.string.C_Item_unit) + "   " + mContext.getString(R.string.C_Item_Quantity) + "    " + mContext.getString(R.string.C_Item_No), Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            printer.printText(separator, Printer.FontFamily.SONG, Printer.FontSize.MEDIUM, Printer.FontStyle.NORMAL, IPrint.Gravity.CENTER);

            // Each row is padded in place through its setters, so the Quotation_DTL objects keep
            // the padded strings after printing.
            for (Quotation_DTL dtl : quotData) {
                // Pads each value to its Report_Base width (quantity 6, unit 8, code 8, price 9)
                // by appending getBlankBySize(width - length) blanks. For example, quantity "12"
                // has length 2, gets 4 blanks and becomes "12    ".
                dtl.setI_QTY(dtl.getI_QTY() + AOWXPrinterToolsUtil.getBlankBySize(qtylargsz - dtl.getI_QTY().length()));
                dtl.setITM_UNT(dtl.getITM_UNT() + AOWXPrinterToolsUtil.getBlankBySize(unitlargsz - dtl.getITM_UNT().length()));
                dtl.setI_CODE(dtl.getI_CODE() + AOWXPrinterToolsUtil.getBlankBySize(barcodlargsz - dtl.getI_CODE().length()));
                dtl.setI_PRICE(dtl.getI_PRICE() + AOWXPrinterToolsUtil.getBlankBySize(pricelargsz - dtl.getI_PRICE().length()));

                // The joined line is code, quantity, unit, price, which is 8 + 6 + 8 + 9 = 31
                // characters when no value exceeds its width. The line is centered, unlike the
                // right-aligned header lines.
                printer.printText(dtl.getI_CODE() + dtl.getI_QTY() + dtl.getITM_UNT() + dtl.getI_PRICE(), Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.CENTER);
                // The item name is printed on its own right-aligned line, outside the fixed-width
                // columns.
                printer.printText(mContext.getString(R.string.cp_item) + " : " + dtl.getI_Name(), Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
                printer.printText(separator, Printer.FontFamily.SONG, Printer.FontSize.MEDIUM, Printer.FontStyle.NORMAL, IPrint.Gravity.CENTER);

            }

            // The count is the number of detail rows, not a sum of their quantities.
            printer.printText(mContext.getString(R.string.c_op_cnt) + " : " + quotData.size(), Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            // Total and currency come from the first row rather than being summed over the lines.
            printer.printText(mContext.getString(R.string.tv_Total) + " : " + quotData.get(0).getQuot_amt() + " " + quotData.get(0).getQuot_Cur(), Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            // Two blank feeds leave space after the last line.
            printer.printText("\n", Printer.FontFamily.SONG, Printer.FontSize.MEDIUM, Printer.FontStyle.NORMAL, IPrint.Gravity.CENTER);
            printer.printText("\n", Printer.FontFamily.SONG, Printer.FontSize.MEDIUM, Printer.FontStyle.NORMAL, IPrint.Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Same flow as PrintQuotationAR, except that every column value is padded on the left, so
     * values line up at the right edge of their column. The header labels also follow the order of
     * the row values.
     */
    private void PrintQuotationEn(int quotNo, String custNo, String delegateName,Printer printer) {
        try {

            ArrayList<Quotation_DTL> quotData = dataManager.getQuotationDataFromSql(quotNo);
            String separator = "";
            for (int j = 0; j < 27; j++)
                separator = separator + "-";
            printer.setLineSpacingExt(1, (float) 0.8);

            byte[] logoImage = dataManager.getLogoImage();
            if (logoImage != null) {
                printer.printImage(logoImage, IPrint.Gravity.CENTER);
            }

            printer.printText(quotData.get(0).getOrder_type_name(), Printer.FontFamily.SONG, Printer.FontSize.LARGE, Printer.FontStyle.BOLD, IPrint.Gravity.CENTER);

            String compName = dataManager.getCompanyName();
            printer.printText(compName, Printer.FontFamily.SONG, Printer.FontSize.LARGE, Printer.FontStyle.BOLD, IPrint.Gravity.CENTER);

            printer.printText(mContext.getString(R.string.Cp_Doc_no) + " : " + quotData.get(0).getQuot_No(), Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            printer.printText(mContext.getString(R.string.imp_pln_date) + " : " + quotData.get(0).getQuot_Date(), Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            printer.printText(mContext.getString(R.string.C_CustNo) + " : " + custNo, Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            String cusname = dataManager.getCustomerName(custNo);
            printer.printText(mContext.getString(R.string.C_CustName) + " : " + cusname, Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            printer.printText(mContext.getString(R.string.Cp_Delegate_name) + " : " + delegateName, Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            printer.printText(separator, Printer.FontFamily.SONG, Printer.FontSize.MEDIUM, Printer.FontStyle.NORMAL, IPrint.Gravity.CENTER);
            // Labels here are item number, quantity, unit, price, matching the order in which the
            // row values are joined.
            printer.printText(mContext.getString(R.string.C_Item_No) + "   " + mContext.getString(R.string.C_Item_Quantity) + "  " + mContext.getString(R.string.C_Item_unit) + "  " + mContext.getString(R.string.C_Item_Price), Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            printer.printText(separator, Printer.FontFamily.SONG, Printer.FontSize.MEDIUM, Printer.FontStyle.NORMAL, IPrint.Gravity.CENTER);

            for (Quotation_DTL dtl : quotData) {
                // Blanks go before the value. For example, price "5.5" has length 3 and
                // pricelargsz is 9, so it becomes six blanks followed by "5.5".
                dtl.setI_QTY(AOWXPrinterToolsUtil.getBlankBySize(qtylargsz - dtl.getI_QTY().length()) + dtl.getI_QTY());
                dtl.setITM_UNT(AOWXPrinterToolsUtil.getBlankBySize(unitlargsz - dtl.getITM_UNT().length()) + dtl.getITM_UNT());
                dtl.setI_CODE(AOWXPrinterToolsUtil.getBlankBySize(barcodlargsz - dtl.getI_CODE().length()) + dtl.getI_CODE());
                dtl.setI_PRICE(AOWXPrinterToolsUtil.getBlankBySize(pricelargsz - dtl.getI_PRICE().length()) + dtl.getI_PRICE());

                // Each value is already right-aligned within its width, and the whole line is
                // centered.
                printer.printText(dtl.getI_CODE() + dtl.getI_QTY() + dtl.getITM_UNT() + dtl.getI_PRICE(), Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.CENTER);
                printer.printText(mContext.getString(R.string.cp_item) + " : " + dtl.getI_Name(), Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
                printer.printText(separator, Printer.FontFamily.SONG, Printer.FontSize.MEDIUM, Printer.FontStyle.NORMAL, IPrint.Gravity.CENTER);

            }

            printer.printText(mContext.getString(R.string.c_op_cnt) + " : " + quotData.size(), Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            printer.printText(mContext.getString(R.string.tv_Total) + " : " + quotData.get(0).getQuot_amt() + " " + quotData.get(0).getQuot_Cur(), Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            printer.printText("\n", Printer.FontFamily.SONG, Printer.FontSize.MEDIUM, Printer.FontStyle.NORMAL, IPrint.Gravity.CENTER);
            printer.printText("\n", Printer.FontFamily.SONG, Printer.FontSize.MEDIUM, Printer.FontStyle.NORMAL, IPrint.Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

}
