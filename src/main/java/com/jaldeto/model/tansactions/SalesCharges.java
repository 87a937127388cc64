/*
 * Holds a record of eighteen String values, each with a getter and setter, and no logic, checks or
 * conversion of its own. Values such as AMT, AC_RATE and VAT_PER are kept as text, so any
 * arithmetic on them means parsing the strings first.
 */
package com.jaldeto.model.tansactions;

public class SalesCharges {
   /**
    * These fields have package access rather than private, so other classes in this package can
    * read or write them directly without the accessors. Each starts as null until a setter runs.
    */
   String A_CODE,
           A_CY,
           CALC_TYPE, 
           AMT_TYPE,
           AC_RATE,
           ADD_TO_BILL_DISC,
           AMT,
           AMT_TYP_VAL,
           BILL_DOC_TYPE,
           FILL_AUTO,
           INV_ITEM,
           SC_NAME,
           SC_NO,
           SC_QTY_TYPE,
           SC_RET_WITHOUT_BILLNO,
           SC_TYPE,
           USE_VAT,
           VAT_PER;

  

    /**
     * Every setter in this class stores the reference as given, with no trimming, null check or
     * format check. Each getter therefore returns exactly what was last set, or null if nothing
     * was.
     */
    public String getSC_NO() {
        return SC_NO;
    }

    public void setSC_NO(String SC_NO) {
        this.SC_NO = SC_NO;
    }

    public String getSC_NAME() {
        return SC_NAME;
    }

    public void setSC_NAME(String SC_NAME) {
        this.SC_NAME = SC_NAME;
    }

    public String getA_CODE() {
        return A_CODE;
    }

    public void setA_CODE(String A_CODE) {
        this.A_CODE = A_CODE;
    }

    public String getA_CY() {
        return A_CY;
    }
    public void setA_CY(String A_CY) {
        this.A_CY = A_CY;
    }

    public String getAC_RATE() {
        return AC_RATE;
    }

    public void setAC_RATE(String AC_RATE) {
        this.AC_RATE = AC_RATE;
    }

    public String getAMT_TYPE() {
        return AMT_TYPE;
    }

    public void setAMT_TYPE(String AMT_TYPE) {
        this.AMT_TYPE = AMT_TYPE;
    }

    public String getSC_TYPE() {
        return SC_TYPE;
    }

    public void setSC_TYPE(String SC_TYPE) {
        this.SC_TYPE = SC_TYPE;
    }

    public String getAMT() {
        return AMT;
    }

    public void setAMT(String AMT) {
        this.AMT = AMT;
    }

    public String getFILL_AUTO() {
        return FILL_AUTO;
    }

    public void setFILL_AUTO(String FILL_AUTO) {
        this.FILL_AUTO = FILL_AUTO;
    }

    public String getCALC_TYPE() {
        return CALC_TYPE;
    }

    public void setCALC_TYPE(String CALC_TYPE) {
        this.CALC_TYPE = CALC_TYPE;
    }

    public String getINV_ITEM() {
        return INV_ITEM;
    }

    public void setINV_ITEM(String INV_ITEM) {
        this.INV_ITEM = INV_ITEM;
    }

    public String getSC_QTY_TYPE() {
        return SC_QTY_TYPE;
    }

    public void setSC_QTY_TYPE(String SC_QTY_TYPE) {
        this.SC_QTY_TYPE = SC_QTY_TYPE;
    }

    public String getSC_RET_WITHOUT_BILLNO() {
        return SC_RET_WITHOUT_BILLNO;
    }

    public void setSC_RET_WITHOUT_BILLNO(String SC_RET_WITHOUT_BILLNO) {
        this.SC_RET_WITHOUT_BILLNO = SC_RET_WITHOUT_BILLNO;
    }

    public String getADD_TO_BILL_DISC() {
        return ADD_TO_BILL_DISC;
    }

    public void setADD_TO_BILL_DISC(String ADD_TO_BILL_DISC) {
        this.ADD_TO_BILL_DISC = ADD_TO_BILL_DISC;
    }

    public String getBILL_DOC_TYPE() {
        return BILL_DOC_TYPE;
    }

    public void setBILL_DOC_TYPE(String BILL_DOC_TYPE) {
        this.BILL_DOC_TYPE = BILL_DOC_TYPE;
    }

    public String getAMT_TYP_VAL() {
        return AMT_TYP_VAL;
    }

    public void setAMT_TYP_VAL(String AMT_TYP_VAL) {
        this.AMT_TYP_VAL = AMT_TYP_VAL;
    }

    public String getUSE_VAT() {
        return USE_VAT;
    }

    public void setUSE_VAT(String USE_VAT) {
        this.USE_VAT = USE_VAT;
    }

    public String getVAT_PER() {
        return VAT_PER;
    }

    public void setVAT_PER(String VAT_PER) {
        this.VAT_PER = VAT_PER;
    }
    
    
    
    
    
    
}
