/*
 * Holds system settings for display. Integer flags are read back as booleans, distances and VAT
 * fields come out as text with a localized unit or label, and appendix texts fall back to a
 * localized placeholder when blank. Every text value needs the Context passed to the constructor
 * to resolve its string resource. Several getters overwrite their field with the localized text
 * they return, so the stored value after a read may differ from what was set.
 */
package com.jaldeto.model;

import android.content.Context;

import com.jaldeto.onyxdistributionv2.R;

public class SystemParametersModel {
    String RegionRange, OpenVistDist;
    String OpenVstType;
    /**
     * Stored as ints as received; each is exposed through a getter that treats any value above
     * zero as true, so 1 and 5 read as true while 0 and -1 read as false.
     */
    int AllowModPrice, ShowDiscPerItem, HideFree, AutoMobilPosting, UpdateWithoutPost,
            UseFreeQunt, UseExpDate, UseBatchNO, WorkWithoutInvent, WorkWithoutPlan, UseVat,
            QuotExpDateMandm, SoExpDateMand, SiPayCshCstMand, ImplPlanRoutMand;
    /**
     * Appendix texts must be set before their getters run, since each getter calls trim on the
     * field and a null field throws NullPointerException.
     */
    String crdtBillsApndxTxt,CalcVatAmountType, VatActivDate;
    String CashBillsApndxTxt, CrdtRtrnBillsApndxTxt, CashRtrnBillsApndxTxt, CashRcptVchrApndxTxt,
            ChequeRcptVchrApndxTxt, QuotApndxTxt, CustRequestApndxTxt;
    /**
     * Needed by every text getter to look up localized resources, so it must be non-null.
     */
    Context mContext;

    public SystemParametersModel(Context context) {
        mContext = context;
    }

    public boolean getUseExpDate() {
        return UseExpDate > 0 ? true : false;
    }

    public void setUseExpDate(int useExpDate) {
        UseExpDate = useExpDate;
    }

    public boolean getUseBatchNO() {
        return UseBatchNO > 0 ? true : false;
    }

    public void setUseBatchNO(int useBatchNO) {
        UseBatchNO = useBatchNO;
    }

    public boolean getShowDiscPerItem() {
        return ShowDiscPerItem > 0 ? true : false;
    }

    public void setShowDiscPerItem(int showDiscPerItem) {
        ShowDiscPerItem = showDiscPerItem;
    }

    public boolean getUseFreeQunt() {
        return UseFreeQunt > 0 ? true : false;
    }

    public void setUseFreeQunt(int useFreeQunt) {
        UseFreeQunt = useFreeQunt;
    }

    public boolean getQuotExpDateMandm() {
        return QuotExpDateMandm > 0 ? true : false;
    }

    public void setQuotExpDateMandm(int quotExpDateMandm) {
        QuotExpDateMandm = quotExpDateMandm;
    }

    public boolean getSoExpDateMand() {
        return SoExpDateMand > 0 ? true : false;
    }

    public void setSoExpDateMand(int soExpDateMand) {
        SoExpDateMand = soExpDateMand;
    }

    public boolean getSiPayCshCstMand() {
        return SiPayCshCstMand > 0 ? true : false;
    }

    public void setSiPayCshCstMand(int siPayCshCstMand) {
        SiPayCshCstMand = siPayCshCstMand;
    }

    /**
     * True when UseVat is above zero; this does not consult VatActivDate or CalcVatAmountType.
     */
    public boolean getUseVat() {
        return UseVat > 0 ? true : false;
    }

    public void setUseVat(int useVat) {
        UseVat = useVat;
    }

    public boolean getHideFree() {
        return HideFree > 0 ? true : false;
    }

    public void setHideFree(int hideFree) {
        HideFree = hideFree;
    }

    public boolean getWorkWithoutPlan() {
        return WorkWithoutPlan > 0 ? true : false;
    }

