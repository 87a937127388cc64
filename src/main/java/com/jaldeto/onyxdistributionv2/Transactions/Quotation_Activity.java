/*
 * Saves a customer price quotation into Quotation_MST, Quotation_DTL and OTHER_CHARGES by reusing
 * the order screen it extends, with its grid, totals and fields. onCreate retitles the screen,
 * swaps in the quotation expiry rule and document types, and reloads a saved quotation when one is
 * being edited. saveData and updateData both go through SaveQuotation. That method numbers the
 * document from TRANS_SEQ, spreads the bill discount and other charges over the lines, and writes
 * everything in one transaction, so a failure leaves the tables unchanged.
 */
package com.jaldeto.onyxdistributionv2.Transactions;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.grid.CustomGridData;
import com.jaldeto.onyxdistributionv2.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Price quotation for a customer: Quotation_MST / Quotation_DTL. It is the order screen (same
 * layout, currencies, grid, totals, discounts, other charges and expiry date) saving into the
 * quotation tables: document types and TRANS_SEQ of DOC_TYP 1, expiry date required by
 * Quot_Exp_Date_Mandtry, other charges of BILL_TYPE 52, the plan flag QUOTATIONPLN and visit
 * process 16. Extras as for the order, with quatationflag for the plan flag; DOC_SER opens a saved
 * quotation for edit.
 */
public class Quotation_Activity extends Orders_Activity {

