/*
 * Turns the inherited return screen into a sales invoice editor that works on the delegate's
 * stock. onCreate sets up the screen and, when EDT_DEL_DOC_SER is set, LoadSaleDoc refills it from
 * the saved bill. Every launch of Edit_Activity passes through startActivityForResult, which first
 * rebuilds TempAvlQty from the grid rows (columnData) via FillTempAvlQty and CoverQty. Both save
 * and update go to SaveSale, which inside one transaction writes the master, details, stock
 * movements and other charges; for a new bill it also advances the sequence and records the visit.
 */
package com.jaldeto.onyxdistributionv2.Transactions;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.grid.CustomGridData;
import com.jaldeto.onyxdistributionv2.Items.Edit_Activity;
import com.jaldeto.onyxdistributionv2.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Sales invoice: BILLS_MST / BILLS_DTL rows with BILL_TYPE 1, cash (BILL_DOC_TYPE 1) or credit
 * (2). It is the return screen (same layout, currencies, cash boxes, grid, totals, discounts and
 * other charges) with the parts that make a sale:
 * - document types of DOC_TYPE 3; the number from the TRANS_SEQ rows of DOC_TYP 4, which sales
 *   share with returns (told apart by TYP_NO), as the return screen and the server number them;
 * - lines are picked from the delegate's stock: Edit_Activity runs with Screen_type 1, which checks
 *   the available quantity, and TempAvlQty holds what the open bill already takes of each stock row;
 * - stock falls: ITEM_MOVEMENT gets the sold and free quantities as negative amounts;
 * - the plan flag SALEPLN, visit process 20 and other charges of BILL_TYPE 1;
 * - a credit bill falls due CREDIT_PERIOD days after its date.
 * Extras as for the return, with salesflag for the plan flag; DOC_SER opens a saved sale for edit.
 */
public class Sales_Activity extends Sales_Rt_Activity {

	/**
	 * DOC_TYP_SALES picks the document types and tags the visit row, SEQ_TYP_BILLS selects the
	 * TRANS_SEQ rows and feeds GetDocSer, and PROCESS_SALES is the visit process number.
	 */
	static final int DOC_TYP_SALES = 3, SEQ_TYP_BILLS = 4, PROCESS_SALES = 20;

	{
		// Runs before onCreate, so the inherited setup already sees a sales bill type when
		// super.onCreate reads Bill_Type.
		Bill_Type = 1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stops here when the inherited setup has already finished the screen.
		if (isFinishing()) return;
		getSupportActionBar().setTitle(getString(R.string.sc_sales_pln));
		// A missing extra keeps the inherited PlanFlag value.
		PlanFlag = getIntent().getIntExtra("salesflag", PlanFlag);
		// The without-VAT option is unchecked before it is hidden, so it cannot carry a checked
		// state into the sale.
		chbx_return_without_vat.setChecked(false);
		ll_Return_without_vat.setVisibility(View.GONE);
		findViewById(R.id.fabFrom).setVisibility(View.GONE);
		list_type_name = new ArrayList<String>();
		list_type_no = new ArrayList<Integer>();
		// The type names and numbers are filled at matching positions, and LoadSaleDoc relies on
		// that when it looks for SI_TYPE in list_type_no.
		SI_TYPE = CodeNameSpinner.DocTypes(this, DbSQLite_Mang, DOC_TYP_SALES, LangFlag, sp_SaleDoc_type, list_type_name, list_type_no);
		// Runs only after the document types exist, because loading selects the bill's type in
		// that spinner.
		if (EDT_DEL_DOC_SER != null) LoadSaleDoc(EDT_DEL_DOC_SER);
	}

	@Override
	public void ShowMsg(String Msg) {
		alert.showAlertDialog(this, getString(R.string.sc_sales_pln), Msg, getString(R.string.btn_Ok), false);
	}

