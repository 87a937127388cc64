/*
 * Prints a single voucher on a POS printer through the weipass Printer SDK. printReport hands
 * straight to PrintVoucher, which loads one VOUCHER record from DataManager by number and
 * customer. It then prints the logo, the voucher type title, the company name and a dashed rule,
 * followed by labeled lines for document number, date, customer name, delegate, amount, currency
 * and description. There is one layout only: the language number is stored and passed to
 * DataManager, but printReport does not branch on it.
 */
package com.jaldeto.Reports.AOWXPrinter;

import android.content.Context;

import cn.weipass.pos.sdk.IPrint;
import cn.weipass.pos.sdk.Printer;

import com.jaldeto.model.tansactions.VOUCHER;
import com.jaldeto.onyxdistributionv2.R;

public class VoucherReport extends Report_Base {

    /**
     * Same setup as QuotationReport: a private DataManager, plus the context and language number
     * kept in the Report_Base fields.
     */
    public VoucherReport(Context context, int Language) {
        dataManager = new DataManager(context, Language);
        mContext=context;
        mLang_no =Language;

    }

    /**
     * num identifies the voucher; custNo is used both to select the voucher and to look up the
     * customer name.
     */
    public void printReport(int num, String custNo, String delegateName, Printer printer) {
        PrintVoucher(num, custNo, delegateName,printer);
    }

    /**
     * Prints one voucher for the given number and customer. Failures are logged and rethrown,
     * so the printout can stop partway and the caller is told.
     */
    private void PrintVoucher(int num, String custNo, String delegateName, Printer printer) {
        try {

            // Loads the single voucher for this number and customer; every voucher field printed
            // below comes from this one record.
            VOUCHER voucherData = dataManager.getVoucherData(num,custNo);
            String separator = "";
            // Builds a 27-dash rule, printed once, below the company name.
            for (int j = 0; j < 27; j++)
                separator = separator + "-";
            printer.setLineSpacingExt(1, (float) 0.8);

            byte[] logoImage = dataManager.getLogoImage();
            if (logoImage != null) {
                printer.printImage(logoImage, IPrint.Gravity.CENTER);
            }

            printer.printText(voucherData.getVOUCHER_TYPE_Name(), Printer.FontFamily.SONG, Printer.FontSize.LARGE, Printer.FontStyle.BOLD, IPrint.Gravity.CENTER);

            String compName = dataManager.getCompanyName();
            printer.printText(compName, Printer.FontFamily.SONG, Printer.FontSize.LARGE, Printer.FontStyle.BOLD, IPrint.Gravity.CENTER);
            printer.printText(separator, Printer.FontFamily.SONG, Printer.FontSize.MEDIUM, Printer.FontStyle.NORMAL, IPrint.Gravity.CENTER);

            printer.printText(mContext.getString(R.string.Cp_Doc_no) + " : " + voucherData.getV_TYPE_NO(), Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            printer.printText(mContext.getString(R.string.imp_pln_date) + " : " + voucherData.getVOUCHER_DATE(), Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            // Only the looked-up name is printed; custNo itself does not appear on the voucher.
            String cusname = dataManager.getCustomerName(custNo);
            printer.printText(mContext.getString(R.string.C_CustName) + " : " + cusname, Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            printer.printText(mContext.getString(R.string.Cp_Delegate_name) + " : " + delegateName, Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            // Amount and currency are printed on separate lines.
            printer.printText(mContext.getString(R.string.imp_pln_amount) + " : " + voucherData.getCASH_AMT(), Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            printer.printText(mContext.getString(R.string.tv_crrncy) + " : " + voucherData.getA_CY(), Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            printer.printText(mContext.getString(R.string.tv_description) + " : " + voucherData.getA_DESC(), Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL, IPrint.Gravity.RIGHT);
            // Two blank feeds end the printout.
            printer.printText("\n", Printer.FontFamily.SONG, Printer.FontSize.MEDIUM, Printer.FontStyle.NORMAL, IPrint.Gravity.CENTER);
            printer.printText("\n", Printer.FontFamily.SONG, Printer.FontSize.MEDIUM, Printer.FontStyle.NORMAL, IPrint.Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

}