	/**
	 * DOC_TYP_QUOTATION selects the DOC_TYPES and TRANS_SEQ rows and fills VIST_DTL.DOC_TYPE.
	 * PROCESS_QUOTATION is the visit process number, and BILL_TYPE_QUOTATION keys this document's
	 * OTHER_CHARGES rows.
	 */
	static final int DOC_TYP_QUOTATION = 1, PROCESS_QUOTATION = 16, BILL_TYPE_QUOTATION = 52;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(getString(R.string.sc_quotation_pln));
		// Without the extra, PlanFlag keeps the value set by the order screen.
		PlanFlag = getIntent().getIntExtra("quatationflag", PlanFlag);
		So_Exp_Date_Mandtry = SQLiteTools.GetValueIntFromSQLight("SELECT Quot_Exp_Date_Mandtry FROM PARAMETERS");
		// When the expiry date is not mandatory its row is hidden, and SaveQuotation stores the
		// quotation date in its place.
		LinerOrder_Expire_Date.setVisibility(So_Exp_Date_Mandtry == 0 ? View.GONE : View.VISIBLE);
		// The lists are replaced because Fill appends to them, which would otherwise add to the
		// order screen's entries. With exactly one type row the lists become {"", name} and {0,
		// code}, and So_Type gets that code; otherwise So_Type is 0.
		list_type_name = new ArrayList<String>();
		list_type_no = new ArrayList<Integer>();
		So_Type = CodeNameSpinner.DocTypes(this, DbSQLite_Mang, DOC_TYP_QUOTATION, LangFlag, doc_spinner_orders, list_type_name, list_type_no);
		// This must run after the type spinner is filled, because LoadQuotation looks up the saved
		// type in list_type_no.
		if (EDT_DEL_DOC_SER != null) LoadQuotation(EDT_DEL_DOC_SER);
	}

	@Override
	public void ShowMsg(String sMsg) {
		alert.showAlertDialog(this, getString(R.string.sc_quotation_pln), sMsg, getString(R.string.btn_Ok), false);
	}

	@Override
	public void saveData() {
		SaveQuotation();
	}

	@Override
	public void updateData() {
		SaveQuotation();
	}

	private void LoadQuotation(String DocSer) {
		double DiscAmtMst = 0;
		Cursor c0 = DbSQLite_Mang.rawQuery("SELECT * FROM Quotation_MST WHERE Quot_Ser=?", new String[]{DocSer});
		if (c0.moveToFirst()) {
			DocNo				= c0.getInt(c0.getColumnIndex("Quot_No"));
			OrderDate			= c0.getString(c0.getColumnIndex("Quot_Date"));
			Order_Expire_Date	= c0.getString(c0.getColumnIndex("Quot_Expire_Date"));
			So_Type				= c0.getInt(c0.getColumnIndex("Qt_Type"));
			Current_Curr_Code	= c0.getString(c0.getColumnIndex("Quot_Cur"));
			Current_Curr_Rate	= c0.getDouble(c0.getColumnIndex("cur_rate"));
			DiscAmtMst			= c0.getDouble(c0.getColumnIndex("disc_amt_mst"));
			UP_CNT				= c0.getInt(c0.getColumnIndex("UP_CNT"));
		}
		c0.close();
		// Only an 8-character stored value is shown, as its first two, next two and last four
		// characters joined by slashes; any other length leaves the field as it is.
		if (Order_Expire_Date != null && Order_Expire_Date.length() == 8)
			ed_Order_Expire_Date.setText(Order_Expire_Date.substring(0, 2) + "/" + Order_Expire_Date.substring(2, 4) + "/" + Order_Expire_Date.substring(4));
		// If no entry matches, the spinner keeps its current selection; the same holds for the
		// type loop below.
		for (int i = 0; i < ListcurrCode.size(); i++)
			if (ListcurrCode.get(i).equalsIgnoreCase(Current_Curr_Code)) sp_Curr.setSelection(i);
		for (int i = 0; i < list_type_no.size(); i++)
			if (list_type_no.get(i) == So_Type) doc_spinner_orders.setSelection(i);

		String ITEM_NAME = LangFlag == 0 ? "I_NAME" : "I_E_NAME";
		Cursor c1 = DbSQLite_Mang.rawQuery("SELECT D.*,(SELECT " + ITEM_NAME + " FROM ITEMS_MST WHERE I_CODE=D.I_Code LIMIT 1) ITEM_NAME"
				+ " FROM Quotation_DTL D WHERE Quot_Ser=? ORDER BY Rcrd_No", new String[]{DocSer});
		while (c1.moveToNext()) {
			ListColData = new ArrayList<>();
			// The price column follows Use_price_include_vat, so the grid shows the VAT-inclusive
			// price in that mode. EXPIRE_DATE is then added a second time with the 01011900
			// placeholder turned back to blank, reversing what SaveQuotation stores for an empty
			// date.
			String[] cols = {"I_Code", "ITEM_NAME", "ITM_UNT", "I_Qty", "Free_Qty", Use_price_include_vat == 1 ? "I_PRICE_VAT" : "I_Price", "Dis_Per", "Dis_Amt_Dtl", "Vat_Per", "Vat_Amt",
					"I_AMT", "BATCH_NO", "EXPIRE_DATE", "P_Size", "Barcode", "I_FREE_PER"};
			for (String col : cols) ListColData.add(c1.getString(c1.getColumnIndex(col)));
			String ExpDate = c1.getString(c1.getColumnIndex("EXPIRE_DATE"));
			ListColData.add(ExpDate == null || ExpDate.trim().equalsIgnoreCase("01011900") ? "" : ExpDate);
			ListColData.add(c1.getString(c1.getColumnIndex("W_Code")));
			ListColData.add(c1.getString(c1.getColumnIndex("PRICE_LVL_NO")));
			columnData.add(ListColData);
		}
		c1.close();
		customGridData = new CustomGridData(this, columnData, headerCellsWidth, headerColsIndex, col_HeightData);
		gridOrder.setAdapter(customGridData);

		// The bill discount comes back as the stored master amount rounded to Round_Dgit, and
		// getTotal then recalculates the totals from the rebuilt grid.
		BillDiscMode = 1;
		et_saleDiscount_bill.setText(DiscAmtMst > 0 ? String.valueOf(round(DiscAmtMst, Round_Dgit)) : "");
		getTotal();
		// Currency and type are locked on edit because the quotation keeps its number and serial.
		sp_Curr.setEnabled(false);
		doc_spinner_orders.setEnabled(false);
	}

	private double QueryDouble(String sql, String... args) {
		Cursor c = DbSQLite_Mang.rawQuery(sql, args);
		// With no row the result is 0, which SaveQuotation relies on for an empty TRANS_SEQ.
		double value = c.moveToFirst() ? c.getDouble(0) : 0;
		c.close();
		return value;
	}

	/**
	 * Saves a new quotation under the next TRANS_SEQ number, or rewrites the quotation being edited
	 * under its own number and serial with UP_CNT raised.
	 */
	private void SaveQuotation() {
		if (!checkBeforSave()) return;
		// SaveCnt blocks a second save while the first is running. Only the catch resets it; a
		// successful save finishes the screen.
		if (++SaveCnt > 1) return;
		boolean isEdit = EDT_DEL_DOC_SER != null;
		String YYYY = OnyxDistPref.GetYearNo("");
		String Act_no = OnyxDistPref.GetActiveNo("");
		String BRN_NO = OnyxDistPref.GetBranchNo("1");
		if (So_Exp_Date_Mandtry == 0) Order_Expire_Date = OrderDate;

		// per document type when TRANS_SEQ has a row for it, else the branch-wide quotation row
		String SeqWhere = "DOC_TYP=" + DOC_TYP_QUOTATION + " AND BRN_NO=?";
		List<String> SeqArgs = new ArrayList<String>(Arrays.asList(BRN_NO));
		// Example: for branch 1 and type 3, if a TRANS_SEQ row with DOC_TYP 1, BRN_NO 1 and TYP_NO
		// 3 exists, numbering is per type. Otherwise every quotation row of the branch is read and
		// updated together.
		if (QueryDouble("SELECT COUNT(*) FROM TRANS_SEQ WHERE " + SeqWhere + " AND TYP_NO=?", BRN_NO, String.valueOf(So_Type)) > 0) {
			SeqWhere += " AND TYP_NO=?";
			SeqArgs.add(String.valueOf(So_Type));
		}
		String QuotSer = EDT_DEL_DOC_SER;
		if (!isEdit) {
			// DOC_NO holds the next number to hand out. If it is 7, this quotation becomes 7 and
			// the counter is later set to 8; with no row it starts at 1.
			DocNo = (int) QueryDouble("SELECT MAX(DOC_NO) FROM TRANS_SEQ WHERE " + SeqWhere, SeqArgs.toArray(new String[0]));
			if (DocNo == 0) DocNo = 1;
			QuotSer = SQLiteTools.GetDocSer(OrderDate, So_Type, BRN_NO, REP_CODE, DocNo, DOC_TYP_QUOTATION, 0);
		}
		// The sale value is the base for splitting the bill discount and other charges over the
		// lines below.
		double Temp_Value = Double.parseDouble(et_saleValue.getText().toString());

		try {
			DbSQLite_Mang.beginTransaction();
			// The old rows are deleted inside the transaction, so if the rewrite fails they are
			// restored by the rollback.
			if (isEdit) {
				String[] ser = {QuotSer};
				DbSQLite_Mang.delete("Quotation_MST", "Quot_Ser=?", ser);
				DbSQLite_Mang.delete("Quotation_DTL", "Quot_Ser=?", ser);
				DbSQLite_Mang.delete("OTHER_CHARGES", "BILL_SER=? AND BILL_TYPE=" + BILL_TYPE_QUOTATION, ser);
			}
			ContentValues mst = new ContentValues();
			mst.put("Qt_Type", So_Type);
			mst.put("Quot_No", DocNo);
			mst.put("Quot_Ser", QuotSer);
			mst.put("Quot_Date", OrderDate);
			mst.put("Quot_Cur", Current_Curr_Code);
			mst.put("cur_rate", Current_Curr_Rate);
			mst.put("C_Code", C_Code);
			mst.put("C_Name", C_Name);
			mst.put("W_Code", W_code);
			mst.put("Quot_Desc", "");
			mst.put("Quot_amt", OrderTotAmt);
			mst.put("cc_code", CC_CODE);
			mst.put("rep_code", REP_CODE);
			mst.put("disc_amt", SumDisc + SumDiscDtl);
			mst.put("disc_amt_mst", SumDisc);
			mst.put("disc_amt_dtl", SumDiscDtl);
			mst.put("Vat_Amt", SumVat);
			mst.put("Req_Day", 0);
			mst.put("Pay_Terms", "");
			mst.put("Quot_Expire_Date", Order_Expire_Date);
			mst.put("POSTED", 0);
			mst.put("BRN_YEAR", YYYY);
			mst.put("BRN_USR", Act_no);
			mst.put("BRN_NO", BRN_NO);
			mst.put("BRN_CMP", 1);
			// Only an edit raises UP_CNT; a new quotation keeps the current value.
			mst.put("UP_CNT", isEdit ? UP_CNT + 1 : UP_CNT);
			mst.put("UP_DATE", UP_DATE);
			mst.put("VAT_AMT_OTHR", SUM_VAT_AMT_OTHR);
			mst.put("OTHR_AMT_DISC", SUM_OTHR_AMT_DISC);
			mst.put("OTHR_AMT", SUM_OTHR_AMT);
			mst.put("VER_NO", "3242");
			DbSQLite_Mang.insertOrThrow("Quotation_MST", null, mst);

			for (int i = 0; i < columnData.size(); i++) {
				List<String> row	= columnData.get(i);
				// A grid value that is not a number throws here, and the whole save is rolled
				// back.
				double I_QTY		= Double.parseDouble(row.get(c_quantity));
				int P_SIZE			= Integer.parseInt(row.get(c_Item_p_size));
				double I_PRICE		= Double.parseDouble(row.get(c_price));
				double DIS_AMT_DTL	= Double.parseDouble(row.get(c_Item_Dec_Amt));
				double VAT_PER		= Double.parseDouble(row.get(c_Item_Vat_Per));
				double VAT_AMT		= Double.parseDouble(row.get(c_Item_Vat_Amt));

				// the bill discount and the other charges are spread over the lines by net price
				double NetPrice = Use_price_include_vat == 1 ? I_PRICE / (1 + VAT_PER / 100) : I_PRICE;
				double DiscMst = 0, OTHR_AMT = 0, OTHR_AMT_DISC = 0, VAT_AMT_OTHR = 0;
				if (NetPrice > 0 && Temp_Value > 0) {
					// Each share is total × NetPrice / sale value. Other charges of 50 on a sale
					// value of 1000 give 5 on a net price of 100.
					OTHR_AMT		= (SUM_OTHR_AMT / Temp_Value) * NetPrice;
					OTHR_AMT_DISC	= (SUM_OTHR_AMT_DISC / Temp_Value) * NetPrice;
					VAT_AMT_OTHR	= (SUM_VAT_AMT_OTHR / Temp_Value) * NetPrice;
				}
				if (NetPrice > 0 && Temp_Value > 0 && SumDisc > 0) {
					// The bill discount is split with the same ratio, and only when it is
					// positive.
					DiscMst			= (SumDisc / Temp_Value) * NetPrice;
					if (Use_Vat == 1) {
						// Type 1 taxes the net price. Type 2 taxes what remains after the line,
						// bill and other-charge discounts. Then VAT is zeroed when Active_Vat_Date
						// is set and CheckDates(Sys_Date, Active_Vat_Date) is true.
						if (Calc_Vat_Amt_Type == 1)			VAT_AMT = NetPrice * VAT_PER / 100;
						else if (Calc_Vat_Amt_Type == 2)	VAT_AMT = (NetPrice - (DiscMst + DIS_AMT_DTL + OTHR_AMT_DISC)) * VAT_PER / 100;
						if (Active_Vat_Date.trim().length() != 0 && SQLiteTools.CheckDates(Sys_Date, Active_Vat_Date)) VAT_AMT = 0;
					}
				}
				double I_PRICE_VAT = 0;
				// For inclusive prices this overrides the VAT above with the VAT contained in the
				// price, for example 115 − 100 = 15. Type 2 then takes off the VAT on the
				// discounts: a discount of 10 at 15% leaves 13.5.
				if (Use_price_include_vat == 1) {
					I_PRICE_VAT = I_PRICE;
					VAT_AMT = I_PRICE - NetPrice;
					if (Calc_Vat_Amt_Type == 2)
						VAT_AMT -= (DiscMst + DIS_AMT_DTL) * VAT_PER / 100;
				}
				String ExpDate = row.get(c_Item_Exp_date);

				ContentValues dtl = new ContentValues();
				dtl.put("Qt_Type", So_Type);
				dtl.put("Quot_No", DocNo);
				dtl.put("Quot_Ser", QuotSer);
				dtl.put("I_Code", row.get(c_item_no));
				dtl.put("ITM_UNT", row.get(c_item_unit));
				dtl.put("I_Qty", I_QTY);
				dtl.put("P_Size", P_SIZE);
				dtl.put("P_Qty", I_QTY * P_SIZE);
				dtl.put("I_Price", NetPrice);
				dtl.put("I_PRICE_VAT", I_PRICE_VAT);
				dtl.put("W_Code", row.get(c_Item_W_code));
				// Rcrd_No is 1-based and gives the row order that LoadQuotation reads back.
				dtl.put("Rcrd_No", i + 1);
				dtl.put("Barcode", row.get(c_Item_Bracode));
				dtl.put("Free_Qty", Double.parseDouble(row.get(c_Free_quantity)));
				dtl.put("Item_Desc", "");
				// An empty expiry is stored as the 01011900 placeholder, which LoadQuotation turns
				// back into a blank.
				dtl.put("EXPIRE_DATE", ExpDate == null || ExpDate.trim().length() == 0 ? "01011900" : ExpDate);
				dtl.put("BATCH_NO", row.get(c_Item_batch_no));
				dtl.put("cc_code", CC_CODE);
				dtl.put("Dis_Per", Double.parseDouble(row.get(c_Item_Dec_Per)));
				dtl.put("Dis_Amt", DIS_AMT_DTL + DiscMst);
				dtl.put("Dis_Amt_Dtl", DIS_AMT_DTL);
				dtl.put("disc_amt_mst", DiscMst);
				dtl.put("Vat_Amt", VAT_AMT);
				dtl.put("Vat_Per", VAT_PER);
				dtl.put("PRICE_LVL_NO", row.get(c_Item_Price_Lvl_No));
				dtl.put("I_AMT", Double.parseDouble(row.get(c_amount)));
				dtl.put("I_FREE_PER", Double.parseDouble(row.get(c_Item_Free_Per)));
				dtl.put("POSTED", 0);
				dtl.put("VAT_AMT_OTHR", VAT_AMT_OTHR);
				dtl.put("OTHR_AMT_DISC", OTHR_AMT_DISC);
				dtl.put("OTHR_AMT", OTHR_AMT);
				dtl.put("VER_NO", "3242");
				DbSQLite_Mang.insertOrThrow("Quotation_DTL", null, dtl);
			}
			// Other charges are keyed by BILL_TYPE 52 and the serial, which is the same key the
			// edit path deletes.
			if (ListOtherCharges.size() > 0)
				SQLiteTools.SaveOtherCharge(ListOtherCharges, DbSQLite_Mang, BILL_TYPE_QUOTATION, Bill_Doc_Type, DocNo, QuotSer, OrderDate);

			// Only a new quotation advances the counter, updates the plan and records the visit;
			// an edit changes none of these.
			if (!isEdit) {
				// The new counter value goes first because the first placeholder is in SET, ahead
				// of the WHERE arguments.
				SeqArgs.add(0, String.valueOf(DocNo + 1));
				DbSQLite_Mang.execSQL("UPDATE TRANS_SEQ SET DOC_NO=? WHERE " + SeqWhere, SeqArgs.toArray());
				// PlanFlag 1 sets QUOTATIONPLN to 3 and PlanFlag 0 sets it to 2; any other value
				// leaves the plan unchanged.
				if (PlanFlag == 1 || PlanFlag == 0)
					DbSQLite_Mang.execSQL("UPDATE PLAN_DTL SET QUOTATIONPLN=? WHERE C_CODE=?", new Object[]{PlanFlag == 1 ? 3 : 2, C_Code});
				DbSQLite_Mang.execSQL("UPDATE VIST_MST SET VIST_TYPE=1 WHERE C_CODE=? AND VIST_NO=?", new Object[]{C_Code, VIST_NO});
				ContentValues vist = new ContentValues();
				vist.put("VIST_NO", VIST_NO);
				vist.put("C_CODE", C_Code);
				vist.put("PROCESS_NO", PROCESS_QUOTATION);
				vist.put("PROCESS_DATE", OrderDate);
				vist.put("DOC_TYPE", DOC_TYP_QUOTATION);
				vist.put("DOC_NO", DocNo);
				vist.put("DOC_SER", QuotSer);
				vist.put("VER_NO", "3242");
				DbSQLite_Mang.insertOrThrow("VIST_DTL", null, vist);
			}
			DbSQLite_Mang.setTransactionSuccessful();
			// Because the transaction was marked successful, this commits. In the catch, the
			// transaction is ended without that mark, so it rolls back.
			DbSQLite_Mang.endTransaction();
			setResult(RESULT_OK, getIntent());
			Toast.makeText(this, getString(R.string.msg_SaveSuccess), Toast.LENGTH_SHORT).show();
			finish();
		} catch (Exception e) {
			DbSQLite_Mang.endTransaction();
			// Resetting SaveCnt lets the user try to save again after an error.
			SaveCnt = 0;
			Toast.makeText(this, getString(R.string.msg_SaveError) + "\n" + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
