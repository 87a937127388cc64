/*
 * Holds one document as strings: three header values and a set of per-item String arrays. Every
 * setter stores the caller's array reference and every getter returns that same reference, so
 * changes made through either side show up in this object. Nothing here keeps the arrays the same
 * length or parses any string. Code that reads them position by position must supply matching
 * arrays itself.
 */
package com.jaldeto.model;

public class OnlineRtDoc {
	
    /**
     * Header values, the rate included, are kept as text, so any numeric use has to parse them
     * first.
     */
    private String   SI_TYPE;
    
    
    private String   Bill_currency;
    private String   Bill_rate;
    
    
    /**
     * Arrays declared without private are visible to the whole package, so other classes in
     * com.jaldeto.model can replace them without the setters. The private ones change only through
     * their setters.
     */
    String[] C_Item_No;
	String[] C_Item_Name;
	String[] C_Item_unit;
	String[] C_Item_Quantity;
	String[] C_Free_quantity;
	String[] C_Item_Price;
	String[] C_Item_Disc_Per;
	String[] C_Item_Disc_Amt;
	String[] C_Item_Vat_Per;
	String[] C_Item_Vat_Amount;
	String[] C_Item_Amount;
	String[] C_Item_Batch;
	String[] C_Item_p_size;
	/**
	 * C_Item_Exp_Date_Size and C_Item_Exp_Date are separate arrays with their own accessors;
	 * setting one leaves the other unchanged.
	 */
	String[] C_Item_Exp_Date_Size;
	String[] c_Item_Free_Per;
	String[] checkbox;
	/**
	 * Like every array here, these start null until their setters run, so their getters return
	 * null for a document that never set them.
	 */
	private String[] c_Item_down_quantity;
	private String[] c_down_free_quantity;
	private String[] c_Stk_Cost;
	private String[] c_down_Rcrd_No;
	private String[] c_Doc_Seq_Si;
	String[] C_Item_Exp_Date;
	String[] c_Item_W_code;
	String[] c_Item_Price_Lvl_No;
	String[] c_Item_Bracode;
	
