/*
 * Holds one detail row of a report as six string values, each with a plain getter and setter. Rows
 * travel as a list inside the report container, and nothing here parses or checks a value.
 */
package com.jaldeto.Reports.Report80mm.Models;

public class Doc_Dtl {
    /**
     * Fields are package-private and stay null until set, so quantities, prices and amounts remain
     * text exactly as supplied.
     */
    String I_CODE;
    String I_NAME;
    String ITM_UNT;
    String I_QTY;
    String I_PRICE;
    String I_AMT;

    public String getI_CODE() {
        return I_CODE;
    }

    public void setI_CODE(String i_CODE) {
        this.I_CODE = i_CODE;
    }

    public String getI_NAME() {
        return I_NAME;
    }

    public void setI_NAME(String i_NAME) {
        this.I_NAME = i_NAME;
    }

    public String getITM_UNT() {
        return ITM_UNT;
    }

    public void setITM_UNT(String ITM_UNT) {
        this.ITM_UNT = ITM_UNT;
    }

    public String getI_QTY() {
        return I_QTY;
    }

    public void setI_QTY(String i_QTY) {
        this.I_QTY = i_QTY;
    }

    public String getI_PRICE() {
        return I_PRICE;
    }

    public void setI_PRICE(String i_PRICE) {
        this.I_PRICE = i_PRICE;
    }

    public String getI_AMT() {
        return I_AMT;
    }

    public void setI_AMT(String i_AMT) {
        this.I_AMT = i_AMT;
    }
}
