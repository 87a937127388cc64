/*
 * Base line record extended by BILLS_DTL, ORDER_DTL and Quotation_DTL, giving each of them the
 * same item fields and accessors. Quantities, prices, discounts and VAT are kept as text, while
 * W_CODE, SI_TYPE, RCRD_NO and P_SIZE are ints.
 */
package com.jaldeto.model.tansactions;

public class Item {
    /**
     * String fields start as null. No accessor fills a default or checks format, so callers
     * parsing I_QTY or I_PRICE, for example, must handle null and non-numeric text themselves.
     */
    private String I_CODE, I_Name, I_QTY, P_QTY, ITM_UNT, BATCH_NO, BARCODE,
            DIS_PER, EXPIRE_DATE, VAT_AMT, VAT_PER, DIS_AMT, DIS_AMT_DTL, CC_CODE, I_PRICE, FREE_QTY;
    /**
     * These int fields default to 0 when never set, which cannot be told apart from a real 0.
     */
    private int W_CODE, SI_TYPE, RCRD_NO, P_SIZE;

    /**
     * DIS_AMT and DIS_AMT_DTL are separate fields with independent setters; nothing here keeps
     * them consistent with DIS_PER or with each other.
     */
    public String getDIS_AMT() {
        return DIS_AMT;
    }

    public void setDIS_AMT(String DIS_AMT) {
        this.DIS_AMT = DIS_AMT;
    }

    public String getI_PRICE() {
        return I_PRICE;
    }

    public void setI_PRICE(String i_price) {
        I_PRICE = i_price;
    }

    public String getDIS_AMT_DTL() {
        return DIS_AMT_DTL;
    }

    public void setDIS_AMT_DTL(String DIS_AMT_DTL) {
        this.DIS_AMT_DTL = DIS_AMT_DTL;
    }

    /**
     * VAT_PER and VAT_AMT are likewise stored independently, with no computation linking them.
     */
    public String getVAT_PER() {
        return VAT_PER;
    }

    public void setVAT_PER(String VAT_PER) {
        this.VAT_PER = VAT_PER;
    }

    public String getBARCODE() {
        return BARCODE;
    }

    public void setBARCODE(String BARCODE) {
        this.BARCODE = BARCODE;
    }

    public String getBATCH_NO() {
        return BATCH_NO;
    }

    public void setBATCH_NO(String BATCH_NO) {
        this.BATCH_NO = BATCH_NO;
    }

    public int getRCRD_NO() {
        return RCRD_NO;
    }

    public void setRCRD_NO(int RCRD_NO) {
        this.RCRD_NO = RCRD_NO;
    }

    public String getFREE_QTY() {
        return FREE_QTY;
    }

    public void setFREE_QTY(String FREE_QTY) {
        this.FREE_QTY = FREE_QTY;
    }

    public String getI_CODE() {
        return I_CODE;
    }

    public void setI_CODE(String I_CODE) {
        this.I_CODE = I_CODE;
    }

    public String getI_QTY() {
        return I_QTY;
    }

    public void setI_QTY(String I_QTY) {
        this.I_QTY = I_QTY;
    }

    public String getP_QTY() {
        return P_QTY;
    }

    public void setP_QTY(String P_QTY) {
        this.P_QTY = P_QTY;
    }

    /**
     * P_SIZE is an int while P_QTY is text; no conversion between them happens here.
     */
    public int getP_SIZE() {
        return P_SIZE;
    }

    public void setP_SIZE(int P_SIZE) {
        this.P_SIZE = P_SIZE;
    }

    public String getITM_UNT() {
        return ITM_UNT;
    }

    public void setITM_UNT(String ITM_UNT) {
        this.ITM_UNT = ITM_UNT;
    }

    public int getSI_TYPE() {
        return SI_TYPE;
    }

    public void setSI_TYPE(int SI_TYPE) {
        this.SI_TYPE = SI_TYPE;
    }

    public int getW_CODE() {
        return W_CODE;
    }

    public void setW_CODE(int w_code) {
        W_CODE = w_code;
    }

    public String getDIS_PER() {
        return DIS_PER;
    }

    public void setDIS_PER(String DIS_PER) {
        this.DIS_PER = DIS_PER;
    }

    public String getVAT_AMT() {
        return VAT_AMT;
    }

    public void setVAT_AMT(String VAT_AMT) {
        this.VAT_AMT = VAT_AMT;
    }

    public String getCC_CODE() {
        return CC_CODE;
    }

    public void setCC_CODE(String CC_CODE) {
        this.CC_CODE = CC_CODE;
    }

    public String getEXPIRE_DATE() {
        return EXPIRE_DATE;
    }

    public void setEXPIRE_DATE(String EXPIRE_DATE) {
        this.EXPIRE_DATE = EXPIRE_DATE;
    }

    public String getI_Name() {
        return I_Name;
    }

    public void setI_Name(String i_Name) {
        I_Name = i_Name;
    }


}