    public void setWorkWithoutPlan(int workWithoutPlan) {
        WorkWithoutPlan = workWithoutPlan;
    }

    public boolean getImplPlanRoutMand() {
        return ImplPlanRoutMand > 0 ? true : false;
    }

    public void setImplPlanRoutMand(int implPlanRoutMand) {
        ImplPlanRoutMand = implPlanRoutMand;
    }

    public boolean getAutoMobilPosting() {
        return AutoMobilPosting > 0 ? true : false;
    }

    public void setAutoMobilPosting(int autoMobilPosting) {
        AutoMobilPosting = autoMobilPosting;
    }

    public boolean getUpdateWithoutPost() {
        return UpdateWithoutPost > 0 ? true : false;
    }

    public void setUpdateWithoutPost(int updateWithoutPost) {
        UpdateWithoutPost = updateWithoutPost;
    }

    public boolean getWorkWithoutInvent() {
        return WorkWithoutInvent > 0 ? true : false;
    }

    public void setWorkWithoutInvent(int workWithoutInvent) {
        WorkWithoutInvent = workWithoutInvent;
    }

    /**
     * Wraps the stored method in the localized label, so a stored value of 2 comes back as the
     * label followed by ( 2 ); the field itself is left unchanged.
     */
    public String getCalcVatAmountType() {
        return mContext.getString(R.string.vatMethod) + " ( "+CalcVatAmountType + " )";
    }

    public void setCalcVatAmountType(String calcVatAmountType) {
        CalcVatAmountType = calcVatAmountType;
    }

    /**
     * Returned as stored, with none of the localized wrapping the VAT method getter applies.
     */
    public String getVatActivDate() {
        return VatActivDate;
    }

    public void setVatActivDate(String vatActivDate) {
        VatActivDate = vatActivDate;
    }

    /**
     * Maps the codes 1 to 4 to localized option labels and writes the label back into the field,
     * so a later call matches no case and returns the label unchanged. Any other code is returned
     * as stored, and a null field makes the switch throw NullPointerException.
     */
    public String getOpenVstType() {
        switch (OpenVstType) {
            case "1":
                OpenVstType = mContext.getResources().getString(R.string.rdbtn_manual);
                break;
            case "2":
                OpenVstType = mContext.getResources().getString(R.string.rdbtn_barcode);
                break;
            case "3":
                OpenVstType = mContext.getResources().getString(R.string.rdbtn_autoVisit);
                break;
            case "4":
                OpenVstType = mContext.getResources().getString(R.string.rdbtn_manualVisitMap);
                break;
        }
        return OpenVstType;
    }

    public void setOpenVstType(String openVstType) {
        OpenVstType = openVstType;
    }

    /**
     * Appends a slash and the localized meter unit, so a stored 500 reads as 500 / followed by
     * that unit.
     */
    public String getRegionRange() {
        return RegionRange + " / " + mContext.getString(R.string.meter);
    }

    public void setRegionRange(String regionRange) {
        RegionRange = regionRange;
    }

    /**
     * Same format as getRegionRange, applied to OpenVistDist.
     */
    public String getOpenVistDist() {
        return OpenVistDist + " / " + mContext.getString(R.string.meter);
    }

    public void setOpenVistDist(String openVistDist) {
        OpenVistDist = openVistDist;
    }

    /**
     * A blank or whitespace-only text is replaced by the localized no-appendix message, which is
     * also stored back into the field.
     */
    public String getCrdtBillsApndxTxt() {
        if (crdtBillsApndxTxt.trim().equalsIgnoreCase("")) {
            crdtBillsApndxTxt = mContext.getString(R.string.no_apndx_msg);
        }
        return crdtBillsApndxTxt;
    }