	/**
	 * The inherited browse, barcode and edit actions open Edit_Activity as for a return; a sale opens
	 * it on the delegate's stock. An added line (TypeOp 3) is checked against the stock less
	 * TempAvlQty, an edited line against the stock less the other lines of the bill.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Only launches of Edit_Activity are changed; any other intent goes through untouched.
		if (intent.getComponent() != null && Edit_Activity.class.getName().equals(intent.getComponent().getClassName())) {
			intent.putExtra("Screen_type", "1");
			intent.removeExtra("ComeFromAllItems");
			intent.putExtra("ShowItmAvlqtyOnly", 1);
			// Rebuilt before every launch so the table matches the grid as it is right now.
			FillTempAvlQty();
			if (requestCode == REQUEST_ITEM_ADD)
				intent.putExtra("TypeOp", "3");
			else if (requestCode == REQUEST_ITEM_MODIFY) {
				// rowId is the grid row being edited; its stock key and CoverQty give the quantity
				// passed as itm_avl_qty.
				String[] key = StockKey(columnData.get(rowId));
				intent.putExtra("itm_avl_qty", String.valueOf(QueryDouble("SELECT AVL_QTY FROM V_ITEM_MOVEMENT WHERE I_CODE=? AND EXPIRE_DATE=? AND BATCH_NO=? AND W_CODE=?", key) - CoverQty(key)));
			}
		}
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public void saveData() {
		SaveSale();
	}

	@Override
	public void updateData() {
		SaveSale();
	}

	/**
	 * Rebuilds the screen from a saved sale: master fields, payment mode, currency, document type,
	 * grid rows and bill discount. It then locks the fields the saved serial depends on. If no
	 * master row matches, the defaults (credit, cash box 0, currency "0") are used.
	 */
	private void LoadSaleDoc(String DocSer) {
		double DISC_AMT_MST = 0, CurRate = 0;
		int DocPayType = 2, DocCashNo = 0;
		String CurCode = "0", CashCustName = "", Mobile = "";
		// BILL_TYPE=1 keeps return rows that happen to share the serial out of the result.
		Cursor crMast = DbSQLite_Mang.rawQuery("SELECT * FROM BILLS_MST WHERE BILL_SER=? AND BILL_TYPE=1", new String[]{DocSer});
		if (crMast.moveToFirst()) {
			DocNo			= crMast.getInt(crMast.getColumnIndex("BILL_NO"));
			BillDate		= crMast.getString(crMast.getColumnIndex("BILL_DATE"));
			SI_TYPE			= crMast.getInt(crMast.getColumnIndex("SI_TYPE"));
			UP_CNT			= crMast.getInt(crMast.getColumnIndex("UP_CNT"));
			DocPayType		= crMast.getInt(crMast.getColumnIndex("BILL_DOC_TYPE"));
			DocCashNo		= crMast.getInt(crMast.getColumnIndex("CASH_NO"));
			CurCode			= crMast.getString(crMast.getColumnIndex("BILL_CURRENCY"));
			CurRate			= crMast.getDouble(crMast.getColumnIndex("BILL_RATE"));
			DISC_AMT_MST	= crMast.getDouble(crMast.getColumnIndex("DISC_AMT_MST"));
			CashCustName	= crMast.getString(crMast.getColumnIndex("C_NAME"));
			Mobile			= crMast.getString(crMast.getColumnIndex("MOBILE_NO"));
		}
		crMast.close();

		// checking a radio button runs the cash/credit listener, which picks its own defaults, so
		// the bill's own values are set after it
		if (DocPayType == 1) {
			rbtn_cash.setChecked(true);
			LinerCashBox.setVisibility(View.VISIBLE);
			// cashNo holds the box numbers as strings at spinner positions; if a number occurs
			// twice, the last match wins.
			for (int i = 0; i < cashNo.size(); i++)
				if (Integer.parseInt(cashNo.get(i)) == DocCashNo) sp_SaleCashBox.setSelection(i);
			if (CSH_CST == 1) et_Cash_Cust_Name.setText(CashCustName);
			if (Si_Pay_Csh_Cst_Mandtry == 1) et_cust_mobile.setText(Mobile);
		} else {
			rbtn_credit.setChecked(true);
			LinerCashBox.setVisibility(View.GONE);
			ll_cust_mobile.setVisibility(View.GONE);
		}
		Bill_Doc_Type = Pay_type = DocPayType;
		Cash_No = DocCashNo;
		Current_Curr_Code = CurCode;
		Current_Curr_Rate = CurRate;

		// the bill keeps the currency and rate it was saved with
		String CurName = CurCode, CurL_F = "0";
		Cursor crCur = DbSQLite_Mang.rawQuery("SELECT CUR_NAME,CUR_E_NAME,L_F FROM EX_RATE WHERE CUR_CODE=?", new String[]{CurCode});
		if (crCur.moveToFirst()) {
			if (crCur.getString(LangFlag == 0 ? 0 : 1) != null) CurName = crCur.getString(LangFlag == 0 ? 0 : 1);
			CurL_F = String.valueOf(crCur.getInt(2));
		}
		crCur.close();
		// The currency spinner gets only a blank entry at index 0 and the bill's currency at index
		// 1, so the four parallel lists stay aligned and selection 1 restores the saved code and
		// rate.
		ListcurrNames	= new ArrayList<String>(Arrays.asList("", CurName));
		ListcurrCode	= new ArrayList<String>(Arrays.asList("0", CurCode));
		ListcurrRate	= new ArrayList<String>(Arrays.asList("0", String.valueOf(CurRate)));
		ListcurrL_F		= new ArrayList<String>(Arrays.asList("0", CurL_F));
		ArrayAdapter<String> currAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ListcurrNames);
		currAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_Curr.setAdapter(currAdapter);
		sp_Curr.setSelection(1);

