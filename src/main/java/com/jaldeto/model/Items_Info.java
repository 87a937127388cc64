/*
 * Public-field holder for three strings and an ErrNo that defaults to 0.
 */
package com.jaldeto.model;

public class Items_Info {	
	public  String ITM_UNT,I_CODE,BARCODE;
	public int ErrNo;
}
