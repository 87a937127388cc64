/*
 * Holds everything needed to print one bill: branch and company header, customer details, column
 * headers and body rows, totals and discounts, a signature bitmap, and show/hide flags for
 * columns. Most setters store their argument as given. setTotal and setNetTotal reformat their
 * input to exactly two decimals. The discount, other-amount and VAT setters instead query the
 * PARAMETERS table for a digit count on every call and pass the parsed amount to PublicVar.round
 * with it. Those rounding setters therefore need the database reachable when called, and all of
 * the converting setters need input that parses as a double, or they throw.
 */
package com.jaldeto.model;

import android.graphics.Bitmap;

import com.jaldeto.gen.PublicVar;
import com.jaldeto.gen.SQLiteTools;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BillPrintModel {
    String Branch;
    String Company;
    String B_Addres;
    String B_Tax_Code;
    String ReportTitle;
    String PrintingDate;
    String PrintingCount;
    String CustomerName;
    String CustomerAddress;
    String CustomerTaxNo;
    List<String> Headers;
    ArrayList<ArrayList<String>> BodyList;
    String Total;
    String ItemDiscount;
    String BillDiscount;
    String NetTotal;
    Bitmap signatureImage;
    String DelegateName;
    /**
     * These display flags are kept and returned as raw ints, so the caller decides what counts as
     * on.
     */
    int SHW_TAX;
    int SHW_DISC;
    int SHW_BARCODE;
    int SHW_TOTAL;
    int SHW_EXP_DATE;
    int SHW_BATCH_NO;
    int SHW_FREE;
    private String Othr_amt;
    private String Vat_amt_othr;
    private String Othr_amt_disc;
    private String custCode, billNo, order_cur, docDate, vat, tele, fax, currency, description;
    /**
     * Starts at 4 but is overwritten by each rounding setter with the value read from PARAMETERS,
     * so after any such call it reflects the database rather than this default.
     */
    int DigitDecml = 4;

    public String getOthr_amt() {
        return Othr_amt;
    }

    public String getOthr_amt_disc() {
        return Othr_amt_disc;
    }

    public void setOthr_amt_disc(String othr_amt_disc) {
        // Integer.parseInt throws NumberFormatException if the queried value is not a plain
        // integer, and in that case the field is left unchanged.
        DigitDecml = Integer.parseInt(SQLiteTools.GetValueFromSQLight("Select No_of_decimal_ar from PARAMETERS"));
        // Double.parseDouble throws on null or non-numeric text such as "", so callers must pass a
        // numeric string; the rounded result is stored as text through String.valueOf.
        Othr_amt_disc = String.valueOf(PublicVar.round(Double.parseDouble(othr_amt_disc), DigitDecml));
    }

    public String getVat_amt_othr() {
        return Vat_amt_othr;
    }

    public void setVat_amt_othr(String vat_amt_othr) {
        // Repeats the PARAMETERS lookup on every call, so a change to the digit count in the
        // database affects later calls without rebuilding the model.
        DigitDecml = Integer.parseInt(SQLiteTools.GetValueFromSQLight("Select No_of_decimal_ar from PARAMETERS"));
        Vat_amt_othr = String.valueOf(PublicVar.round(Double.parseDouble(vat_amt_othr), DigitDecml));

    }

    public void setOthr_amt(String othr_amt) {
        // Same lookup-parse-round sequence as the other amount setters; the rounded value replaces
        // the argument, so getOthr_amt never returns the raw input.
        DigitDecml = Integer.parseInt(SQLiteTools.GetValueFromSQLight("Select No_of_decimal_ar from PARAMETERS"));
        Othr_amt = String.valueOf(PublicVar.round(Double.parseDouble(othr_amt), DigitDecml));
    }

    public int getSHW_FREE() {
        return SHW_FREE;
    }

    public void setSHW_FREE(int SHW_FREE) {
        this.SHW_FREE = SHW_FREE;
    }

    public String getDelegateName() {
        return DelegateName;
    }

    public void setDelegateName(String delegateName) {
        DelegateName = delegateName;
    }

    public int getSHW_TAX() {
        return SHW_TAX;
    }

    public void setSHW_TAX(int SHW_TAX) {
        this.SHW_TAX = SHW_TAX;
    }

    public int getSHW_DISC() {
        return SHW_DISC;
    }

    public void setSHW_DISC(int SHW_DISC) {
        this.SHW_DISC = SHW_DISC;
    }

    public int getSHW_BARCODE() {
        return SHW_BARCODE;
    }

    public void setSHW_BARCODE(int SHW_BARCODE) {
        this.SHW_BARCODE = SHW_BARCODE;
    }

    public int getSHW_TOTAL() {
        return SHW_TOTAL;
    }

    public void setSHW_TOTAL(int SHW_TOTAL) {
        this.SHW_TOTAL = SHW_TOTAL;
    }

    public int getSHW_EXP_DATE() {
        return SHW_EXP_DATE;
    }

    public void setSHW_EXP_DATE(int SHW_EXP_DATE) {
        this.SHW_EXP_DATE = SHW_EXP_DATE;
    }

    public int getSHW_BATCH_NO() {
        return SHW_BATCH_NO;
    }

    public void setSHW_BATCH_NO(int SHW_BATCH_NO) {
        this.SHW_BATCH_NO = SHW_BATCH_NO;
    }

    /**
     * May be null if no signature was set; callers drawing it should check.
     */
    public Bitmap getSignatureImage() {
        return signatureImage;
    }

    public void setSignatureImage(Bitmap signatureImage) {
        this.signatureImage = signatureImage;
    }

    public String getPrintingCount() {
        return PrintingCount;
    }

    public void setPrintingCount(String printingCount) {
        PrintingCount = printingCount;
    }

    public String getPrintingDate() {
        return PrintingDate;
    }

    public void setPrintingDate(String printingDate) {
        PrintingDate = printingDate;
    }

    public String getReportTitle() {
        return ReportTitle;
    }

    public void setReportTitle(String reportTitle) {
        ReportTitle = reportTitle;
    }

    public String getBranch() {
        return Branch;
    }

    public void setBranch(String branch) {
        Branch = branch;
    }

    public void setCompany(String Company) {
        this.Company = Company;
    }

    public String getCompany() {
        return Company;
    }

    public String getB_Addres() {
        return B_Addres;
    }

    public void setB_Addres(String b_Addres) {
        B_Addres = b_Addres;
    }

    public String getB_Tax_Code() {
        return B_Tax_Code;
    }

    public void setB_Tax_Code(String b_Tax_Code) {
        B_Tax_Code = b_Tax_Code;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getCustomerAddress() {
        return CustomerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        CustomerAddress = customerAddress;
    }

    public String getCustomerTaxNo() {
        return CustomerTaxNo;
    }

    public void setCustomerTaxNo(String customerTaxNo) {
        CustomerTaxNo = customerTaxNo;
    }

    public List<String> getHeaders() {
        return Headers;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show
     * through getHeaders.
     */
    public void setHeaders(List<String> headers) {
        Headers = headers;
    }

    public ArrayList<ArrayList<String>> getBodyList() {
        return BodyList;
    }

    /**
     * Each inner list is one body row; the outer list is stored by reference, like Headers.
     */
    public void setBodyList(ArrayList<ArrayList<String>> bodyList) {
        BodyList = bodyList;
    }

    public String getTotal() {
        return Total;
    }

    /**
     * Unlike the discount setters, this uses a fixed two-decimal format and does not touch the
     * database.
     */
    public void setTotal(String total) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);
        // Fixing the separators makes the output always use '.', for example 1234.5 becomes
        // "1234.50" whatever the device locale is.
        otherSymbols.setDecimalSeparator('.');
        otherSymbols.setGroupingSeparator(',');
        // The pattern has no grouping marker, so the ',' grouping symbol never appears; 7 gives
        // "7.00" and -3.1 gives "-3.10".
        DecimalFormat format = new DecimalFormat("####0.00", otherSymbols);
        // A non-numeric or null argument throws here before Total is assigned, leaving any earlier
        // value in place.
        Total = format.format(Double.parseDouble(total));
    }

    public String getNetTotal() {
        return NetTotal;
    }

    /**
     * Formats exactly as setTotal does, so NetTotal is always two-decimal text with '.' as the
     * separator.
     */
    public void setNetTotal(String netTotal) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);
        otherSymbols.setDecimalSeparator('.');
        otherSymbols.setGroupingSeparator(',');
        DecimalFormat format = new DecimalFormat("####0.00", otherSymbols);
        NetTotal = format.format(Double.parseDouble(netTotal));

    }

   public String getItemDiscount() {
        return ItemDiscount;
    }

    public void setItemDiscount(String itemDiscount) {
        // Same database lookup and rounding as setBillDiscount; both discounts use the same
        // PARAMETERS digit count.
        DigitDecml = Integer.parseInt(SQLiteTools.GetValueFromSQLight("Select No_of_decimal_ar from PARAMETERS"));
        ItemDiscount = String.valueOf(PublicVar.round(Double.parseDouble(itemDiscount), DigitDecml));
    }

    public String getBillDiscount() {
        return BillDiscount;
    }

    public void setBillDiscount(String billDiscount) {
        DigitDecml = Integer.parseInt(SQLiteTools.GetValueFromSQLight("Select No_of_decimal_ar from PARAMETERS"));
        BillDiscount = String.valueOf(PublicVar.round(Double.parseDouble(billDiscount), DigitDecml));
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public String getCustCode() {
        return custCode;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setOrder_cur(String order_cur) {
        this.order_cur = order_cur;
    }

    public String getOrder_cur() {
        return order_cur;
    }

    public void setDocDate(String docDate) {
        this.docDate = docDate;
    }

    public String getDocDate() {
        return docDate;
    }

    public void setVat(String vat) {
        // VAT is rounded with the database digit count, not the fixed two decimals used for Total
        // and NetTotal, so the two kinds of amount can show different precision.
        DigitDecml = Integer.parseInt(SQLiteTools.GetValueFromSQLight("Select No_of_decimal_ar from PARAMETERS"));
        this.vat = String.valueOf(PublicVar.round(Double.parseDouble(vat), DigitDecml));
    }

    public String getVat() {
        return vat;
    }

    public void setTele(String tele) {
        this.tele = tele;
    }

    public String getTele() {
        return tele;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getFax() {
        return fax;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
