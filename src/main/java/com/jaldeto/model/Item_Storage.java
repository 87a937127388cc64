/*
 * Public-field holder; AVL_QTY is kept as text, and ErrNo defaults to 0.
 */
package com.jaldeto.model;

public class Item_Storage {	
	public  String ITM_UNT,I_NAME,I_CODE,EXPIRE_DATE,BATCH_NO;
	public String AVL_QTY;
	public int ErrNo;
}