		// get(i) is unboxed here, so the type numbers are compared by value.
		for (int i = 0; i < list_type_no.size(); i++)
			if (list_type_no.get(i) == SI_TYPE) sp_SaleDoc_type.setSelection(i);

		String Item_Nam = LangFlag == 0 ? "I_NAME" : "I_E_NAME";
		// The item name follows LangFlag; LIMIT 1 keeps a single name if ITEMS_MST holds the code
		// more than once.
		Cursor crDtl = DbSQLite_Mang.rawQuery("SELECT D.*,(SELECT " + Item_Nam + " FROM ITEMS_MST WHERE I_CODE=D.I_CODE LIMIT 1) ITEM_NAME"
				+ " FROM BILLS_DTL D WHERE BILL_SER=? AND BILL_TYPE=1 ORDER BY RCRD_NO", new String[]{DocSer});
		while (crDtl.moveToNext()) {
			ListColData = new ArrayList<String>();
			// Each row must keep the layout that the c_ indices used by StockKey and SaveSale
			// read, so adding a value shifts every later position.
			String[] cols = {"I_CODE", "ITEM_NAME", "ITM_UNT", "I_QTY", "FREE_QTY", "I_PRICE", "DIS_PER", "DIS_AMT_DTL", "VAT_PER", "VAT_AMT",
					"I_AMT", "BATCH_NO", "EXPIRE_DATE", "P_SIZE", "BARCODE", "I_FREE_PER"};
			for (String col : cols) ListColData.add(crDtl.getString(crDtl.getColumnIndex(col)));
			String ExpDate = crDtl.getString(crDtl.getColumnIndex("EXPIRE_DATE"));
			// 01011900 is the stored form of "no expiry" that StockKey writes back, so it is shown
			// blank.
			ListColData.add(ExpDate == null || ExpDate.trim().equalsIgnoreCase("01011900") ? "" : ExpDate);
			ListColData.add(crDtl.getString(crDtl.getColumnIndex("W_CODE")));
			ListColData.add(crDtl.getString(crDtl.getColumnIndex("PRICE_LVL_NO")));
			ListColData.add("0"); ListColData.add("0"); ListColData.add("0"); ListColData.add("0"); ListColData.add("0");
			columnData.add(ListColData);
		}
		crDtl.close();
		customGridData = new CustomGridData(this, columnData, headerCellsWidth, headerColsIndex, Col_HightData);
		gridBill.setAdapter(customGridData);

