/*
 * Records a customer receipt voucher, paid in cash or by bank cheque, in the local SQLite
 * database, or edits one that already exists. onCreate reads preferences and intent extras. It
 * fills four spinners from lookup tables, and each list starts with a blank placeholder at index
 * 0. It then attaches listeners that copy the chosen numbers into fields and load the next
 * document number from TRANS_SEQ. The save menu item runs checkBeforSave and then one of two
 * paths. saveData, for a new voucher, inserts the VOUCHER row, advances TRANS_SEQ and updates the
 * plan and visit tables in one transaction. updateData, used when a DOC_SER extra was passed and
 * LoadDocData prefilled and locked the form, deletes and reinserts that voucher.
 */
package com.jaldeto.onyxdistributionv2.Transactions;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.jaldeto.gen.EX_Rate;
import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.onyxdistributionv2.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ReceiptVoucher_Activity extends AppCompatActivity {

	/**
	 * Each lookup fills a name list for its spinner and number lists kept at the same indexes.
	 * Every list begins with a placeholder ("" or 0) at index 0, so a spinner position maps
	 * straight to its numbers and position 0 means nothing has been chosen yet.
	 */
	ArrayList<String> list_bank_name;
	ArrayList<String> list_curr;
	ArrayList<Integer> list_bank_no;
	ArrayList<Integer> list_bank_sr;
	ArrayList<Integer> list_cash_no;
	ArrayList<Integer> list_cash_sr;
	ArrayList<String> list_cash;
	/**
	 * Holds EX_Rate entries read from CUSTOMER_EX_RATE for the current customer, after a blank
	 * entry at index 0; list_curr holds their display names in the same order, so a currency
	 * spinner position indexes both lists.
	 */
	ArrayList<EX_Rate> list_ecurr;
	ArrayList<String> list_curr_code;
	ArrayList<Integer> list_type_no;
	ArrayList<String> list_type_name;
	SQLiteDatabase DbSQLite_Mang;

	EditText ed_check_date, ed_check_number, ed_amount, ed_doc_no, ed_extra_rt,
			ed_desc;
	Spinner bank_spinner, cash_spinner, curr_spinner, doc_spinner_receiptVoucher;
	RadioGroup radioGroup;
	RadioButton rd_btn_check, rd_btn_cash;
	/**
	 * DefultLng is only the fallback handed to GetCurrentLng; defaultLng alone picks which
	 * currency name column is shown.
	 */
	String DefultLng = "";
	String defaultLng = "en";
	/**
	 * Set to 0 when the stored language is "ar" and to 1 otherwise; the lookup loaders use it to
	 * choose which name column to prefer.
	 */
	int lngFlag = 0;
	String Curr = "", ValueDate, Desc;
	String VocherDate = "";
	LinearLayout ll_cashhand, ll_bank;
	/**
	 * currencyNo is the selected currency position, and 0 (the placeholder) is rejected on save.
	 * DocNo is the next document number loaded from TRANS_SEQ whenever a cash box or bank is
	 * chosen.
	 */
	int currencyNo, DocNo = 0;
	/**
	 * SaveCnt blocks a second save while one is running and is reset to 0 only when a save fails.
	 * VocherPayType is 1 for cash and 2 for cheque, and it also selects the TRANS_SEQ row by
	 * BILL_DOC_TYPE. CashBankNo 0 means no cash box or bank has been picked.
	 */
	int SaveCnt = 0, CashBankNo, ChequeBankNo, V_TYPE_NO, VocherType = 1,
			VocherPayType = 1,CASH_BANK_SR=0;
	/**
	 * Rate bounds of the selected currency; checkBeforSave enforces each one only when it is above
	 * 0.
	 */
	float exRate_min, exRate_max;
	double Amt = 0;
	private int mMonth, mYear, mDay;
	/**
	 * L_F flag of the selected currency. When it is 1 the rate field is locked and CASH_AMTF is
	 * saved as 0.
	 */
	int curlf = 0;
	GlobalVar OnyxDistPref;
	int VIST_NO = 0, COL_NO = 0, PlanFlag;
	String C_Code, CC_CODE = "", A_CODE = "", REP_CODE="";
	/**
	 * POST_CHEQ_TYPE_REC comes from preferences. When it is nonzero, the cheque date picker is
	 * enabled, cheques need a date, and the picked value date is kept instead of the voucher date;
	 * it is also stored as CHEQUE_POST.
	 */
	int User_id = 0, POST_CHEQ_TYPE_REC = 0, CSH_CST = 0;
	/**
	 * EDT_DEL_DOC_SER comes from the DOC_SER extra; when it is non-null the screen edits that
	 * voucher instead of creating one.
	 */
	String Sys_Date = "", BRN_NO= "1", EDT_DEL_DOC_SER="";
	/**
	 * The number and update count of the voucher being edited; updateData writes them back with
	 * UP_CNT raised by one.
	 */
	int EDT_DEL_DOC_NO=0,UP_CNT=0;
	String UP_DATE="";
	// start Arabic

	String lngReturned;
	SQLiteTools DbSQLite;
	ViewGroup root;
    Typeface mFont;

	// end Arabic
	private GoogleApiClient client;

	/**
	 * The order of setup matters here. Init binds the views before anything touches them, and
	 * lngFlag is set before the loaders because they pick name columns by it. Listeners are
	 * attached only after the adapters exist, and the single-entry defaults are applied last. Any
	 * exception ends setup at that point and is shown as a toast.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_receipt_voucher);
			// US becomes the process default locale before anything else reads it, so
			// locale-sensitive formatting later in the process uses it.
			Locale.setDefault(Locale.US);
			OnyxDistPref= new GlobalVar(this);
			BRN_NO=OnyxDistPref.GetBranchNo("1");
			String User_Id=OnyxDistPref.GetUserNo("UserNo");
			// start Arabic
			DefultLng = Locale.getDefault().getLanguage();

			DbSQLite = new SQLiteTools(this);
			DbSQLite_Mang = SQLiteTools.database;
			Sys_Date=SQLiteTools.GetValueFromSQLight("select SYS_DATE from TABSYSDATE");
			// The system date from TABSYSDATE is converted between the dd/MM/yyyy and dd-MM-yyyy
			// patterns.
			Sys_Date=SQLiteTools.GetDateTimeOracleFormat(Sys_Date,"dd/MM/yyyy","dd-MM-yyyy");
			Init();
			lngReturned = OnyxDistPref.GetCurrentLng(DefultLng);
			if (lngReturned.equals("ar")) {
				lngFlag = 0;
			} else {
				lngFlag = 1;
			}
			CC_CODE=OnyxDistPref.GetCC_Code("");
			REP_CODE=OnyxDistPref.GetRepCode("");
			// Integer.parseInt throws if either stored preference is not numeric, and the outer
			// catch then stops the rest of setup.
			User_id=Integer.parseInt(OnyxDistPref.GetUserNo("1"));
			POST_CHEQ_TYPE_REC=Integer.parseInt(OnyxDistPref.GetPOST_CHEQ_TYPE_REC("0"));


			final LinearLayout linear = (LinearLayout) findViewById(R.id.receiptVoucherGrpLayout);
			// For Arabic the form container is still forced left-to-right; setLayoutDirection
			// exists only from API 17, hence the version check.
			if (lngReturned.equals("ar")) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					linear.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
				}
			}
			// end Arabic

			// Set Action bar
			getSupportActionBar().setTitle(
					getString(R.string.sc_receiptvoucher_pln));
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayUseLogoEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);

			// The plan date becomes the voucher date. It is used for VOUCHER_DATE, for DOC_SER,
			// for VIST_DTL and as the value date of cash vouchers.
			VocherDate = getIntent().getStringExtra("cplandate");
			C_Code = getIntent().getStringExtra("cid");
			PlanFlag = getIntent().getIntExtra("receptflag", 0);
			VIST_NO = getIntent().getIntExtra("visitNum", 0);
			COL_NO = getIntent().getIntExtra("COL_NO", 0);
			A_CODE = getIntent().getStringExtra("A_CODE");
			VocherPayType = 1;
			// The loaders run after C_Code is read, because getCurrencyDetails filters currencies
			// by that customer code.
			addDocumentationType();

			addBankDetails();

			getCurrencyDetails();
			getCashBoxNames(User_Id);


			doc_spinner_receiptVoucher.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

					// Position 0 maps to type 0, which checkBeforSave refuses.
					V_TYPE_NO =list_type_no.get(i).intValue();
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {

				}
			});

			// Bank
			bank_spinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
												   View view, int position, long id) {
							DocNo=0;
							// Position 0 gives CashBankNo 0, which checkBeforSave reports as
							// "select bank".
							CashBankNo = list_bank_no.get(position).intValue();
							CASH_BANK_SR=list_bank_sr.get(position).intValue();

							// The filter names BILL_DOC_TYPE 2, the same TRANS_SEQ row that
							// saveData advances when VocherPayType is 2.
							DocNo=SQLiteTools.getMaxa("TRANS_SEQ","DOC_NO","Where BRN_NO="+BRN_NO+" and DOC_TYP=0 and BILL_DOC_TYPE=2");
							ed_doc_no.setText(DocNo+"");

						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
			cash_spinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
												   View view, int position, long id) {
							DocNo=0;
							// Position 0 gives CashBankNo 0, which checkBeforSave reports as
							// "select cash box".
							CashBankNo = list_cash_no.get(position).intValue();
							CASH_BANK_SR=list_cash_sr.get(position).intValue();

							// The filter names BILL_DOC_TYPE 1, the TRANS_SEQ row that saveData
							// advances for cash vouchers.
							DocNo=SQLiteTools.getMaxa("TRANS_SEQ","DOC_NO","Where  BRN_NO="+BRN_NO+" and DOC_TYP=0 and BILL_DOC_TYPE=1");
							ed_doc_no.setText(DocNo+"");

						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
			curr_spinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
												   View view, int position, long id) {
							// For the placeholder (position 0) the rate field is left empty and
							// the method returns; checkBeforSave then rejects currencyNo 0.
							currencyNo = position;
							ed_extra_rt.setText("");
							Curr = list_ecurr.get(position).getCurCode();
							if (currencyNo == 0)
								return;
							// Local Currency

								SQLiteTools.GetDateTimeOracleFormat(Sys_Date,"dd-MM-yyyy","dd/MM/yyyy");
								curlf = list_ecurr.get(position).getCurLF();

							// If L_F is not 1, the user may edit the rate within the currency's
							// bounds, which are stored for checkBeforSave. If L_F is 1, the stored
							// rate is shown and locked.
							if (curlf != 1) {

								exRate_max = list_ecurr.get(position).getCurMAx();
								exRate_min = list_ecurr.get(position).getCurMin();

								ed_extra_rt.setEnabled(true);
								ed_extra_rt.setText(""
										+ list_ecurr.get(position).getCurRate()
										+ "");
							} else {
								ed_extra_rt.setEnabled(false);
								ed_extra_rt.setText(""
										+ list_ecurr.get(position).getCurRate()
										+ "");

							}

						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});

			radioGroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
													 int checkedId) {
							// Changing mode clears CashBankNo, so a cash box or bank chosen in the
							// other mode does not carry over. A size of 2 means exactly one real
							// bank besides the placeholder, and that bank is preselected.
							if (checkedId == R.id.rd_btn_check) {
								VocherPayType = 2;
								CashBankNo=0;
								ll_cashhand.setVisibility(View.GONE);
								ll_bank.setVisibility(View.VISIBLE);
								bank_spinner.setSelection(0);
								if (list_bank_no.size() == 2)
									SetDefultBank();

							} else if (checkedId == R.id.rd_btn_cash) {
								VocherPayType = 1;
								CashBankNo=0;
								ll_bank.setVisibility(View.GONE);
								ll_cashhand.setVisibility(View.VISIBLE);
								if (list_cash_no.size() == 2)
									SetDefultCash();
							}
						}
					});

			ed_check_date = (EditText) findViewById(R.id.ed_check_date);


			ed_check_date.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The picker opens only when post-dated cheques are enabled; otherwise the
					// save methods use the voucher date as the value date.
					if(POST_CHEQ_TYPE_REC!=0)
					showDialog(DATE_DIALOG_ID);
				}
			});

			/* Date */

			final Calendar c = Calendar.getInstance();
			// The date picker first opens on today's date and later on the date picked last.
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);


		// Font Style
		mFont=Typeface.createFromAsset(getAssets(),
				"helvetica.ttf");
		root= (ViewGroup) findViewById(R.id.receiptVoucherId);
		// Applies the bundled font to every view under the root, passing lngFlag.
		OnyxDistPref.setFont(root, mFont,lngFlag);
		

			// ----------------------

			if (list_ecurr.size() == 2)
				SetDefultCurr();
			// A size of 2 means the table gave exactly one row, so that row is selected without
			// user input; the same test is used for currency, document type, cash and bank.
			if (list_type_name.size() == 2)
				SetDefultDocType();
			// VocherPayType was set to 1 above, so at startup only the cash default can apply.
			if (VocherPayType == 1) {
				if (list_cash_no.size() == 2)
					SetDefultCash();
			}
			else if (VocherPayType == 2) {
				if (list_bank_no.size() == 2)
					SetDefultBank();
			}

			// Today's date is written as UP_DATE by both save paths.
			UP_DATE=SQLiteTools.getDate("dd/MM/yyyy");

			EDT_DEL_DOC_SER=getIntent().getStringExtra("DOC_SER");

			// Edit mode starts here. LoadDocData runs after the defaults, so the stored voucher's
			// values replace them.
			if(EDT_DEL_DOC_SER !=null){
			LoadDocData(EDT_DEL_DOC_SER);
			}
		}catch (Exception er)
		{

			Toast.makeText(this, "onCreateerror\n"+er.getMessage(),Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Reads the voucher with this serial (when several rows match, the last one's values remain in
	 * the fields). It selects the matching spinner entries, fills the text fields, and disables
	 * the pay-type, cash/bank and currency selectors, so that updateData reinserts the record with
	 * the same payment source and currency.
	 */
	private void LoadDocData(String DOC_SER) {

		double Ex_rate = 0.0,CASH_AMT=0.0,CASH_AMTF=0.0;
		String CHEQUE_NO="";
		try {

			Cursor cur = DbSQLite_Mang.rawQuery("SELECT *  FROM VOUCHER WHERE VOUCHER_SER=?", new String[]{DOC_SER});

			if (cur != null) {
				// The values are copied into the fields that checkBeforSave and updateData read.
				while (cur.moveToNext()) {
					EDT_DEL_DOC_NO = cur.getInt(cur.getColumnIndex("VOUCHER_NO"));
					VocherType = cur.getInt(cur.getColumnIndex("VOUCHER_TYPE"));
					VocherPayType = cur.getInt(cur.getColumnIndex("VOUCHER_PAY_TYPE"));
					V_TYPE_NO = cur.getInt(cur.getColumnIndex("V_TYPE_NO"));
					CashBankNo = cur.getInt(cur.getColumnIndex("CASH_BANK_NO"));
					CASH_BANK_SR = cur.getInt(cur.getColumnIndex("CASH_BANK_SR"));
					Curr = cur.getString(cur.getColumnIndex("A_CY"));
					Ex_rate =cur.getDouble(cur.getColumnIndex("EX_RATE"));
					VocherDate =cur.getString(cur.getColumnIndex("VOUCHER_DATE"));
					CASH_AMT =cur.getDouble(cur.getColumnIndex("CASH_AMT"));
					CASH_AMTF =cur.getDouble(cur.getColumnIndex("CASH_AMTF"));
					CHEQUE_NO =cur.getString(cur.getColumnIndex("CHEQUE_NO"));
					ValueDate =cur.getString(cur.getColumnIndex("VALUE_DATE"));
					Desc =cur.getString(cur.getColumnIndex("A_DESC"));
					UP_CNT=cur.getInt(cur.getColumnIndex("UP_CNT"));


				}
				cur.close();
				//for payment type
				if(VocherPayType == 2)
				{
					ll_cashhand.setVisibility(View.GONE);
					ll_bank.setVisibility(View.VISIBLE);
					// Looks for the stored bank number among the loaded banks; when no entry
					// matches, the spinner keeps its current selection.
					for (int i = 0; i < list_bank_no.size(); i++) {

						if (list_bank_no.get(i).intValue()==CashBankNo) {
							bank_spinner.setSelection(i);
						}

					}
					bank_spinner.setEnabled(false);
				}
				else if(VocherPayType == 1)
				{
					ll_bank.setVisibility(View.GONE);
					ll_cashhand.setVisibility(View.VISIBLE);
					for (int i = 0; i < list_cash_no.size(); i++) {

						if (list_cash_no.get(i).intValue()==CashBankNo) {
							cash_spinner.setSelection(i);
						}

					}
					cash_spinner.setEnabled(false);
				}

			}
			rd_btn_check.setEnabled(false);
			rd_btn_cash.setEnabled(false);
			for (int i = 0; i < list_ecurr.size(); i++) {

				// Matches each entry's toString against the stored currency code.
				if (list_ecurr.get(i).toString().equalsIgnoreCase(Curr)) {
					curr_spinner.setSelection(i);
				}

			}
			curr_spinner.setEnabled(false);
			for (int i = 0; i < list_type_no.size(); i++) {

				if (list_type_no.get(i).intValue()==V_TYPE_NO) {
					doc_spinner_receiptVoucher.setSelection(i);
				}

			}
			//now set the value to fields
			ed_doc_no.setText(String.valueOf(EDT_DEL_DOC_NO));
			ed_extra_rt.setText(String.valueOf(Ex_rate));
			// A positive CASH_AMTF means a foreign amount was stored, and that is what the user
			// typed. For example, 100 at rate 3.75 with L_F not 1 saved CASH_AMT 375 and CASH_AMTF
			// 100, so 100 is shown again. Otherwise the local CASH_AMT is shown.
			if(CASH_AMTF > 0)
			{
				ed_amount.setText(String.valueOf(CASH_AMTF));
			}
			else {
				ed_amount.setText(String.valueOf(CASH_AMT));
			}

			ed_check_number.setText(CHEQUE_NO);
			// The value date is kept as ddMMyyyy (see mDateSetListener) and is shown in dd/MM/yyyy
			// form.
			ed_check_date.setText(SQLiteTools.GetDateTimeOracleFormat(ValueDate,"ddMMyyyy","dd/MM/yyyy"));
			ed_desc.setText(Desc);

		}
		catch(Exception e)
		{
			Toast.makeText(this, "Error in LoadDocData Method \n"+e.getMessage(),Toast.LENGTH_SHORT).show();
		}


	}

	private void SetDefultDocType() {
		// Index 1 is the only real entry when this runs, because it is called only when the list
		// has size 2.
		V_TYPE_NO = Integer.parseInt(list_type_no.get(1).toString());
		GetSpinnerValus(doc_spinner_receiptVoucher, list_type_name.get(1)
				.toString());

	}

	/**
	 * Does what the bank listener does for position 1, then moves the spinner to that bank's name.
	 */
	private void SetDefultBank() {
		DocNo=0;
		CashBankNo = list_bank_no.get(1).intValue();
		CASH_BANK_SR=list_bank_sr.get(1).intValue();
		DocNo=SQLiteTools.getMaxa("TRANS_SEQ","DOC_NO","Where  BRN_NO="+BRN_NO+" and DOC_TYP=0 and BILL_DOC_TYPE=2");
		ed_doc_no.setText(DocNo+"");
		GetSpinnerValus(bank_spinner, list_bank_name.get(1).toString());

	}

	/**
	 * Does what the cash listener does for position 1, then moves the spinner to that cash box's
	 * name.
	 */
	private void SetDefultCash() {
		DocNo=0;
		CashBankNo = list_cash_no.get(1).intValue();
		CASH_BANK_SR=list_cash_sr.get(1).intValue();
		DocNo=SQLiteTools.getMaxa("TRANS_SEQ","DOC_NO","Where  BRN_NO="+BRN_NO+" and  DOC_TYP=0 and BILL_DOC_TYPE=1");
		ed_doc_no.setText(DocNo+"");
		GetSpinnerValus(cash_spinner, list_cash.get(1).toString());
	}

	/**
	 * Does what the currency listener does for position 1. The displayed name is chosen by
	 * defaultLng so that it can be found in the adapter by text.
	 */
	private void SetDefultCurr() {
		currencyNo = 1;
		ed_extra_rt.setText("");
		Curr = list_ecurr.get(1).getCurCode();
		if (currencyNo == 0)
			return;
		String cur_name=((defaultLng.equals("ar"))?list_ecurr.get(1).getCurName():list_ecurr.get(1).getCurFname()).toString();
		GetSpinnerValus(curr_spinner, cur_name);
		SQLiteTools.GetDateTimeOracleFormat(Sys_Date,"dd-MM-yyyy","dd/MM/yyyy");
		curlf = list_ecurr.get(1).getCurLF();

		if (curlf != 1) {
			exRate_max = list_ecurr.get(1).getCurMAx();
			exRate_min = list_ecurr.get(1).getCurMin();

			ed_extra_rt.setEnabled(true);
			ed_extra_rt.setText(""
					+ list_ecurr.get(1).getCurRate()
					+ "");
		} else {
			ed_extra_rt.setEnabled(false);
			ed_extra_rt.setText(""
					+ list_ecurr.get(1).getCurRate()
					+ "");

		}

	}

	// ---------------------------------------------------------------------------------------------
	public void GetSpinnerValus(Spinner spinner, String Value) {
		// Finds the item by ArrayAdapter.getPosition, which compares with equals, so Value must
		// match a list entry exactly.
		@SuppressWarnings({ "unchecked", "rawtypes" })
		ArrayAdapter<String> adapter = (ArrayAdapter<String>) spinner
				.getAdapter();
		int position = adapter.getPosition(Value);
		spinner.setSelection(position);

	}

	/**
	 * Loads DOC_TYPES rows with DOC_TYPE 0, ordered by TYP_NO. Column 1 is the type number, and
	 * columns 2 and 3 are the two names. With lngFlag 1, column 3 is preferred and an empty value
	 * falls back to column 2; with lngFlag 0 the preference is reversed. Columns are read by
	 * position in select *, so they depend on the table's column order.
	 */
	private void addDocumentationType() {


		String type_name="";

		list_type_name = new ArrayList<String>();
		list_type_name.add("");
		list_type_no = new ArrayList<Integer>();
		list_type_no.add(0);

		Cursor cur = SQLiteTools.getDetails("select " + "*" + " from DOC_TYPES where DOC_TYPE=0 order by TYP_NO");

		if (cur != null) {

			while (cur.moveToNext()) {
				list_type_no.add(cur.getInt(1));
				if (list_type_no != null) {
					Log.d("Type no", list_type_no.toString());
				}

				if (lngFlag == 1)
				{
					if (cur.getString(3).equals("")) {
						type_name = cur.getString(2);
						list_type_name.add(type_name);
					} else {
						type_name = cur.getString(3);
						list_type_name.add(type_name);
					}

				}

				else if (lngFlag == 0)
				{
					if (cur.getString(2).equals("")) {
						type_name = cur.getString(3);
						list_type_name.add(type_name);
					} else {
						type_name = cur.getString(2);
						list_type_name.add(type_name);
					}
				}
			}

			cur.close();
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, list_type_name);
			dataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			doc_spinner_receiptVoucher.setAdapter(dataAdapter);


		}

	}

	/**
	 * The id that onCreateDialog and the cheque date click both use for the date picker.
	 */
	static final int DATE_DIALOG_ID = 0;


	/**
	 * DatePicker months start at 0, hence mMonth + 1. The display text is d/M/yyyy without
	 * padding, while ValueDate is padded to ddMMyyyy. For example, day 5 and monthOfYear 2 give
	 * "05" then "03" followed by the four-digit year.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener =
			new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year,
									  int monthOfYear, int dayOfMonth) {
					mYear = year;
					mMonth = monthOfYear;
					mDay = dayOfMonth;
					ed_check_date.setText(new StringBuilder()
							.append(mDay).append("/").append(mMonth + 1).append("/").append(mYear));

					ValueDate=String.format(Locale.ENGLISH,"%02d", mDay)+String.format(Locale.ENGLISH,"%02d", (mMonth + 1))+String.format(Locale.ENGLISH,"%04d", mYear);

				}
			};

	/**
	 * Builds the date picker from the last stored day, month and year; any other id gives null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case DATE_DIALOG_ID:
				return new DatePickerDialog(this,
						mDateSetListener,
						mYear, mMonth, mDay);
		}
		return null;
	}

	// ---------------------------------------------------------------------------------------------
	private void Init() {
		// All view fields are bound here, and the loaders and listeners in onCreate depend on
		// them. The document number field is read-only because its value comes from TRANS_SEQ or
		// from the edited voucher.
		radioGroup = (RadioGroup) findViewById(R.id.rd_grp_btn);
		rd_btn_check = (RadioButton) findViewById(R.id.rd_btn_check);
		rd_btn_cash = (RadioButton) findViewById(R.id.rd_btn_cash);
		ed_amount = (EditText) findViewById(R.id.ed_amount);
		ed_check_number = (EditText) findViewById(R.id.ed_check_number);
		ed_check_date = (EditText) findViewById(R.id.ed_check_date);
		ed_desc = (EditText) findViewById(R.id.ed_desc);
		ed_doc_no = (EditText) findViewById(R.id.ed_doc_no);
		bank_spinner = (Spinner) findViewById(R.id.sp_bank);
		ed_extra_rt = (EditText) findViewById(R.id.ed_extra_rt);
		curr_spinner = (Spinner) findViewById(R.id.sp_crrncy);
		cash_spinner = (Spinner) findViewById(R.id.sp_cash);
		doc_spinner_receiptVoucher=(Spinner)findViewById(R.id.doc_spinner_receiptVoucher);

		ed_doc_no.setEnabled(false);

		ll_cashhand = (LinearLayout) findViewById(R.id.ll_cashhand);
		ll_bank = (LinearLayout) findViewById(R.id.ll_bank);

	}

	// -----------------------------------------------------------------------------------
	private void addBankDetails() {
		// Loads the BANKS rows for this rep. Column 1 is the bank number and column 4 its serial,
		// and names are chosen by lngFlag the same way as in addDocumentationType.
		String table_name = "BANKS";
		String script="";

		script = "select * from " + table_name +" where REP_CODE="+REP_CODE;


		list_bank_name = new ArrayList<String>();
		list_bank_no = new ArrayList<Integer>();
		list_bank_sr = new ArrayList<Integer>();
		list_bank_name.add("");
		list_bank_no.add(0);
		list_bank_sr.add(0);

		Cursor cur = SQLiteTools.getDetails(script);

		if (cur != null) {

			while (cur.moveToNext()) {
				list_bank_no.add(cur.getInt(1));
				list_bank_sr.add(cur.getInt(4));

				if (list_bank_no != null) {
					Log.d("Bank no", list_bank_no.toString());
				}

				if (lngFlag == 1)
				{
					if (cur.getString(3).equals("")) {
						String name = cur.getString(2);
						list_bank_name.add(name);
					} else {
						String name = cur.getString(3);
						list_bank_name.add(name);
					}

				}

				else if (lngFlag == 0)
				{
					if (cur.getString(2).equals("")) {
						String name = cur.getString(3);
						list_bank_name.add(name);
					} else {
						String name = cur.getString(2);
						list_bank_name.add(name);
					}
				}
			}

			cur.close();
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, list_bank_name);
			dataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			bank_spinner.setAdapter(dataAdapter);


		}

	}

	private void getCashBoxNames(String User_Id) {
		// Does the same for CASHBOX rows of this rep, filling list_cash, list_cash_no and
		// list_cash_sr at matching indexes.
		String table_name = "CASHBOX";

		String script="";

		script = "select * from "
				+ table_name + " where REP_CODE="+REP_CODE;

		list_cash = new ArrayList<String>();
		list_cash_no = new ArrayList<Integer>();
		list_cash_sr = new ArrayList<Integer>();
		list_cash.add("");
		list_cash_no.add(0);
		list_cash_sr.add(0);
		Cursor cur = SQLiteTools.getDetails(script);
		if (cur != null) {
			while (cur.moveToNext()) {
				list_cash_no.add(cur.getInt(1));
				list_cash_sr.add(cur.getInt(4));

				if (lngFlag == 1)
				{
					if (cur.getString(3).equals("")) {
						String name = cur.getString(2);
						list_cash.add(name);
					} else {
						String name = cur.getString(3);
						list_cash.add(name);
					}

				}

				else if (lngFlag == 0)
				{
					if (cur.getString(2).equals("")) {
						String name = cur.getString(3);
						list_cash.add(name);
					} else {
						String name = cur.getString(2);
						list_cash.add(name);
					}

				}

			}

			cur.close();
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, list_cash);
			dataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			cash_spinner.setAdapter(dataAdapter);
		}

	}

	/**
	 * Adds the save action to the action bar.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_save, menu);

		return true;
	}

	/**
	 * Save creates a new voucher when no DOC_SER was passed and otherwise rewrites the loaded one.
	 * The home button goes through the exit confirmation instead of closing at once.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		switch (item.getItemId()) {
			case R.id.saveItems:

				if(EDT_DEL_DOC_SER == null  )//Save Mode
				{
					saveData();
				}
				else  //Update Mode
				{
					updateData();
				}


				break;

			case android.R.id.home:
				onBackPressed();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reads the customer's currencies. Each EX_Rate is built from CUR_CODE, CUR_NAME, CUR_E_NAME,
	 * L_F, MIN_CUR_RATE, MAX_CUR_RATE and CUR_RATE, in that order. The display loop also covers
	 * the placeholder, so list_curr stays index-aligned with list_ecurr. Errors are shown as a
	 * toast, and the spinner then has no adapter.
	 */
	public void getCurrencyDetails() {

		try {
			String table_name = "CUSTOMER_EX_RATE";
			String script = "select CUR_CODE,CUR_NAME,CUR_E_NAME,CUR_RATE," +
					"CUR_FRACTION,CUR_E_FRACTION,L_F,MIN_CUR_RATE,MAX_CUR_RATE" +
					" from " + table_name + " where C_CODE=?";

			list_curr = new ArrayList<String>();
			list_ecurr = new ArrayList<EX_Rate>();
			list_ecurr.add(new EX_Rate("", "", "",  0,0, 0, 0));

			EX_Rate rates;
			Cursor cur = DbSQLite_Mang.rawQuery(script, new String[]{String.valueOf(C_Code)});
			if (cur != null) {
				while (cur.moveToNext()) {

					rates = new EX_Rate(cur.getString(0), cur.getString(1),
							cur.getString(2), cur.getInt(6), cur.getFloat(7),
							cur.getFloat(8), cur.getFloat(3));

					list_ecurr.add(rates);

				}
				for (int i = 0; i < list_ecurr.size(); i++) {

					EX_Rate ec = list_ecurr.get(i);
					// start for Arabic

					if (defaultLng.equals("en"))

					{

						languageString(list_curr, ec.getCurFname(),
								ec.getCurName());
					}

					else if (defaultLng.equals("ar"))

					{

						languageString(list_curr, ec.getCurName(),
								ec.getCurFname());

					}
					// end for Arabic

				}

				cur.close();
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
						this, android.R.layout.simple_spinner_item, list_curr);
				dataAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				curr_spinner.setAdapter(dataAdapter);

			}

		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(),
					Toast.LENGTH_LONG).show();
		}

	}

	// ---------------------------------------------------------------------------------------------
	public void languageString(ArrayList<String> ArrLang, String s1, String s2) {

		// Adds s1, or s2 when s1 is empty, so each entry gets one name even if one language column
		// is blank.
		if (s1.equals("")) {
			ArrLang.add(s2);
		} else {
			ArrLang.add(s1);
		}

	}

	/**
	 * Back asks for confirmation first, so unsaved input is not dropped by a single tap.
	 */
	@Override
	public void onBackPressed() {

		exitMessage();

	}
	// ---------------------------------------------------------------------------------------------
	public void exitMessage()

	{
		// OK closes the screen without saving; No only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.msg_activity_exit));

		builder.setPositiveButton(getString(R.string.btn_Ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						finish();
					}
				});
		builder.setNegativeButton(getString(R.string.btn_no),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		builder.show();
	}
	// ---------------------------------------------------------------------------------------------
	/*
	 * Language Ar
	 */
	public void setLocale(String lang) {
		// Replaces the locale in the app's resource configuration and applies it with the current
		// display metrics.
		Resources res = getResources();
		// Change locale settings in the app.
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = new Locale(lang);
		res.updateConfiguration(conf, dm);

	}

	/**
	 * Checks run in a fixed order, and the first failure focuses its field, shows a message and
	 * returns false. For cheques, a cheque number is required, and a cheque date is required only
	 * when post-dated cheques are enabled. The currency, document type, amount greater than 0 and
	 * rate greater than 0 are always required. The rate must then fall within the currency's
	 * bounds: with min 3.7 and max 3.8, a rate of 3.9 fails the max check.
	 */
	public boolean checkBeforSave() {
		if (VocherPayType == 1) {

			if (CashBankNo == 0) {
				Toast.makeText(this, getString(R.string.msg_SelectCashBox),
						Toast.LENGTH_SHORT).show();
				cash_spinner.requestFocusFromTouch();
				return false;
			}
		} 
		else if (VocherPayType == 2) {

			if (CashBankNo == 0) {
				Toast.makeText(this, getString(R.string.msg_SelectBank),
						Toast.LENGTH_SHORT).show();
				bank_spinner.requestFocusFromTouch();
				return false;
			}

			else if (ed_check_number.getText().toString().equals("")) {
				ed_check_number.requestFocus();
				ed_check_number
						.setError(getString(R.string.msg_error_chequeno));
				return false;
			}

			else if(POST_CHEQ_TYPE_REC!=0)
			if (ed_check_date.getText().toString().equals("")) {
				ed_check_date.requestFocus();
				ed_check_date
						.setError(getString(R.string.msg_enter_chequedate));
				return false;
			}
		}

		if (currencyNo == 0) {
			curr_spinner.requestFocusFromTouch();
			Toast.makeText(this, R.string.msg_SelectCurrency,Toast.LENGTH_SHORT).show();
			return false;
		}
		if (V_TYPE_NO == 0) {
			doc_spinner_receiptVoucher.requestFocusFromTouch();
			Toast.makeText(this, R.string.msg_select_doc_type,Toast.LENGTH_SHORT).show();
			return false;
		}
		if (ed_amount.getText().toString().trim().length() == 0) {
			ed_amount.requestFocus();
			ed_amount.setError(getString(R.string.msg_EnterAmount));
			return false;
		}

		if (Double.parseDouble(ed_amount.getText().toString()) <= 0) {
			ed_amount.requestFocus();
			ed_amount.setError(getString(R.string.msg_EnterAmount));
			return false;
		}

		if (ed_extra_rt.getText().toString().trim().length() == 0) {
			ed_extra_rt.requestFocus();
			ed_extra_rt.setError(getString(R.string.msg_EnterEx_rate));
			return false;
		} else if (Double.parseDouble(ed_extra_rt.getText().toString()) <= 0) {
			ed_extra_rt.requestFocus();
			ed_extra_rt.setError(getString(R.string.msg_EnterEx_rate));
			return false;
		}

		// A bound of 0 means no limit, so that check is skipped.
		if (exRate_min > 0)

			if (Double.parseDouble(ed_extra_rt.getText().toString()) < exRate_min) {
				ed_extra_rt.requestFocus();
				ed_extra_rt.setError(getString(R.string.msg_Rate_min));
				return false;
			}

		if (exRate_max > 0)

			if (Double.parseDouble(ed_extra_rt.getText().toString()) > exRate_max) {
				ed_extra_rt.requestFocus();
				ed_extra_rt.setError(getString(R.string.msg_Rate_max));
				return false;
			}

		return true;

	}
	public void saveData() {

		// Validation comes before the SaveCnt guard, so an invalid form does not use up the one
		// allowed save attempt.
		if(!checkBeforSave())
			return;
		
			SaveCnt++;
			if (SaveCnt > 1)
				return;


		try {

			// Every write below is in one transaction, so a failure leaves VOUCHER, TRANS_SEQ and
			// the plan and visit tables unchanged.
			DbSQLite_Mang.beginTransaction();
			String sql = "";

			
				Amt=Double.parseDouble(ed_amount.getText().toString());
				double CASH_AMT,CASH_AMTF;
				double EX_RATE=Double.parseDouble(ed_extra_rt.getText().toString());
				// Both branches store the local amount as amount × rate; for example, 100 × 3.75 =
				// 375. The foreign amount (100) is kept only when L_F is not 1.
				if (curlf != 1) {
					CASH_AMT=(Amt*EX_RATE);
					CASH_AMTF=Amt;
				} else {
					CASH_AMT=(Amt*EX_RATE);
					CASH_AMTF=0;
				}

				int CHEQUE_NO = 0;
				if (VocherPayType == 2)
				{
					// The cheque number must parse as an int; otherwise the catch reports the
					// error and allows a retry.
					CHEQUE_NO=Integer.parseInt(ed_check_number.getText().toString());

				}else
				{
					ValueDate=VocherDate;
				}
				// Without post-dated cheques, the value date is always the voucher date, even for
				// a cheque.
				if(POST_CHEQ_TYPE_REC==0)
				{
					ValueDate=VocherDate;
				}
				Desc=ed_desc.getText().toString();

				String BRN_YER=OnyxDistPref.GetYearNo("");
				String BRN_USR=OnyxDistPref.GetActiveNo("");
				int POSTED=0;
				// When no number was loaded, the voucher starts at 1.
				DocNo=(DocNo==0?1:DocNo);
				String DOC_SER=SQLiteTools.GetDocSer(VocherDate,V_TYPE_NO,BRN_NO,REP_CODE,DocNo,0,VocherPayType);
				sql= "insert into VOUCHER (" +
						"\n   VOUCHER_TYPE\n   ,VOUCHER_PAY_TYPE\n   ,VOUCHER_NO" +
						"\n   ,VOUCHER_SER\n   ,V_TYPE_NO\n   ,CASH_BANK_NO" +
						"\n   ,CASH_BANK_SR\n   ,A_CY\n   ,EX_RATE" +
						"\n   ,VOUCHER_DATE\n   ,CASH_AMT\n   ,CASH_AMTF" +
						"\n   ,C_CODE\n   ,CHEQUE_NO\n   ,VALUE_DATE" +
						"\n   ,A_DESC\n   ,COMM_PER\n   ,CC_CODE" +
						"\n   ,A_CODE\n   ,COL_NO\n   ,REP_CODE" +
						"\n   ,CHEQUE_POST\n   ,BRN_YEAR\n   ,BRN_USR" +
						"\n   ,BRN_NO\n   ,BRN_CMP\n   ,POSTED" +
						"\n   ,UP_CNT\n   ,UP_DATE\n   ,VER_NO" +
						"  ) values (" +VocherType
						+"," +VocherPayType
						+"," +DocNo
						+",'" +DOC_SER
						+"'," +V_TYPE_NO
						+"," +CashBankNo
						+"," +CASH_BANK_SR
						+",'" +Curr
						+"'," +EX_RATE
						+",'" +VocherDate
						+"'," +CASH_AMT
						+"," +CASH_AMTF
						+",?," +CHEQUE_NO
						+",'" +ValueDate
						+"','" +Desc.replace("'", "''")
						+"',0" +",'"+CC_CODE
						+"',?,"+COL_NO
						+",'"+REP_CODE
						+"',"+POST_CHEQ_TYPE_REC
						+ ","+BRN_YER
						+ ","+BRN_USR
						+ ","+BRN_NO
						+",1"+", "+POSTED+" ," +UP_CNT
						+ ","+"'"+UP_DATE+"',3242)";
				
				// The two ? placeholders receive C_CODE and A_CODE in that order. Apostrophes in
				// the description were doubled above so it fits inside its quoted literal.
				DbSQLite_Mang.execSQL(sql, new Object[]{String.valueOf(C_Code), String.valueOf(A_CODE)});


				// Moves this branch's counter for the same bill type past the number just used, so
				// the next voucher of that pay type gets DocNo + 1.
				sql= "Update TRANS_SEQ " +
						" Set DOC_NO = "+(DocNo+1)
						+ " Where  BRN_NO="+BRN_NO+" and  DOC_TYP=0 and BILL_DOC_TYPE=" +VocherPayType;
				
				DbSQLite_Mang.compileStatement(sql).executeUpdateDelete();

                // mark the customer's collection plan entry according to the plan flag
                if(PlanFlag ==1) {
                    // Only PlanFlag 1 and 0 change PLAN_DTL; any other value leaves it unchanged.
                    sql= "update PLAN_DTL " +
                            " set COLLPLAN = 3 where C_Code=?";

                    DbSQLite_Mang.execSQL(sql, new Object[]{String.valueOf(C_Code)});

                }
				else if(PlanFlag == 0)
				{
					sql= "update PLAN_DTL " +
							" set COLLPLAN = 2 where C_Code=?";
					DbSQLite_Mang.execSQL(sql, new Object[]{String.valueOf(C_Code)});

				}
			
			// Marks this customer's current visit with VIST_TYPE 1.
			sql= "update VIST_MST " +
					" SET VIST_TYPE = 1 where C_CODE=?"
			+ " AND VIST_NO=" + VIST_NO;

			DbSQLite_Mang.execSQL(sql, new Object[]{String.valueOf(C_Code)});
			

				// Logs the voucher against the visit with the same DocNo and DOC_SER as the
				// VOUCHER row.
				sql= "insert into VIST_DTL (" +
						"\n   VIST_NO\n   ,C_CODE\n   ,PROCESS_NO" +
						"\n   ,PROCESS_DATE\n   ,DOC_TYPE\n   ,DOC_NO" +
						"\n   ,DOC_SER\n   ,VER_NO" +
						"  ) values ("+VIST_NO
						+",?,22," +"'" + VocherDate
						+"',0," + DocNo
						+",'" +DOC_SER
						+"',3242)";
				

				DbSQLite_Mang.execSQL(sql, new Object[]{String.valueOf(C_Code)});
			
			


			// Commits, returns RESULT_OK with the launching intent, and closes the screen.
			DbSQLite_Mang.setTransactionSuccessful();
			DbSQLite_Mang.endTransaction();
			setResult(RESULT_OK, getIntent());
			Toast.makeText(this, getString(R.string.msg_SaveSuccess),
					Toast.LENGTH_SHORT).show();
			finish();

		}
		catch (Exception er_save)
		{
			// Ending the transaction without marking it successful rolls back every write, and
			// resetting SaveCnt lets the user try again.
			DbSQLite_Mang.endTransaction();
			Toast.makeText(this, getString(R.string.msg_SaveError)+"\n"+er_save.getMessage(),
					Toast.LENGTH_LONG).show();
			SaveCnt = 0;
		}



	}


	/**
	 * Rewrites the edited voucher inside one transaction: the row is deleted and inserted again
	 * with the same VOUCHER_SER and VOUCHER_NO and UP_CNT raised by one. TRANS_SEQ, the plan and
	 * the visit tables are not changed, and neither are VER_NO and the other columns left out of
	 * the insert. If the insert fails, the delete is rolled back with it.
	 */
	public void updateData() {

		if(!checkBeforSave())
			return;

		SaveCnt++;
		if (SaveCnt > 1)
			return;


		try {

			DbSQLite_Mang.beginTransaction();
			String sql = "";

			//delete the previous record to added again
			DbSQLite_Mang.delete("VOUCHER","VOUCHER_SER=?",new String[]{EDT_DEL_DOC_SER});



				Amt=Double.parseDouble(ed_amount.getText().toString());
				double CASH_AMT,CASH_AMTF;
				double EX_RATE=Double.parseDouble(ed_extra_rt.getText().toString());
				// Computes the amounts the same way as saveData: local = amount × rate, and the
				// foreign amount is kept only when L_F is not 1.
				if (curlf != 1) {
					CASH_AMT=(Amt*EX_RATE);
					CASH_AMTF=Amt;
				} else {
					CASH_AMT=(Amt*EX_RATE);
					CASH_AMTF=0;
				}


				int CHEQUE_NO = 0;
				if (VocherPayType == 2)
				{
					CHEQUE_NO=Integer.parseInt(ed_check_number.getText().toString());

				}else
				{
					ValueDate=VocherDate;
				}
				if(POST_CHEQ_TYPE_REC==0)
				{
					ValueDate=VocherDate;
				}
				Desc=ed_desc.getText().toString();

				String BRN_YER=OnyxDistPref.GetYearNo("");
				String BRN_USR=OnyxDistPref.GetActiveNo("");
				int POSTED=0;
				sql= "insert into VOUCHER (" +
						"\n   VOUCHER_TYPE\n   ,VOUCHER_PAY_TYPE\n   ,VOUCHER_NO" +
						"\n   ,VOUCHER_SER\n   ,V_TYPE_NO\n   ,CASH_BANK_NO" +
						"\n   ,CASH_BANK_SR\n   ,A_CY\n   ,EX_RATE" +
						"\n   ,VOUCHER_DATE\n   ,CASH_AMT\n   ,CASH_AMTF" +
						"\n   ,C_CODE\n   ,CHEQUE_NO\n   ,VALUE_DATE" +
						"\n   ,A_DESC\n   ,COMM_PER\n   ,CC_CODE" +
						"\n   ,A_CODE\n   ,COL_NO\n   ,REP_CODE" +
						"\n   ,CHEQUE_POST\n   ,BRN_YEAR\n   ,BRN_USR" +
						"\n   ,BRN_NO\n   ,BRN_CMP\n   ,POSTED" +
						"\n   ,UP_CNT\n   ,UP_DATE" +
						"  ) values (" +VocherType
						+"," +VocherPayType
						+"," +EDT_DEL_DOC_NO
						+",?," +V_TYPE_NO
						+"," +CashBankNo
						+"," +CASH_BANK_SR
						+",'" +Curr
						+"'," +EX_RATE
						+",'" +VocherDate
						+"'," +CASH_AMT
						+"," +CASH_AMTF
						+",?," +CHEQUE_NO
						+",'" +ValueDate
						+"','" +Desc.replace("'", "''")
						+"',0" +",'"+CC_CODE
						+"',?,"+COL_NO
						+",'"+REP_CODE
						+"',"+POST_CHEQ_TYPE_REC
						+ ","+BRN_YER
						+ ","+BRN_USR
						+ ","+BRN_NO
						+",1"+", "+POSTED+" ," +(UP_CNT + 1)
						+ ","+"'"+UP_DATE+"')";

				// The placeholders receive VOUCHER_SER, C_CODE and A_CODE in that order.
				DbSQLite_Mang.execSQL(sql, new Object[]{EDT_DEL_DOC_SER, String.valueOf(C_Code), String.valueOf(A_CODE)});




			DbSQLite_Mang.setTransactionSuccessful();
			DbSQLite_Mang.endTransaction();
			setResult(RESULT_OK, getIntent());
			Toast.makeText(this, getString(R.string.msg_SaveSuccess),
					Toast.LENGTH_SHORT).show();
			finish();

		}
		catch (Exception er_save)
		{
			// Rolls back both the delete and the insert, and resets SaveCnt so the user can retry.
			DbSQLite_Mang.endTransaction();
			Toast.makeText(this, getString(R.string.msg_SaveError)+"\n"+er_save.getMessage(),
					Toast.LENGTH_LONG).show();
			SaveCnt = 0;
		}



	}
	/**
	 * Shows msg in a dialog that cannot be cancelled; OK is the only way out, and it closes the
	 * screen.
	 */
	public void CrditMessage(String msg) {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				ReceiptVoucher_Activity.this);

		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setPositiveButton(getString(R.string.btn_Ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						finish();
					}
				});
		builder.show();
	}

}
