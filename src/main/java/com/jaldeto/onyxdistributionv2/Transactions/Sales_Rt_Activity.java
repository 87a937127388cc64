/*
 * Builds and saves a return document for one customer. Setup comes from the launching intent and
 * local SQLite tables, and the user picks cash or credit, a cash box, a currency and a document
 * type. Item rows are kept in columnData as lists of 24 strings indexed by the c_* constants; they
 * arrive from the item editor through onActivityResult, from a server document through
 * GetOnlineSalesRtEvents, or from a stored bill through LoadDocData. Every change ends in
 * getTotal, which recomputes discount, VAT and other-charge totals into shared fields and text
 * boxes. Saving runs checkBeforSave, which reruns the totals through getTotal_, then saveData or
 * updateData writes master, detail and stock movement rows in one transaction.
 * prepareGridColumnsHeader must run before any row is added, because it creates columnData and
 * loads the PARAMETERS flags that the totals use.
 */
package com.jaldeto.onyxdistributionv2.Transactions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.jaldeto.EventBusObjects.EditSalesRtEventBus;
import com.jaldeto.EventBusObjects.OnlineRtDocsEventBus;
import com.jaldeto.Utils.DialogHelper;
import com.jaldeto.gen.AlertDialogManager;
import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.grid.CustomGridData;
import com.jaldeto.grid.CustomGridHeader;
import com.jaldeto.model.Items_Info;
import com.jaldeto.model.OnlineRtDoc;
import com.jaldeto.model.PrepareSalesCharges;
import com.jaldeto.model.tansactions.OtherCharges;
import com.jaldeto.model.tansactions.SalesCharges;
import com.jaldeto.onyxdistributionv2.Items.Edit_Activity;
import com.jaldeto.onyxdistributionv2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity is its own listener for five things: grid long clicks, which record the row for the
 * context menu; tab changes; the barcode box editor action; and touch and focus on the two bill
 * discount boxes, which choose BillDiscMode.
 */
