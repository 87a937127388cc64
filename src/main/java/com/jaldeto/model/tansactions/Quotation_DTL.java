/*
 * Quotation line that extends Item with the quotation's type, number, series, date, currency and
 * amount, repeated on each line.
 */
package com.jaldeto.model.tansactions;

public class Quotation_DTL extends Item {
    /**
     * Type and number default to 0 when unset; the amount is text, left for callers to parse.
     */
    private int Qt_Type, Quot_No;
    private String Quot_amt, order_type_name, Quot_Date, Quot_Cur, Quot_Ser;

    public int getQt_Type() {
        return Qt_Type;
    }

    public void setQt_Type(int qt_Type) {
        Qt_Type = qt_Type;
    }

    public int getQuot_No() {
        return Quot_No;
    }

    public void setQuot_No(int quot_No) {
        Quot_No = quot_No;
    }

    public String getQuot_Ser() {
        return Quot_Ser;
    }

    public void setQuot_Ser(String quot_Ser) {
        Quot_Ser = quot_Ser;
    }

    public String getQuot_Date() {
        return Quot_Date;
    }

    public void setQuot_Date(String quot_Date) {
        Quot_Date = quot_Date;
    }

    public String getQuot_Cur() {
        return Quot_Cur;
    }

    public void setQuot_Cur(String quot_Cur) {
        Quot_Cur = quot_Cur;
    }


    public String getQuot_amt() {
        return Quot_amt;
    }

    public void setQuot_amt(String quot_amt) {
        Quot_amt = quot_amt;
    }

    /**
     * Uses the same order_type_name accessor names as ORDER_DTL, though the field belongs to this
     * class and is not shared with it.
     */
    public String getOrder_type_name() {
        return order_type_name;
    }

    public void setOrder_type_name(String order_type_name) {
        this.order_type_name = order_type_name;
    }

}