    public void setCrdtBillsApndxTxt(String crdtBillsApndxTxt) {
        // Unlike the other appendix setters, this one already swaps blank input for the
        // placeholder when storing; a null argument throws on trim.
        this.crdtBillsApndxTxt = crdtBillsApndxTxt.trim().equalsIgnoreCase("") ? mContext.getString(R.string.no_apndx_msg) : crdtBillsApndxTxt;
    }

    public String getCashBillsApndxTxt() {
        if (CashBillsApndxTxt.trim().equalsIgnoreCase("")) {
            CashBillsApndxTxt = mContext.getString(R.string.no_apndx_msg);
        }
        return CashBillsApndxTxt;
    }

    public void setCashBillsApndxTxt(String cashBillsApndxTxt) {
        // Stores the text as given, blank included; the getter applies the placeholder later.
        CashBillsApndxTxt = cashBillsApndxTxt;
    }

    public String getCrdtRtrnBillsApndxTxt() {
        if (CrdtRtrnBillsApndxTxt.trim().equalsIgnoreCase("")) {
            CrdtRtrnBillsApndxTxt = mContext.getString(R.string.no_apndx_msg);
        }
        return CrdtRtrnBillsApndxTxt;
    }

    public void setCrdtRtrnBillsApndxTxt(String crdtRtrnBillsApndxTxt) {
        CrdtRtrnBillsApndxTxt = crdtRtrnBillsApndxTxt;
    }

    public String getCashRtrnBillsApndxTxt() {
        if (CashRtrnBillsApndxTxt.trim().equalsIgnoreCase("")) {
            CashRtrnBillsApndxTxt = mContext.getString(R.string.no_apndx_msg);
        }
        return CashRtrnBillsApndxTxt;
    }

    public void setCashRtrnBillsApndxTxt(String cashRtrnBillsApndxTxt) {
        CashRtrnBillsApndxTxt = cashRtrnBillsApndxTxt;
    }

    public String getCashRcptVchrApndxTxt() {
        if (CashRcptVchrApndxTxt.trim().equalsIgnoreCase("")) {
            CashRcptVchrApndxTxt = mContext.getString(R.string.no_apndx_msg);
        }
        return CashRcptVchrApndxTxt;
    }

    public void setCashRcptVchrApndxTxt(String cashRcptVchrApndxTxt) {
        CashRcptVchrApndxTxt = cashRcptVchrApndxTxt;
    }

    public String getChequeRcptVchrApndxTxt() {
        if (ChequeRcptVchrApndxTxt.trim().equalsIgnoreCase("")) {
            ChequeRcptVchrApndxTxt = mContext.getString(R.string.no_apndx_msg);
        }
        return ChequeRcptVchrApndxTxt;
    }

    public void setChequeRcptVchrApndxTxt(String chequeRcptVchrApndxTxt) {
        ChequeRcptVchrApndxTxt = chequeRcptVchrApndxTxt;
    }

    public String getQuotApndxTxt() {
        if (QuotApndxTxt.trim().equalsIgnoreCase("")) {
            QuotApndxTxt = mContext.getString(R.string.no_apndx_msg);
        }
        return QuotApndxTxt;
    }

    public void setQuotApndxTxt(String quotApndxTxt) {
        QuotApndxTxt = quotApndxTxt;
    }

    /**
     * Follows the same blank-to-placeholder rule as the other appendix getters.
     */
    public String getCustRequestApndxTxt() {
        if (CustRequestApndxTxt.trim().equalsIgnoreCase("")) {
            CustRequestApndxTxt = mContext.getString(R.string.no_apndx_msg);
        }
        return CustRequestApndxTxt;
    }

    public void setCustRequestApndxTxt(String custRequestApndxTxt) {
        CustRequestApndxTxt = custRequestApndxTxt;
    }

    /**
     * Same above-zero rule as the other flag getters.
     */
    public boolean getAllowModPrice() {
        return AllowModPrice > 0 ? true : false;
    }

    public void setAllowModPrice(int allowModPrice) {
        AllowModPrice = allowModPrice;
    }
}
