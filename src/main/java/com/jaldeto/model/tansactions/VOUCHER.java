/*
 * Holds one voucher as plain values, with a getter and setter for each field and no validation or
 * logic between them. Fields that are counted or typed are ints, while dates, amounts, rates and
 * codes stay as Strings. Nothing here parses them or keeps related fields in step. Callers fill it
 * through the setters and read it back through the getters.
 */
package com.jaldeto.model.tansactions;

public class VOUCHER {
    /**
     * These int fields start at 0 when unset, so an unset field reads the same as one explicitly
     * set to 0.
     */
    private int VOUCHER_NO,
            CHEQUE_NO,
            VOUCHER_TYPE,
            COL_NO,
            CASH_BANK_NO,
            CHEQUE_POST,
            POSTED,
            V_TYPE_NO,
            VOUCHER_PAY_TYPE;

    /**
     * These Strings start as null. The two dates, the two cash amounts and EX_RATE are stored as
     * text in whatever format the caller supplies, and nothing here checks that format.
     */
    private String VOUCHER_DATE,
            A_CODE,
            A_CY,
            A_DESC,
            CASH_AMT,
            CASH_AMTF,
            CASH_BANK_SR,
            EX_RATE,
            REP_CODE,
            VALUE_DATE,
            C_CODE,
            CC_CODE,
            VOUCHER_SER,
            VOUCHER_TYPE_Name;
    /**
     * COMM_PER is declared apart from the other ints but behaves the same way. As an int it holds
     * whole numbers only and defaults to 0.
     */
    private int COMM_PER;

    /**
     * VOUCHER_TYPE_Name is stored next to the int VOUCHER_TYPE, but neither setter touches the
     * other field. Changing one does not update the other.
     */
    public String getVOUCHER_TYPE_Name() {
        return VOUCHER_TYPE_Name;
    }

    public void setVOUCHER_TYPE_Name(String VOUCHER_TYPE_Name) {
        this.VOUCHER_TYPE_Name = VOUCHER_TYPE_Name;
    }
    public int getV_TYPE_NO() {
        return V_TYPE_NO;
    }

    /**
     * The parameter name differs from the field only in the case of its first letter. That is why
     * the plain assignment writes the field without needing "this.".
     */
    public void setV_TYPE_NO(int v_TYPE_NO) {
        V_TYPE_NO = v_TYPE_NO;
    }

    public int getCOMM_PER() {
        return COMM_PER;
    }

    public void setCOMM_PER(int COMM_PER) {
        this.COMM_PER = COMM_PER;
    }

    public String getREP_CODE() {
        return REP_CODE;
    }

    public void setREP_CODE(String REP_CODE) {
        this.REP_CODE = REP_CODE;
    }

    public String getC_CODE() {
        return C_CODE;
    }

    /**
     * The same case-only difference between parameter and field applies here as in setV_TYPE_NO.
     */
    public void setC_CODE(String c_CODE) {
        C_CODE = c_CODE;
    }

    public String getVOUCHER_DATE() {
        return VOUCHER_DATE;
    }

    public void setVOUCHER_DATE(String VOUCHER_DATE) {
        this.VOUCHER_DATE = VOUCHER_DATE;
    }

    public String getA_CY() {
        return A_CY;
    }

    public void setA_CY(String A_CY) {
        this.A_CY = A_CY;
    }

    public String getA_DESC() {
        return A_DESC;
    }

    public void setA_DESC(String A_DESC) {
        this.A_DESC = A_DESC;
    }

    public String getVALUE_DATE() {
        return VALUE_DATE;
    }

    public void setVALUE_DATE(String VALUE_DATE) {
        this.VALUE_DATE = VALUE_DATE;
    }

    public int getVOUCHER_NO() {
        return VOUCHER_NO;
    }

    public void setVOUCHER_NO(int VOUCHER_NO) {
        this.VOUCHER_NO = VOUCHER_NO;
    }

    public int getCHEQUE_NO() {
        return CHEQUE_NO;
    }

    public void setCHEQUE_NO(int CHEQUE_NO) {
        this.CHEQUE_NO = CHEQUE_NO;
    }

    public String getA_CODE() {
        return A_CODE;
    }

    public void setA_CODE(String A_CODE) {
        this.A_CODE = A_CODE;
    }

    public int getCOL_NO() {
        return COL_NO;
    }

    public void setCOL_NO(int COL_NO) {
        this.COL_NO = COL_NO;
    }

    public String getCASH_AMT() {
        return CASH_AMT;
    }

    public void setCASH_AMT(String CASH_AMT) {
        this.CASH_AMT = CASH_AMT;
    }

    public int getVOUCHER_TYPE() {
        return VOUCHER_TYPE;
    }

    public void setVOUCHER_TYPE(int VOUCHER_TYPE) {
        this.VOUCHER_TYPE = VOUCHER_TYPE;
    }

    public String getCASH_BANK_SR() {
        return CASH_BANK_SR;
    }

    public void setCASH_BANK_SR(String CASH_BANK_SR) {
        this.CASH_BANK_SR = CASH_BANK_SR;
    }

    public String getEX_RATE() {
        return EX_RATE;
    }

    public void setEX_RATE(String EX_RATE) {
        this.EX_RATE = EX_RATE;
    }

    public int getCHEQUE_POST() {
        return CHEQUE_POST;
    }

    public void setCHEQUE_POST(int CHEQUE_POST) {
        this.CHEQUE_POST = CHEQUE_POST;
    }

    public String getVOUCHER_SER() {
        return VOUCHER_SER;
    }

    public void setVOUCHER_SER(String VOUCHER_SER) {
        this.VOUCHER_SER = VOUCHER_SER;
    }

    public int getCASH_BANK_NO() {
        return CASH_BANK_NO;
    }

    public void setCASH_BANK_NO(int CASH_BANK_NO) {
        this.CASH_BANK_NO = CASH_BANK_NO;
    }

    public String getCASH_AMTF() {
        return CASH_AMTF;
    }

    public void setCASH_AMTF(String CASH_AMTF) {
        this.CASH_AMTF = CASH_AMTF;
    }

    public String getCC_CODE() {
        return CC_CODE;
    }

    public void setCC_CODE(String CC_CODE) {
        this.CC_CODE = CC_CODE;
    }

    public int getPOSTED() {
        return POSTED;
    }

    public void setPOSTED(int POSTED) {
        this.POSTED = POSTED;
    }

    public int getVOUCHER_PAY_TYPE() {
        return VOUCHER_PAY_TYPE;
    }

    public void setVOUCHER_PAY_TYPE(int VOUCHER_PAY_TYPE) {
        this.VOUCHER_PAY_TYPE = VOUCHER_PAY_TYPE;
    }







}
