/*
 * Prints a customer order receipt on a Weipass printer, choosing an Arabic or English layout by
 * the language number given at construction. Both paths load the order lines by invoice number
 * through DataManager. They then print the logo if one exists, header fields, a column title row,
 * one padded row and one item-name line per order line, and finally a line count and the order
 * total. The order-level fields (type name, number, date, amount, currency) are all read from the
 * first line, so the query must return at least one line.
 */
package com.jaldeto.Reports.AOWXPrinter;

import android.content.Context;

import cn.weipass.pos.sdk.IPrint;
import cn.weipass.pos.sdk.Printer;

import com.jaldeto.model.tansactions.ORDER_DTL;
import com.jaldeto.onyxdistributionv2.R;

import java.util.ArrayList;

public class CustomerOrderReport extends Report_Base {
	
	/**
	 * Sets the inherited dataManager, mContext and mLang_no fields that both print paths read; the
	 * DataManager gets the same context and language number.
	 */
	public CustomerOrderReport(Context mContext,int mLang_no){
		dataManager = new DataManager(mContext,mLang_no);
		this.mContext=mContext;
		this.mLang_no=mLang_no;
	}
	
	public void printReport(int Crs_Op_Invno, String cust_no, String delegate_name, Printer mPrinter) {
			
		// Language number 0 selects the Arabic layout; every other value, including unknown ones,
		// goes to the English layout.
		if(mLang_no==0){// Arabic
			PrintCustomerOrderAR(Crs_Op_Invno, cust_no, delegate_name, mPrinter);
		}else{
			PrintCustomerOrderEn(Crs_Op_Invno, cust_no, delegate_name, mPrinter);
		}
		
	}
	
