/*
 * Groups a list of OtherCharges with three double totals for one invoice. The totals are held
 * apart from the list so a caller can add charges and sum into the totals in the same pass;
 * nothing here computes them.
 */
package com.jaldeto.model;

import com.jaldeto.model.tansactions.OtherCharges;

import java.util.ArrayList;
import java.util.List;

public class PrepareSalesCharges {
    List<OtherCharges> ListOtherCharges;
    double
            SUM_OTHR_AMT_DISC,//"OTHERS CHARGES DISCOUNT AMOUNT PER INVOICE"
            SUM_VAT_AMT_OTHR,//"VAT AMOUNT OTHER === for each invoice"
            SUM_OTHR_AMT;

    /**
     * Starts with an empty mutable list and zero totals, so callers can add to both at once
     * without null checks.
     */
    public PrepareSalesCharges() {
        ListOtherCharges = new ArrayList<>();
        SUM_OTHR_AMT_DISC = 0;
        SUM_VAT_AMT_OTHR = 0;
        SUM_OTHR_AMT = 0;
    }

    /**
     * Returns the held list itself, so adding to it changes this object.
     */
    public List<OtherCharges> getListOtherCharges() {
        return ListOtherCharges;
    }

    public void setListOtherCharges(List<OtherCharges> listOtherCharges) {
        ListOtherCharges = listOtherCharges;
    }

    public double getSUM_OTHR_AMT_DISC() {
        return SUM_OTHR_AMT_DISC;
    }

    public void setSUM_OTHR_AMT_DISC(double SUM_OTHR_AMT_DISC) {
        this.SUM_OTHR_AMT_DISC = SUM_OTHR_AMT_DISC;
    }

    public double getSUM_VAT_AMT_OTHR() {
        return SUM_VAT_AMT_OTHR;
    }

    public void setSUM_VAT_AMT_OTHR(double SUM_VAT_AMT_OTHR) {
        this.SUM_VAT_AMT_OTHR = SUM_VAT_AMT_OTHR;
    }

    public double getSUM_OTHR_AMT() {
        return SUM_OTHR_AMT;
    }

    public void setSUM_OTHR_AMT(double SUM_OTHR_AMT) {
        this.SUM_OTHR_AMT = SUM_OTHR_AMT;
    }
}
