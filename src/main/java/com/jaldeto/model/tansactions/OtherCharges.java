/*
 * Holds one extra charge row with codes, rates, percentage, amount and VAT fields, plus a second
 * SC_ set with its own amount, A_CY and rate. PrepareSalesCharges keeps a list of these alongside
 * its per-invoice totals.
 */
package com.jaldeto.model.tansactions;

public class OtherCharges {

    /**
     * Every field, amounts and rates included, is a String defaulting to null. The fields are
     * package-private, so code outside this package goes through the accessors.
     */
    String RCRD_NO /*SI_DOCS  NO*/, A_CODE, A_CY, AC_RATE, PER /*PERCENTAGE*/, AMT /*AMOUNT*/, INV_ITEM /*INVOICE ITEM*/,
            SC_NO /*SALES CHARGES NO*/, SC_AMT, SC_A_CY, SC_AC_RATE, VAT_AMT, VAT_PER;

    public String getSC_NO() {
        return SC_NO;
    }

    public void setSC_NO(String SC_NO) {
        this.SC_NO = SC_NO;
    }

    public String getA_CODE() {
        return A_CODE;
    }

    public void setA_CODE(String a_CODE) {
        A_CODE = a_CODE;
    }

    public String getA_CY() {
        return A_CY;
    }

    public void setA_CY(String a_CY) {
        A_CY = a_CY;
    }

    public String getAC_RATE() {
        return AC_RATE;
    }

    public void setAC_RATE(String AC_RATE) {
        this.AC_RATE = AC_RATE;
    }

    public String getPER() {
        return PER;
    }

    public void setPER(String PER) {
        this.PER = PER;
    }

    /**
     * PER and AMT are independent; nothing here derives the amount from the percentage, so callers
     * must fill whichever one they use.
     */
    public String getAMT() {
        return AMT;
    }

    public void setAMT(String AMT) {
        this.AMT = AMT;
    }

    public String getINV_ITEM() {
        return INV_ITEM;
    }

    public void setINV_ITEM(String INV_ITEM) {
        this.INV_ITEM = INV_ITEM;
    }

    public String getRCRD_NO() {
        return RCRD_NO;
    }

    public void setRCRD_NO(String RCRD_NO) {
        this.RCRD_NO = RCRD_NO;
    }

    public String getSC_AMT() {
        return SC_AMT;
    }

    public void setSC_AMT(String SC_AMT) {
        this.SC_AMT = SC_AMT;
    }

    public String getSC_A_CY() {
        return SC_A_CY;
    }

    public void setSC_A_CY(String SC_A_CY) {
        this.SC_A_CY = SC_A_CY;
    }

    public String getSC_AC_RATE() {
        return SC_AC_RATE;
    }

    public void setSC_AC_RATE(String SC_AC_RATE) {
        this.SC_AC_RATE = SC_AC_RATE;
    }

    /**
     * VAT_AMT is stored as given and not computed from VAT_PER.
     */
    public String getVAT_AMT() {
        return VAT_AMT;
    }

    public void setVAT_AMT(String VAT_AMT) {
        this.VAT_AMT = VAT_AMT;
    }

    public String getVAT_PER() {
        return VAT_PER;
    }

    public void setVAT_PER(String VAT_PER) {
        this.VAT_PER = VAT_PER;
    }
}