	private void PrintCustomerOrderAR(int Crs_Op_Invno, String cust_no, String delegate_name,
			Printer mPrinter) {
		try {
			 ArrayList<ORDER_DTL> customer_items = null;
			 // Every header field below reads element 0, so an empty result makes get(0) throw,
			 // and the catch block rethrows that as a RuntimeException.
			 customer_items= dataManager.getCustomerOrderDataFromSql(Crs_Op_Invno);
			 
			 String seperator="";
			 // Builds a rule of 27 dashes, printed between the header, the column titles and each
			 // item.
			 for (int idx = 0; idx < 27; idx++) {
				 seperator=seperator+"-";
			 }
			 mPrinter.setLineSpacingExt(1.0f, 0.8f);
			 byte[] CompanyImage=dataManager.getLogoImage();
			 // The logo is optional; when the image is null it is skipped and output starts with
			 // the order type name.
			 if (null!=CompanyImage) {
				 mPrinter.printImage(CompanyImage, IPrint.Gravity.CENTER); 
			 }
			 
			 mPrinter.printText(customer_items.get(0).getOrder_type_name(), Printer.FontFamily.SONG, Printer.FontSize.LARGE, Printer.FontStyle.BOLD, IPrint.Gravity.CENTER);
			mPrinter.printText(dataManager.getCompanyName(),Printer.FontFamily.SONG,Printer.FontSize.LARGE, Printer.FontStyle.BOLD, IPrint.Gravity.CENTER);
			mPrinter.printText(mContext.getString(R.string.Cp_Doc_no)+" : "+customer_items.get(0).getOrder_no(),Printer.FontFamily.SONG,Printer.FontSize.SMALL, Printer.FontStyle.NORMAL,IPrint.Gravity.RIGHT);
			mPrinter.printText(mContext.getString(R.string.imp_pln_date)+" : "+customer_items.get(0).getOrder_date(),Printer.FontFamily.SONG,Printer.FontSize.SMALL, Printer.FontStyle.NORMAL,IPrint.Gravity.RIGHT);
			mPrinter.printText(mContext.getString(R.string.C_CustNo)+" : "+cust_no,Printer.FontFamily.SONG,Printer.FontSize.SMALL, Printer.FontStyle.NORMAL,IPrint.Gravity.RIGHT);
			mPrinter.printText(mContext.getString(R.string.C_CustName)+" : "+dataManager.getCustomerName(cust_no),Printer.FontFamily.SONG,Printer.FontSize.SMALL, Printer.FontStyle.NORMAL,IPrint.Gravity.RIGHT);
			mPrinter.printText(mContext.getString(R.string.Cp_Delegate_name)+" : "+delegate_name,Printer.FontFamily.SONG,Printer.FontSize.SMALL, Printer.FontStyle.NORMAL,IPrint.Gravity.RIGHT);
			mPrinter.printText(seperator,Printer.FontFamily.SONG,Printer.FontSize.MEDIUM,Printer.FontStyle.NORMAL,IPrint.Gravity.CENTER);
			// The titles are listed in the reverse of the English header order, to suit the
			// right-to-left layout.
			mPrinter.printText(mContext.getString(R.string.C_Item_Price)+"   "+mContext.getString(R.string.C_Item_unit)+"   "+mContext.getString(R.string.C_Item_Quantity)+"    "+mContext.getString(R.string.C_Item_No),Printer.FontFamily.SONG,Printer.FontSize.SMALL, Printer.FontStyle.NORMAL,IPrint.Gravity.RIGHT);
			mPrinter.printText(seperator,Printer.FontFamily.SONG,Printer.FontSize.MEDIUM,Printer.FontStyle.NORMAL,IPrint.Gravity.CENTER);
			
			for (ORDER_DTL ord_dtl : customer_items) {
				// Each field is padded on the right to its inherited column width (qtylargsz,
				// unitlargsz, barcodlargsz, pricelargsz). With a width of 6, quantity "12" becomes
				// "12" followed by four spaces. The padded values are written back into the
				// ORDER_DTL objects, so the list no longer holds the raw strings afterwards.
				ord_dtl.setI_QTY(ord_dtl.getI_QTY()+AOWXPrinterToolsUtil.getBlankBySize(qtylargsz-ord_dtl.getI_QTY().length()));
				ord_dtl.setITM_UNT(ord_dtl.getITM_UNT()+AOWXPrinterToolsUtil.getBlankBySize(unitlargsz-ord_dtl.getITM_UNT().length()));
				ord_dtl.setI_CODE(ord_dtl.getI_CODE()+AOWXPrinterToolsUtil.getBlankBySize(barcodlargsz-ord_dtl.getI_CODE().length()));
				ord_dtl.setI_PRICE(ord_dtl.getI_PRICE()+AOWXPrinterToolsUtil.getBlankBySize(pricelargsz-ord_dtl.getI_PRICE().length()));
				// The row joins code, quantity, unit and price. A field longer than its width gets
				// no padding, which pushes the later columns along.
				mPrinter.printText(ord_dtl.getI_CODE()+ord_dtl.getI_QTY()+ord_dtl.getITM_UNT()+ord_dtl.getI_PRICE(),Printer.FontFamily.SONG,Printer.FontSize.SMALL, Printer.FontStyle.NORMAL,IPrint.Gravity.CENTER);
				mPrinter.printText(mContext.getString(R.string.cp_item)+" : "+ord_dtl.getI_Name(),Printer.FontFamily.SONG,Printer.FontSize.SMALL, Printer.FontStyle.NORMAL,IPrint.Gravity.RIGHT);
				mPrinter.printText(seperator,Printer.FontFamily.SONG,Printer.FontSize.MEDIUM,Printer.FontStyle.NORMAL,IPrint.Gravity.CENTER);
			}
			
			// The count is the number of order lines, while the total and currency come from the
			// first line's order fields.
			mPrinter.printText(mContext.getString(R.string.c_op_cnt)+" : "+customer_items.size(),Printer.FontFamily.SONG,Printer.FontSize.SMALL,Printer.FontStyle.NORMAL,IPrint.Gravity.RIGHT);
			mPrinter.printText(mContext.getString(R.string.tv_Total)+" : "+customer_items.get(0).getOrder_amt()+" "+customer_items.get(0).getOrder_cur(),Printer.FontFamily.SONG,Printer.FontSize.SMALL,Printer.FontStyle.NORMAL,IPrint.Gravity.RIGHT);
			// Two newline prints add blank lines after the total.
			mPrinter.printText("\n",Printer.FontFamily.SONG,Printer.FontSize.MEDIUM,Printer.FontStyle.NORMAL,IPrint.Gravity.CENTER);
			mPrinter.printText("\n",Printer.FontFamily.SONG,Printer.FontSize.MEDIUM,Printer.FontStyle.NORMAL,IPrint.Gravity.CENTER);
				} catch (Exception e) {
			// Any failure, whether from data loading or the printer SDK, is logged and then
			// rethrown unchecked, so the caller sees a RuntimeException.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
	}

	/**
	 * Follows the same sequence as the Arabic path, except that the column titles run item number,
	 * quantity, unit, price and every field is padded on the left instead of the right.
	 */
	private void PrintCustomerOrderEn(int Crs_Op_Invno, String cust_no, String delegate_name,
			Printer mPrinter) {
		
		try {
			 
			 ArrayList<ORDER_DTL> customer_items = null;
			 customer_items= dataManager.getCustomerOrderDataFromSql(Crs_Op_Invno);
			 
			 String seperator="";
			 for (int idx = 0; idx < 27; idx++) {
				 seperator=seperator+"-";
			 }
			 
			 mPrinter.setLineSpacingExt(1.0f, 0.8f);
			 byte[] CompanyImage=dataManager.getLogoImage();
			 if (null!=CompanyImage) {
				 mPrinter.printImage(CompanyImage, IPrint.Gravity.CENTER); 
			 }
			 
			 mPrinter.printText(customer_items.get(0).getOrder_type_name(), Printer.FontFamily.SONG, Printer.FontSize.LARGE, Printer.FontStyle.BOLD, IPrint.Gravity.CENTER);
			mPrinter.printText(dataManager.getCompanyName(),Printer.FontFamily.SONG,Printer.FontSize.LARGE, Printer.FontStyle.BOLD, IPrint.Gravity.CENTER);
			mPrinter.printText(mContext.getString(R.string.Cp_Doc_no)+" : "+customer_items.get(0).getOrder_no(),Printer.FontFamily.SONG,Printer.FontSize.SMALL, Printer.FontStyle.NORMAL,IPrint.Gravity.RIGHT);
			mPrinter.printText(mContext.getString(R.string.imp_pln_date)+" : "+customer_items.get(0).getOrder_date(),Printer.FontFamily.SONG,Printer.FontSize.SMALL, Printer.FontStyle.NORMAL,IPrint.Gravity.RIGHT);
			mPrinter.printText(mContext.getString(R.string.C_CustNo)+" : "+cust_no,Printer.FontFamily.SONG,Printer.FontSize.SMALL, Printer.FontStyle.NORMAL,IPrint.Gravity.RIGHT);
			mPrinter.printText(mContext.getString(R.string.C_CustName)+" : "+dataManager.getCustomerName(cust_no),Printer.FontFamily.SONG,Printer.FontSize.SMALL, Printer.FontStyle.NORMAL,IPrint.Gravity.RIGHT);
			mPrinter.printText(mContext.getString(R.string.Cp_Delegate_name)+" : "+delegate_name,Printer.FontFamily.SONG,Printer.FontSize.SMALL, Printer.FontStyle.NORMAL,IPrint.Gravity.RIGHT);
			mPrinter.printText(seperator,Printer.FontFamily.SONG,Printer.FontSize.MEDIUM,Printer.FontStyle.NORMAL,IPrint.Gravity.CENTER);
			mPrinter.printText(mContext.getString(R.string.C_Item_No)+"   "+mContext.getString(R.string.C_Item_Quantity)+"  "+mContext.getString(R.string.C_Item_unit)+"  "+mContext.getString(R.string.C_Item_Price),Printer.FontFamily.SONG,Printer.FontSize.SMALL, Printer.FontStyle.NORMAL,IPrint.Gravity.RIGHT);
			mPrinter.printText(seperator,Printer.FontFamily.SONG,Printer.FontSize.MEDIUM,Printer.FontStyle.NORMAL,IPrint.Gravity.CENTER);
			
			for (ORDER_DTL ord_dtl : customer_items) {
				// Left padding right-aligns each value in its column: with a width of 6, quantity
				// "12" becomes four spaces followed by "12". As in the Arabic path, the padded
				// strings replace the originals in the ORDER_DTL objects.
				ord_dtl.setI_QTY(AOWXPrinterToolsUtil.getBlankBySize(qtylargsz-ord_dtl.getI_QTY().length())+ord_dtl.getI_QTY());
				ord_dtl.setITM_UNT(AOWXPrinterToolsUtil.getBlankBySize(unitlargsz-ord_dtl.getITM_UNT().length())+ord_dtl.getITM_UNT());
				ord_dtl.setI_CODE(AOWXPrinterToolsUtil.getBlankBySize(barcodlargsz-ord_dtl.getI_CODE().length())+ord_dtl.getI_CODE());
				ord_dtl.setI_PRICE(AOWXPrinterToolsUtil.getBlankBySize(pricelargsz-ord_dtl.getI_PRICE().length())+ord_dtl.getI_PRICE());
				mPrinter.printText(ord_dtl.getI_CODE()+ord_dtl.getI_QTY()+ord_dtl.getITM_UNT()+ord_dtl.getI_PRICE(),Printer.FontFamily.SONG,Printer.FontSize.SMALL, Printer.FontStyle.NORMAL,IPrint.Gravity.CENTER);
				mPrinter.printText(mContext.getString(R.string.cp_item)+" : "+ord_dtl.getI_Name(),Printer.FontFamily.SONG,Printer.FontSize.SMALL, Printer.FontStyle.NORMAL,IPrint.Gravity.RIGHT);
				mPrinter.printText(seperator,Printer.FontFamily.SONG,Printer.FontSize.MEDIUM,Printer.FontStyle.NORMAL,IPrint.Gravity.CENTER);
			}
			
			// The count and total follow the same rules as in the Arabic path.
			mPrinter.printText(mContext.getString(R.string.c_op_cnt)+" : "+customer_items.size(),Printer.FontFamily.SONG,Printer.FontSize.SMALL,Printer.FontStyle.NORMAL,IPrint.Gravity.RIGHT);
			mPrinter.printText(mContext.getString(R.string.tv_Total)+" : "+customer_items.get(0).getOrder_amt()+" "+customer_items.get(0).getOrder_cur(),Printer.FontFamily.SONG,Printer.FontSize.SMALL,Printer.FontStyle.NORMAL,IPrint.Gravity.RIGHT);
			mPrinter.printText("\n",Printer.FontFamily.SONG,Printer.FontSize.MEDIUM,Printer.FontStyle.NORMAL,IPrint.Gravity.CENTER);
			mPrinter.printText("\n",Printer.FontFamily.SONG,Printer.FontSize.MEDIUM,Printer.FontStyle.NORMAL,IPrint.Gravity.CENTER);
				} catch (Exception e) {
			// Errors are logged and wrapped the same way as in the Arabic path.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
		
	}


}