	public String getSI_TYPE() {
		return SI_TYPE;
	}
	public void setSI_TYPE(String sI_TYPE) {
		SI_TYPE = sI_TYPE;
	}
	public String getBill_currency() {
		return Bill_currency;
	}
	public void setBill_currency(String bill_currency) {
		Bill_currency = bill_currency;
	}
	public String getBill_rate() {
		return Bill_rate;
	}
	/**
	 * The rate is stored as given, with no check on its format.
	 */
	public void setBill_rate(String bill_rate) {
		Bill_rate = bill_rate;
	}
	public String[] getCheckbox() {
		return checkbox;
	}
	/**
	 * Stored by reference with no copy and no null check; passing null clears the field.
	 */
	public void setCheckbox(String[] checkbox) {
		this.checkbox = checkbox;
	}
	public String[] getC_Item_No() {
		return C_Item_No;
	}
	public void setC_Item_No(String[] c_Item_No) {
		C_Item_No = c_Item_No;
	}
	public String[] getC_Item_Name() {
		return C_Item_Name;
	}
	public void setC_Item_Name(String[] c_Item_Name) {
		C_Item_Name = c_Item_Name;
	}
	public String[] getC_Item_unit() {
		return C_Item_unit;
	}
	public void setC_Item_unit(String[] c_Item_unit) {
		C_Item_unit = c_Item_unit;
	}
	public String[] getC_Item_Quantity() {
		return C_Item_Quantity;
	}
	public void setC_Item_Quantity(String[] c_Item_Quantity) {
		C_Item_Quantity = c_Item_Quantity;
	}
	public String[] getC_Free_quantity() {
		return C_Free_quantity;
	}
	public void setC_Free_quantity(String[] c_Free_quantity) {
		C_Free_quantity = c_Free_quantity;
	}
	public String[] getC_Item_Price() {
		return C_Item_Price;
	}
	public void setC_Item_Price(String[] c_Item_Price) {
		C_Item_Price = c_Item_Price;
	}
	public String[] getC_Item_Disc_Per() {
		return C_Item_Disc_Per;
	}
	public void setC_Item_Disc_Per(String[] c_Item_Disc_Per) {
		C_Item_Disc_Per = c_Item_Disc_Per;
	}
	public String[] getC_Item_Disc_Amt() {
		return C_Item_Disc_Amt;
	}
	public void setC_Item_Disc_Amt(String[] c_Item_Disc_Amt) {
		C_Item_Disc_Amt = c_Item_Disc_Amt;
	}
	public String[] getC_Item_Vat_Per() {
		return C_Item_Vat_Per;
	}
	public void setC_Item_Vat_Per(String[] c_Item_Vat_Per) {
		C_Item_Vat_Per = c_Item_Vat_Per;
	}
	public String[] getC_Item_Vat_Amount() {
		return C_Item_Vat_Amount;
	}
	public void setC_Item_Vat_Amount(String[] c_Item_Vat_Amount) {
		C_Item_Vat_Amount = c_Item_Vat_Amount;
	}
	public String[] getC_Item_Amount() {
		return C_Item_Amount;
	}
	public void setC_Item_Amount(String[] c_Item_Amount) {
		C_Item_Amount = c_Item_Amount;
	}
	public String[] getC_Item_Batch() {
		return C_Item_Batch;
	}
	public void setC_Item_Batch(String[] c_Item_Batch) {
		C_Item_Batch = c_Item_Batch;
	}
	public String[] getC_Item_Exp_Date_Size() {
		return C_Item_Exp_Date_Size;
	}
	public void setC_Item_Exp_Date_Size(String[] c_Item_Exp_Date_Size) {
		C_Item_Exp_Date_Size = c_Item_Exp_Date_Size;
	}
	public String[] getC_Item_p_size() {
		return C_Item_p_size;
	}
	public void setC_Item_p_size(String[] c_Item_p_size) {
		C_Item_p_size = c_Item_p_size;
	}
	/**
	 * The accessor names spell C_Item_Bracode while the field is c_Item_Bracode; both refer to the
	 * same array.
	 */
	public String[] getC_Item_Bracode() {
		return c_Item_Bracode;
	}
	public void setC_Item_Bracode(String[] c_Item_Bracode) {
		this.c_Item_Bracode = c_Item_Bracode;
	}
	public String[] getC_Item_Free_Per() {
		return c_Item_Free_Per;
	}
	public void setC_Item_Free_Per(String[] c_Item_Free_Per) {
		this.c_Item_Free_Per = c_Item_Free_Per;
	}
	public String[] getC_Item_Exp_Date() {
		return C_Item_Exp_Date;
	}
	public void setC_Item_Exp_Date(String[] c_Item_Exp_Date) {
		C_Item_Exp_Date = c_Item_Exp_Date;
	}
	public String[] getC_Item_W_code() {
		return c_Item_W_code;
	}
	public void setC_Item_W_code(String[] c_Item_W_code) {
		this.c_Item_W_code = c_Item_W_code;
	}
	public String[] getC_Item_Price_Lvl_No() {
		return c_Item_Price_Lvl_No;
	}
	public void setC_Item_Price_Lvl_No(String[] c_Item_Price_Lvl_No) {
		this.c_Item_Price_Lvl_No = c_Item_Price_Lvl_No;
	}
	/**
	 * The down arrays, stock cost, record numbers and Doc_Seq_Si are independent arrays; nothing
	 * here computes one from another.
	 */
	public String[] getC_Item_down_quantity() {
		return c_Item_down_quantity;
	}
	public void setC_Item_down_quantity(String[] c_Item_down_quantity) {
		this.c_Item_down_quantity = c_Item_down_quantity;
	}
	public String[] getC_down_free_quantity() {
		return c_down_free_quantity;
	}
	public void setC_down_free_quantity(String[] c_down_free_quantity) {
		this.c_down_free_quantity = c_down_free_quantity;
	}
	public String[] getC_down_Rcrd_No() {
		return c_down_Rcrd_No;
	}
	public void setC_down_Rcrd_No(String[] c_down_Rcrd_No) {
		this.c_down_Rcrd_No = c_down_Rcrd_No;
	}
	public String[] getC_Stk_Cost() {
		return c_Stk_Cost;
	}
	public void setC_Stk_Cost(String[] c_Stk_Cost) {
		this.c_Stk_Cost = c_Stk_Cost;
	}
	public String[] getC_Doc_Seq_Si() {
		return c_Doc_Seq_Si;
	}
	public void setC_Doc_Seq_Si(String[] c_Doc_Seq_Si) {
		this.c_Doc_Seq_Si = c_Doc_Seq_Si;
	}
	

}
