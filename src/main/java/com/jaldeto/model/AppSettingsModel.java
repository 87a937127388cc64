/*
 * Holds the print layout settings: paper size and margins as text, font sizes and a rows-per-page
 * count as ints, and a set of show/hide switches. Each switch is stored as an int but read back as
 * a boolean that is true only when the stored value is above zero. No setter validates or converts
 * its input, so whatever the caller stores is returned unchanged, apart from the switch getters
 * turning ints into booleans. Because the switch setters take an int and the getters return a
 * boolean, copying a switch from one model to another needs an explicit conversion, for example
 * passing 1 or 0.
 */
package com.jaldeto.model;

public class AppSettingsModel {
    /**
     * Size and margin values are kept as the text given, with no parsing, so any unit or number
     * format is up to the caller.
     */
    String PaperHeight;
    String PaperWidth;
    String MarginTop;
    String MarginRight;
    String MarginLeft;
    /**
     * This and the other int switch fields are stored raw; only their getters collapse them to
     * true or false.
     */
    int ShowHdrBackGround;
    /**
     * The font sizes, unlike the switches, are read back as the raw int.
     */
    int BODY_FNT_SIZE;
    int HDR_FTR_FNT_SIZE;
    int SHW_HEADR;
    int SHW_SIGN;
    int ShowPDFexternal;
    int ShowRepHdrByLng;
    /**
     * Kept as text, so a reader that needs a number must parse it.
     */
    String CopyCount;
    int SHW_BILL_AMT;
    int SHW_TOT_ITM_DISC;
    int SHW_BILL_DISC;
    int SHW_TOT_TAX_AMT;
    int SHW_CHARGES;
    private int SHW_ITM_FREE;
    private int SHW_ITM_DISC;
    private int SHW_ITM_VAT;
    private int SHW_TAX_NO;
    /**
     * Raw count returned as stored; it is separate from the useCstmPageRow switch, and this class
     * never links the two.
     */
    private int rowPerPageNo;
    private int useCstmPageRow;

    public String getPaperHeight() {
        return PaperHeight;
    }

    public void setPaperHeight(String paperHeight) {
        PaperHeight = paperHeight;
    }

    public String getPaperWidth() {
        return PaperWidth;
    }

    public void setPaperWidth(String paperWidth) {
        PaperWidth = paperWidth;
    }

    public String getMarginTop() {
        return MarginTop;
    }

    public void setMarginTop(String marginTop) {
        MarginTop = marginTop;
    }

    public String getMarginRight() {
        return MarginRight;
    }

    public void setMarginRight(String marginRight) {
        MarginRight = marginRight;
    }

    public String getMarginLeft() {
        return MarginLeft;
    }

    public void setMarginLeft(String marginLeft) {
        MarginLeft = marginLeft;
    }

    /**
     * Positive values mean true: 1 or 5 gives true, while 0 and negative values such as -1 give
     * false.
     */
    public boolean getShowHdrBackGround() {
        return ShowHdrBackGround > 0;
    }

    /**
     * Accepts any int; the sign is what later decides the boolean result.
     */
    public void setShowHdrBackGround(int showHdrBackGround) {
        ShowHdrBackGround = showHdrBackGround;
    }

    public int getBODY_FNT_SIZE() {
        return BODY_FNT_SIZE;
    }

    public void setBODY_FNT_SIZE(int BODY_FNT_SIZE) {
        this.BODY_FNT_SIZE = BODY_FNT_SIZE;
    }

    public int getHDR_FTR_FNT_SIZE() {
        return HDR_FTR_FNT_SIZE;
    }

    public void setHDR_FTR_FNT_SIZE(int HDR_FTR_FNT_SIZE) {
        this.HDR_FTR_FNT_SIZE = HDR_FTR_FNT_SIZE;
    }

    public boolean getSHW_HEADR() {
        return SHW_HEADR > 0;
    }

    public void setSHW_HEADR(int SHW_HEADR) {
        this.SHW_HEADR = SHW_HEADR;
    }