		// The saved master discount goes back in as an amount, and getTotal then recomputes every
		// total from the loaded rows.
		BillDiscMode = 1;
		et_saleDiscount_bill.setText(DISC_AMT_MST > 0 ? String.valueOf(round(DISC_AMT_MST, Round_Dgit)) : "");
		getTotal();
		// Currency, payment mode, cash box and document type are locked, because the edit keeps
		// the number and serial that were built from them.
		sp_Curr.setEnabled(false);
		rbtn_cash.setEnabled(false);
		rbtn_credit.setEnabled(false);
		sp_SaleCashBox.setEnabled(false);
		sp_SaleDoc_type.setEnabled(false);
	}

	/** Item, expiry, batch and warehouse of a line: the stock row it is taken from. */
	private String[] StockKey(List<String> row) {
		String ExpDate = row.get(c_Item_Exp_date);
		// An empty expiry becomes 01011900 so keys match the ITEM_MOVEMENT and BILLS_DTL rows
		// saved with that value.
		if (ExpDate == null || ExpDate.trim().length() == 0) ExpDate = "01011900";
		return new String[]{row.get(c_item_no), ExpDate, row.get(c_Item_batch_no), row.get(c_Item_W_code)};
	}

	/**
	 * Base units the open bill takes of one stock row: its lines with their free quantity, less what
	 * the bill being edited already took in ITEM_MOVEMENT (the stock shown already lacks that).
	 */
	private double CoverQty(String[] key) {
		// Example: a line with 2 sold and 1 free at P_SIZE 12 adds (2+1)*12 = 36 base units.
		double qty = 0;
		for (List<String> row : columnData)
			if (Arrays.equals(StockKey(row), key))
				qty += (Double.parseDouble(row.get(c_quantity)) + Double.parseDouble(row.get(c_Free_quantity)))
						* Double.parseDouble(row.get(c_Item_p_size));
		// The saved sale's movements hold negative P_QTY, so adding their sum removes its old
		// take. In the example, a saved -36 brings the cover back to 0.
		if (EDT_DEL_DOC_SER != null)
			qty += QueryDouble("SELECT SUM(P_QTY) FROM ITEM_MOVEMENT WHERE DOC_TYPE=1 AND DOC_SER=? AND I_CODE=? AND EXPIRE_DATE=? AND BATCH_NO=? AND W_CODE=?",
					EDT_DEL_DOC_SER, key[0], key[1], key[2], key[3]);
		return qty;
	}

	/** One TempAvlQty row per stock row the open bill touches, read by Edit_Activity for TypeOp 3. */
	private void FillTempAvlQty() {
		// Keys come from the grid and, when editing, from the saved movements, so a stock row the
		// edit has dropped still gets a row (with a negative cover).
		List<String[]> keys = new ArrayList<String[]>();
		for (List<String> row : columnData) keys.add(StockKey(row));
		if (EDT_DEL_DOC_SER != null) {
			Cursor cr = DbSQLite_Mang.rawQuery("SELECT I_CODE,EXPIRE_DATE,BATCH_NO,W_CODE FROM ITEM_MOVEMENT WHERE DOC_TYPE=1 AND DOC_SER=?", new String[]{EDT_DEL_DOC_SER});
			while (cr.moveToNext()) keys.add(new String[]{cr.getString(0), cr.getString(1), cr.getString(2), cr.getString(3)});
			cr.close();
		}
		// The table is cleared each time, so it never keeps keys from an earlier launch.
		DbSQLite_Mang.delete("TempAvlQty", null, null);
		HashSet<String> done = new HashSet<String>();
		for (String[] key : keys) {
			// Identical keys map to the same string, so each stock row is written once even when
			// several lines or movements share it.
			if (!done.add(Arrays.toString(key))) continue;
			ContentValues cv = new ContentValues();
			cv.put("I_Code", key[0]);
			cv.put("EXPIRE_DATE", key[1]);
			cv.put("BATCH_NO", key[2]);
			cv.put("W_CODE", key[3]);
			cv.put("Avl_Qty", CoverQty(key));
			DbSQLite_Mang.insert("TempAvlQty", null, cv);
		}
	}

	/**
	 * Yields 0 when the query returns no row.
	 */
	private double QueryDouble(String sql, String... args) {
		Cursor cr = DbSQLite_Mang.rawQuery(sql, args);
		double value = cr.moveToFirst() ? cr.getDouble(0) : 0;
		cr.close();
		return value;
	}

	/**
	 * Shifts a ddMMyyyy date by the given days through Calendar, so month and year ends roll over;
	 * text that cannot be parsed comes back unchanged.
	 */
	private String AddDays(String ddMMyyyy, int days) {
		SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy", Locale.US);
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTime(format.parse(ddMMyyyy));
			cal.add(Calendar.DAY_OF_MONTH, days);
			return format.format(cal.getTime());
		} catch (ParseException e) {
			return ddMMyyyy;
		}
	}

	/**
	 * Saves a new sale under the next TRANS_SEQ number, or rewrites the sale being edited under its
	 * own number and serial with UP_CNT raised.
	 */
	private void SaveSale() {
		// Validation runs first; SaveCnt then blocks a second tap until a failed save resets it to
		// 0.
		if (!checkBeforSave()) return;
		if (++SaveCnt > 1) return;
		boolean isEdit = EDT_DEL_DOC_SER != null;
		String tYear = OnyxDistPref.GetYearNo("");
		String tUser = OnyxDistPref.GetActiveNo("");
		String tBrnh = OnyxDistPref.GetBranchNo("1");
		// Cash maps to 1 and any other payment mode to 4; this value is used for the sequence row
		// and the serial.
		int Bill_Doc_Typ = Bill_Doc_Type == 1 ? 1 : 4;
		// A blank mobile number is stored as "0".
		String Cust_Mobile = et_cust_mobile.getText().toString().trim().length() == 0 ? "0" : et_cust_mobile.getText().toString().trim();
		if (CSH_CST == 1 && et_Cash_Cust_Name.getText().toString().trim().length() > 0)
			C_Name = et_Cash_Cust_Name.getText().toString();

		// the sequence row: per bill type (cash 1 / credit 4) unless the branch keeps one row for
		// both (BILL_DOC_TYPE 0), and per document type when TRANS_SEQ has one for it
		String SeqWhere = "DOC_TYP=" + SEQ_TYP_BILLS + " AND BRN_NO=?";
		List<String> SeqArgs = new ArrayList<String>(Arrays.asList(tBrnh));
		// Example: if the branch has a BILL_DOC_TYPE 0 row, cash and credit bills share one
		// counter; otherwise the counter is split by 1 or 4.
		if (QueryDouble("SELECT COUNT(*) FROM TRANS_SEQ WHERE DOC_TYP=" + SEQ_TYP_BILLS + " AND BILL_DOC_TYPE=0 AND BRN_NO=?", tBrnh) == 0) {
			SeqWhere += " AND BILL_DOC_TYPE=?";
			SeqArgs.add(String.valueOf(Bill_Doc_Typ));
		}
		List<String> TypArgs = new ArrayList<String>(SeqArgs);
		TypArgs.add(String.valueOf(SI_TYPE));
		// TypArgs keeps the argument order the same as the ? marks: branch, optional bill type,
		// then TYP_NO. A credit bill of type 5 gives BRN_NO, "4", "5".
		if (QueryDouble("SELECT COUNT(*) FROM TRANS_SEQ WHERE " + SeqWhere + " AND TYP_NO=?", TypArgs.toArray(new String[0])) > 0) {
			SeqWhere += " AND TYP_NO=?";
			SeqArgs = TypArgs;
		}
		String BillSer = EDT_DEL_DOC_SER;
		if (!isEdit) {
			// DOC_NO holds the next free number, because a successful save stores DocNo+1; an
			// empty result starts numbering at 1.
			DocNo = (int) QueryDouble("SELECT MAX(DOC_NO) FROM TRANS_SEQ WHERE " + SeqWhere, SeqArgs.toArray(new String[0]));
			if (DocNo == 0) DocNo = 1;
			BillSer = SQLiteTools.GetDocSer(BillDate, SI_TYPE, tBrnh, REP_CODE, DocNo, SEQ_TYP_BILLS, Bill_Doc_Typ);
		}
		// The net amount is read before the transaction and is the base for spreading discounts
		// and charges over the lines.
		double Bill_Net = Double.parseDouble(et_saleValue.getText().toString());

		try {
			DbSQLite_Mang.beginTransaction();
			// An edit deletes every row stored under the serial and writes it again; in the same
			// transaction, a failure leaves the old bill as it was.
			if (isEdit) {
				String[] ser = {BillSer};
				DbSQLite_Mang.delete("BILLS_MST", "BILL_SER=?", ser);
				DbSQLite_Mang.delete("BILLS_DTL", "BILL_SER=?", ser);
				DbSQLite_Mang.delete("ITEM_MOVEMENT", "DOC_SER=?", ser);
				DbSQLite_Mang.delete("OTHER_CHARGES", "BILL_SER=? AND BILL_TYPE=1", ser);
			}
			ContentValues mst = new ContentValues();
			mst.put("BILL_TYPE", Bill_Type);
			mst.put("BILL_DOC_TYPE", Bill_Doc_Type);
			mst.put("BILL_NO", DocNo);
			mst.put("BILL_SER", BillSer);
			mst.put("SI_TYPE", SI_TYPE);
			mst.put("BILL_DATE", BillDate);
			mst.put("BILL_CURRENCY", Current_Curr_Code);
			mst.put("BILL_RATE", Current_Curr_Rate);
			mst.put("C_CODE", C_Code);
			mst.put("C_NAME", C_Name);
			// DISC_AMT holds the master and line discounts together; the two columns after it keep
			// them apart.
			mst.put("DISC_AMT", SumDisc + SumDiscDtl);
			mst.put("DISC_AMT_MST", SumDisc);
			mst.put("DISC_AMT_DTL", SumDiscDtl);
			mst.put("BILL_AMT", BillTotAmt);
			mst.put("W_CODE", W_code);
			mst.put("CASH_NO", Cash_No);
			mst.put("R_CODE", RCode);
			mst.put("REP_CODE", REP_CODE);
			mst.put("A_DESC", getString(R.string.sc_sales_pln));
			mst.put("COMM_PER", 0.0);
			mst.put("COL_NO", COL_NO);
			mst.put("VAT_AMT", SumVat);
			mst.put("CC_CODE", CC_CODE);
			mst.put("BILL_DUE_DATE", Bill_Doc_Type == 2 ? AddDays(BillDate, CREDIT_PERIOD) : BillDate);
			mst.put("DRIVER_NO", DRIVER_NO);
			mst.put("MOBILE_NO", Cust_Mobile);
			mst.put("EXPORT", 0);
			mst.put("BRN_YEAR", tYear);
			mst.put("BRN_USR", tUser);
			mst.put("BRN_NO", tBrnh);
			mst.put("BRN_CMP", 1);
			mst.put("POSTED", 0);
			// UP_CNT rises only when a saved bill is rewritten.
			mst.put("UP_CNT", isEdit ? UP_CNT + 1 : UP_CNT);
			mst.put("UP_DATE", UP_DATE);
			mst.put("OTHR_AMT_DISC", SUM_OTHR_AMT_DISC);
			mst.put("VAT_AMT_OTHR", SUM_VAT_AMT_OTHR);
			mst.put("OTHR_AMT", SUM_OTHR_AMT);
			mst.put("VER_NO", "3242");
			// insertOrThrow turns a failed insert into an exception, which skips
			// setTransactionSuccessful and rolls everything back.
			DbSQLite_Mang.insertOrThrow("BILLS_MST", null, mst);

			for (int i = 0; i < columnData.size(); i++) {
				List<String> row		= columnData.get(i);
				String ITM_NO			= row.get(c_item_no);
				double ITM_QTY			= Double.parseDouble(row.get(c_quantity));
				double FREE_QTY			= Double.parseDouble(row.get(c_Free_quantity));
				int P_SIZE				= Integer.parseInt(row.get(c_Item_p_size));
				double ITM_PRICE		= Double.parseDouble(row.get(c_price));
				double itm_disc_amt		= Double.parseDouble(row.get(c_Item_Dec_Amt));
				double itm_vat_per		= Double.parseDouble(row.get(c_Item_Vat_Per));
				double itm_vat_amt		= Double.parseDouble(row.get(c_Item_Vat_Amt));
				String[] key			= StockKey(row);

				// the bill discount and the other charges are spread over the lines by unit value
				double ITM_UNT_VALUE = Use_price_include_vat == 1 ? ITM_PRICE / (itm_vat_per / 100 + 1) : ITM_PRICE;
				double I_DISC_MST_CASH = 0, OTHR_AMT = 0, OTHR_AMT_DISC = 0, VAT_AMT_OTHR = 0;
				// Each charge is shared in proportion to the unit value. Example: charges 10 on a
				// net of 200 give 0.05 per unit of value, so a unit value of 50 carries 2.5.
				if (ITM_UNT_VALUE > 0 && Bill_Net > 0) {
					OTHR_AMT		= (SUM_OTHR_AMT / Bill_Net) * ITM_UNT_VALUE;
					OTHR_AMT_DISC	= (SUM_OTHR_AMT_DISC / Bill_Net) * ITM_UNT_VALUE;
					VAT_AMT_OTHR	= (SUM_VAT_AMT_OTHR / Bill_Net) * ITM_UNT_VALUE;
				}
				// VAT is recomputed only when a bill discount exists: type 1 on the unit value,
				// type 2 after line, bill and charge discounts. It is set to 0 when
				// CheckDates(Sys_Date, Active_Vat_Date) holds.
				if (ITM_UNT_VALUE > 0 && Bill_Net > 0 && SumDisc > 0) {
					I_DISC_MST_CASH	= (SumDisc / Bill_Net) * ITM_UNT_VALUE;
					if (Use_Vat == 1) {
						if (Calc_Vat_Amt_Type == 1)			itm_vat_amt = ITM_UNT_VALUE * itm_vat_per / 100;
						else if (Calc_Vat_Amt_Type == 2)	itm_vat_amt = (ITM_UNT_VALUE - (I_DISC_MST_CASH + itm_disc_amt + OTHR_AMT_DISC)) * itm_vat_per / 100;
						if (Active_Vat_Date.trim().length() != 0 && SQLiteTools.CheckDates(Sys_Date, Active_Vat_Date)) itm_vat_amt = 0;
					}
				}
				double ITM_PRICE_VAT = 0;
				// For VAT-inclusive prices this replaces the amount above with the price less the
				// net value (115 - 100 = 15); type 2 also removes the VAT share of the discounts.
				if (Use_price_include_vat == 1) {
					ITM_PRICE_VAT = ITM_PRICE;
					itm_vat_amt = ITM_PRICE - ITM_UNT_VALUE;
					if (Calc_Vat_Amt_Type == 2)
						itm_vat_amt -= (I_DISC_MST_CASH + itm_disc_amt) * itm_vat_per / 100;
				}

				ContentValues dtl = new ContentValues();
				dtl.put("BILL_TYPE", Bill_Type);
				dtl.put("BILL_DOC_TYPE", Bill_Doc_Type);
				dtl.put("BILL_NO", DocNo);
				dtl.put("BILL_SER", BillSer);
				dtl.put("SI_TYPE", SI_TYPE);
				dtl.put("I_CODE", ITM_NO);
				dtl.put("I_QTY", ITM_QTY);
				dtl.put("P_SIZE", P_SIZE);
				// P_QTY counts sold base units only; the free units leave stock through the
				// movement row.
				dtl.put("P_QTY", ITM_QTY * P_SIZE);
				dtl.put("I_PRICE", ITM_UNT_VALUE);
				dtl.put("I_PRICE_VAT", ITM_PRICE_VAT);
				dtl.put("W_CODE", key[3]);
				dtl.put("ITM_UNT", row.get(c_item_unit));
				dtl.put("EXPIRE_DATE", key[1]);
				dtl.put("BATCH_NO", key[2]);
				dtl.put("FREE_QTY", FREE_QTY);
				dtl.put("I_FREE_PER", Double.parseDouble(row.get(c_Item_Free_Per)));
				dtl.put("DIS_PER", Double.parseDouble(row.get(c_Item_Dec_Per)));
				dtl.put("DIS_AMT", itm_disc_amt + I_DISC_MST_CASH);
				dtl.put("RCRD_NO", i + 1);
				dtl.put("BARCODE", row.get(c_Item_Bracode));
				dtl.put("DIS_AMT_DTL", itm_disc_amt);
				dtl.put("DISC_AMT_MST", I_DISC_MST_CASH);
				dtl.put("VAT_AMT", itm_vat_amt);
				dtl.put("VAT_PER", itm_vat_per);
				dtl.put("CC_CODE", CC_CODE);
				dtl.put("PRICE_LVL_NO", row.get(c_Item_Price_Lvl_No));
				dtl.put("I_AMT", Double.parseDouble(row.get(c_amount)));
				// Looked up per line; an item missing from ITEMS_MST gives 0.
				dtl.put("SERVICE_ITEM", (int) QueryDouble("SELECT SRVC_ITM FROM ITEMS_MST WHERE I_CODE=?", ITM_NO));
				dtl.put("OTHR_AMT_DISC", OTHR_AMT_DISC);
				dtl.put("VAT_AMT_OTHR", VAT_AMT_OTHR);
				dtl.put("OTHR_AMT", OTHR_AMT);
				dtl.put("VER_NO", "3242");
				DbSQLite_Mang.insertOrThrow("BILLS_DTL", null, dtl);

				// the sold and the free units leave the stock row
				ContentValues mov = new ContentValues();
				mov.put("DOC_TYPE", Bill_Type);
				mov.put("BILL_DOC_TYPE", Bill_Doc_Type);
				mov.put("DOC_NO", DocNo);
				mov.put("DOC_SER", BillSer);
				mov.put("I_CODE", ITM_NO);
				mov.put("ITM_UNT", row.get(c_item_unit));
				mov.put("I_QTY", -ITM_QTY);
				mov.put("P_SIZE", P_SIZE);
				// Free units are included, so the earlier example writes -36 — the amount CoverQty
				// adds back when the bill is edited.
				mov.put("P_QTY", -(ITM_QTY + FREE_QTY) * P_SIZE);
				mov.put("W_CODE", key[3]);
				mov.put("EXPIRE_DATE", key[1]);
				mov.put("BATCH_NO", key[2]);
				mov.put("RCRD_NO", i + 1);
				mov.put("VER_NO", "3242");
				mov.put("CNCL_FLG", 0);
				mov.put("POSTED", 0);
				DbSQLite_Mang.insertOrThrow("ITEM_MOVEMENT", null, mov);
			}
			if (ListOtherCharges.size() > 0)
				SQLiteTools.SaveOtherCharge(ListOtherCharges, DbSQLite_Mang, Bill_Type, Bill_Doc_Type, DocNo, BillSer, BillDate);

			if (!isEdit) {
				// DocNo+1 goes first because the SET ? comes before the WHERE marks.
				SeqArgs.add(0, String.valueOf(DocNo + 1));
				DbSQLite_Mang.execSQL("UPDATE TRANS_SEQ SET DOC_NO=? WHERE " + SeqWhere, SeqArgs.toArray());
				// PlanFlag 1 sets SALEPLN to 3 and 0 sets it to 2; any other value leaves the plan
				// as it is.
				if (PlanFlag == 1 || PlanFlag == 0)
					DbSQLite_Mang.execSQL("UPDATE PLAN_DTL SET SALEPLN=? WHERE C_CODE=?", new Object[]{PlanFlag == 1 ? 3 : 2, C_Code});
				// Visit updates run only for a new bill, so rewriting an edited sale adds no
				// second VIST_DTL row.
				DbSQLite_Mang.execSQL("UPDATE VIST_MST SET VIST_TYPE=1 WHERE C_CODE=? AND VIST_NO=?", new Object[]{C_Code, VIST_NO});
				ContentValues vist = new ContentValues();
				vist.put("VIST_NO", VIST_NO);
				vist.put("C_CODE", C_Code);
				vist.put("PROCESS_NO", PROCESS_SALES);
				vist.put("PROCESS_DATE", BillDate);
				vist.put("DOC_TYPE", DOC_TYP_SALES);
				vist.put("DOC_NO", DocNo);
				vist.put("DOC_SER", BillSer);
				vist.put("VER_NO", "3242");
				DbSQLite_Mang.insertOrThrow("VIST_DTL", null, vist);
			}
			DbSQLite_Mang.setTransactionSuccessful();
			// Commits, because the transaction was marked successful just before.
			DbSQLite_Mang.endTransaction();
			setResult(RESULT_OK, getIntent());
			Toast.makeText(this, getString(R.string.msg_SaveSuccess), Toast.LENGTH_SHORT).show();
			finish();
		} catch (Exception e) {
			// Ends without the success mark, so the work rolls back; SaveCnt returns to 0 so the
			// user can save again.
			DbSQLite_Mang.endTransaction();
			SaveCnt = 0;
			Toast.makeText(this, getString(R.string.msg_SaveError) + "\n" + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
