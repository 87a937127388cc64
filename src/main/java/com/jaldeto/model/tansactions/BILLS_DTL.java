/*
 * Bill line that extends Item, so each instance carries the item fields plus the bill's header
 * data: type, series, number, date, currency and amount.
 */
package com.jaldeto.model.tansactions;

public class BILLS_DTL extends Item {
    /**
     * Currency and amount start as empty text and 0 rather than null. Reading them before any
     * setter runs gives text, and the amount parses as zero; the other bill fields stay null or 0
     * until set.
     */
    String BILL_CURRENCY = "", BILL_AMT="0";

    private int BILL_DOC_TYPE, BILL_TYPE, BILL_NO;
    private String BILL_SER, BILL_DATE,BILL_DOC_TYPE_NAME;

    public int getBILL_DOC_TYPE() {
        return BILL_DOC_TYPE;
    }

    public void setBILL_DOC_TYPE(int BILL_DOC_TYPE) {
        this.BILL_DOC_TYPE = BILL_DOC_TYPE;
    }

    public String getBILL_SER() {
        return BILL_SER;
    }

    public void setBILL_SER(String BILL_SER) {
        this.BILL_SER = BILL_SER;
    }

    public int getBILL_TYPE() {
        return BILL_TYPE;
    }

    public void setBILL_TYPE(int BILL_TYPE) {
        this.BILL_TYPE = BILL_TYPE;
    }

    public int getBILL_NO() {
        return BILL_NO;
    }

    public void setBILL_NO(int BILL_NO) {
        this.BILL_NO = BILL_NO;
    }

    public String getBILL_DOC_TYPE_NAME() {
        return BILL_DOC_TYPE_NAME;
    }

    public void setBILL_DOC_TYPE_NAME(String BILL_DOC_TYPE_NAME) {
        this.BILL_DOC_TYPE_NAME = BILL_DOC_TYPE_NAME;
    }

    public String getBILL_DATE() {
        return BILL_DATE;
    }

    public void setBILL_DATE(String BILL_DATE) {
        this.BILL_DATE = BILL_DATE;
    }

    public String getBILL_CURRENCY() {
        return BILL_CURRENCY;
    }

    public void setBILL_CURRENCY(String BILL_CURRENCY) {
        this.BILL_CURRENCY = BILL_CURRENCY;
    }

    public String getBILL_AMT() {
        return BILL_AMT;
    }

    /**
     * The amount stays a String; any arithmetic needs the caller to parse it.
     */
    public void setBILL_AMT(String BILL_AMT) {
        this.BILL_AMT = BILL_AMT;
    }


}