    public boolean getSHW_SIGN() {
        return SHW_SIGN > 0;
    }

    public void setSHW_SIGN(int SHW_SIGN) {
        this.SHW_SIGN = SHW_SIGN;
    }

    public boolean getShowRepHdrByLng() {
        return ShowRepHdrByLng > 0;
    }

    public void setShowRepHdrByLng(int showRepHdrByLng) {
        ShowRepHdrByLng = showRepHdrByLng;
    }

    /**
     * Same rule as the other switches: only a stored value above zero reads as true.
     */
    public boolean getShowPDFexternal() {
        return ShowPDFexternal > 0;
    }

    public void setShowPDFexternal(int showPDFexternal) {
        ShowPDFexternal = showPDFexternal;
    }

    public void setCopyCount(String copyCount) {
        CopyCount = copyCount;
    }

    public String getCopyCount() {
        return CopyCount;
    }

    public boolean getSHW_BILL_AMT() {
        return SHW_BILL_AMT > 0;
    }

    public void setSHW_BILL_AMT(int sHW_BILL_AMT) {
        SHW_BILL_AMT = sHW_BILL_AMT;
    }

    public boolean getSHW_TOT_ITM_DISC() {
        return SHW_TOT_ITM_DISC > 0;
    }

    public void setSHW_TOT_ITM_DISC(int sHW_TOT_ITM_DISC) {
        SHW_TOT_ITM_DISC = sHW_TOT_ITM_DISC;
    }

    public boolean getSHW_BILL_DISC() {
        return SHW_BILL_DISC > 0;
    }

    public void setSHW_BILL_DISC(int sHW_BILL_DISC) {
        SHW_BILL_DISC = sHW_BILL_DISC;
    }

    public boolean getSHW_TOT_TAX_AMT() {
        return SHW_TOT_TAX_AMT > 0;
    }

    public void setSHW_TOT_TAX_AMT(int sHW_TOT_TAX_AMT) {
        SHW_TOT_TAX_AMT = sHW_TOT_TAX_AMT;
    }

    public boolean getSHW_CHARGES() {
        return SHW_CHARGES > 0;
    }

    public void setSHW_CHARGES(int sHW_CHARGES) {
        SHW_CHARGES = sHW_CHARGES;
    }

    public void setSHW_ITM_FREE(int SHW_ITM_FREE) {
        this.SHW_ITM_FREE = SHW_ITM_FREE;
    }

    /**
     * Shares the greater-than-zero rule, so a default-initialized field (0) reads as false until a
     * positive value is set.
     */
    public boolean getSHW_ITM_FREE() {

        return SHW_ITM_FREE > 0;
    }

    public void setSHW_ITM_DISC(int SHW_ITM_DISC) {
        this.SHW_ITM_DISC = SHW_ITM_DISC;
    }

    public boolean getSHW_ITM_DISC() {

        return SHW_ITM_DISC > 0;
    }

    public void setSHW_ITM_VAT(int SHW_ITM_VAT) {
        this.SHW_ITM_VAT = SHW_ITM_VAT;
    }

    public boolean getSHW_ITM_VAT() {

        return SHW_ITM_VAT > 0;
    }

    public boolean getSHW_TAX_NO() {
        return SHW_TAX_NO > 0;
    }

    public void setSHW_TAX_NO(int SHW_TAX_NO) {
        this.SHW_TAX_NO = SHW_TAX_NO;
    }

    /**
     * Switch that decides whether the custom rows-per-page count applies; it is read separately
     * from getRowPerPageNo.
     */
    public boolean getUseCstmPageRow() {
        return useCstmPageRow > 0;
    }

    public void setUseCstmPageRow(int useCstmPageRow) {
        this.useCstmPageRow = useCstmPageRow;
    }

    public int getRowPerPageNo() {
        return rowPerPageNo;
    }

    public void setRowPerPageNo(int rowPerPageNo) {
        this.rowPerPageNo = rowPerPageNo;
    }


}
