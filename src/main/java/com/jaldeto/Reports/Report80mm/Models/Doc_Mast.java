/*
 * Carries the single master record of a report: document identity, customer, amounts, payment data
 * and images. Every field is a string except the payment type, and the class has no logic of its
 * own. The JavaScript bridge reads some of these values and places them into JSON arrays in a
 * fixed order. A value set here therefore reaches the page exactly as given, with no parsing,
 * rounding or formatting.
 */
package com.jaldeto.Reports.Report80mm.Models;

public class Doc_Mast {

    String DOC_NO;
    String DOC_DATE;
    String DOC_TYPE_NAME;
    String C_CODE;
    String C_NAME;
    String C_TAX_CODE;
    /**
     * Amounts are kept as text, so this class never adds, compares or rounds them; any consistency
     * between these totals comes from whoever sets them.
     */
    String DOC_AMT;
    String DISC_AMT_DTL;
    String DISC_AMT_MST;
    String OTHR_AMT_DISC;
    String VAT_AMT;
    String DOC_NET_AMT;
    String OTHR_AMT;
    String DOC_FOOTER;
    String VAT_AMT_OTHR;
    /**
     * Sent unchanged as index 3 of the header array built by printReportHeader.
     */
    String PR_CNT;
    /**
     * This is the only int field and it defaults to 0. printReportDTL adds the three cheque rows
     * only when it equals 2, so a record whose type is never set prints no cheque data.
     */
    int DOC_PAY_TYPE;
    /**
     * Passed through unchanged as index 5 of the header array, where the bridge treats it as a
     * base64 signature; no decoding or size check happens on the Java side.
     */
    String SING_IMG;
    String REP_NAME;
    String A_CY;
    String A_DESC;
    /**
     * Read only in the branch taken when DOC_PAY_TYPE is 2; with any other type these three values
     * are left out of the output even when set.
     */
    String CHEQUE_NO;
    String VALUE_DATE;
    String CASH_BANK;

    public String getSING_IMG() {
        return SING_IMG;
    }

    public void setSING_IMG(String SING_IMG) {
        this.SING_IMG = SING_IMG;
    }

    public String getDOC_FOOTER() {
        return DOC_FOOTER;
    }

    public void setDOC_FOOTER(String DOC_FOOTER) {
        this.DOC_FOOTER = DOC_FOOTER;
    }

    public String getOTHR_AMT() {
        return OTHR_AMT;
    }

    public void setOTHR_AMT(String OTHR_AMT) {
        this.OTHR_AMT = OTHR_AMT;
    }

    public String getOTHR_AMT_DISC() {
        return OTHR_AMT_DISC;
    }

    public void setOTHR_AMT_DISC(String OTHR_AMT_DISC) {
        this.OTHR_AMT_DISC = OTHR_AMT_DISC;
    }

    public String getVAT_AMT_OTHR() {
        return VAT_AMT_OTHR;
    }

    public void setVAT_AMT_OTHR(String VAT_AMT_OTHR) {
        this.VAT_AMT_OTHR = VAT_AMT_OTHR;
    }

    public int getDOC_PAY_TYPE() {
        return DOC_PAY_TYPE;
    }

    /**
     * There is no range check: any int is accepted, and only the value 2 changes what the detail
     * array contains.
     */
    public void setDOC_PAY_TYPE(int DOC_PAY_TYPE) {
        this.DOC_PAY_TYPE = DOC_PAY_TYPE;
    }

    public String getC_TAX_CODE() {
        return C_TAX_CODE;
    }

    public void setC_TAX_CODE(String c_TAX_CODE) {
        this.C_TAX_CODE = c_TAX_CODE;
    }



    public String getDOC_NO() {
        return DOC_NO;
    }

    public void setDOC_NO(String DOC_NO) {
        this.DOC_NO = DOC_NO;
    }

    public String getDOC_DATE() {
        return DOC_DATE;
    }

    public void setDOC_DATE(String DOC_DATE) {
        this.DOC_DATE = DOC_DATE;
    }

    public String getDOC_TYPE_NAME() {
        return DOC_TYPE_NAME;
    }

    public void setDOC_TYPE_NAME(String DOC_TYPE_NAME) {
        this.DOC_TYPE_NAME = DOC_TYPE_NAME;
    }

    public String getC_CODE() {
        return C_CODE;
    }

    public void setC_CODE(String c_CODE) {
        this.C_CODE = c_CODE;
    }

    public String getC_NAME() {
        return C_NAME;
    }

    public void setC_NAME(String c_NAME) {
        this.C_NAME = c_NAME;
    }

    public String getDOC_AMT() {
        return DOC_AMT;
    }

    public void setDOC_AMT(String DOC_AMT) {
        this.DOC_AMT = DOC_AMT;
    }

    public String getDISC_AMT_DTL() {
        return DISC_AMT_DTL;
    }

    public void setDISC_AMT_DTL(String DISC_AMT_DTL) {
        this.DISC_AMT_DTL = DISC_AMT_DTL;
    }

    public String getDISC_AMT_MST() {
        return DISC_AMT_MST;
    }

    public void setDISC_AMT_MST(String DISC_AMT_MST) {
        this.DISC_AMT_MST = DISC_AMT_MST;
    }

    public String getVAT_AMT() {
        return VAT_AMT;
    }

    public void setVAT_AMT(String VAT_AMT) {
        this.VAT_AMT = VAT_AMT;
    }

    public String getDOC_NET_AMT() {
        return DOC_NET_AMT;
    }

    public void setDOC_NET_AMT(String DOC_NET_AMT) {
        this.DOC_NET_AMT = DOC_NET_AMT;
    }

    public String getPR_CNT() {
        return PR_CNT;
    }

    public void setPR_CNT(String PR_CNT) {
        this.PR_CNT = PR_CNT;
    }

    public String getREP_NAME() {
        return REP_NAME;
    }

    public void setREP_NAME(String REP_NAME) {
        this.REP_NAME = REP_NAME;
    }

    public String getA_CY() {
        return A_CY;
    }

    public void setA_CY(String a_cy) {
        this.A_CY = a_cy;
    }

    public String getA_DESC() {
        return A_DESC;
    }

    public void setA_DESC(String a_desc) {
        this.A_DESC = a_desc;
    }

    public String getCHEQUE_NO() {
        return CHEQUE_NO;
    }

    public void setCHEQUE_NO(String cheque_no) {
        this.CHEQUE_NO = cheque_no;
    }

    public String getVALUE_DATE() {
        return VALUE_DATE;
    }

    public void setVALUE_DATE(String value_date) {
        this.VALUE_DATE = value_date;
    }

    public String getCASH_BANK() {
        return CASH_BANK;
    }

    public void setCASH_BANK(String cash_bank) {
        this.CASH_BANK = cash_bank;
    }
}