public class Sales_Rt_Activity extends AppCompatActivity implements AdapterView.OnItemLongClickListener,
		TabHost.OnTabChangeListener,
		TextView.OnEditorActionListener, EditText.OnTouchListener, EditText.OnFocusChangeListener{

	/**
	 * Holds two tabs: tag1 has the bill header fields and tag2 has the item grid. onTabChanged
	 * shows the floating action menu only while tag1 is current.
	 */
	TabHost Tb;

	Spinner sp_Curr, sp_SaleCashBox, sp_SaleDoc_type;
	/**
	 * Preference wrapper that supplies language, user, warehouse, branch, year, rep, cost centre
	 * and barcode settings; each getter takes the value to use when nothing is stored.
	 */
	GlobalVar OnyxDistPref;
	AlertDialogManager alert;
	/**
	 * DbSQLite computes other charges in getTotal. DbSQLite_Mang is its open database, and the
	 * save methods run their transactions and compiled statements on it.
	 */
	SQLiteTools DbSQLite;
	CustomGridData customGridData;
	GridView gridBill,gridBill_Header;
	SQLiteDatabase DbSQLite_Mang;
	RadioButton rbtn_cash, rbtn_credit;
	EditText sale_total, et_saleVat, et_saleDiscount, et_saleValue, et_saleDiscount_bill, et_saleDiscount_bill_per, et_i_barcode, et_cust_mobile,et_Cash_Cust_Name, et_salesOtherCharge;
	CheckBox chbx_return_without_vat;
	RadioGroup rgCashType;
	LinearLayout ll_cust_mobile;
	LinearLayout ll_Return_without_vat;
	LinearLayout LinerCashBox;
	LinearLayout ll_salesVat, ll_salesdiscount, ll_salesdiscount_bill,ll_salesdiscount_bill_tv, ll_i_barcode;
	LinearLayout ll_Cash_Cust_Name;
	LinearLayout ll_salesOtherCharge;

	private FloatingActionMenu floatingActionMenu;
	private FloatingActionButton fabFrom, fabSave, fabUndo;

	/**
	 * columnData holds the grid rows, each a list of strings in c_* order. headerColumns holds a
	 * single row of captions. ListColData is the row being built; it is reassigned for every new
	 * row so that rows never share a list.
	 */
	ArrayList<List<String>> COLS_LST_DATA;
	ArrayList<List<String>> columnData,headerColumns;
	List<String> ListColData,listColumnNames;

	/**
	 * Parallel lists: index i of ListcurrNames, ListcurrCode, ListcurrRate and ListcurrL_F
	 * describes one currency, and index 0 is a blank placeholder with code "0". cashNames/cashNo
	 * and list_type_name/list_type_no follow the same layout, so a size of 2 means exactly one
	 * real entry, which the code then selects automatically.
	 */
	ArrayList<String> ListcurrCode, ListcurrRate, ListcurrL_F, list_type_name;
	ArrayList<Integer> list_type_no;
	ArrayList<String> cashNames,cashNo;
	/**
	 * Initialised here so the size checks in onCreate work even before any currency list has been
	 * filled.
	 */
	ArrayList<String> ListcurrNames = new ArrayList<>();

	private DialogHelper dialogHelper;
	MenuItem browseItems;
	int PlanFlag;
	/**
	 * "0" means no currency has been chosen, the code of the placeholder entry. Browsing items,
	 * scanning a barcode and saving all stop with a message while it is still "0".
	 */
	String Current_Curr_Code = "0";
	double Current_Curr_Rate = 0;
	int Current_Curr_l_f = 0;
	/**
	 * headerCellsWidth gives the pixel width of each column, where 0 hides it. headerColsIndex
	 * maps each column to its own position. Both are passed to the header and data grid adapters.
	 */
	int [] headerCellsWidth, headerColsIndex;
	/**
	 * Column positions inside each row list. Every row builder adds exactly Grid_Columns_Count
	 * (24) values in this order. Positions 19 to 21 carry the source document's quantities and
	 * record number for rows imported from the server. The two height values are replaced by 5% of
	 * the screen height in prepareGridColumnsHeader.
	 */
	int GridColumnWidth = 0,
			Grid_Columns_Count = 24,
			c_item_no = 0,
			c_item_name = 1,
			c_item_unit = 2,
			c_quantity = 3,
			c_Free_quantity = 4,
			c_price = 5,
			c_Item_Dec_Per = 6,
			c_Item_Dec_Amt = 7,
			c_Item_Vat_Per = 8,
			c_Item_Vat_Amt = 9,
			c_amount = 10,
			c_Item_batch_no = 11,
			c_Item_Exp_date = 12,
			c_Item_p_size = 13,
			c_Item_Bracode = 14,
			c_Item_Free_Per = 15,
			c_Item_Exp_date_1 = 16,
			c_Item_W_code = 17,
			c_Item_Price_Lvl_No = 18,
			c_down_quantity = 19,
			c_down_free_quantity = 20,
			c_down_rcrd_no = 21,
			c_Item_Stk_Cost = 22,
			c_Item_Doc_Seq_SI = 23,
			Col_HightHeader = 80, Col_HightData = 80;
	/**
	 * defaultLng is the language used when the device language is neither ar nor en.
	 */
	String defaultLng = "en", DefultLng = "";
	/**
	 * The row last long-pressed in the grid. The context menu, deleteItem, editItem and
	 * GetEditDialogEvents all act on this index.
	 */
	int rowId = 0;
	int rowid;
	/**
	 * Shared duplicate flag: onActivityResult resets it before scanning, and
	 * GetOnlineSalesRtEvents sets it for each incoming row.
	 */
	boolean isFound = false;
	/**
	 * PARAMETERS switches loaded in getParameters, where 1 enables the feature. They decide which
	 * grid columns get a width and which summary boxes are shown.
	 */
	int Use_Expire_Date = 0, Use_Batch_No = 0, Use_Free_Qty = 0, Show_Disc_Per_Items = 0;
	/**
	 * Guards against a double save: each save attempt increments it before writing and returns if
	 * it was already non-zero. It is reset to 0 only when the transaction fails, so a retry is
	 * possible after an error but not after a success.
	 */
	int SaveCnt = 0;
	String BillDate = "";
	String C_Code = "";
	String C_Name = "";
	int W_code = 0;
	String ItemName = "";
	/**
	 * Bill_Type stays 2 for everything this screen writes, and LoadDocData reads back only
	 * BILL_TYPE=2. Bill_Doc_Type is 1 for cash and 2 for credit. Cash_No 0 means no cash box is
	 * chosen, which checkBeforSave rejects for cash bills.
	 */
	int
			VIST_NO 	 = 0,
			User_id		 = 0,
			PRIV_CASH	 = 0,
			PRIV_CRDT	 = 0,
			Bill_Type		 = 2,
			Bill_Doc_Type	 = 1,
			Cash_No 	 = 0;
	String LngReturned = "";
	/**
	 * LangFlag is 0 when the stored language is Arabic and 1 otherwise. It picks which name column
	 * lists show and, as LangFlag+1, the LANG_NO used for the A_DESC caption.
	 */
	int LangFlag = 0;
	/**
	 * SI_TYPE is the chosen document type; 0, the placeholder, blocks saving.
	 */
	int
			SI_TYPE				= 0,
			COL_NO				= 0,
			RCode				= 0;
	String  CC_CODE	 			= "";
	String  REP_CODE 			= "";
	int DRIVER_NO 				= 0;
	int CREDIT_PERIOD 			= 0;
	int Si_Pay_Csh_Cst_Mandtry  = 0;
	String Locale_Cur			= "";
	double Locale_Rate 			= 0;
	int Use_Vat = 0;
	int Calc_Vat_Amt_Type = 0;
	String Active_Vat_Date = "";
	String Sys_Date = "";
	/**
	 * Totals written by getTotal and getTotal_ and later read by the save methods: bill discount,
	 * summed item discount, VAT, and the bill value before discounts.
	 */
	double SumVat = 0,SumDisc = 0,SumDiscDtl = 0,BillTotAmt = 0;
	int C_Class = 0;
	/**
	 * Mirrors Bill_Doc_Type (1 cash, 2 credit). It is passed to the item editor and decides the
	 * branch taken when a currency is chosen.
	 */
	int Pay_type = 1;
	int CSH_CST = 0;
	/**
	 * Credit-period record for the customer and the current currency, refreshed each time a
	 * currency is selected.
	 */
	CustCrdtPriod getCustCrdtPriod = new CustCrdtPriod();
	/**
	 * Number of decimals used by round; defaults to 2 and is replaced by No_of_decimal_ar from
	 * PARAMETERS.
	 */
	int Round_Dgit= 2;
	String C_mobile = "";
	/**
	 * 1 means the bill discount amount box drives the percent box; 2 means the percent box drives
	 * the amount. It is set by touch or focus on either box and starts at 2.
	 */
	int BillDiscMode = 2;
	int Cust_price_fixed = 0, Price_Lvl_No = 0;
	int DocNo = 0;
	/**
	 * From_DocType, From_DocNo and the FROM_DOC_* fields describe the server document that
	 * imported rows came from. An empty FROM_DOC_Curr means there is no source currency. A
	 * non-null EDT_DEL_DOC_SER puts the screen in edit mode for that stored bill.
	 */
	int
			From_DocType = 0;
	String   From_DocNo  = "0",
			FROM_DOC_SER= "",
			FROM_DOC_Curr= "",
			FROM_DOC_Curr_Rate= "1",
			FROM_DOC_SI_TYPE= "1",
			EDT_DEL_DOC_SER = "",
			UP_DATE		= "";
	/**
	 * Update count read from the stored bill; updateData writes UP_CNT + 1.
	 */
	int UP_CNT = 0;
	/**
	 * These are percent caps on discounts. A value of 0 for Max_bill_disc_per hides the bill
	 * discount boxes, and any value above 0 enforces the cap in getTotal and getTotal_.
	 */
	double Max_bill_disc_per = -1,Max_bill_itm_disc_per = -1;
	/**
	 * Other-charge totals returned by getOthersAmt for the discounted bill value. The save methods
	 * spread them across the rows.
	 */
	double SUM_OTHR_AMT_DISC = 0, SUM_VAT_AMT_OTHR = 0, SUM_OTHR_AMT = 0;

	/**
	 * Request codes that onActivityResult uses to tell a new row from a replaced row.
	 */
	static final int REQUEST_ITEM_ADD    = 2,
			REQUEST_ITEM_MODIFY = 3;
	/**
	 * Other-charge lines from the last totals run; saveData stores them when the list is not
	 * empty.
	 */
	List<OtherCharges> ListOtherCharges;
	List<SalesCharges> ListSalesCharges;

	/**
	 * When 1, row prices include VAT, and totals and VAT back the net price out as price / (1 +
	 * VAT% / 100).
	 */
	int Use_price_include_vat = 0;
	OtherCharges otherCharges;

	/**
	 * When 1, the item editor is opened with the ComeFromAllItems extra, both from browsing and
	 * from editing a row.
	 */
	int Allw_rtrn_all_itm_flg = 0;
	/**
	 * Becomes true once server rows are loaded; from then on, editing a row opens the quantity
	 * dialog instead of the item editor.
	 */
	private boolean IsFromOnlineSale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The soft keyboard stays hidden until the user taps a field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_sales);

		// Registered here and unregistered in onDestroy, so the two @Subscribe handlers receive
		// events only while this activity exists.
		EventBus.getDefault().register(this);
		
		// Fixes the default locale to US before any number text is built or parsed.
		Locale.setDefault(Locale.US);
		alert = new AlertDialogManager();
		OnyxDistPref	= new GlobalVar(this);
		// Read after the default was set to US, so the value passed to GetCurrentLng as its
		// default comes out as en.
		DefultLng		= Locale.getDefault().getLanguage();
		LinearLayout gridTemplate = (LinearLayout)findViewById(R.id.gridTemplate);
		
		Tb = findViewById(R.id.tabhost);
		Tb.setup();
		TabHost.TabSpec spec = Tb.newTabSpec("tag1");
		spec.setContent(R.id.tab1);
		spec.setIndicator(getString(R.string.tb_bill_details));
		Tb.addTab(spec);
		spec = Tb.newTabSpec("tag2");
		spec.setContent(R.id.tab2);
		spec.setIndicator(getString(R.string.tb_items_details));
		Tb.addTab(spec);
		Tb.setCurrentTab(0);
		Tb.setOnTabChangedListener(this);
		
		if(!DefultLng.equals("ar") && !DefultLng.equals("en"))
			DefultLng = defaultLng; 
		LngReturned		= OnyxDistPref.GetCurrentLng(DefultLng);
		// Arabic gives LangFlag 0 and a right-to-left grid. Layout direction can only be set above
		// API 16, so older devices keep the layout's own direction.
		if (LngReturned.equals("ar")) {
			LangFlag = 0;
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN)
				gridTemplate.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		} else {
			LangFlag = 1;
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN)
				gridTemplate.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}
		// Cost centre and rep code are copied into every master and detail row that is saved.
		CC_CODE						 = OnyxDistPref.GetCC_Code("");
		REP_CODE 					 = OnyxDistPref.GetRepCode("");
		getSupportActionBar().setTitle(getString(R.string.sc_return_sls_pln));
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);


		// DefineViews must run before SetOnVuClickListener because it assigns the floating buttons
		// that the listeners are attached to.
		DefineViews();
		SetOnVuClickListener();

		// Preference values are stored as text. A non-numeric value would throw
		// NumberFormatException here and stop the activity from starting.
		User_id		= Integer.parseInt(OnyxDistPref.GetUserNo("1"));
		W_code	= Integer.parseInt(OnyxDistPref.GetW_Code("1"));

		// The user's cash and credit privileges (1 means allowed) decide which payment types the
		// branches below offer.
		PRIV_CASH	= SQLiteTools.GetValueIntFromSQLight("SELECT PRIV_CASH FROM USERS WHERE  U_ID = " + User_id);
		PRIV_CRDT	= SQLiteTools.GetValueIntFromSQLight("SELECT PRIV_CRDT FROM USERS WHERE  U_ID = " + User_id);

		gridBill_Header	= (GridView) findViewById(R.id.gridBill_Header);
		gridBill		= (GridView) findViewById(R.id.gridBill);
		LinerCashBox	= (LinearLayout) findViewById(R.id.LinerCashBox);
		ll_cust_mobile	= (LinearLayout) findViewById(R.id.ll_cust_mobile);
		ll_cust_mobile.setVisibility(View.GONE);
		
		ll_salesVat				= (LinearLayout) findViewById(R.id.ll_salesVat);
		ll_salesdiscount		= (LinearLayout) findViewById(R.id.ll_salesdiscount);
		ll_salesdiscount_bill	= (LinearLayout) findViewById(R.id.ll_salesdiscount_bill);
		ll_salesdiscount_bill_tv= (LinearLayout) findViewById(R.id.ll_salesdiscount_bill_tv);
		ll_Return_without_vat	= (LinearLayout) findViewById(R.id.ll_Return_without_vat);
		// The return-without-VAT checkbox is always shown; when it is ticked, the save methods
		// zero the bill and row VAT.
		ll_Return_without_vat.setVisibility(View.VISIBLE);
		ll_i_barcode			= (LinearLayout) findViewById(R.id.ll_i_barcode);
		ll_Cash_Cust_Name		= (LinearLayout) findViewById(R.id.ll_Cash_Cust_Name);

		chbx_return_without_vat = (CheckBox) findViewById(R.id.chbx_return_without_vat);
		rgCashType 				= (RadioGroup) findViewById(R.id.rgCashType);
		rbtn_credit				= (RadioButton) findViewById(R.id.rbtn_credit);
		rbtn_cash				= (RadioButton) findViewById(R.id.rbtn_cash);

		sp_SaleCashBox			= (Spinner) findViewById(R.id.sp_SaleCashBox);
		sp_SaleDoc_type			= (Spinner) findViewById(R.id.sp_SaleDoc_type);
		sp_Curr					= (Spinner) findViewById(R.id.sp_Curr);

		sale_total				= (EditText) findViewById(R.id.et_sale_total);
		et_cust_mobile			= (EditText) findViewById(R.id.et_cust_mobile);
		et_saleDiscount			= (EditText) findViewById(R.id.et_saleDiscount);
		et_saleValue			= (EditText) findViewById(R.id.et_saleValue);
		et_saleVat				= (EditText) findViewById(R.id.et_saleVat);

		et_saleDiscount_bill		= (EditText) findViewById(R.id.et_saleDiscount_bill);
		et_saleDiscount_bill_per	= (EditText) findViewById(R.id.et_saleDiscount_bill_per);
		// Touch and focus listeners set BillDiscMode, and each box gets its own text watcher so
		// only the box the user is working in drives the other.
		et_saleDiscount_bill.setOnTouchListener(this);
		et_saleDiscount_bill_per.setOnTouchListener(this);
		et_saleDiscount_bill.setOnFocusChangeListener(this);
		et_saleDiscount_bill_per.setOnFocusChangeListener(this);
		et_saleDiscount_bill.addTextChangedListener(textWatcher());
		et_saleDiscount_bill_per.addTextChangedListener(textWatcherBillDiscPer());

		et_i_barcode			= (EditText) findViewById(R.id.et_i_barcode);
		ll_salesOtherCharge		= (LinearLayout)findViewById(R.id.ll_salesOtherCharge);
		et_salesOtherCharge		= (EditText)findViewById(R.id.et_salesOtherCharge);

		// The other-charges row is shown only when SALES_CHARGES has at least one row.
		if (SQLiteTools.GetRecordCount("SELECT COUNT(*) FROM SALES_CHARGES")>0)
			ll_salesOtherCharge.setVisibility(View.VISIBLE);
		else
			ll_salesOtherCharge.setVisibility(View.GONE);

		// Pressing Enter in the barcode box is handled by onEditorAction.
		et_i_barcode.setOnEditorActionListener(this);

		et_Cash_Cust_Name 		= (EditText) findViewById(R.id.et_Cash_Cust_Name);
		DbSQLite				= new SQLiteTools(this);
		DbSQLite_Mang			= DbSQLite.database;
		// The local currency is the EX_RATE row flagged L_F=1.
		Locale_Cur				= SQLiteTools.GetValueFromSQLight("select CUR_CODE from EX_RATE where L_F=1");
		Locale_Rate				= SQLiteTools.GetValueRealFromSQLight("select CUR_RATE from EX_RATE where L_F=1");
		Sys_Date				= SQLiteTools.GetValueFromSQLight("select SYS_DATE from TABSYSDATE");
		// The system date is reformatted from dd/MM/yyyy to dd-MM-yyyy before it is compared with
		// Active_Vat_Date in the VAT calculations.
		Sys_Date				= SQLiteTools.GetDateTimeOracleFormat(Sys_Date, "dd/MM/yyyy","dd-MM-yyyy");
		
		// Customer, plan date and visit context come from the caller. BillDate is used both as the
		// bill date and as the due date when saving.
		C_Code					= getIntent().getStringExtra("cid");
		C_Name					= getIntent().getStringExtra("cname");
		BillDate				= getIntent().getStringExtra("cplandate");
		PlanFlag				= getIntent().getIntExtra("rtsalesflag", 0);
		VIST_NO					= getIntent().getIntExtra("visitNum", 0);
		COL_NO					= getIntent().getIntExtra("COL_NO", 0);
		RCode					= getIntent().getIntExtra("RCode", 0);
		DRIVER_NO				= getIntent().getIntExtra("DRIVER_NO", 0);
		CREDIT_PERIOD			= getIntent().getIntExtra("CREDIT_PERIOD", 0);
		C_Class					= getIntent().getIntExtra("C_Class", 0);
		CSH_CST					= getIntent().getIntExtra("CSH_CST", 0);

		// When this flag is 1, cash bills must carry a customer mobile number; checkBeforSave
		// enforces it.
		Si_Pay_Csh_Cst_Mandtry	= SQLiteTools.GetValueIntFromSQLight("SELECT Si_Pay_Csh_Cst_Mandtry FROM PARAMETERS");

		C_mobile				= SQLiteTools.GetValueFromSQLight("select C_MOBILE from CUSTOMERS WHERE C_CODE='" + C_Code + "'");

		if (Si_Pay_Csh_Cst_Mandtry == 0)	ll_cust_mobile.setVisibility(View.GONE);
		else 	ll_cust_mobile.setVisibility(View.VISIBLE);
		// Both lists are filled before the payment branches so that cashNames and list_type_no
		// exist whichever branch runs.
		getCashNames();
		addDocumentationType();
		// A cash customer with cash privilege is fixed to a cash bill: both radios are locked on
		// cash and the cash box row is shown.
		if (CSH_CST == 1 && PRIV_CASH == 1) {
			ll_Cash_Cust_Name.setVisibility(View.VISIBLE);
			Bill_Doc_Type		= 1;
			Pay_type			= 1;
			LinerCashBox.setVisibility(View.VISIBLE);
			getCashNames();
			sp_SaleCashBox.setSelection(0);
			if (Si_Pay_Csh_Cst_Mandtry == 0)	ll_cust_mobile.setVisibility(View.GONE);
			else{
				ll_cust_mobile.setVisibility(View.VISIBLE);
				et_cust_mobile.setText(C_mobile);
			}
			rbtn_credit.setEnabled(false);
			rbtn_cash.setEnabled(false);
			rbtn_cash.setChecked(true);
			// Size 2 means the placeholder plus one box, which is selected automatically along
			// with its currencies.
			if (cashNames.size() == 2)
				SetDefultCashName();
		}
		else if(CSH_CST == 0){
			// A credit customer starts as a credit bill with no cash box, and the customer's own
			// currencies fill the currency spinner.
			Bill_Doc_Type			= 2;
			Pay_type				= 2;
			Cash_No					= 0;
			LinerCashBox.setVisibility(View.GONE);
			ll_cust_mobile.setVisibility(View.GONE);
			ll_Cash_Cust_Name.setVisibility(View.GONE);
			FillSpCustomerCurr();
		}
		// The privilege rules run after the customer rules and override them. For example, with
		// CSH_CST 0, PRIV_CASH 1 and PRIV_CRDT 0, the block above sets up credit and then this
		// block switches the bill to cash.
		if (PRIV_CASH == 1 && PRIV_CRDT == 0) {
			ll_Cash_Cust_Name.setVisibility(View.VISIBLE);
			Bill_Doc_Type			= 1;
			Pay_type				= 1;
			LinerCashBox.setVisibility(View.VISIBLE);
			getCashNames();
			sp_SaleCashBox.setSelection(0);
			if (Si_Pay_Csh_Cst_Mandtry == 0)	ll_cust_mobile.setVisibility(View.GONE);
			else {
				ll_cust_mobile.setVisibility(View.VISIBLE);
				et_cust_mobile.setText(C_mobile);
			}
			rbtn_credit.setEnabled(false);
			rbtn_cash.setEnabled(false);
			rbtn_cash.setChecked(true);
			if (cashNames.size() == 2)	SetDefultCashName();
		} else if (PRIV_CASH == 0 && PRIV_CRDT == 1) {
			// A credit-only user gets a credit bill and cannot pick cash; the credit radio stays
			// enabled.
			Bill_Doc_Type			 = 2;
			Pay_type				 = 2;
			Cash_No					 = 0;
			LinerCashBox.setVisibility(View.GONE);
			ll_cust_mobile.setVisibility(View.GONE);
			ll_Cash_Cust_Name.setVisibility(View.GONE);
			FillSpCustomerCurr();
			rbtn_cash.setEnabled(false);
		}

		// Switching the radio reconfigures the bill: cash shows the cash box and possibly the
		// mobile number, while credit hides them and reloads the customer's currencies.
		rgCashType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(RadioGroup arg0, int arg1) {
								int selectedId = arg1;
								if (selectedId == R.id.rbtn_cash){
									Bill_Doc_Type	= 1;
									Pay_type		= 1;
									LinerCashBox.setVisibility(View.VISIBLE);
									getCashNames();
									sp_SaleCashBox.setSelection(0);
									if (Si_Pay_Csh_Cst_Mandtry == 0)	ll_cust_mobile.setVisibility(View.GONE);
									else {
										ll_cust_mobile.setVisibility(View.VISIBLE);
										et_cust_mobile.setText(C_mobile);
									}
									if (cashNames.size() == 2)	SetDefultCashName();
								}
								else if (selectedId == R.id.rbtn_credit){
									// Credit sets Cash_No to 0 so that the cash box check in
									// checkBeforSave does not apply.
									Bill_Doc_Type			= 2;
									Cash_No					= 0;
									Pay_type				= 2;
									LinerCashBox.setVisibility(View.GONE);
									ll_cust_mobile.setVisibility(View.GONE);
									FillSpCustomerCurr();
									if (ListcurrNames.size() == 2)	SetDefultCurr();
								}
							}
		});
		// Position 0 is the placeholder whose cashNo is "0". Choosing a box loads its currencies,
		// but FillSpCashCurr leaves a list that already has a real entry in place.
		sp_SaleCashBox.setOnItemSelectedListener(new OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
								Cash_No = Integer.parseInt(cashNo.get(position));
								FillSpCashCurr(Cash_No);
								if (ListcurrNames.size() == 2)	SetDefultCurr();
							}
							@Override
							public void onNothingSelected(AdapterView<?> arg0) {
							}
		});
		sp_SaleDoc_type.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						// Same index in list_type_no; position 0 gives SI_TYPE 0, which blocks
						// saving.
						SI_TYPE	= Integer.parseInt(list_type_no.get(position).toString());
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}});
		
        // Sized before prepareGridColumnsHeader writes one width and one index per column.
        headerCellsWidth 	= new int[Grid_Columns_Count];
        headerColsIndex 	= new int[Grid_Columns_Count]; 
        // prepareGridColumnsHeader also calls getParameters and creates columnData, so the flag
        // checks below and every row addition depend on it having run.
        prepareGridColumnsHeader();

		// A long click stores rowId and then lets the context menu open for that row.
		gridBill.setOnItemLongClickListener(this);
		gridBill.setOnCreateContextMenuListener(this);

		// The font is applied to the whole layout; LangFlag tells setFont which language is
		// active.
		Typeface customFont= Typeface.createFromAsset(getAssets(), "helvetica.ttf");
		ViewGroup v = (ViewGroup)findViewById(R.id.Sale_layout);
        OnyxDistPref.setFont(v, customFont,LangFlag);
        // Selecting a currency copies its code, rate and L_F flag from the parallel lists. The
        // placeholder ("0") stops before the credit-period lookup.
        sp_Curr.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,	int arg2, long arg3) {
						Current_Curr_Code 	= ListcurrCode.get(arg2).toString();
						Current_Curr_Rate	= Double.parseDouble(ListcurrRate.get(arg2).toString());
						Current_Curr_l_f	= Integer.parseInt(ListcurrL_F.get(arg2).toString());
						if (Current_Curr_Code.equals("0")) return;
						// Both payment types refresh the credit-period record for the customer and
						// the chosen currency.
						if (Pay_type == 2){
							SQLiteTools.GetDateTimeOracleFormat(Sys_Date, "dd-MM-yyyy","dd/MM/yyyy");
							getCustCrdtPriod = GetCustCrdtPriod(C_Code,Current_Curr_Code);
						}
						else if (Pay_type == 1) 	getCustCrdtPriod = GetCustCrdtPriod(C_Code,Current_Curr_Code);
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
		});
        // These visibility checks use the flags that getParameters loaded during
        // prepareGridColumnsHeader above.
        if (Show_Disc_Per_Items == 1)	ll_salesdiscount.setVisibility(View.VISIBLE);
        else	ll_salesdiscount.setVisibility(View.GONE);
        if (Use_Vat == 1)	ll_salesVat.setVisibility(View.VISIBLE);
        else 	ll_salesVat.setVisibility(View.GONE);
        
        // Auto-selects the only real currency and document type when there is exactly one of each.
        if (ListcurrNames.size() == 2)	SetDefultCurr();
        if (list_type_name.size() == 2)	SetDefultDocType();
        // The barcode row is hidden when the UseBarcode preference is 0.
        if(Integer.parseInt(OnyxDistPref.GetUseBarcode("0")) == 0) 	ll_i_barcode.setVisibility(View.GONE);

		// Today's date, written as UP_DATE on save.
		UP_DATE = SQLiteTools.getDate("dd/MM/yyyy");

		// A DOC_SER extra means edit mode: LoadDocData fills the header and rows, and the save
		// button calls updateData instead of saveData.
		EDT_DEL_DOC_SER = getIntent().getStringExtra("DOC_SER");
		if (EDT_DEL_DOC_SER != null)
			LoadDocData(EDT_DEL_DOC_SER);
		// With neither privilege the screen closes. This check runs only after all the setup above
		// has been done.
		if (PRIV_CASH == 0 && PRIV_CRDT == 0){
			Toast.makeText(this,getString(R.string.msg_no_doc_pay_prive),Toast.LENGTH_LONG).show();
			finish();
		}
	}
	private void DefineViews() {
		floatingActionMenu = findViewById(R.id.mFloatingActionMenu);
		fabFrom = findViewById(R.id.fabFrom);
		fabSave = findViewById(R.id.fabSave);
		fabUndo = findViewById(R.id.fabUndo);
	}

	/**
	 * Wires the floating buttons and the scroll behaviour of the floating menu.
	 */
	private void SetOnVuClickListener() {
		// Opens the server document picker with the current source document. The chosen rows come
		// back as an OnlineRtDocsEventBus event, not as an activity result.
		fabFrom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Sales_Rt_Activity.this, DocDataFromServerActivity.class);
				intent.putExtra("DocNo",From_DocNo);
				intent.putExtra("DocType", From_DocType);
				startActivity(intent);
				floatingActionMenu.close(true);
			}
		});
		floatingActionMenu.setClosedOnTouchOutside(true);
		// Undo asks for confirmation only when rows exist. Confirming restarts the activity with
		// the same intent, which discards every row and choice.
		fabUndo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (columnData.size() > 0) {
					new SweetAlertDialog(Sales_Rt_Activity.this)
							.setCustomImage(R.drawable.warning_sigh)
							.setTitleText(getString(R.string.titl_msg_undo))
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									Intent intent = getIntent();
									finish();
									startActivity(intent);
									// These resets run on the instance that is already finishing;
									// the new instance starts from the field defaults.
									From_DocType = 0;
									From_DocNo = "0";
								}
							}).setConfirmText(getString(R.string.btn_yes))
							.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.dismiss();
								}
							}).setCancelText(getString(R.string.btn_no))
							.show();
				}
			}
		});
		// Edit mode, marked by a non-null EDT_DEL_DOC_SER, rewrites the stored bill; otherwise a
		// new bill is written.
		fabSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (EDT_DEL_DOC_SER == null)
					saveData();
				else updateData();
				floatingActionMenu.close(true);
			}
		});
		// On API 23 and above, scrolling down hides the floating menu and scrolling up shows it
		// again.
		ScrollView scrollView = findViewById(R.id.scrollView);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			scrollView.setOnScrollChangeListener(new ScrollView.OnScrollChangeListener() {
				@Override
				public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
					if (scrollY > oldScrollY) floatingActionMenu.hideMenu(false);
					else floatingActionMenu.showMenu(false);
				}
			});
		}
	}

	/**
	 * Locks or unlocks the header choices and the browse menu item. browseItems is assigned in
	 * onCreateOptionsMenu, so the options menu must exist before this is called.
	 */
	private void ToggleViewsStatus(boolean OnOff) {
		sp_Curr.setEnabled(OnOff);
		rbtn_cash.setEnabled(OnOff);
		rbtn_credit.setEnabled(OnOff);
		et_saleDiscount_bill.setEnabled(OnOff);
		et_saleDiscount_bill_per.setEnabled(OnOff);
		sp_SaleCashBox.setEnabled(OnOff);
		sp_SaleDoc_type.setEnabled(OnOff);
		chbx_return_without_vat.setEnabled(OnOff);
		browseItems.setVisible(OnOff);
	}
	/**
	 * Refills the screen from a stored return bill in edit mode. It reads the master row for the
	 * serial, locks the payment type, cash box, currency and document type to the stored values,
	 * writes the stored totals into the summary boxes, and then rebuilds the rows from BILLS_DTL.
	 */
	private void LoadDocData(String DocSer) {
		try {
			double BILL_AMT = 0, DISC_AMT_MST = 0, DISC_AMT_DTL = 0, VAT_AMT = 0;
			// Only BILL_TYPE 2 rows are read; if several rows match, the values of the last one
			// remain.
			Cursor crMast = SQLiteTools.getDetails("SELECT *  FROM BILLS_MST WHERE BILL_SER='" + DocSer + "' AND BILL_TYPE=" + 2);
			if (crMast != null) {
				while (crMast.moveToNext()) {
					DocNo 				 			= crMast.getInt(crMast.getColumnIndex("BILL_NO"));
					BillDate 			 			= crMast.getString(crMast.getColumnIndex("BILL_DATE"));
					SI_TYPE 			 			= crMast.getInt(crMast.getColumnIndex("SI_TYPE"));
					Bill_Doc_Type 		 			= crMast.getInt(crMast.getColumnIndex("BILL_DOC_TYPE"));
					Cash_No 		 	 			= crMast.getInt(crMast.getColumnIndex("CASH_NO"));
					Current_Curr_Code 	 			= crMast.getString(crMast.getColumnIndex("BILL_CURRENCY"));
					Current_Curr_Rate 	 			= crMast.getDouble(crMast.getColumnIndex("BILL_RATE"));
					BILL_AMT 			 			= crMast.getDouble(crMast.getColumnIndex("BILL_AMT"));
					DISC_AMT_MST 		 			= crMast.getDouble(crMast.getColumnIndex("DISC_AMT_MST"));
					DISC_AMT_DTL 		 			= crMast.getDouble(crMast.getColumnIndex("DISC_AMT_DTL"));
					VAT_AMT				 			= crMast.getDouble(crMast.getColumnIndex("VAT_AMT"));
					UP_CNT					 		= crMast.getInt(crMast.getColumnIndex("UP_CNT"));
				}
				crMast.close();
				// Cash bill: the radios are locked on cash, the cash box spinner is positioned by
				// matching cashNo, and the currency is matched by code, ignoring case, in that
				// box's currency list.
				if (Bill_Doc_Type == 1) {
					rbtn_credit.setEnabled(false);
					rbtn_cash.setEnabled(false);
					rbtn_cash.setChecked(true);
					Pay_type			= 1;
					LinerCashBox.setVisibility(View.VISIBLE);
					getCashNames();
					if (Si_Pay_Csh_Cst_Mandtry == 0)	ll_cust_mobile.setVisibility(View.GONE);
					else{
						ll_cust_mobile.setVisibility(View.VISIBLE);
						et_cust_mobile.setText(C_mobile);
					}
					for (int i = 0; i < cashNo.size(); i++) {
						if (Integer.parseInt(cashNo.get(i)) == Cash_No)
							sp_SaleCashBox.setSelection(i);
					}
					sp_SaleCashBox.setEnabled(false);
					FillSpCashCurr(Cash_No);

					for (int i = 0; i < ListcurrCode.size(); i++) {
						if (ListcurrCode.get(i).toString().equalsIgnoreCase(Current_Curr_Code))
							sp_Curr.setSelection(i);
					}
					sp_Curr.setEnabled(false);
				} else if (Bill_Doc_Type == 2) {
					// Credit bill: Cash_No is reset to 0 and the currency is matched in whichever
					// currency list is already loaded.
					rbtn_credit.setChecked(true);
					rbtn_credit.setEnabled(false);
					rbtn_cash.setEnabled(false);
					Pay_type			= 2;
					Cash_No				= 0;
					LinerCashBox.setVisibility(View.GONE);
					ll_cust_mobile.setVisibility(View.GONE);
					for (int i = 0; i < ListcurrCode.size(); i++) {
						if (ListcurrCode.get(i).toString().equalsIgnoreCase(Current_Curr_Code))
							sp_Curr.setSelection(i);
					}
					sp_Curr.setEnabled(false);
				}
			}
			// Matching compares the stored SI_TYPE with each number in the list, so the spinner
			// ends on the last equal entry.
			for (int i = 0; i < list_type_no.size(); i++) {
				if (list_type_no.get(i) == SI_TYPE) {
					sp_SaleDoc_type.setSelection(i);
				}
			}
			sp_SaleDoc_type.setEnabled(false);

			// Mode 2 makes the amount box's watcher return early, so writing the stored discount
			// amount below does not start a recompute.
			BillDiscMode = 2;
			et_saleDiscount.setText(String.valueOf(round(DISC_AMT_DTL, Round_Dgit)));
			et_saleDiscount_bill.setText(String.valueOf(round(DISC_AMT_MST, Round_Dgit)));
			et_saleValue.setText(String.valueOf(round(BILL_AMT, Round_Dgit)));
			et_saleVat.setText(String.valueOf(round(VAT_AMT, Round_Dgit)));
			// Total = bill amount + VAT − (bill discount + item discount); for example, 100 + 15 −
			// (5 + 10) = 100.
			sale_total.setText(String.valueOf(round(BILL_AMT + VAT_AMT - (DISC_AMT_MST + DISC_AMT_DTL), Round_Dgit)));

			sp_Curr.setEnabled(false);
			rbtn_cash.setEnabled(false);
			rbtn_credit.setEnabled(false);


			// The name column follows the language: I_NAME for Arabic and I_E_NAME otherwise. Each
			// item name is looked up separately in ITEMS_MST.
			String Item_Nam = "";
			if (LangFlag == 0)	Item_Nam = "I_NAME";
			else if (LangFlag == 1)	Item_Nam = "I_E_NAME";
			// Rows are read in RCRD_NO order, which the save methods fill as 1, 2, 3 and so on, so
			// the grid keeps its saved order.
			Cursor crDtl = SQLiteTools.getDetails("SELECT *  FROM BILLS_DTL WHERE BILL_SER='" + DocSer + "' AND BILL_TYPE=" + 2 + " ORDER BY RCRD_NO");
			if (crDtl != null) {
				while (crDtl.moveToNext()) {
					ItemName = SQLiteTools.GetValueFromSQLight("SELECT " + Item_Nam + " FROM  ITEMS_MST WHERE I_CODE='" + crDtl.getString(crDtl.getColumnIndex("I_CODE")) + "'");
					ListColData = new ArrayList<String>();
					ListColData.add(crDtl.getString(crDtl.getColumnIndex("I_CODE")));
					ListColData.add(ItemName);
					ListColData.add(crDtl.getString(crDtl.getColumnIndex("ITM_UNT")));
					ListColData.add(crDtl.getString(crDtl.getColumnIndex("I_QTY")));
					ListColData.add(crDtl.getString(crDtl.getColumnIndex("FREE_QTY")));
					ListColData.add(crDtl.getString(crDtl.getColumnIndex("I_PRICE")));
					ListColData.add(crDtl.getString(crDtl.getColumnIndex("DIS_PER")));
					ListColData.add(crDtl.getString(crDtl.getColumnIndex("DIS_AMT_DTL")));
					ListColData.add(crDtl.getString(crDtl.getColumnIndex("VAT_PER")));
					ListColData.add(crDtl.getString(crDtl.getColumnIndex("VAT_AMT")));
					ListColData.add(crDtl.getString(crDtl.getColumnIndex("I_AMT")));
					ListColData.add(crDtl.getString(crDtl.getColumnIndex("BATCH_NO")));
					ListColData.add(crDtl.getString(crDtl.getColumnIndex("EXPIRE_DATE")));
					ListColData.add(crDtl.getString(crDtl.getColumnIndex("P_SIZE")));
					ListColData.add(crDtl.getString(crDtl.getColumnIndex("BARCODE")));
					ListColData.add(crDtl.getString(crDtl.getColumnIndex("I_FREE_PER")));
					// The stored placeholder 01011900 is shown as an empty expiry in position 16,
					// while position 12 keeps the raw stored value.
					if (crDtl.getString(crDtl.getColumnIndex("EXPIRE_DATE")).trim().equalsIgnoreCase("01011900") ) ListColData.add("");
					else  ListColData.add(crDtl.getString(crDtl.getColumnIndex("EXPIRE_DATE")));
					ListColData.add(crDtl.getString(crDtl.getColumnIndex("W_CODE")));
					ListColData.add(crDtl.getString(crDtl.getColumnIndex("PRICE_LVL_NO")));
					// Positions 19 and 20 (source quantities) are not stored, so they come back as
					// "0"; position 21 gets FROM_RCRD_NO.
					ListColData.add("0"); ListColData.add("0");
					ListColData.add(crDtl.getString(crDtl.getColumnIndex("FROM_RCRD_NO")));
					ListColData.add(crDtl.getString(crDtl.getColumnIndex("STK_COST")));
					ListColData.add(crDtl.getString(crDtl.getColumnIndex("DOC_SEQUENCE_SI")));
					columnData.add(ListColData);
				}
				crDtl.close();
			}
			// The grid adapter is replaced only when at least one row was loaded.
			if (columnData.size() > 0) {
				customGridData = new CustomGridData(this, columnData, headerCellsWidth, headerColsIndex, Col_HightData);
				gridBill.setAdapter(customGridData);
			}
		}catch (Exception e){
			Toast.makeText(this, "Error in LoadDocData Method \n" + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * A row counts as the same item when item code, unit, raw expiry (position 12), batch and
	 * warehouse all match. GetOnlineSalesRtEvents uses this to skip rows that are already in the
	 * grid.
	 */
	private boolean CheckItemExist(String ItmCode,String ItmUnit,String ExpDate,String BatchNo,String Wcode){
		int RowCount = columnData.size(); if (RowCount > 0){
			for (int i=0;i<RowCount;i++) {
				if (ItmCode.equals(columnData.get(i).get(c_item_no)) && ItmUnit.equals(columnData.get(i).get(c_item_unit))
						&& ExpDate.equals(columnData.get(i).get(c_Item_Exp_date))
						&& BatchNo.equals(columnData.get(i).get(c_Item_batch_no))
						&& Wcode.equals(columnData.get(i).get(c_Item_W_code))) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Matches on the source record number in position 21 alone.
	 */
	private boolean CheckItemExist(String rcrd_no){
		int RowCount = columnData.size(); if (RowCount > 0){
			for (int i=0;i<RowCount;i++) {
				if (rcrd_no.equals(columnData.get(i).get(c_down_rcrd_no))) return true;
			}
		}
		return false;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * Handles Enter in the barcode box. The barcode is looked up, and when it is found the item
	 * editor opens in add mode pre-filled with that item; the result returns through
	 * onActivityResult.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    	// Only an IME_NULL action with a key-down event is handled; anything else falls through to
    	// return true.
    	if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN)	{
			// Returning false for an empty box lets the default Enter handling run.
			if (et_i_barcode.getText().toString().trim().length() == 0) return false;
			// A currency must be chosen first because onActivityResult converts the item price by
			// Current_Curr_Rate.
			if (Current_Curr_Code.equals("0")){
				ShowMsg(getString(R.string.msg_SelectCurrency));
				Tb.setCurrentTab(0);
				return true;
			}
			Items_Info itemsInof = SQLiteTools.getItemsInof(et_i_barcode.getText().toString().trim());
    		// ErrNo 0 means found, 1 means the barcode is unknown, and any other value just clears
    		// the box.
    		if(itemsInof.ErrNo == 0){
    			Intent intent = new Intent();
            	intent.setClass(this, Edit_Activity.class);
				intent.putExtra("TypeOp", 		"1");
				intent.putExtra("Screen_type", 	"0");
				intent.putExtra("C_Class",		C_Class);
				intent.putExtra("C_code",		C_Code);
				intent.putExtra("Pay_type"	,	Pay_type);
				intent.putExtra("ByBarcode",	1);
				
				intent.putExtra("I_CODE",		itemsInof.I_CODE);
				intent.putExtra("ITM_UNT",		itemsInof.ITM_UNT);
				intent.putExtra("BARCODE",		itemsInof.BARCODE);

            	startActivityForResult(intent,REQUEST_ITEM_ADD);
            	et_i_barcode.setText("");
    		}else if(itemsInof.ErrNo == 1){
    			Toast.makeText(this, getString(R.string.msg_barcode_not_found), Toast.LENGTH_SHORT).show();
    			et_i_barcode.setText("");

    		}else  et_i_barcode.setText("");
			// Focus goes back to the barcode box after 500 ms so that the next scan lands there.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					et_i_barcode.requestFocus();
				}
			}, 500);
    	}
		return true;
	}
	/**
	 * tag1, the bill details tab, gets the barcode focus and the floating menu; the items tab
	 * hides the menu.
	 */
	@Override
	public void onTabChanged(String tabId) {
		if (tabId.toString().equals("tag1")){
			et_i_barcode.requestFocus();
			floatingActionMenu.setVisibility(View.VISIBLE);
		}else floatingActionMenu.setVisibility(View.GONE);
	}
	/**
	 * Picks index 1, the only real cash box when the list has two entries, loads its currencies,
	 * and selects the box by name, which also fires the spinner listener.
	 */
	private void SetDefultCashName() {
		Cash_No = Integer.parseInt(cashNo.get(1).toString());
		FillSpCashCurr(Cash_No);
		if (ListcurrNames.size() == 2) SetDefultCurr();
		GetSpinnerValus(sp_SaleCashBox, cashNames.get(1).toString());
	}
	/**
	 * FROM_DOC_SI_TYPE starts as "1", so unless an event replaces it with an empty string, SI_TYPE
	 * is taken from it. The spinner is still moved to the name at index 1.
	 */
	private void SetDefultDocType() {
		if (FROM_DOC_SI_TYPE.toString().trim().length() > 0)
			SI_TYPE = Integer.parseInt(FROM_DOC_SI_TYPE);
		else SI_TYPE = Integer.parseInt(list_type_no.get(1).toString());
		GetSpinnerValus(sp_SaleDoc_type, list_type_name.get(1));
	}
	/**
	 * Selects a default currency. It starts from index 1 of the loaded list; when a source
	 * document currency is set, that code and rate win, and L_F and the display name are read from
	 * EX_RATE. The credit-period record is then refreshed.
	 */
	private void SetDefultCurr() {
		String Curr_Name		= ListcurrNames.get(1);
		String CUR_NAME 		= LangFlag == 0 ? "CUR_NAME" : "CUR_E_NAME";

		Current_Curr_Code 		= ListcurrCode.get(1);
		Current_Curr_Rate		= Double.parseDouble(ListcurrRate.get(1));
		Current_Curr_l_f		= Integer.parseInt(ListcurrL_F.get(1));
		
		// The L_F assigned here from index 1 is replaced from EX_RATE a few lines below once the
		// code is found there.
		if (FROM_DOC_Curr.toString().trim().length() > 0) {
			Current_Curr_Code			= FROM_DOC_Curr;
			Current_Curr_Rate			= Double.parseDouble(FROM_DOC_Curr_Rate);
			Current_Curr_l_f			= Integer.parseInt(ListcurrL_F.get(1));
			// A source currency missing from EX_RATE shows a message whose OK button closes the
			// activity.
			if (!SQLiteTools.isFound("SELECT CUR_CODE FROM EX_RATE WHERE CUR_CODE='"+Current_Curr_Code+"'")) {
				CrditMessage(getString(R.string.msg_curr_doc_from_not_exist));
				return;
			}
			// The display name column follows the language (CUR_NAME for Arabic, CUR_E_NAME
			// otherwise), so it matches the text the spinner lists.
			Current_Curr_l_f			= SQLiteTools.GetValueIntFromSQLight("SELECT L_F FROM  EX_RATE WHERE CUR_CODE='"+Current_Curr_Code+"'");
			Curr_Name					= SQLiteTools.GetValueFromSQLight("SELECT "+CUR_NAME+" FROM  EX_RATE WHERE CUR_CODE='"+Current_Curr_Code+"'");
		}
		// The placeholder code "0" leaves the spinner and the credit-period record unchanged.
		if (Current_Curr_Code.equals("0")) return;
		GetSpinnerValus(sp_Curr, Curr_Name);
		if (Pay_type == 2) {
			SQLiteTools.GetDateTimeOracleFormat(Sys_Date, "dd-MM-yyyy","dd/MM/yyyy");
			getCustCrdtPriod = GetCustCrdtPriod(C_Code,Current_Curr_Code);
		}
		else if (Pay_type == 1) 	getCustCrdtPriod = GetCustCrdtPriod(C_Code,Current_Curr_Code);
	}
	/**
	 * Selects the entry whose text equals the trimmed value; the spinner's adapter must be an
	 * ArrayAdapter for the cast to work.
	 */
	public void GetSpinnerValus(Spinner sp,String Search_Value) {
		sp.setSelection(((ArrayAdapter) sp.getAdapter()).getPosition(Search_Value.trim()));
	}
	/**
	 * The dialog cannot be dismissed by Back or by tapping outside, and OK closes the activity.
	 */
	public void CrditMessage(String Messa){
		AlertDialog.Builder Msgbuilder = new AlertDialog.Builder(this);
		Msgbuilder.setMessage(Messa);
		Msgbuilder.setCancelable(false);
		Msgbuilder.setPositiveButton(getString(R.string.btn_Ok),new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		Msgbuilder.show();
	}
	/**
	 * Fills the document type spinner from DOC_TYPES rows with DOC_TYPE 4, ordered by TYP_NO,
	 * behind a placeholder numbered 0. Column 1 holds the number. LangFlag 1 shows column 3 and
	 * falls back to column 2 when it is empty, while LangFlag 0 does the reverse.
	 */
	private void addDocumentationType() {
    	list_type_name = new ArrayList<String>();
    	list_type_name.add("");
        list_type_no = new ArrayList<Integer>();
        list_type_no.add(0);
        
      	Cursor cr = SQLiteTools.getDetails("select * from DOC_TYPES where DOC_TYPE=4 order by TYP_NO");
  		if (cr != null) {
  			while (cr.moveToNext()) {
  				list_type_no.add(cr.getInt(1));
  				Log.d("Type no", list_type_no.toString());
  				if (LangFlag == 1){
  					if (cr.getString(3).equals("")) list_type_name.add(cr.getString(2));
  					else  list_type_name.add(cr.getString(3));
  				}else if (LangFlag == 0){
  					if (cr.getString(2).equals("")) list_type_name.add(cr.getString(3));
  					else list_type_name.add(cr.getString(2));
  				}
  			}
  	        // The adapter is set only when the cursor is not null, so a failed query leaves the
  	        // spinner without entries.
  	        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list_type_name);
  	        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
  	        sp_SaleDoc_type.setAdapter(spinnerArrayAdapter);
  		}
  	}
	/**
	 * Rebuilds the currency lists from the customer's own rates in CUSTOMER_EX_RATE. The
	 * placeholder comes first, and rates are kept as text produced from the stored doubles.
	 */
	private void FillSpCustomerCurr() {
		ListcurrNames 	= new ArrayList<String>();
		ListcurrCode 	= new ArrayList<String>();
		ListcurrRate 	= new ArrayList<String>();
		ListcurrL_F 	= new ArrayList<String>();
		String strSQL =  "select CUR_CODE,CUR_NAME,CUR_E_NAME,CUR_RATE,L_F from CUSTOMER_EX_RATE where C_CODE='"+C_Code+"'";
		ListcurrNames.clear();
		ListcurrCode.clear(); ListcurrRate.clear(); ListcurrL_F.clear();
		
		// Index 0 is the placeholder whose code "0" means no currency.
		ListcurrNames.add(""); ListcurrCode.add("0"); ListcurrRate.add("0"); ListcurrL_F.add("0");
  		Cursor cr = SQLiteTools.getDetails(strSQL);
  		if (cr != null) {
  			while (cr.moveToNext()) {
  				ListcurrCode.add(cr.getString(0));  ListcurrRate.add(""+cr.getDouble(3)); ListcurrL_F.add(""+cr.getInt(4));
  				if (LangFlag == 1) {
  					if (!cr.getString(cr.getColumnIndex("CUR_E_NAME")).equals(""))
  						ListcurrNames.add(cr.getString(cr.getColumnIndex("CUR_E_NAME")));
  					else ListcurrNames.add(cr.getString(cr.getColumnIndex("CUR_NAME")));
  				} else if (LangFlag == 0){ 
  					if (!cr.getString(cr.getColumnIndex("CUR_NAME")).equals(""))
  						ListcurrNames.add(cr.getString(cr.getColumnIndex("CUR_NAME")));
  					else ListcurrNames.add(cr.getString(cr.getColumnIndex("CUR_E_NAME")));
  				}
  			}
  			cr.close();
  		}
  		// The spinner gets a new adapter even when the query returned nothing, leaving only the
  		// placeholder.
  		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, ListcurrNames);
  		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
  		sp_Curr.setAdapter(spinnerArrayAdapter);
  	}
	/**
	 * Rebuilds the currency lists from the currencies allowed for one cash box.
	 */
	private void FillSpCashCurr(int CashNo) {
		// Returns without change when the list already has a real entry. For example, after the
		// credit branch in onCreate loads three customer currencies, a later cash box choice keeps
		// those three.
		if (ListcurrNames.size() > 1) return;
		ListcurrNames = new ArrayList<String>();
		ListcurrCode 	= new ArrayList<String>();
		ListcurrRate 	= new ArrayList<String>();
		ListcurrL_F 	= new ArrayList<String>();
		String strSQL = "Select CUR_CODE,CUR_NAME,CUR_E_NAME,CUR_RATE,L_F from CASHBOX_CURRNCEIS where CASH_NO=" + CashNo;
		ListcurrNames.clear();
		ListcurrCode.clear(); ListcurrRate.clear(); ListcurrL_F.clear();
		ListcurrNames.add(""); ListcurrCode.add("0"); ListcurrRate.add("0"); ListcurrL_F.add("0");
  		Cursor cr = SQLiteTools.getDetails(strSQL);
  		if (cr != null) {
  			while (cr.moveToNext()) {
  				ListcurrCode.add(cr.getString(0));  ListcurrRate.add(""+cr.getDouble(3)); ListcurrL_F.add(""+cr.getInt(4));
  				if (LangFlag == 1) {
  					if (cr.getString(2).equals(""))	ListcurrNames.add(cr.getString(1));
  					else ListcurrNames.add(cr.getString(2));
  				} else if (LangFlag == 0){ 
  					if (cr.getString(1).equals("")) ListcurrNames.add(cr.getString(2));
  					else ListcurrNames.add(cr.getString(1));
  				}
  			}
  		}
  		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,	android.R.layout.simple_spinner_item, ListcurrNames);
  		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
  		sp_Curr.setAdapter(spinnerArrayAdapter);
  	}
	/**
	 * Fills the cash box lists from every CASHBOX row behind a placeholder numbered "0". Column 1
	 * holds the box number, and the name column follows LangFlag as in addDocumentationType.
	 */
	private void getCashNames() {
    	cashNames = new ArrayList<String>();
    	cashNo = new ArrayList<String>();
    	cashNames.clear(); cashNo.clear();
    	cashNames.add("");
    	cashNo.add("0");
      	Cursor cr = SQLiteTools.getDetails("select * from CASHBOX");
  		if (cr != null) {
  			while (cr.moveToNext()) {
  				cashNo.add(cr.getString(1));
  				if (LangFlag == 1){
  					if (cr.getString(3).equals("")) cashNames.add(cr.getString(2));
  					else  cashNames.add(cr.getString(3));
  				}else if (LangFlag == 0){
  					if (cr.getString(2).equals("")) cashNames.add(cr.getString(3));
  					else cashNames.add(cr.getString(2));
  				}
  			}
  			cr.close();
  		}
  	    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cashNames);
  	    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
  	    sp_SaleCashBox.setAdapter(spinnerArrayAdapter);
	}
	/**
	 * Changes the language of this activity's resources; views that are already on screen keep
	 * their old text.
	 */
	public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }
	/**
	 * Builds the header row and the column widths. getParameters runs first because the optional
	 * columns get a width only when their PARAMETERS flag is 1; every width is a percentage of the
	 * screen width, and their sum becomes the grid column width.
	 */
	private void prepareGridColumnsHeader() {
		GridColumnWidth = 0;
		
		// Besides loading the flags, getParameters hides the bill discount boxes when
		// Max_bill_disc_per is 0.
		getParameters();
		listColumnNames = new ArrayList<String>();
		listColumnNames.add(getResources().getString(R.string.C_Item_No));
		listColumnNames.add(getResources().getString(R.string.C_Item_Name));
		listColumnNames.add(getResources().getString(R.string.C_Item_unit));
		listColumnNames.add(getResources().getString(R.string.C_Item_Quantity));
		listColumnNames.add(getResources().getString(R.string.C_Free_quantity));
		listColumnNames.add(getResources().getString(R.string.C_Item_Price));
		listColumnNames.add(getResources().getString(R.string.C_Item_Disc_Per));
		listColumnNames.add(getResources().getString(R.string.C_Item_Disc_Amt));
		listColumnNames.add(getResources().getString(R.string.C_Item_Vat_Per));
		listColumnNames.add(getResources().getString(R.string.C_Item_Vat_Amount));
		listColumnNames.add(getResources().getString(R.string.C_Item_Amount));
		listColumnNames.add(getResources().getString(R.string.C_Item_Batch));
		listColumnNames.add(getResources().getString(R.string.C_Item_Exp_Date));
		listColumnNames.add(getResources().getString(R.string.C_Item_p_size));
		// Columns that always get width 0 use their field names as captions because they are never
		// visible.
		listColumnNames.add("c_Item_Bracode");
		listColumnNames.add("c_Item_Free_Per");
		listColumnNames.add(getResources().getString(R.string.C_Item_Exp_Date));
		listColumnNames.add("c_Item_W_code");
		listColumnNames.add("c_Item_Price_Lvl_No");
		listColumnNames.add("c_down_quantity");
		listColumnNames.add("c_down_free_quantity");
		listColumnNames.add("c_down_rcrd_no");
		listColumnNames.add("c_Item_Stk_Cost");
		listColumnNames.add("c_Item_Doc_Seq_SI");
		
		// columnData is created here, so no row may be added before this method has run.
		columnData 		= new ArrayList<List<String>>();
		headerColumns 	= new ArrayList<List<String>>();
		headerColumns.add(listColumnNames);

		Display display = getWindowManager().getDefaultDisplay();
	    int width = display.getWidth();
	    int height = display.getHeight();
	    
	    // Optional widths stay 0 unless their flag is 1.
	    int c_free_qty=0,c_batch=0,c_expire=0,c_discount=0,c_vat=0;

	    if(Use_Free_Qty==1) c_free_qty=width*20/100;
	    if(Use_Batch_No==1) c_batch=width*15/100;
	    if(Use_Expire_Date==1) c_expire=width*20/100;
	    if(Show_Disc_Per_Items==1) c_discount=width*20/100;
	  	if(Use_Vat==1) c_vat=width*20/100;

		// With a width of 1080, the fixed columns get 194 (item no), 237 (name) and 162 each for
		// unit, quantity, price and amount, 1079 in total. Each enabled optional column adds 216,
		// or 162 for batch.
		prepareGridColumnsWidth(c_item_no					,width*18/100);
		prepareGridColumnsWidth(c_item_name					,width*22/100);
		prepareGridColumnsWidth(c_item_unit					,width*15/100);
		prepareGridColumnsWidth(c_quantity					,width*15/100);
		prepareGridColumnsWidth(c_Free_quantity				,c_free_qty);
		prepareGridColumnsWidth(c_price						,width*15/100);
		// The discount and VAT percentages are always hidden and only their amounts get width.
		// Expiry is shown from position 16, the copy where the placeholder is blank, while
		// position 12 stays hidden.
		prepareGridColumnsWidth(c_Item_Dec_Per				,0);
		prepareGridColumnsWidth(c_Item_Dec_Amt				,c_discount);
		prepareGridColumnsWidth(c_Item_Vat_Per				,0);
		prepareGridColumnsWidth(c_Item_Vat_Amt				,c_vat);
		prepareGridColumnsWidth(c_amount					,width*15/100);
		prepareGridColumnsWidth(c_Item_batch_no				,c_batch);
		prepareGridColumnsWidth(c_Item_Exp_date				,0);
		prepareGridColumnsWidth(c_Item_p_size				,0);
		prepareGridColumnsWidth(c_Item_Bracode				,0);
		prepareGridColumnsWidth(c_Item_Free_Per				,0);
		prepareGridColumnsWidth(c_Item_Exp_date_1			,c_expire);
		prepareGridColumnsWidth(c_Item_W_code				,0);
		prepareGridColumnsWidth(c_Item_Price_Lvl_No			,0);
		prepareGridColumnsWidth(c_down_quantity				,0);
		prepareGridColumnsWidth(c_down_free_quantity		,0);
		prepareGridColumnsWidth(c_down_rcrd_no				,0);
		prepareGridColumnsWidth(c_Item_Stk_Cost				,0);
		prepareGridColumnsWidth(c_Item_Doc_Seq_SI			,0);
		// Rows and header are 5% of the screen height, for example 96 pixels on a 1920-pixel
		// screen.
		Col_HightData = Col_HightHeader = height*5/100;
		
		// Both grids use the summed width so that header cells line up over the data cells.
		gridBill_Header.setColumnWidth(GridColumnWidth);
		gridBill.setColumnWidth(GridColumnWidth);
		gridBill_Header.setAdapter(new CustomGridHeader(this, headerColumns,headerCellsWidth, headerColsIndex, Col_HightHeader));
	}
	/**
	 * Home and the hidden save item both go through onBackPressed, which asks for confirmation
	 * when rows exist. Browse opens the item editor in add mode.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		// Browsing needs a currency, because the returned price is converted by its rate.
		case R.id.browseItems:
			if (Current_Curr_Code.equals("0")){
				ShowMsg(getString(R.string.msg_SelectCurrency));
				Tb.setCurrentTab(0);
				return super.onOptionsItemSelected(item);
			}
			// With fixed customer prices, the price level comes from the customer's cash or credit
			// level; a level of 0 stops browsing with a message.
			Cust_price_fixed = SQLiteTools.GetValueIntFromSQLight("SELECT Cust_price_fixed FROM PARAMETERS");
			if (Cust_price_fixed == 1){
				if (Bill_Doc_Type == 1) 	Price_Lvl_No = SQLiteTools.GetValueIntFromSQLight("SELECT CSH_SLS_LEV_NO FROM CUSTOMERS WHERE C_CODE='"+ C_Code +"'");
				else if (Bill_Doc_Type == 2)Price_Lvl_No = SQLiteTools.GetValueIntFromSQLight("SELECT CRDT_SLS_LEV_NO FROM CUSTOMERS WHERE C_CODE='"+ C_Code +"'");
				if (Price_Lvl_No == 0) {
					if (Bill_Doc_Type == 1)		{ShowMsg(getString(R.string.msg_customer_has_no_cash_lvl_price));return super.onOptionsItemSelected(item);}
					else if (Bill_Doc_Type == 2){ShowMsg(getString(R.string.msg_customer_has_no_crdt_lvl_price));return super.onOptionsItemSelected(item);}
				}
			}
			// The editor receives the payment type, price level and fixed-price flag so it can
			// price items; its result returns as REQUEST_ITEM_ADD.
			Intent intent = new Intent();
        	intent.setClass(this, Edit_Activity.class);
			intent.putExtra("TypeOp", 		"1");
			intent.putExtra("Screen_type", 	"0");
			intent.putExtra("C_Class",		C_Class);
			intent.putExtra("C_code",		C_Code);
			intent.putExtra("Pay_type"	,	Pay_type);
			intent.putExtra("ByBarcode",	0);
			intent.putExtra("Bill_Doc_Type",Bill_Doc_Type);
			intent.putExtra("Price_Lvl_No",	Price_Lvl_No);
			intent.putExtra("Cust_price_fixed",Cust_price_fixed);

			if (Allw_rtrn_all_itm_flg == 1)
				intent.putExtra("ComeFromAllItems",1);
			
        	startActivityForResult(intent,REQUEST_ITEM_ADD);
			break;
		case R.id.saveItems:
			onBackPressed();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Shows a one-button alert titled with the return screen caption.
	 */
	public void ShowMsg(String Msg){
		alert.showAlertDialog(this, getString(R.string.sc_return_sls_pln), Msg,	getString(R.string.btn_Ok), false);
	}
	/**
	 * Rounds half up by scaling: round(12.3456, 2) gives 1234.56 → 1235 → 12.35. A negative places
	 * value throws IllegalArgumentException, and that includes a negative No_of_decimal_ar.
	 */
	public static double round(double value, int places) {
		// should not be negative
	    if (places < 0) throw new IllegalArgumentException();    
	    long factor = (long) Math.pow(10, places);
	    value = value * factor;
	    long tmp = Math.round(value);
	    return (double) tmp / factor;
	}
  /**
   * Turns the item editor's result into a grid row. Price and amount are converted by the currency
   * rate, the per-unit discount and VAT are worked out, and the row is appended on add (unless the
   * same item already exists) or put in place of rowId on modify. Totals are then recomputed. Any
   * parse failure shows a toast and leaves the grid unchanged.
   */
  @Override
  protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled editor results are ignored.
    if (resultCode == RESULT_OK) {
    	try {

    		// The amount and both discount extras are parsed at once, so a missing one throws
    		// before any row is built.
    		String Ed_itm_no		= data.getStringExtra("itm_no");
    		String Ed_itm_name		= data.getStringExtra("itm_name");
    		String Ed_itm_Unit		= data.getStringExtra("itm_Unit");
    		String Ed_itm_Qty		= data.getStringExtra("itm_Qty");
    		String Ed_itm_FreeQty 	= data.getStringExtra("itm_FreeQty");
    		String Ed_itm_p_Size	= data.getStringExtra("itm_p_Size");
    		String Ed_itm_Price		= data.getStringExtra("itm_Price");
    		Double Ed_itm_Amt		= Double.parseDouble(data.getStringExtra("ItemAmt"));
    		String Ed_itm_Batch_No 	= data.getStringExtra("itm_Batch_No");
    		String Ed_itm_Exp_Date 	= data.getStringExtra("itm_Exp_Date");
			double Ed_itm_Dec_Per 	= Double.parseDouble(data.getStringExtra("itm_Dec_Per"));
			double Ed_itm_Dec_Amt 	= Double.parseDouble(data.getStringExtra("itm_Dec_Amt"));
			String Ed_itm_Barcode 	= data.getStringExtra("itm_Barcode");
			String Ed_itm_vat_per 	= data.getStringExtra("itm_Vat_Per");
			String Ed_itm_free_per 	= data.getStringExtra("itm_Free_Per");
			String Ed_W_Code 		= data.getStringExtra("W_Code");
			int Ed_Price_Lvl_No 	= data.getIntExtra("Price_Lvl_No", 0);
			
			// An empty free quantity is stored as "0" so that later parsing succeeds.
			if (Ed_itm_FreeQty.toString().trim().length() == 0) Ed_itm_FreeQty = "0";
			
			Double tmp_amt 		= 0D;
			Double Ed_itm_Vat_Amt 	= 0D;

			// A rate below 1 multiplies and a rate of 1 or more divides. For example, at rate 3.75
			// a price of 37.5 becomes 10.0 and an amount of 75 becomes 20.0; at rate 0.5 a price
			// of 10 becomes 5.0.
			Ed_itm_Amt		 		= round(Ed_itm_Amt, Round_Dgit);

			if (Current_Curr_Rate < 1) {
				Ed_itm_Price		 		= String.valueOf(round(Double.parseDouble(Ed_itm_Price) * Current_Curr_Rate,Round_Dgit));
				Ed_itm_Amt		 		= round(Ed_itm_Amt * Current_Curr_Rate, Round_Dgit);
			} else if (Current_Curr_Rate >= 1) {
				Ed_itm_Price		 	= String.valueOf(round(Double.parseDouble(Ed_itm_Price) / Current_Curr_Rate,Round_Dgit));
				Ed_itm_Amt		 		= round(Ed_itm_Amt / Current_Curr_Rate, Round_Dgit);
			}

			// PRICE_DOUBLE is the converted unit price used for the VAT below.
			double PRICE_DOUBLE = Double.parseDouble(Ed_itm_Price);

			// The per-unit discount amount is kept only when the discount column is shown and the
			// percentage is positive; otherwise it is 0.
			if (Show_Disc_Per_Items == 1 && Ed_itm_Dec_Per > 0)
				tmp_amt	= round(Ed_itm_Dec_Amt, Round_Dgit);
			
			// Per-unit VAT: type 1 taxes the price and type 2 taxes the price minus the discount.
			// For example, with price 100, discount 10 and VAT 15%, type 1 gives 15 and type 2
			// gives 13.5.
			if (Use_Vat == 1){
				if (Calc_Vat_Amt_Type == 1)
					Ed_itm_Vat_Amt = PRICE_DOUBLE*Double.parseDouble(Ed_itm_vat_per)/100;
				else if (Calc_Vat_Amt_Type == 2)
					Ed_itm_Vat_Amt = (PRICE_DOUBLE - tmp_amt)*Double.parseDouble(Ed_itm_vat_per)/100;

				// When an Active_Vat_Date is set and CheckDates(Sys_Date, Active_Vat_Date) returns
				// true, the row carries no VAT.
				if (Active_Vat_Date.toString().trim().length() != 0) {
					if (SQLiteTools.CheckDates(Sys_Date, Active_Vat_Date)) {
						Ed_itm_vat_per = "0"; Ed_itm_Vat_Amt = 0D;
					}
				}
			}
			
			// A zero-amount row carries no VAT and no discount.
			if (Ed_itm_Amt == 0D){
				Ed_itm_vat_per 	= "0";
				Ed_itm_Vat_Amt = 0D;
				tmp_amt 		= 0D;
				Ed_itm_Dec_Per 	= 0D;
			}
			
			// isEdit is 1 for an added row and 2 for a modified row; any other request code leaves
			// the grid unchanged.
			int isEdit = 0;
			if (requestCode == REQUEST_ITEM_ADD)	  		isEdit = 1;
			else if (requestCode == REQUEST_ITEM_MODIFY)    isEdit = 2;

			
			Double Ed_BILL_TOT_VALUE 	= 0D;
			// On add, the rows are scanned for the same item, unit, raw expiry, batch and
			// warehouse; when such a row exists, isFound drops the new row.
			if (requestCode == REQUEST_ITEM_ADD) {
				isFound 	= false;
				int RowCount = columnData.size(); if (RowCount > 0){
					for (int i =0;i<RowCount;i++) {
						Ed_BILL_TOT_VALUE += Double.parseDouble(columnData.get(i).get(c_amount));
						if (Ed_itm_no.equals(columnData.get(i).get(c_item_no))
								&& Ed_itm_Unit.equals(columnData.get(i).get(c_item_unit))
								&& Ed_itm_Exp_Date.equals(columnData.get(i).get(c_Item_Exp_date))
								&& Ed_itm_Batch_No.equals(columnData.get(i).get(c_Item_batch_no))
								&& Ed_W_Code.equals(columnData.get(i).get(c_Item_W_code))
								) isFound = true;
					}
				} else sale_total.setText(""+Ed_itm_Amt);
			}
			// The row is built in c_* order: positions 0 to 15 from the editor, 16 with the
			// placeholder expiry blanked, then warehouse and price level, then five "0" values for
			// the source quantities, record number, stock cost and document sequence.
			ListColData = new ArrayList<String>();
			ListColData.add(Ed_itm_no); 		ListColData.add(Ed_itm_name); 		ListColData.add(Ed_itm_Unit);
			ListColData.add(Ed_itm_Qty); 		ListColData.add(Ed_itm_FreeQty); 	ListColData.add(Ed_itm_Price);
			ListColData.add("" + Ed_itm_Dec_Per);
			ListColData.add("" + tmp_amt); 	ListColData.add(Ed_itm_vat_per);
			ListColData.add("" + Ed_itm_Vat_Amt);	ListColData.add("" + Ed_itm_Amt);
			ListColData.add(Ed_itm_Batch_No);	ListColData.add(Ed_itm_Exp_Date);			ListColData.add(Ed_itm_p_Size);

			ListColData.add(Ed_itm_Barcode); 	ListColData.add(Ed_itm_free_per);
			if (Ed_itm_Exp_Date.toString().trim().equalsIgnoreCase("01011900"))	ListColData.add("");
			else ListColData.add(Ed_itm_Exp_Date);
			ListColData.add(Ed_W_Code); 		ListColData.add(String.valueOf(Ed_Price_Lvl_No));
			ListColData.add("0"); ListColData.add("0"); ListColData.add("0");ListColData.add("0");ListColData.add("0");
			// Modify replaces the row at rowId, which was set by the long click that opened the
			// editor.
			if (isEdit == 1){if (!isFound) columnData.add(ListColData);}
			else if (isEdit == 2) columnData.set(rowId, ListColData);
			
			// Once rows exist, currency and payment type are locked because the prices were
			// converted with the current rate.
			customGridData = new CustomGridData(this, columnData,headerCellsWidth, headerColsIndex, Col_HightData);
			if (columnData.size() > 0){
				gridBill.setAdapter(customGridData);
				sp_Curr.setEnabled(false);
				rbtn_cash.setEnabled(false);
				rbtn_credit.setEnabled(false);
			}
			// Totals are recomputed, the items tab is shown, and the server import button is
			// hidden once a row has come from the editor.
			getTotal();
			Tb.setCurrentTab(1);
			fabFrom.setVisibility(View.GONE);

    	}catch (Exception e) {
    		Toast.makeText(Sales_Rt_Activity.this, "Error in methode onActivityResult\n"+ e.getMessage(), Toast.LENGTH_SHORT).show();
		}
    }
  }
    /**
     * Records one column's width and index and adds the width to GridColumnWidth;
     * prepareGridColumnsHeader resets the sum to 0 before the first call.
     */
    private void prepareGridColumnsWidth(int fieldpostion,int fieldwidth){
    	headerCellsWidth[fieldpostion] = fieldwidth;
    	headerColsIndex[fieldpostion]  = fieldpostion;
    	GridColumnWidth += fieldwidth;
    }
	/**
	 * The menu title shows the item name of the row at rowId, set by the preceding long click;
	 * item id 0 deletes and id 1 edits.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
			menu.setHeaderTitle(getResources().getString(R.string.cp_item) + " "+ columnData.get(rowId).get(1));
			menu.add(Menu.NONE, 0, Menu.NONE,getString(R.string.dlg_delete_item));
			menu.add(Menu.NONE, 1, Menu.NONE,getString(R.string.dlg_edit_item));
	}
	/**
	 * Keeps the browse item so ToggleViewsStatus can hide it, and hides the save item.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_processes, menu);
		MenuItem saveItems = menu.findItem(R.id.saveItems);
		browseItems = menu.findItem(R.id.browseItems);
		saveItems.setVisible(false);
		return true;
	}
	/**
	 * Dispatches by the ids assigned in onCreateContextMenu.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == 0) deleteItem();
		else if(item.getItemId() == 1) editItem(IsFromOnlineSale);
		return true;
	}
	/**
	 * With rows in the grid, leaving needs confirmation; an empty grid closes at once.
	 */
	@Override
	public void onBackPressed() {
		if (columnData.size() > 0)	exitMessage();
		else finish();
	}
	/**
	 * OK closes the activity and discards the rows; No only dismisses the dialog.
	 */
	public void exitMessage() {
		AlertDialog.Builder Msgbuilder = new AlertDialog.Builder(this);
		Msgbuilder.setMessage(getString(R.string.msg_activity_exit));
		Msgbuilder.setPositiveButton(getString(R.string.btn_Ok),new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		Msgbuilder.setNegativeButton(getString(R.string.btn_no),	new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Msgbuilder.show();
	}
	/**
	 * After confirmation, removes the row at rowId and recomputes totals; when the last row goes,
	 * getTotal unlocks currency and payment type.
	 */
	private void deleteItem(){
		AlertDialog.Builder Msgbuilder = new AlertDialog.Builder(this);
		Msgbuilder.setCancelable(false);
		Msgbuilder.setTitle(getResources().getString(R.string.dlg_delete_item) + " "+ getResources().getString(R.string.cp_item));
		Msgbuilder.setMessage(R.string.dlg_msg);
		Msgbuilder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						columnData.remove(rowId);
						customGridData.notifyDataSetChanged();
						dialog.dismiss();
						getTotal();
					}
				});
		Msgbuilder.setNegativeButton(R.string.btn_no,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = Msgbuilder.show();
		alert.show();
	}
	/**
	 * Imported server rows open a quantity dialog showing the current and source quantities; its
	 * result arrives as EditSalesRtEventBus. Other rows reopen the item editor with the row's
	 * values and return as REQUEST_ITEM_MODIFY.
	 */
	private void editItem(boolean IsFromOnlineSale){
		Intent intent;
		if (IsFromOnlineSale){
			dialogHelper = new DialogHelper(this);
			dialogHelper.ShowEditBill(
					columnData.get(rowId).get(c_quantity),
					columnData.get(rowId).get(c_Free_quantity),
					columnData.get(rowId).get(c_down_quantity),
					columnData.get(rowId).get(c_down_free_quantity),
					Use_Free_Qty
			);
			dialogHelper.show();
		}
		else{
			intent = new Intent();
			intent.setClass(this,Edit_Activity.class);
			intent.putExtra("TypeOp", 		"2");
			intent.putExtra("Screen_type", 	"0");
			intent.putExtra("C_Class",		C_Class);
			intent.putExtra("C_code",		C_Code);
			intent.putExtra("Pay_type",		Pay_type);
			intent.putExtra("ByBarcode", 	0);

			intent.putExtra("itm_no", 		columnData.get(rowId).get(c_item_no));
			intent.putExtra("itm_name",		columnData.get(rowId).get(c_item_name));
			intent.putExtra("itm_Unit",		columnData.get(rowId).get(c_item_unit));
			intent.putExtra("itm_p_Size", 	columnData.get(rowId).get(c_Item_p_size));
			intent.putExtra("itm_Qty", 		columnData.get(rowId).get(c_quantity));
			intent.putExtra("itm_Price", 	columnData.get(rowId).get(c_price));
			intent.putExtra("itm_Exp_Date", columnData.get(rowId).get(c_Item_Exp_date));
			intent.putExtra("itm_Batch_No", columnData.get(rowId).get(c_Item_batch_no));
			intent.putExtra("itm_FreeQty", 	columnData.get(rowId).get(c_Free_quantity));
			intent.putExtra("itm_Dec_Per", 	columnData.get(rowId).get(c_Item_Dec_Per));
			intent.putExtra("W_Code",		columnData.get(rowId).get(c_Item_W_code));
			intent.putExtra("itm_Free_Per",	columnData.get(rowId).get(c_Item_Free_Per));
			intent.putExtra("itm_Barcode",  columnData.get(rowId).get(c_Item_Bracode));
			// The price level is passed as an int, so a non-numeric value in position 18 throws
			// here.
			intent.putExtra("Price_Lvl_No", Integer.parseInt(columnData.get(rowId).get(c_Item_Price_Lvl_No)));
			intent.putExtra("Bill_Doc_Type",Bill_Doc_Type);
			intent.putExtra("Cust_price_fixed",Cust_price_fixed);
			if (Allw_rtrn_all_itm_flg == 1)
				intent.putExtra("ComeFromAllItems",1);

			startActivityForResult(intent,REQUEST_ITEM_MODIFY);
		}
	}

	/**
	 * Loads the single PARAMETERS row into the switches, caps and rounding fields. When the query
	 * fails, the fields keep their defaults and a toast reports the error.
	 */
	public void getParameters(){
		try {
			Cursor cr = SQLiteTools.getDetails("Select Use_Expire_Date,Use_Batch_No,Ar_Use_Free_Qty,Show_Disc_Per_Items_Ar,Use_Vat,Calc_Vat_Amt_Type,Active_Vat_Date," +
					"Max_bill_disc_per,Max_bill_itm_disc_per,No_of_decimal_ar,Use_price_include_vat,Allw_rtrn_all_itm_flg" +
					" from PARAMETERS");
			if (cr != null) {
				if (cr.moveToFirst()) {
					Use_Expire_Date 	= cr.getInt(cr.getColumnIndex("Use_Expire_Date"));
					Use_Batch_No 		= cr.getInt(cr.getColumnIndex("Use_Batch_No"));
					Use_Free_Qty 		= cr.getInt(cr.getColumnIndex("Ar_Use_Free_Qty"));
					Show_Disc_Per_Items = cr.getInt(cr.getColumnIndex("Show_Disc_Per_Items_Ar"));
					Use_Vat 			= cr.getInt(cr.getColumnIndex("Use_Vat"));
					Calc_Vat_Amt_Type 	= cr.getInt(cr.getColumnIndex("Calc_Vat_Amt_Type"));
					Active_Vat_Date 	= cr.getString(cr.getColumnIndex("Active_Vat_Date"));
					Max_bill_disc_per	= cr.getDouble(cr.getColumnIndex("Max_bill_disc_per"));
					Max_bill_itm_disc_per	= cr.getDouble(cr.getColumnIndex("Max_bill_itm_disc_per"));
					Round_Dgit			= cr.getInt(cr.getColumnIndex("No_of_decimal_ar"));
					Use_price_include_vat = cr.getInt(cr.getColumnIndex("Use_price_include_vat"));
					Allw_rtrn_all_itm_flg= cr.getInt(cr.getColumnIndex("Allw_rtrn_all_itm_flg"));
					// A cap of 0 hides the bill discount amount box and its label.
					if (Max_bill_disc_per == 0){
						ll_salesdiscount_bill.setVisibility(View.GONE);
						ll_salesdiscount_bill_tv.setVisibility(View.GONE);
					}
				}
			}
		}catch (Exception e){
			Toast.makeText(this, "Error in methode getParameters\n" + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Recomputes every total from columnData and the bill discount boxes, enforces the discount
	 * caps by clearing the boxes with a message, and writes value, VAT, item discount, other
	 * charges and the grand total into the summary boxes. It does not report whether a cap cleared
	 * the discount; getTotal_ does that.
	 */
	public void getTotal() {
        SumDisc = 0D; SumDiscDtl = 0D; SumVat = 0D; BillTotAmt = 0D;
		et_saleValue.setText("0");
		et_saleVat.setText("0");
		et_saleDiscount.setText("0");
		sale_total.setText("0");

		// Summary boxes and other-charge totals are reset first so that a run with no rows leaves
		// them at zero.
		ListOtherCharges	= new ArrayList<OtherCharges>();
		SUM_OTHR_AMT 		= 0;
		SUM_OTHR_AMT_DISC 	= 0;
		SUM_VAT_AMT_OTHR 	= 0;
        int RowCount = columnData.size();
        Double amt 		= 0D,
				BILL_TOT_VALUE = 0D;
		Double Vat_Amt 		= 0D;

        if (RowCount > 0){
            for (int i=0;i<RowCount;i++) {
				// When prices include VAT, the value is the net price times quantity; for example,
				// 115 at 15% for a quantity of 2 gives 115 / 1.15 × 2 = 200. Otherwise the row
				// amount is used.
				if (Use_price_include_vat == 1)
					BILL_TOT_VALUE += Double.parseDouble(columnData.get(i)
							.get(c_price))
							/ (Double.parseDouble(columnData.get(i)
							.get(c_Item_Vat_Per)) / 100 + 1)
							* Double.parseDouble(columnData.get(i).get(c_quantity));
				else
					BILL_TOT_VALUE += Double.parseDouble(columnData.get(i).get(c_amount));

				// Position 7 holds a per-unit discount, so it is multiplied by the quantity; for
				// example, 2 per unit on a quantity of 5 gives 10.
				SumDiscDtl+= Double.parseDouble(columnData.get(i).get(c_Item_Dec_Amt))*Double.parseDouble(columnData.get(i).get(c_quantity));
			}
            // BillTotAmt keeps the pre-discount value that the save methods write as BILL_AMT.
            BillTotAmt = BILL_TOT_VALUE;
			//-----------------------------------------SUM_BILL_DISCOUNT-------------------------------------------
			if (BillDiscMode == 1 ){
				// Amount mode: the percent is derived, so 15 on a value of 150 shows 10. A lone
				// "." is skipped to avoid a parse error while typing.
				if (BILL_TOT_VALUE > 0 && et_saleDiscount_bill.getText().toString().trim().length() > 0
						&& !et_saleDiscount_bill.getText().toString().trim().equals("."))
				et_saleDiscount_bill_per.setText(String.valueOf(round(Double.parseDouble(et_saleDiscount_bill.getText().toString().trim())*100/BILL_TOT_VALUE, Round_Dgit)));
			} else if (BillDiscMode == 2){
				// Percent mode: the amount is derived, so 10% of 150 shows 15.
				if (BILL_TOT_VALUE > 0 && et_saleDiscount_bill_per.getText().toString().trim().length() > 0
						&& !et_saleDiscount_bill_per.getText().toString().trim().equals("."))
				et_saleDiscount_bill.setText(String.valueOf(round(Double.parseDouble(et_saleDiscount_bill_per.getText().toString().trim())*BILL_TOT_VALUE/100,Round_Dgit)));
			}
			// SumDisc always comes from the amount box, filled either by the user or by the
			// percent derivation just above.
			if (et_saleDiscount_bill.getText().toString().trim().length() > 0
					&& !et_saleDiscount_bill.getText().toString().trim().equals(".")) {
				SumDisc = Double.parseDouble(et_saleDiscount_bill.getText().toString());

				// For example, with a 5% cap, a discount of 15 on 150 is 10%, so the message
				// shows, both boxes are cleared and SumDisc returns to 0.
				if (Max_bill_disc_per > 0&& ((SumDisc*100)/BILL_TOT_VALUE) > Max_bill_disc_per){
					ShowMsg(getString(R.string.msg_you_have_exceeded_the_allowable_discount));
					et_saleDiscount_bill.setText(""); et_saleDiscount_bill_per.setText(""); SumDisc = 0D;
				}
			}
			// The second cap applies to the bill and item discounts together, and only when both
			// are positive.
			if (SumDisc > 0 && SumDiscDtl > 0 && Max_bill_itm_disc_per > 0 && ((SumDisc + SumDiscDtl)*100/BILL_TOT_VALUE) > Max_bill_itm_disc_per){
				ShowMsg(getString(R.string.msg_you_have_exceeded_the_allowable_discount));
				et_saleDiscount_bill.setText(""); et_saleDiscount_bill_per.setText(""); SumDisc = 0D;
			}
			// A discount above the bill value is cleared, checked first for the bill discount
			// alone and then together with the item discounts.
			if (BILL_TOT_VALUE > 0) {
				if (SumDisc > BILL_TOT_VALUE) {
					ShowMsg(getString(R.string.msg_disc_has_exceeded_the_doc_amt));
					et_saleDiscount_bill.setText(""); et_saleDiscount_bill_per.setText("");
					SumDisc = 0D;
				}
				if (SumDisc + SumDiscDtl > BILL_TOT_VALUE) {
					ShowMsg(getString(R.string.msg_disc_has_exceeded_the_doc_amt));
					et_saleDiscount_bill.setText(""); et_saleDiscount_bill_per.setText("");
					SumDisc = 0D;
				}
			}

			//	---------------------------------SUM_VAT_AMT--------------------

			et_saleValue.setText(String.valueOf(round(BILL_TOT_VALUE, Round_Dgit)));
			// getVatAmt reads the bill value back from et_saleValue, so that box must be written
			// before this call.
			Vat_Amt 	= getVatAmt();
			SumVat 	= Vat_Amt;
			PrepareSalesCharges prepareSalesCharges = new PrepareSalesCharges();
			// Other charges are computed on the value after both discounts, in the current
			// currency and rate.
			prepareSalesCharges = DbSQLite.getOthersAmt(BILL_TOT_VALUE - (SumDisc + SumDiscDtl),Current_Curr_Code,Current_Curr_Rate);
			ListOtherCharges	= prepareSalesCharges.getListOtherCharges();
			SUM_OTHR_AMT 		= prepareSalesCharges.getSUM_OTHR_AMT();
			SUM_OTHR_AMT_DISC 	= prepareSalesCharges.getSUM_OTHR_AMT_DISC();
			SUM_VAT_AMT_OTHR 	= prepareSalesCharges.getSUM_VAT_AMT_OTHR();

			// Total = value + VAT + other charges − discounts; for example, 150 + 19.5 + 0 − (15 +
			// 10) = 144.5.
			Double BILL_AMT = ((BILL_TOT_VALUE+Vat_Amt+SUM_OTHR_AMT)-(SumDisc + SumDiscDtl));



			et_salesOtherCharge.setText(String.valueOf(round(SUM_OTHR_AMT, Round_Dgit)));
			et_saleVat.setText(String.valueOf(round(SumVat, Round_Dgit)));
			et_saleDiscount.setText(String.valueOf(round(SumDiscDtl, Round_Dgit)));
			sale_total.setText(String.valueOf(round(BILL_AMT, Round_Dgit)));

        }else{
        	// With no rows, currency and payment type are unlocked and the discount boxes are
        	// emptied.
        	sp_Curr.setEnabled(true);
			rbtn_cash.setEnabled(true);
			rbtn_credit.setEnabled(true);
			et_saleDiscount_bill.setText(""); et_saleDiscount_bill_per.setText("");
        }
    }
    /**
     * Runs the same totals as getTotal for checkBeforSave, but returns false when either discount
     * cap clears the discount so that the save stops. A discount above the bill value is cleared
     * with a message, yet the method still returns true.
     */
    public boolean getTotal_() {
        SumDisc = 0D; SumDiscDtl = 0D; SumVat = 0D; BillTotAmt = 0D;
		ListOtherCharges	= new ArrayList<OtherCharges>();
		SUM_OTHR_AMT 		= 0;
		SUM_OTHR_AMT_DISC 	= 0;
		SUM_VAT_AMT_OTHR 	= 0;
        int RowCount = columnData.size();
        Double amt 		= 0D,
				BILL_TOT_VALUE = 0D;
		Double Vat_Amt 		= 0D;

        if (RowCount > 0){
            for (int i=0;i<RowCount;i++) {
				if (Use_price_include_vat == 1)
				BILL_TOT_VALUE += Double.parseDouble(columnData.get(i)
						.get(c_price))
						/ (Double.parseDouble(columnData.get(i)
						.get(c_Item_Vat_Per)) / 100 + 1)
						* Double.parseDouble(columnData.get(i).get(c_quantity));
				else
				BILL_TOT_VALUE += Double.parseDouble(columnData.get(i).get(c_amount));

				SumDiscDtl+= Double.parseDouble(columnData.get(i).get(c_Item_Dec_Amt))*Double.parseDouble(columnData.get(i).get(c_quantity));
			}
            BillTotAmt = BILL_TOT_VALUE;
			//-----------------------------------------SUM_BILL_DISCOUNT-------------------------------------------
			if (BillDiscMode == 1 ){
				if (BILL_TOT_VALUE > 0 && et_saleDiscount_bill.getText().toString().trim().length() > 0
						&& !et_saleDiscount_bill.getText().toString().trim().equals("."))
				et_saleDiscount_bill_per.setText(String.valueOf(round(Double.parseDouble(et_saleDiscount_bill.getText().toString().trim())*100/BILL_TOT_VALUE, Round_Dgit)));
			} else if (BillDiscMode == 2){
				if (BILL_TOT_VALUE > 0 && et_saleDiscount_bill_per.getText().toString().trim().length() > 0
						&& !et_saleDiscount_bill_per.getText().toString().trim().equals("."))
				et_saleDiscount_bill.setText(String.valueOf(round(Double.parseDouble(et_saleDiscount_bill_per.getText().toString().trim())*BILL_TOT_VALUE/100,Round_Dgit)));
			}

			if (et_saleDiscount_bill.getText().toString().trim().length() > 0
					&& !et_saleDiscount_bill.getText().toString().trim().equals(".")) {
				SumDisc = Double.parseDouble(et_saleDiscount_bill.getText().toString());
				// An exceeded bill discount cap ends the run before the summary boxes are
				// rewritten.
				if (Max_bill_disc_per > 0
						&& ((SumDisc*100)/BILL_TOT_VALUE) > Max_bill_disc_per){
					ShowMsg(getString(R.string.msg_you_have_exceeded_the_allowable_discount));
					et_saleDiscount_bill.setText("");
					et_saleDiscount_bill_per.setText("");
					SumDisc = 0D;
					return false;
				}
			}

			// The combined cap also returns false, after clearing both boxes.
			if (SumDisc > 0 && SumDiscDtl > 0 && Max_bill_itm_disc_per > 0
					&& ((SumDisc + SumDiscDtl)*100/BILL_TOT_VALUE) > Max_bill_itm_disc_per){
				ShowMsg(getString(R.string.msg_you_have_exceeded_the_allowable_discount));
				et_saleDiscount_bill.setText("");
				et_saleDiscount_bill_per.setText("");
				SumDisc = 0D;
				return false;
			}

			// These clears leave the return value true, so the save continues without the bill
			// discount.
			if (BILL_TOT_VALUE > 0) {
				if (SumDisc > BILL_TOT_VALUE) {
					ShowMsg(getString(R.string.msg_disc_has_exceeded_the_doc_amt));
					et_saleDiscount_bill.setText("");
					et_saleDiscount_bill_per.setText("");
					SumDisc = 0D;
				}
				if (SumDisc + SumDiscDtl > BILL_TOT_VALUE) {
					ShowMsg(getString(R.string.msg_disc_has_exceeded_the_doc_amt));
					et_saleDiscount_bill.setText("");
					et_saleDiscount_bill_per.setText("");
					SumDisc = 0D;
				}
			}

			//	---------------------------------SUM_VAT_AMT--------------------
			et_saleValue.setText("0");
			// The boxes are reset only after the cap checks, so an early false leaves them as they
			// were.
			et_saleVat.setText("0");
			et_saleDiscount.setText("0");
			sale_total.setText("0");

			// Written before getVatAmt because that method parses the bill value from this box.
			et_saleValue.setText(String.valueOf(round(BILL_TOT_VALUE, Round_Dgit)));
			Vat_Amt 	= getVatAmt();
			SumVat 	= Vat_Amt;

			PrepareSalesCharges prepareSalesCharges = new PrepareSalesCharges();
			prepareSalesCharges = DbSQLite.getOthersAmt(BILL_TOT_VALUE - (SumDisc + SumDiscDtl),Current_Curr_Code,Current_Curr_Rate);
			ListOtherCharges	= prepareSalesCharges.getListOtherCharges();
			SUM_OTHR_AMT 		= prepareSalesCharges.getSUM_OTHR_AMT();
			SUM_OTHR_AMT_DISC 	= prepareSalesCharges.getSUM_OTHR_AMT_DISC();
			SUM_VAT_AMT_OTHR 	= prepareSalesCharges.getSUM_VAT_AMT_OTHR();

			Double BILL_AMT = ((BILL_TOT_VALUE+Vat_Amt+SUM_OTHR_AMT)-(SumDisc + SumDiscDtl));
			et_salesOtherCharge.setText(String.valueOf(round(SUM_OTHR_AMT, Round_Dgit)));
			et_saleVat.setText(String.valueOf(round(SumVat, Round_Dgit)));
			et_saleDiscount.setText(String.valueOf(round(SumDiscDtl, Round_Dgit)));
			sale_total.setText(String.valueOf(round(BILL_AMT, Round_Dgit)));

        }else{
        	sp_Curr.setEnabled(true);
			rbtn_cash.setEnabled(true);
			rbtn_credit.setEnabled(true);
			et_saleDiscount_bill.setText(""); et_saleDiscount_bill_per.setText("");
        }
		return true;
    }
  /**
   * Sums VAT over all rows as per-unit VAT × quantity. Each row takes a share of the bill discount
   * in proportion to its unit price, and the VAT basis follows Calc_Vat_Amt_Type and
   * Use_price_include_vat. It returns 0 when Use_Vat is not 1.
   */
  public Double getVatAmt(){
        int RowCount = columnData.size();
		Double amt_tmp = 0D, amt_min = 0D,amt_tot = 0D	;
        Double itm_price 		= 0D, itm_disc 		= 0D, BILL_TOT_VALUE	= 0D,
				Bill_dis_dtl 	= 0D, itm_vat_per 	= 0D, Vat_amt_itm 		= 0D;
        // The bill value comes from et_saleValue, which getTotal and getTotal_ write just before
        // calling this.
        BILL_TOT_VALUE = Double.parseDouble(et_saleValue.getText().toString());
        // The bill discount amount, or 0 when the box is empty or holds only ".".
        Bill_dis_dtl 	= (et_saleDiscount_bill.getText().toString().trim().length() > 0
				&& !et_saleDiscount_bill.getText().toString().trim().equals(".") ?
				Double.parseDouble(et_saleDiscount_bill.getText().toString()) : 0D);	
        if (RowCount > 0){
            for (int i=0;i<RowCount;i++) {
				Double Price =Double.parseDouble(columnData.get(i).get(c_price));
				Double Discount =Double.parseDouble(columnData.get(i).get(c_Item_Dec_Amt)); //	I_DISC_DTL
				Double Vat_Per = Double.parseDouble(columnData.get(i).get(c_Item_Vat_Per));

				// The net unit price strips included VAT; for example, 115 at 15% gives 100.
				if (Use_price_include_vat == 1)	itm_price = (Price / (Vat_Per / 100 + 1));
				else itm_price = Price;
				// The row's share of the bill discount per unit; for example, a discount of 15 on
				// a bill value of 150 gives 10 on a unit price of 100.
				if (itm_price > 0 && BILL_TOT_VALUE > 0)  amt_tmp = (Bill_dis_dtl/BILL_TOT_VALUE)*itm_price;

				if (Use_Vat == 1){
					// Type 1 taxes the full net price; with prices that include VAT, the VAT is
					// simply the gross price minus the net price.
					if (Calc_Vat_Amt_Type == 1){
						if (Use_price_include_vat == 1) Vat_amt_itm = (Price - itm_price);
						else Vat_amt_itm = itm_price*Vat_Per/100;
					}
					else if (Calc_Vat_Amt_Type == 2) {
						// With prices that include VAT, type 2 subtracts from the included VAT the
						// VAT contained in the item discount and the scaled bill discount share.
						if (Use_price_include_vat == 1) {
							Double Bill_dis_itm = amt_tmp * 100 / BILL_TOT_VALUE * itm_price / 100;
							Double Disc_vat = (Discount + Bill_dis_itm) * Vat_Per / 100;
							Vat_amt_itm = Price - itm_price - Disc_vat;
						}
						else Vat_amt_itm = ((itm_price-(amt_tmp+Discount))*Vat_Per/100);
					}

					// The same Active_Vat_Date check as in onActivityResult sets this row's VAT to
					// 0 when CheckDates returns true.
					if (Active_Vat_Date.toString().trim().length() != 0) {
						if (SQLiteTools.CheckDates(Sys_Date, Active_Vat_Date))	Vat_amt_itm = 0D;
					}
					// For example, with unit price 100, bill share 10, item discount 2 and VAT 15%
					// under type 2 without included VAT: (100 − 12) × 0.15 = 13.2 per unit, or
					// 39.6 for a quantity of 3.
					amt_tot+= Vat_amt_itm*Double.parseDouble(columnData.get(i).get(c_quantity));

				}
            }
        }
        return amt_tot;
    }

  /**
   * Same per-row VAT sum as getVatAmt but without the price-includes-VAT handling: type 1 taxes
   * the price, type 2 taxes the price minus the bill share and the item discount.
   */
  public Double getVatAmt_OLD(){
	  	int RowCount = columnData.size();
	  	Double amt_tmp = 0D, amt_min = 0D,amt_tot = 0D	;
	  	Double itm_price = 0D,itm_disc = 0D,BILL_TOT_VALUE = 0D,Bill_dis_dtl = 0D,itm_vat_per = 0D,Vat_amt_itm = 0D;
	  	BILL_TOT_VALUE = Double.parseDouble(et_saleValue.getText().toString());
	        
	        Bill_dis_dtl 	= (et_saleDiscount_bill.getText().toString().trim().length() > 0 && 
	        		!et_saleDiscount_bill.getText().toString().trim().equals(".") ? Double.parseDouble(et_saleDiscount_bill.getText().toString()) : 0);	
	        if (RowCount > 0){
	            for (int i=0;i<RowCount;i++) {
					itm_price =Double.parseDouble(columnData.get(i).get(c_price)); // ITM_UNT_VALUE
					if (itm_price > 0 && BILL_TOT_VALUE > 0)   amt_tmp = (Bill_dis_dtl/BILL_TOT_VALUE)*itm_price; 
					
					itm_disc =Double.parseDouble(columnData.get(i).get(c_Item_Dec_Amt)); //	I_DISC_DTL
					itm_vat_per = Double.parseDouble(columnData.get(i).get(c_Item_Vat_Per));

					if (Use_Vat == 1){
						if (Calc_Vat_Amt_Type == 1) Vat_amt_itm = itm_price*itm_vat_per/100;
						else if (Calc_Vat_Amt_Type == 2) Vat_amt_itm = (((itm_price-(amt_tmp+itm_disc))*itm_vat_per))/100;

						if (Active_Vat_Date.toString().trim().length() != 0) {
							if (SQLiteTools.CheckDates(Sys_Date, Active_Vat_Date)) Vat_amt_itm = 0D;
						}
						amt_tot+= Vat_amt_itm*Double.parseDouble(columnData.get(i).get(c_quantity));

					}
	            }
	        }
	        return amt_tot;
	    }
	/**
	 * Checks in order that rows exist, that a cash bill has a cash box, that a required mobile
	 * number was entered, and that a document type and currency are chosen. It then reruns the
	 * totals through getTotal_, which refreshes the fields the save methods read and can stop the
	 * save on a discount cap.
	 */
	public boolean checkBeforSave() {

		if (columnData.size() == 0) {
			Toast.makeText(this, getString(R.string.msg_SelectOnItemFromGrid), Toast.LENGTH_SHORT).show();
			return false;
		}
		// Only cash bills need a cash box; credit sets Cash_No to 0.
		if (Cash_No == 0 && Bill_Doc_Type == 1) {
			Toast.makeText(this, getString(R.string.msg_SelectCashBox), Toast.LENGTH_SHORT).show();
			sp_SaleCashBox.requestFocusFromTouch();
			return false;
		}

		// The mobile number is required only for cash bills and only when Si_Pay_Csh_Cst_Mandtry
		// is 1.
		if (Si_Pay_Csh_Cst_Mandtry == 1 && Bill_Doc_Type == 1 &&
				et_cust_mobile.getText().toString().trim().length() == 0) {
			et_cust_mobile.requestFocus();
			et_cust_mobile.setError(getString(R.string.msg_Enter_cust_mobile));
			return false;
		}

		if (SI_TYPE == 0) {
			ShowMsg(getString(R.string.msg_select_doc_type));
			return false;
		}
		if (Current_Curr_Code.equals("0")){
			ShowMsg(getString(R.string.msg_SelectCurrency));
			Tb.setCurrentTab(0);
			return false;
		}
		// This must be the last check, because its totals are the values that get written.
		if (!getTotal_()) return false;
		return true;
	}
	
    /**
     * Writes a new return bill. It takes the next document number from TRANS_SEQ, builds the
     * serial, and inserts the master row, one detail and one stock movement row per grid row, any
     * other charges, the sequence increment, and the plan and visit updates, all in one
     * transaction, then closes the screen.
     */
    public void saveData() {
        if (checkBeforSave()){
			String	Cust_Mobile 		= et_cust_mobile.getText().toString().trim().length() == 0 ? "0" : et_cust_mobile.getText().toString().trim();
			// The first call moves SaveCnt from 0 to 1 and continues; any later call returns until
			// a failed transaction resets it.
			if (++SaveCnt > 1) return;
			
		// The sequence and serial use 1 for cash and 4 for credit, while the rows themselves store
		// Bill_Doc_Type as 1 or 2.
		int Bill_Doc_Typ = 0;
		if (Bill_Doc_Type == 1)			Bill_Doc_Typ = 1;
		else if (Bill_Doc_Type == 2)	Bill_Doc_Typ = 4;
		
		String tYear = OnyxDistPref.GetYearNo("");
		String tUser = OnyxDistPref.GetActiveNo("");
		String tBrnh = OnyxDistPref.GetBranchNo("1");
		String Stem = "";

			// When the branch has a TRANS_SEQ row for DOC_TYP 4 with BILL_DOC_TYPE 0, cash and
			// credit share one sequence and the payment type filter is dropped.
			String Curr_Doc_Type = " AND BILL_DOC_TYPE=" + Bill_Doc_Typ;
			if (SQLiteTools.isFound("SELECT  BILL_DOC_TYPE FROM TRANS_SEQ Where  DOC_TYP=4 and BILL_DOC_TYPE=0 and BRN_NO="+tBrnh))
				Curr_Doc_Type = "";

			// The document type filter is added only when a sequence row exists for this SI_TYPE
			// (under the payment filter chosen above).
			String Curr_TYPE_NO = "";
			if (SQLiteTools.isFound("SELECT  TYP_NO FROM TRANS_SEQ Where  DOC_TYP=4 AND TYP_NO="+SI_TYPE+Curr_Doc_Type))
				Curr_TYPE_NO = " AND TYP_NO="+SI_TYPE;

			// The number is read with the same filters that the later UPDATE uses, so reading and
			// incrementing hit the same sequence rows.
			DocNo = SQLiteTools.getMaxa("TRANS_SEQ", "DOC_NO","Where  DOC_TYP=4 and BRN_NO="+tBrnh+Curr_TYPE_NO+Curr_Doc_Type);
			
			// With no usable sequence value the document starts at 1.
			if (DocNo == 0)	DocNo = 1;
			// The serial is built from the bill date, document type, branch, rep, number, DOC_TYP
			// 4 and the mapped payment type; it keys every row written below.
			String OurDocSeq = SQLiteTools.GetDocSer(BillDate, SI_TYPE, tBrnh,REP_CODE, DocNo, 4, Bill_Doc_Typ);
			
			Double 	BillTot 		= Double.parseDouble(sale_total.getText().toString());
			String 	C_DUE_DATE 		= BillDate;
			// Returning without VAT zeroes the bill VAT here and each row's VAT further down.
			int Return_without_vat	= chbx_return_without_vat.isChecked() ? 1 : 0;

			if (Return_without_vat == 1) SumVat = 0D;
			// For a cash customer, a typed name replaces the customer name on the bill.
			if (CSH_CST == 1 && et_Cash_Cust_Name.getText().toString().trim().length() > 0)
				C_Name = et_Cash_Cust_Name.getText().toString();

			// The A_DESC caption comes from label 3462 in the current language (LANG_NO = LangFlag
			// + 1).
			String  A_DESC	= SQLiteTools.GetValueFromSQLight("select CAPTION_DET from DOC_DETAILS where " +
					"LABEL_NO=3462  and LANG_NO="+ (LangFlag+1));

			// Empty source references are stored as "0".
			if (From_DocNo.toString().trim().length() == 0) From_DocNo = "0";
			if (FROM_DOC_SER.toString().trim().length() == 0) FROM_DOC_SER = "0";

			// Everything below commits together. If any step throws, endTransaction runs without a
			// success mark, so all of it is rolled back and SaveCnt is reset for a retry.
			try{
				DbSQLite_Mang.beginTransaction();
				// C_NAME is bound as a parameter since it can be typed by the user
				String strSQL = "insert into BILLS_MST (\n" +
						"    BILL_TYPE\n" +
						"   ,BILL_DOC_TYPE\n" +
						"   ,BILL_NO\n" +
						"   ,BILL_SER\n" +
						"   ,SI_TYPE\n" +
						"   ,BILL_DATE\n" +
						"   ,BILL_CURRENCY\n" +
						"   ,BILL_RATE\n" +
						"   ,C_CODE\n" +
						"   ,C_NAME\n" +
						"   ,DISC_AMT\n" +
						"   ,DISC_AMT_MST\n" +
						"   ,DISC_AMT_DTL\n" +
						"   ,BILL_AMT\n" +
						"   ,W_CODE\n" +
						"   ,CASH_NO\n" +
						"   ,R_CODE\n" +
						"   ,REP_CODE\n" +
						"   ,A_DESC\n" +
						"   ,COMM_PER\n" +
						"   ,COL_NO\n" +
						"   ,VAT_AMT\n" +
						"   ,CC_CODE\n" +
						"   ,BILL_DUE_DATE\n" +
						"   ,DRIVER_NO\n" +
						"   ,MOBILE_NO\n" +
						"   ,EXPORT\n" +
						"   ,BRN_YEAR\n" +
						"   ,BRN_USR\n" +
						"   ,BRN_NO\n" +
						"   ,BRN_CMP\n" +
						"   ,POSTED\n" +
						"   ,UP_CNT\n" +
						"   ,UP_DATE\n" +
						"   ,FROM_DOC_NO\n" +
						"   ,FROM_DOC_SER\n" +
						"   ,OTHR_AMT_DISC\n" +
						"   ,VAT_AMT_OTHR\n" +
						"   ,OTHR_AMT\n" +
						"   ,VER_NO  ) values (" + Bill_Type + "," + Bill_Doc_Type + "," + DocNo + ",'" + OurDocSeq + "'," + SI_TYPE + ",'"
						+ BillDate + "',?," + Current_Curr_Rate + ",'" + C_Code + "',?,"
						+ (SumDisc + SumDiscDtl) + "," + SumDisc + "," + SumDiscDtl + "," + BillTotAmt + "," + W_code + "," + Cash_No + "," + RCode + ",'" + REP_CODE + "','" + A_DESC
						+ "'," + 0.0 + "," + COL_NO + "," + SumVat + ",'" + CC_CODE + "','" + C_DUE_DATE + "'," + DRIVER_NO
						+ ",?," + Return_without_vat + "," + tYear + "," + tUser + "," + tBrnh + ",1,0," + UP_CNT + ",'"
						+ UP_DATE + "',?,?," + SUM_OTHR_AMT_DISC + ","
						+ SUM_VAT_AMT_OTHR + "," + SUM_OTHR_AMT + ",3242)";
				// The placeholders are bound in order: currency, customer name, mobile, source
				// number and source serial. DISC_AMT stores the bill discount plus the item
				// discounts, BILL_AMT the pre-discount value, and EXPORT the return-without-VAT
				// flag.
				SQLiteStatement mstStatement = DbSQLite_Mang.compileStatement(strSQL);
				mstStatement.bindString(1, String.valueOf(Current_Curr_Code));
				mstStatement.bindString(2, String.valueOf(C_Name));
				mstStatement.bindString(3, Cust_Mobile);
				mstStatement.bindString(4, String.valueOf(From_DocNo));
				mstStatement.bindString(5, String.valueOf(FROM_DOC_SER));
				mstStatement.executeInsert();
				// Each grid row becomes one BILLS_DTL and one ITEM_MOVEMENT row, both with RCRD_NO
				// i + 1.
				int RowCount 	= columnData.size();
				double	I_DISC_MST_CASH=0, SumOTHR_AMT=0, SumOTHR_AMT_DISC=0, SumVAT_AMT_OTHR=0;
				for (int i=0;i<RowCount;i++) {
					String ITM_NO 			= columnData.get(i).get(c_item_no);
					ItemName 				= columnData.get(i).get(c_item_name);
					String ITM_UNT 			= columnData.get(i).get(c_item_unit);
					double ITM_AMT 			= Double.parseDouble(columnData.get(i).get(c_quantity));
					double ITM_FREE_QT		= Double.parseDouble(columnData.get(i).get(c_Free_quantity));
					double ITM_ITM_FREE_PER	= Double.parseDouble(columnData.get(i).get(c_Item_Free_Per));
					int P_SIZE 				= Integer.parseInt(columnData.get(i).get(c_Item_p_size).toString());
					double ITM_PRICE 		= Double.parseDouble(columnData.get(i).get(c_price));
					double ITM_I_AMT 		= Double.parseDouble(columnData.get(i).get(c_amount));
					String itm_batch 		= columnData.get(i).get(c_Item_batch_no);
					String itm_Exp_Date 	= columnData.get(i).get(c_Item_Exp_date);
					// An empty expiry is stored as 01011900, the value that LoadDocData turns back
					// into an empty display.
					if (itm_Exp_Date.toString().trim().length() == 0)  itm_Exp_Date = "01011900";
					double itm_disc_per 	= Double.parseDouble(columnData.get(i).get(c_Item_Dec_Per));
					double itm_disc_amt 	= Double.parseDouble(columnData.get(i).get(c_Item_Dec_Amt));
					double itm_vat_per 		= Double.parseDouble(columnData.get(i).get(c_Item_Vat_Per));
					double itm_vat_amt 		= Double.parseDouble(columnData.get(i).get(c_Item_Vat_Amt));
					String itm_barcode 		= columnData.get(i).get(c_Item_Bracode);
					// The pre-discount bill value that getTotal_ just wrote; it is the divisor for
					// every per-row share below.
					double Bill_Net			= Double.parseDouble(et_saleValue.getText().toString());
					String BILL_W_CODE		= String.valueOf(W_code);
					String BILL_PRICE_LVL_NO= columnData.get(i).get(c_Item_Price_Lvl_No);
					String Stock_Cost 		= columnData.get(i).get(c_Item_Stk_Cost);
					String SI_DOC_SEQ		= columnData.get(i).get(c_Item_Doc_Seq_SI);
					// Each row records whether its item is a service item, read from ITEMS_MST.
					int SERVICE_ITEM = SQLiteTools.GetValueIntFromSQLight("SELECT SRVC_ITM FROM ITEMS_MST WHERE  I_CODE = '"+ITM_NO+"'");
					double Bill_Dis_Dtl = 0;
					if (et_saleDiscount_bill.getText().toString().trim().length() != 0  && !et_saleDiscount_bill.getText().toString().trim().equals(".")) {
						Bill_Dis_Dtl = Double.parseDouble(et_saleDiscount_bill.getText().toString());
					}
					// With prices that include VAT, shares are computed on the net unit price.
					double ITM_UNT_VALUE;
					if (Use_price_include_vat == 1)
						ITM_UNT_VALUE = ITM_PRICE / (itm_vat_per / 100 + 1);
					else
						ITM_UNT_VALUE = ITM_PRICE;

					// spread the bill discount and other charges over the item unit value
					I_DISC_MST_CASH = 0; SumOTHR_AMT = 0; SumOTHR_AMT_DISC = 0; SumVAT_AMT_OTHR = 0;
					// For example, other charges of 6 on a bill value of 150 give 6 / 150 × 100 =
					// 4 on a unit value of 100.
					if (ITM_UNT_VALUE > 0 && Bill_Net > 0) {
						SumOTHR_AMT 		= (SUM_OTHR_AMT/Bill_Net)*ITM_UNT_VALUE;
						SumOTHR_AMT_DISC	= (SUM_OTHR_AMT_DISC/Bill_Net)*ITM_UNT_VALUE;
						SumVAT_AMT_OTHR 	= (SUM_VAT_AMT_OTHR/Bill_Net)*ITM_UNT_VALUE;
					}
					// The bill discount share, for example 15 / 150 × 100 = 10. Only then is VAT
					// recomputed; without a bill discount the VAT stored in the row is used.
					if (ITM_UNT_VALUE > 0 && Bill_Net > 0 && Bill_Dis_Dtl > 0) {
						I_DISC_MST_CASH 	= (Bill_Dis_Dtl / Bill_Net) * ITM_UNT_VALUE;

						// Under type 2 the basis also subtracts the row's other-charge discount
						// share, for example (100 − (10 + 2 + 0)) × 15% = 13.2.
						if (Use_Vat == 1){
							if (Calc_Vat_Amt_Type == 1)			itm_vat_amt = ITM_UNT_VALUE*itm_vat_per/100;
							else if (Calc_Vat_Amt_Type == 2)	itm_vat_amt = (ITM_UNT_VALUE-(I_DISC_MST_CASH+itm_disc_amt+SumOTHR_AMT_DISC))*itm_vat_per/100;
							if (Active_Vat_Date.toString().trim().length() != 0) {
								if (SQLiteTools.CheckDates(Sys_Date, Active_Vat_Date))	itm_vat_amt = 0;
							}
						}
					}
					// With prices that include VAT, VAT is the gross price minus the net price,
					// reduced under type 2 by the VAT in the discounts; I_PRICE_VAT keeps the
					// gross price only in this mode and is 0 otherwise.
					double ITM_PRICE_VAT = ITM_PRICE;
					if (Use_price_include_vat == 1) {
						ITM_UNT_VALUE = ITM_PRICE / (itm_vat_per / 100 + 1);
						itm_vat_amt = ITM_PRICE - ITM_UNT_VALUE;
						if (Calc_Vat_Amt_Type == 2)
							itm_vat_amt -= (I_DISC_MST_CASH * 100 / Bill_Net * ITM_UNT_VALUE / 100 + itm_disc_amt) * itm_vat_per / 100;
					}else ITM_PRICE_VAT = 0;

					// Quantities in base units: for example, 2 packs of 12 give P_QTY 24, and 1
					// free pack adds FREE_P_QTY 12.
					double P_QTY 		= ITM_AMT*P_SIZE;
					double FREE_P_QTY 	= P_SIZE*ITM_FREE_QT;
					// Returning without VAT stores zero VAT and a zero VAT percentage on every
					// row.
					if (Return_without_vat == 1){itm_vat_amt = 0; itm_vat_per = 0;}
					int FROM_RCRD_NO = 0;
					// FROM_DOC_SER was set to "0" above when empty, so this check passes for every
					// row and position 21 is always parsed; editor rows carry "0" there.
					if (FROM_DOC_SER.trim().length() > 0) FROM_RCRD_NO = Integer.parseInt(columnData.get(i).get(c_down_rcrd_no));

					// DIS_AMT holds the item discount plus the bill discount share, while
					// DIS_AMT_DTL and DISC_AMT_MST hold the two parts separately.
					String str_SQL_Dtl = "insert into BILLS_DTL (\n" +
							"   BILL_TYPE\n" +
							"   ,BILL_DOC_TYPE\n" +
							"   ,BILL_NO\n" +
							"   ,BILL_SER\n" +
							"   ,I_CODE\n" +
							"   ,I_QTY\n" +
							"   ,P_SIZE\n" +
							"   ,P_QTY\n" +
							"   ,I_PRICE\n" +
							"   ,I_PRICE_VAT\n" +
							"   ,W_CODE\n" +
							"   ,ITM_UNT\n" +
							"   ,EXPIRE_DATE\n" +
							"   ,BATCH_NO\n" +
							"   ,FREE_QTY\n" +
							"   ,I_FREE_PER\n" +
							"   ,DIS_PER\n" +
							"   ,DIS_AMT\n" +
							"   ,RCRD_NO\n" +
							"   ,BARCODE\n" +
							"   ,DIS_AMT_DTL\n" +
							"   ,DISC_AMT_MST\n" +
							"   ,VAT_AMT\n" +
							"   ,VAT_PER\n" +
							"   ,CC_CODE\n" +
							"   ,PRICE_LVL_NO\n" +
							"   ,I_AMT\n" +
							"   ,FROM_DOC_NO\n" +
							"   ,FROM_DOC_SER\n" +
							"   ,FROM_RCRD_NO\n" +
							"   ,STK_COST\n" +
							"   ,DOC_SEQUENCE_SI\n" +
							"   ,SERVICE_ITEM\n" +
							"   ,OTHR_AMT_DISC\n" +
							"   ,VAT_AMT_OTHR\n" +
							"   ,OTHR_AMT\n" +
							"   ,VER_NO ) values ("+Bill_Type+","+Bill_Doc_Type+","+DocNo+
							",'"+OurDocSeq+"',?,"+ITM_AMT+","+P_SIZE
							+","+P_QTY
							+","+ ITM_UNT_VALUE+","+ITM_PRICE_VAT+"," + BILL_W_CODE+",?,?,?,"
							+ITM_FREE_QT+","+ITM_ITM_FREE_PER+","+itm_disc_per+","+(itm_disc_amt+I_DISC_MST_CASH)
							+","+(i + 1)
							+ ",?,"
							+ itm_disc_amt+","
							+ I_DISC_MST_CASH+","+itm_vat_amt+","+itm_vat_per+",'"+CC_CODE
							+"',?,"+
							ITM_I_AMT+",?,?,"+FROM_RCRD_NO+",?,?,"+SERVICE_ITEM+","+
							SumOTHR_AMT_DISC+","+SumVAT_AMT_OTHR+","+SumOTHR_AMT+",3242)";

					// Bound in order: item code, unit, expiry, batch, barcode, price level, source
					// number, source serial, stock cost and document sequence.
					SQLiteStatement dtlStatement = DbSQLite_Mang.compileStatement(str_SQL_Dtl);
					dtlStatement.bindString(1, String.valueOf(ITM_NO));
					dtlStatement.bindString(2, String.valueOf(ITM_UNT));
					dtlStatement.bindString(3, String.valueOf(itm_Exp_Date));
					dtlStatement.bindString(4, String.valueOf(itm_batch));
					dtlStatement.bindString(5, String.valueOf(itm_barcode));
					// bindText stores SQL NULL for null values, which rows built by LoadDocData
					// can carry.
					bindText(dtlStatement, 6, BILL_PRICE_LVL_NO);
					dtlStatement.bindString(7, String.valueOf(From_DocNo));
					dtlStatement.bindString(8, String.valueOf(FROM_DOC_SER));
					bindText(dtlStatement, 9, Stock_Cost);
					bindText(dtlStatement, 10, SI_DOC_SEQ);
					dtlStatement.executeInsert();
					dtlStatement.close();

					// The stock movement quantity includes free packs; for example, 2 packs of 12
					// with 1 free give 24 + 12 = 36.
					String strSQl = "insert into ITEM_MOVEMENT (\n" +
							"    DOC_TYPE\n" +
							"   ,BILL_DOC_TYPE\n" +
							"   ,DOC_NO\n" +
							"   ,DOC_SER\n" +
							"   ,I_CODE\n" +
							"   ,ITM_UNT\n" +
							"   ,I_QTY\n" +
							"   ,P_SIZE\n" +
							"   ,P_QTY\n" +
							"   ,W_CODE\n" +
							"   ,EXPIRE_DATE\n" +
							"   ,BATCH_NO\n" +
							"   ,RCRD_NO\n" +
							"   ,VER_NO\n" +
							"   ,CNCL_FLG\n" +
							"   ,POSTED ) values (" + Bill_Type + "," + Bill_Doc_Type + "," + DocNo + ",'" +
							OurDocSeq + "',?,?," + ITM_AMT + "," + P_SIZE + "," + (P_QTY + FREE_P_QTY) +
							","+BILL_W_CODE+",?,?,"+(i + 1)+",3242,0,0)";

					SQLiteStatement movStatement = DbSQLite_Mang.compileStatement(strSQl);
					movStatement.bindString(1, String.valueOf(ITM_NO));
					movStatement.bindString(2, String.valueOf(ITM_UNT));
					movStatement.bindString(3, String.valueOf(itm_Exp_Date));
					movStatement.bindString(4, String.valueOf(itm_batch));
					movStatement.executeInsert();
					movStatement.close();
				}
				// Other-charge lines from the last totals run are saved under the same number and
				// serial.
				if (ListOtherCharges.size() > 0)
					SQLiteTools.SaveOtherCharge(ListOtherCharges,DbSQLite_Mang,3,Bill_Doc_Type,DocNo,OurDocSeq,BillDate);
					// Moves the sequence past the number just used, with the same branch and
					// filters used when it was read.
					Stem = "Update TRANS_SEQ  Set DOC_NO = "+(DocNo+ 1)+" Where  BRN_NO="+tBrnh+" and  DOC_TYP=4"+Curr_Doc_Type+Curr_TYPE_NO;
				DbSQLite_Mang.compileStatement(Stem).executeUpdateDelete();

					// PlanFlag 1 sets the customer's plan return state to 3 and PlanFlag 0 sets it
					// to 2; any other value leaves the plan untouched.
					if (PlanFlag == 1) {
						Stem = "update PLAN_DTL  set RTSALEPLN = 3 where C_Code='"+ C_Code +"'";
						DbSQLite_Mang.compileStatement(Stem).executeUpdateDelete();
					} else if (PlanFlag == 0) {
						Stem = "update PLAN_DTL  set RTSALEPLN = 2 where C_Code='"+ C_Code +"'";
					DbSQLite_Mang.compileStatement(Stem).executeUpdateDelete();
				}
					// Marks the visit and adds a VIST_DTL line that points at this document's
					// number and serial.
					Stem = "update VIST_MST  SET VIST_TYPE = 1 where C_CODE='"+ C_Code +"' AND VIST_NO="+VIST_NO;
				DbSQLite_Mang.compileStatement(Stem).executeUpdateDelete();
					
					Stem = "insert into VIST_DTL (\n"
							+ "   VIST_NO\n" +
							"   ,C_CODE\n" +
							"   ,PROCESS_NO\n" +
							"   ,PROCESS_DATE\n" +
							"   ,DOC_TYPE\n" +
							"   ,DOC_NO\n" +
							"   ,DOC_SER\n" +
							"   ,VER_NO  ) values ("
							+VIST_NO+",'"+
							C_Code +"',21,'"+BillDate+"',4,"+DocNo+",'"+OurDocSeq+"',3242)";
					DbSQLite_Mang.compileStatement(Stem).executeInsert();
					
					// The success mark must come before endTransaction for the writes to be kept.
					// The caller then receives RESULT_OK with the original intent.
					DbSQLite_Mang.setTransactionSuccessful();
					DbSQLite_Mang.endTransaction();
					setResult(RESULT_OK, getIntent());
					Toast.makeText(this, getString(R.string.msg_SaveSuccess), Toast.LENGTH_SHORT).show();
					finish();
		 }catch(Exception e){
			 // Ends the transaction without the success mark, so none of the writes are kept.
			 DbSQLite_Mang.endTransaction();
			 SaveCnt=0;
			 Toast.makeText(this, getString(R.string.msg_SaveError)+"\n"+e.getMessage(), Toast.LENGTH_LONG).show();
		 }
		}
	}
	/**
	 * Rewrites a stored bill in edit mode: it deletes its master, detail and movement rows by
	 * serial and inserts them again with the same number and serial and UP_CNT + 1. It writes
	 * fewer columns than saveData (no other charges, source document, service item or version
	 * columns), and it computes the bill discount share on the row price.
	 */
	public void updateData() {
		if (checkBeforSave()){
			String	Cust_Mobile 		= et_cust_mobile.getText().toString().trim().length() == 0 ? "0" : et_cust_mobile.getText().toString().trim();
			// The same double-save guard as in saveData.
			if (++SaveCnt > 1) return;

			String tYear = OnyxDistPref.GetYearNo("");
			String tUser = OnyxDistPref.GetActiveNo("");
			String tBrnh = OnyxDistPref.GetBranchNo("1");
			Double 	BillTot 		= Double.parseDouble(sale_total.getText().toString());
			String 	C_DUE_DATE 		= BillDate;
			int Return_without_vat	= chbx_return_without_vat.isChecked() ? 1 : 0;

			if (Return_without_vat == 1) SumVat = 0D;
			if (CSH_CST == 1 && et_Cash_Cust_Name.getText().toString().trim().length() > 0)
				C_Name = et_Cash_Cust_Name.getText().toString();

			String  A_DESC	= SQLiteTools.GetValueFromSQLight("select CAPTION_DET from DOC_DETAILS where " +
					"LABEL_NO=3462  and LANG_NO="+ (LangFlag+1));

			// Deleting and reinserting happen in one transaction, so a failure leaves the old rows
			// in place.
			try{
				DbSQLite_Mang.beginTransaction();
				
				// The deletes match on the serial alone, without the bill type.
				DbSQLite_Mang.delete("BILLS_MST", "BILL_SER=?", new String[]{EDT_DEL_DOC_SER});
				DbSQLite_Mang.delete("BILLS_DTL", "BILL_SER=?", new String[]{EDT_DEL_DOC_SER});
				DbSQLite_Mang.delete("ITEM_MOVEMENT", "DOC_SER=?", new String[]{EDT_DEL_DOC_SER});
				
				// C_NAME is bound as a parameter since it can be typed by the user
				String strSQL = "insert into BILLS_MST ("	+ "BILL_TYPE,BILL_DOC_TYPE,BILL_NO,BILL_SER,SI_TYPE,BILL_DATE,BILL_CURRENCY," 		
						+ "BILL_RATE,C_CODE,C_NAME,DISC_AMT,DISC_AMT_MST,DISC_AMT_DTL,BILL_AMT,W_CODE,CASH_NO,R_CODE,REP_CODE,"						
						+ "A_DESC,COMM_PER,COL_NO,VAT_AMT,CC_CODE,BILL_DUE_DATE,DRIVER_NO,MOBILE_NO,EXPORT,BRN_YEAR,BRN_USR,BRN_NO,"		
						+ "BRN_CMP,POSTED,UP_CNT,UP_DATE) values ("+Bill_Type+","+Bill_Doc_Type+","+DocNo+",?,"+SI_TYPE+",'"+BillDate+"',?,"
						+ Current_Curr_Rate+",'"+C_Code+"',?,"+ (SumDisc + SumDiscDtl)+","+SumDisc+","+SumDiscDtl+","+BillTotAmt+","+W_code+","+Cash_No+","+RCode+",'"+REP_CODE+"',"
						+ "'" + A_DESC + "',"+0.0+"," + COL_NO +","+SumVat+",'"+CC_CODE+"','"+C_DUE_DATE+"',"
						+DRIVER_NO+",?,"+Return_without_vat+","+tYear+","+tUser+","+tBrnh+",1,0,"+(UP_CNT + 1)+",'"+UP_DATE+"')";

				// Bound in order: serial, currency, customer name and mobile.
				SQLiteStatement mstStatement = DbSQLite_Mang.compileStatement(strSQL);
				mstStatement.bindString(1, String.valueOf(EDT_DEL_DOC_SER));
				mstStatement.bindString(2, String.valueOf(Current_Curr_Code));
				mstStatement.bindString(3, String.valueOf(C_Name));
				mstStatement.bindString(4, Cust_Mobile);
				mstStatement.executeInsert();
				int RowCount 	= columnData.size();
				// Each row is written back with RCRD_NO i + 1, the order LoadDocData reads them
				// in.
				for (int i=0;i<RowCount;i++) {
					double I_DISC_MST_CASH = 0;
					String ITM_NO 			= columnData.get(i).get(c_item_no);
					ItemName 				= columnData.get(i).get(c_item_name);
					String ITM_UNT 			= columnData.get(i).get(c_item_unit);
					double ITM_AMT 			= Double.parseDouble(columnData.get(i).get(c_quantity));
					double ITM_FREE_QT		= Double.parseDouble(columnData.get(i).get(c_Free_quantity));
					double ITM_ITM_FREE_PER	= Double.parseDouble(columnData.get(i).get(c_Item_Free_Per));
					int P_SIZE 				= Integer.parseInt(columnData.get(i).get(c_Item_p_size).toString());
					double ITM_PRICE 		= Double.parseDouble(columnData.get(i).get(c_price));
					double ITM_I_AMT 		= Double.parseDouble(columnData.get(i).get(c_amount));
					String itm_batch 		= columnData.get(i).get(c_Item_batch_no);
					String itm_Exp_Date 	= columnData.get(i).get(c_Item_Exp_date);
					double itm_disc_per 	= Double.parseDouble(columnData.get(i).get(c_Item_Dec_Per));
					double itm_disc_amt 	= Double.parseDouble(columnData.get(i).get(c_Item_Dec_Amt));
					double itm_vat_per 		= Double.parseDouble(columnData.get(i).get(c_Item_Vat_Per));
					double itm_vat_amt 		= Double.parseDouble(columnData.get(i).get(c_Item_Vat_Amt));
					String itm_barcode 		= columnData.get(i).get(c_Item_Bracode);
					double Bill_Net 		= Double.parseDouble(et_saleValue.getText().toString());
					String BILL_W_CODE		= String.valueOf(W_code);
					String BILL_PRICE_LVL_NO= columnData.get(i).get(c_Item_Price_Lvl_No);
					double Bill_Dis_Dtl 	= 0;
					if (et_saleDiscount_bill.getText().toString().trim().length() != 0  && !et_saleDiscount_bill.getText().toString().trim().equals(".")) {
						Bill_Dis_Dtl = Double.parseDouble(et_saleDiscount_bill.getText().toString());
					}
					// For example, a discount of 15 on a bill value of 150 gives a share of 10 on
					// a price of 100. VAT is recomputed only when there is a bill discount.
					if (ITM_PRICE > 0 && Bill_Net > 0 && Bill_Dis_Dtl > 0) {
						I_DISC_MST_CASH 	= (Bill_Dis_Dtl/Bill_Net)*ITM_PRICE;
						if (Use_Vat == 1){
							if (Calc_Vat_Amt_Type == 1)			itm_vat_amt = ITM_PRICE*itm_vat_per/100;
							else if (Calc_Vat_Amt_Type == 2)	itm_vat_amt = (ITM_PRICE-(I_DISC_MST_CASH+itm_disc_amt))*itm_vat_per/100;
							if (Active_Vat_Date.toString().trim().length() != 0) {
								if (SQLiteTools.CheckDates(Sys_Date, Active_Vat_Date))	itm_vat_amt = 0;
							}
						}
					}
					// P_QTY is in base units, packs times pack size.
					double P_QTY = P_SIZE*ITM_AMT;
					if (Return_without_vat == 1){itm_vat_amt = 0; itm_vat_per = 0;}
					int RCRD_NO = i + 1;

					// The serial is bound first, then item code, unit, expiry, batch, barcode and
					// price level.
					String str_SQL_Dtl = "insert into BILLS_DTL (" + "BILL_TYPE,BILL_DOC_TYPE,BILL_NO,BILL_SER,I_CODE,I_QTY,P_SIZE,P_QTY,I_PRICE,"
							+ "W_CODE,ITM_UNT,EXPIRE_DATE,BATCH_NO,FREE_QTY,I_FREE_PER,DIS_PER,DIS_AMT,RCRD_NO,BARCODE,DIS_AMT_DTL,DISC_AMT_MST,VAT_AMT,VAT_PER,"
							+ "CC_CODE,PRICE_LVL_NO,I_AMT ) values ("+Bill_Type+","+Bill_Doc_Type+","+DocNo+",?,?,"+ITM_AMT+","+P_SIZE
							+","+P_QTY
							+","+ ITM_PRICE
							+"," + BILL_W_CODE+",?,?,?,"
							+ITM_FREE_QT+","+ITM_ITM_FREE_PER+","+itm_disc_per+","+(itm_disc_amt+I_DISC_MST_CASH)
							+","+RCRD_NO
							+ ",?,"
							+ itm_disc_amt+","
							+ I_DISC_MST_CASH
							+","+itm_vat_amt+","+itm_vat_per+",'"+CC_CODE
							+"',?,"+
							ITM_I_AMT+")";
					SQLiteStatement dtlStatement = DbSQLite_Mang.compileStatement(str_SQL_Dtl);
					dtlStatement.bindString(1, String.valueOf(EDT_DEL_DOC_SER));
					dtlStatement.bindString(2, String.valueOf(ITM_NO));
					dtlStatement.bindString(3, String.valueOf(ITM_UNT));
					dtlStatement.bindString(4, String.valueOf(itm_Exp_Date));
					dtlStatement.bindString(5, String.valueOf(itm_batch));
					dtlStatement.bindString(6, String.valueOf(itm_barcode));
					bindText(dtlStatement, 7, BILL_PRICE_LVL_NO);
					dtlStatement.executeInsert();

					// The movement quantity includes free packs, as in saveData.
					String strSQl = "insert into ITEM_MOVEMENT (" + "    DOC_TYPE\n" +
							"   ,BILL_DOC_TYPE\n" +
							"   ,DOC_NO\n" +
							"   ,DOC_SER\n" +
							"   ,I_CODE\n" +
							"   ,ITM_UNT\n" +
							"   ,I_QTY\n" +
							"   ,P_SIZE\n" +
							"   ,P_QTY\n" +
							"   ,W_CODE\n" +
							"   ,EXPIRE_DATE\n" +
							"   ,BATCH_NO\n" +
							"   ,RCRD_NO ) values ("+Bill_Type+","+Bill_Doc_Type+","+DocNo+",?,?,?,"
							+ITM_AMT+","+P_SIZE+","+(P_QTY + P_SIZE*ITM_FREE_QT)+","+BILL_W_CODE+",?,?,"+RCRD_NO+")";
					SQLiteStatement movStatement = DbSQLite_Mang.compileStatement(strSQl);
					movStatement.bindString(1, String.valueOf(EDT_DEL_DOC_SER));
					movStatement.bindString(2, String.valueOf(ITM_NO));
					movStatement.bindString(3, String.valueOf(ITM_UNT));
					movStatement.bindString(4, String.valueOf(itm_Exp_Date));
					movStatement.bindString(5, String.valueOf(itm_batch));
					movStatement.executeInsert();
				}
				
				// Success is marked before endTransaction so that the deletes and inserts are kept
				// together.
				DbSQLite_Mang.setTransactionSuccessful();
				DbSQLite_Mang.endTransaction();
				setResult(RESULT_OK, getIntent());
				Toast.makeText(this, getString(R.string.msg_SaveSuccess), Toast.LENGTH_SHORT).show();
				finish();
				
			}catch(Exception e){
				// The rollback keeps the stored bill as it was, and SaveCnt is reset for a retry.
				DbSQLite_Mang.endTransaction();
				SaveCnt=0;
				Toast.makeText(this, getString(R.string.msg_SaveError)+"\n"+e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Binds SQL NULL for a null value instead of passing null to bindString.
	 */
	private static void bindText(SQLiteStatement statement, int index, String value) {
		if (value == null) statement.bindNull(index);
		else statement.bindString(index, value);
	}

	/**
	 * Stores the pressed position for the context menu actions; returning false lets the long
	 * press go on to open the context menu.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		rowId = position;return false;
	}

	/**
	 * Watches the bill discount amount box. It acts only when the bill value box shows a value
	 * other than 0 and amount mode (1) is active: an empty box clears the percent box and
	 * recomputes, otherwise it recomputes.
	 */
	private TextWatcher textWatcher() {
		return new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (et_saleValue.getText().toString().trim().length() > 0 && !et_saleValue.getText().toString().trim().equals("0")) {
					// In percent mode this box is being written by getTotal, so returning here
					// keeps the two watchers from calling each other in a loop.
					if (BillDiscMode == 2)	return;
					if (et_saleDiscount_bill.getText().toString().trim().length() == 0){
						et_saleDiscount_bill_per.setText("");
						getTotal();
						return;
					}
					if (et_saleValue.getText().toString().trim().length() > 0)		   	   getTotal();
					else et_saleDiscount_bill.setText("");
				}else return;
			}
		};
	}
	/**
	 * Mirror of textWatcher for the percent box: it acts only in percent mode (2), and an empty
	 * box clears the amount box before recomputing.
	 */
	private TextWatcher textWatcherBillDiscPer() {
		return new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (et_saleValue.getText().toString().trim().length() > 0 && !et_saleValue.getText().toString().trim().equals("0")) {
					// In amount mode getTotal writes the percent box, and this return stops the
					// recompute from starting again.
					if (BillDiscMode == 1)	return;
					if (et_saleDiscount_bill_per.getText().toString().trim().length() == 0){
						et_saleDiscount_bill.setText("");
						getTotal();
						return;
					}

					if (et_saleValue.getText().toString().trim().length() > 0)		   	   getTotal();
					else et_saleDiscount_bill_per.setText("");
				}else return;
			}
		};
	}
	/**
	 * Touching either discount box makes it the driving box; returning false lets the touch
	 * continue to the field.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (v.getId()) {
			case R.id.et_saleDiscount_bill :
				BillDiscMode = 1;
				break;
			case R.id.et_saleDiscount_bill_per :
				BillDiscMode = 2;
				break;
		}

		return false;
	}

	/**
	 * hasFocus is not checked, so a box that loses focus also sets its own mode.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
			case R.id.et_saleDiscount_bill :
				BillDiscMode = 1;
				break;
			case R.id.et_saleDiscount_bill_per :
				BillDiscMode = 2;
				break;
		}
	}

	/**
	 * Holds one customer credit-period row; when no row is found, every field keeps its default of
	 * 0 or "".
	 */
	private class CustCrdtPriod {
		int CHECK_CREDIT_PERIOD = 0;
		String CR_LIMIT = "", BAL_AMT = "", V_MIN_IDATE = "";
		int CRDT_PRD = 0;
		String F_ACTVDATE = "", T_ACTV_DATE = "";
		int AR_ALLOW_SALES_PRV_DR = 0;
		String PAID_INSTLLMNT_MAN = "";
	}
	/**
	 * Reads the first CUST_CRDT_PRD row for the customer and currency (A_CY). An empty holder is
	 * returned when no row matches or the query fails.
	 */
	public CustCrdtPriod GetCustCrdtPriod(String CCode,String Curr_Code) {
		CustCrdtPriod cCrdtPriod = new CustCrdtPriod();
		String str_SQL = "SELECT * FROM CUST_CRDT_PRD WHERE C_CODE='"+CCode+"' AND A_CY='" + Curr_Code + "'";

		try {
			Cursor cr = SQLiteTools.getDetails(str_SQL);
			if (cr != null) {
				if (cr.moveToFirst()) {  
					cCrdtPriod.CHECK_CREDIT_PERIOD 	= cr.getInt(cr.getColumnIndex("CHECK_CREDIT_PERIOD")); 
					cCrdtPriod.CR_LIMIT 			= cr.getString(cr.getColumnIndex("CR_LIMIT"));
					cCrdtPriod.BAL_AMT 				= cr.getString(cr.getColumnIndex("BAL_AMT"));
					cCrdtPriod.V_MIN_IDATE 			= cr.getString(cr.getColumnIndex("V_MIN_IDATE"));  
					cCrdtPriod.CRDT_PRD 			= cr.getInt(cr.getColumnIndex("CRDT_PRD")); 
					cCrdtPriod.F_ACTVDATE 			= cr.getString(cr.getColumnIndex("F_ACTVDATE")); 
					cCrdtPriod.T_ACTV_DATE 			= cr.getString(cr.getColumnIndex("T_ACTV_DATE"));   
					cCrdtPriod.AR_ALLOW_SALES_PRV_DR= cr.getInt(cr.getColumnIndex("AR_ALLOW_SALES_PRV_DR")); 
					cCrdtPriod.PAID_INSTLLMNT_MAN 	= cr.getString(cr.getColumnIndex("PAID_INSTLLMNT_MAN")); 
				}
			} 
		} catch (Exception e) {
			Toast.makeText(this, "Error in methode GetCustCrdtPriod\n" + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		return cCrdtPriod;
	}

	/**
	 * Receives the rows picked from a server document. It records the source number, serial and
	 * payment kind, appends each row not already in the grid with its amount recomputed, and after
	 * each row refreshes the grid, locks the header, applies the source payment type, document
	 * type and currency, and recomputes totals. The final flag makes later edits use the quantity
	 * dialog.
	 */
	@Subscribe
	public void GetOnlineSalesRtEvents(OnlineRtDocsEventBus event){
		List<OnlineRtDoc> GetDataRows = new ArrayList<OnlineRtDoc>();
		GetDataRows = event.getDataRows();
		// These source references are written into BILLS_MST and BILLS_DTL by saveData.
		From_DocNo		= event.getDocNo().toString();
		FROM_DOC_SER	= event.getDocSer().toString();
		// IsCash is parsed as the payment kind passed to SetDocPayType, where 1 means cash and 4
		// means credit.
		From_DocType = Integer.parseInt(event.getIsCash().toString());

		// Each field of the incoming row is an array, and only its first element is used.
		for (int i = 0; i < GetDataRows.size(); i++) {

			// A row that matches an existing item, unit, expiry, batch and warehouse is skipped.
			isFound	= CheckItemExist(GetDataRows.get(i).getC_Item_No()[0],
					GetDataRows.get(i).getC_Item_unit()[0],
					GetDataRows.get(i).getC_Item_Exp_Date()[0],
					GetDataRows.get(i).getC_Item_Batch()[0],
					GetDataRows.get(i).getC_Item_W_code()[0]);

			// The amount is price × quantity, for example 12.5 × 4 = 50.
			if (!isFound){
				double I_AMT =	Double.parseDouble(GetDataRows.get(i).getC_Item_Price()[0])*
						Double.parseDouble(GetDataRows.get(i).getC_Item_Quantity()[0]);
			ListColData = new ArrayList<String>();
			ListColData.add(GetDataRows.get(i).getC_Item_No()[0]);
			ListColData.add(GetDataRows.get(i).getC_Item_Name()[0]);
			ListColData.add(GetDataRows.get(i).getC_Item_unit()[0]);
			ListColData.add(GetDataRows.get(i).getC_Item_Quantity()[0]);
			ListColData.add(GetDataRows.get(i).getC_Free_quantity()[0]);
			ListColData.add(GetDataRows.get(i).getC_Item_Price()[0]);
			ListColData.add(GetDataRows.get(i).getC_Item_Disc_Per()[0]);
			ListColData.add(GetDataRows.get(i).getC_Item_Disc_Amt()[0]);
			ListColData.add(GetDataRows.get(i).getC_Item_Vat_Per()[0]);
			ListColData.add(GetDataRows.get(i).getC_Item_Vat_Amount()[0]);
			ListColData.add(String.valueOf(I_AMT));
			ListColData.add(GetDataRows.get(i).getC_Item_Batch()[0]);
			ListColData.add(GetDataRows.get(i).getC_Item_Exp_Date()[0]);
			ListColData.add(GetDataRows.get(i).getC_Item_p_size()[0]);
			ListColData.add(GetDataRows.get(i).getC_Item_Bracode()[0]);
			ListColData.add(GetDataRows.get(i).getC_Item_Free_Per()[0]);

			if (GetDataRows.get(i).getC_Item_Exp_Date()[0].trim().equalsIgnoreCase("01011900"))
				ListColData.add("");
			else  ListColData.add(GetDataRows.get(i).getC_Item_Exp_Date()[0]);

			ListColData.add(GetDataRows.get(i).getC_Item_W_code()[0]);
			ListColData.add(GetDataRows.get(i).getC_Item_Price_Lvl_No()[0]);
			ListColData.add(GetDataRows.get(i).getC_Item_down_quantity()[0]);
			ListColData.add(GetDataRows.get(i).getC_down_free_quantity()[0]);
			ListColData.add(GetDataRows.get(i).getC_down_Rcrd_No()[0]);
			ListColData.add(GetDataRows.get(i).getC_Stk_Cost()[0]);
			ListColData.add(GetDataRows.get(i).getC_Doc_Seq_Si()[0]);

			// The source currency, rate and document type are taken from each new row, so the last
			// one wins.
			FROM_DOC_Curr		= GetDataRows.get(i).getBill_currency();
			FROM_DOC_Curr_Rate	= GetDataRows.get(i).getBill_rate();
			FROM_DOC_SI_TYPE	= GetDataRows.get(i).getSI_TYPE();

			columnData.add(ListColData);
			}
			// This block sits inside the loop, so the grid and the defaults are refreshed once for
			// every incoming row.
			if (columnData.size() > 0) {
				customGridData = new CustomGridData(this, columnData, headerCellsWidth, headerColsIndex, Col_HightData);
				gridBill.setAdapter(customGridData);
				ToggleViewsStatus(false);
				// Sets the cash or credit layout from the source document before the currency
				// default is applied.
				SetDocPayType(Integer.parseInt(From_DocType+""));
				SetDefultDocType();
				if (FROM_DOC_Curr.toString().trim().length() > 0){
					SetDefultCurr();
				}
			}
			// Totals are recomputed after every incoming row, including skipped ones.
			getTotal();
		}
		// Set after all rows are processed, even when every row was a duplicate.
		IsFromOnlineSale = true;
	}
	/**
	 * Applies the quantity dialog result to the row at rowId: new quantity, amount = price ×
	 * quantity (for example 12.5 × 3 gives "37.5"), and new free quantity, then redraws and
	 * recomputes totals.
	 */
	@Subscribe
	public void GetEditDialogEvents(EditSalesRtEventBus event){
		// The quantity is stored before the amount is computed, because the amount reads it back
		// from the row.
		columnData.get(rowId).set(c_quantity,event.getNewQty());
		columnData.get(rowId).set(c_amount, String.valueOf(Double.parseDouble(columnData.get(rowId).get(c_price)) * Double.parseDouble(columnData.get(rowId).get(c_quantity))));
		columnData.get(rowId).set(c_Free_quantity,event.getNewFreeQty());
		customGridData = new CustomGridData(this, columnData, headerCellsWidth, headerColsIndex, Col_HightData);
		if (columnData.size() > 0)	gridBill.setAdapter(customGridData);

		getTotal();
	}
	/**
	 * Applies a source document's payment kind: 1 sets up a cash bill with cash box selection, 4
	 * sets up a credit bill with the customer's currencies. Any other value changes nothing except
	 * the currency default below.
	 */
	private void SetDocPayType(int DocPayType) {
		if (DocPayType == 1){
			ll_Cash_Cust_Name.setVisibility(View.VISIBLE);
			Bill_Doc_Type			= 1;
			Pay_type				= 1;
			LinerCashBox.setVisibility(View.VISIBLE);
			getCashNames();
			sp_SaleCashBox.setSelection(0);
			if (Si_Pay_Csh_Cst_Mandtry == 0)	ll_cust_mobile.setVisibility(View.GONE);
			else{
				ll_cust_mobile.setVisibility(View.VISIBLE);
				et_cust_mobile.setText(C_mobile);
			}
			rbtn_credit.setEnabled(false);
			rbtn_cash.setEnabled(false);
			rbtn_cash.setChecked(true);
			if (cashNames.size() == 2)
				SetDefultCashName();
		}
		else if(DocPayType == 4){
			// Unlike the cash branch, the radios are not disabled here; ToggleViewsStatus, called
			// just before, has already locked them.
			Bill_Doc_Type			= 2;
			rbtn_credit.setChecked(true);
			Pay_type				= 2;
			Cash_No					= 0;
			LinerCashBox.setVisibility(View.GONE);
			ll_cust_mobile.setVisibility(View.GONE);
			ll_Cash_Cust_Name.setVisibility(View.GONE);
			FillSpCustomerCurr();
		}
		// With exactly one real currency loaded, it is selected, or the source currency replaces
		// it when one is set.
		if (ListcurrNames.size() == 2){
			SetDefultCurr();
		}
	}

}
