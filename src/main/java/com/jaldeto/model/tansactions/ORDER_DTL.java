/*
 * Order line that extends Item with the header of the order it belongs to, so each line repeats
 * the order's type name, date, currency, amount, series, number and type.
 */
package com.jaldeto.model.tansactions;

public class ORDER_DTL extends Item {
    ///////////// Order header //////////////////
    private String order_type_name, order_date, order_cur, order_amt, order_ser;
    /**
     * Order number and type are ints defaulting to 0, while the amount and date are kept as text
     * as received.
     */
    private int order_no, so_type;

    public int getSo_type() {
        return so_type;
    }

    public void setSo_type(int so_type) {
        this.so_type = so_type;
    }

    public int getOrder_no() {
        return order_no;
    }

    public void setOrder_no(int order_no) {
        this.order_no = order_no;
    }

    public String getOrder_ser() {
        return order_ser;
    }

    public void setOrder_ser(String order_ser) {
        this.order_ser = order_ser;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getOrder_cur() {
        return order_cur;
    }

    public void setOrder_cur(String order_cur) {
        this.order_cur = order_cur;
    }

    public String getOrder_amt() {
        return order_amt;
    }

    public void setOrder_amt(String order_amt) {
        this.order_amt = order_amt;
    }

    public String getOrder_type_name() {
        return order_type_name;
    }

    /**
     * order_type_name holds a name separate from the numeric so_type; no code here keeps the two
     * in step.
     */
    public void setOrder_type_name(String order_type_name) {
        this.order_type_name = order_type_name;
    }
}
