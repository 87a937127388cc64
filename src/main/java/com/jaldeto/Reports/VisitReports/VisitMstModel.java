/*
 * Mutable row holder with no logic. Setters store values unchanged and getters return them, so
 * times, dates and flags keep the text they were read with and nothing is parsed or checked.
 * POSTED and VIST_CLSD have setters but no getters, so outside this package they can be written
 * but not read.
 */
package com.jaldeto.Reports.VisitReports;

/**
 * One closed visit (row of VIST_MST) as the visit report lists it, with the customer name looked
 * up separately. All values are kept as text.
 */
public class VisitMstModel {

    String VIST_NO;
    String C_CODE;
    String C_Name;
    String AR_TIME;
    String LV_TIME;
    String VIST_TYPE;
    /**
     * Stored as given. It is not computed here from AR_TIME and LV_TIME, and nothing in this class
     * keeps the three consistent.
     */
    String SPND_TIME;
    String VIST_DATE;
    String VIST_RESON_CANCEL;
    String POSTED;
    String VIST_CLSD;

    public String getVIST_NO() {
        return VIST_NO;
    }

    public void setVIST_NO(String VIST_NO) {
        this.VIST_NO = VIST_NO;
    }

    public String getC_CODE() {
        return C_CODE;
    }

    public void setC_CODE(String c_CODE) {
        C_CODE = c_CODE;
    }

    public String getC_Name() {
        return C_Name;
    }

    public void setC_Name(String c_Name) {
        C_Name = c_Name;
    }

    public String getAR_TIME() {
        return AR_TIME;
    }

    public void setAR_TIME(String AR_TIME) {
        this.AR_TIME = AR_TIME;
    }

    public String getLV_TIME() {
        return LV_TIME;
    }

    public void setLV_TIME(String LV_TIME) {
        this.LV_TIME = LV_TIME;
    }

    public String getVIST_TYPE() {
        return VIST_TYPE;
    }

    public void setVIST_TYPE(String VIST_TYPE) {
        this.VIST_TYPE = VIST_TYPE;
    }

    public String getSPND_TIME() {
        return SPND_TIME;
    }

    public void setSPND_TIME(String SPND_TIME) {
        this.SPND_TIME = SPND_TIME;
    }

    public String getVIST_DATE() {
        return VIST_DATE;
    }

    public void setVIST_DATE(String VIST_DATE) {
        this.VIST_DATE = VIST_DATE;
    }

    public String getVIST_RESON_CANCEL() {
        return VIST_RESON_CANCEL;
    }

    public void setVIST_RESON_CANCEL(String VIST_RESON_CANCEL) {
        this.VIST_RESON_CANCEL = VIST_RESON_CANCEL;
    }

    public void setPOSTED(String POSTED) {
        this.POSTED = POSTED;
    }

    public void setVIST_CLSD(String VIST_CLSD) {
        this.VIST_CLSD = VIST_CLSD;
    }
}
