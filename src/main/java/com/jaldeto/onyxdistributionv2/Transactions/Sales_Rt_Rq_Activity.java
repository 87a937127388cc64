/*
 * Builds, edits and saves a bill of BILL_TYPE 3 for one customer. It reads customer, visit and
 * plan values from the launching Intent, loads settings from the local SQLite PARAMETERS, USERS
 * and lookup tables, and fills the cash box, document type and currency spinners. Item lines come
 * back from Edit_Activity through onActivityResult as 19-string rows in columnData, indexed by the
 * c_* constants, and each add, edit or delete calls getTotal to recompute item value, line and
 * bill discounts, VAT and other charges into the summary fields. Saving goes through
 * checkBeforSave, which calls getTotal_; then saveData writes a new master row, its detail rows,
 * other charges, the TRANS_SEQ counter and plan and visit records in one transaction, while
 * updateData deletes and rewrites the bill whose serial arrived as DOC_SER. A currency must be
 * chosen before items are browsed or scanned, and adding rows locks the currency and payment-type
 * controls until the grid is empty again.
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
import com.jaldeto.gen.AlertDialogManager;
import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.grid.CustomGridData;
import com.jaldeto.grid.CustomGridHeader;
import com.jaldeto.model.Items_Info;
import com.jaldeto.model.PrepareSalesCharges;
import com.jaldeto.model.tansactions.OtherCharges;
import com.jaldeto.model.tansactions.SalesCharges;
import com.jaldeto.onyxdistributionv2.Items.Edit_Activity;
import com.jaldeto.onyxdistributionv2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own listener for several events: grid long clicks (row selection), tab
 * changes, the barcode field's editor action, and touch and focus on the two bill-discount fields,
 * which switch BillDiscMode.
 */
public class Sales_Rt_Rq_Activity extends AppCompatActivity
        implements AdapterView.OnItemLongClickListener, TabHost.OnTabChangeListener, TextView.OnEditorActionListener,
        View.OnTouchListener, View.OnFocusChangeListener {

    /**
     * Request codes sent to Edit_Activity. onActivityResult uses them to decide whether the
     * returned row is appended (ADD, skipped when an equal row already exists) or replaces the row
     * at rowId (MODIFY).
     */
    static final int REQUEST_ITEM_ADD = 2;
    static final int REQUEST_ITEM_MODIFY = 3;
    /**
     * SQLiteTools instance, created in onCreate. getTotal and getTotal_ call getOthersAmt on it;
     * all other database work goes through the class's static methods.
     */
    SQLiteTools DbSQLite;
    AlertDialogManager alert;
    List<String> ListColData;
    List<String> listColumnNames;
    /**
     * One List<String> per grid row, holding Grid_Columns_Count values in c_* order. It is the
     * single source for the grid adapter, the totals, editing and the BILLS_DTL inserts.
     */
    ArrayList<List<String>> columnData;
    ArrayList<List<String>> headerColumns;
    GlobalVar OnyxDistPref;
    TabHost Tb;
    CustomGridData gridData;
    GridView gridBill_Header;
    GridView gridBill;
    SQLiteDatabase DbSQLite_Mang;
    MenuItem browseItems;
    Spinner sp_SaleCashBox, sp_SaleDoc_type, sp_Curr;
    LinearLayout LinerCashBox;
    /**
     * Summary fields: total, line discount, item value, VAT, bill discount amount and percent, and
     * other charges. getTotal writes them, and the save and VAT code parse several of them back as
     * numbers.
     */
    EditText sale_total, et_saleDiscount, et_saleValue, et_saleVat, et_saleDiscount_bill, et_saleDiscount_bill_per, et_salesOtherCharge;

    /**
     * cashNames and cashNo are parallel: position i of the cash box spinner maps to cashNo.get(i),
     * with a blank name and "0" at index 0.
     */
    ArrayList<String> cashNames;
    ArrayList<String> cashNo;
    /**
     * Document type names and numbers, parallel to the positions of sp_SaleDoc_type; index 0 is
     * blank with number 0.
     */
    ArrayList<String> list_type_name;
    ArrayList<Integer> list_type_no;
    /**
     * Four parallel currency lists (name, code, rate, L_F flag), rebuilt together by
     * FillSpCustomerCurr or FillSpCashCurr. ListcurrNames is created here so its size can be
     * checked before any fill; the other three exist only after a fill.
     */
    ArrayList<String> ListcurrNames = new ArrayList<>();
    ArrayList<String> ListcurrCode;
    ArrayList<String> ListcurrRate;
    ArrayList<String> ListcurrL_F;

    /**
     * Code "0" matches the blank first entry of every currency list and means no currency is
     * chosen. Browsing, barcode entry and saving are refused while it holds.
     */
    String Current_Curr_Code = "0";
    RadioButton rbtn_credit;
    RadioButton rbtn_cash;
    /**
     * Rate of the chosen currency. onActivityResult multiplies returned prices by it when it is
     * below 1 and divides by it otherwise; it is also saved as BILL_RATE.
     */
    double Current_Curr_Rate = 0;
    int Current_Curr_l_f = 0;

    int GridColumnWidth = 0;
    /**
     * Column positions inside each columnData row. They must match the add order in
     * onActivityResult and LoadDocData and the widths set in prepareGridColumnsHeader.
     * Grid_Columns_Count must equal their number (19, indexes 0 to 18).
     */
    int Grid_Columns_Count = 19;
    int c_item_no = 0, c_item_name = 1, c_item_unit = 2, c_quantity = 3, c_Free_quantity = 4, c_price = 5, c_Item_Dec_Per = 6, c_Item_Dec_Amt = 7, c_Item_Vat_Per = 8, c_Item_Vat_Amt = 9, c_amount = 10, c_Item_batch_no = 11, c_Item_Exp_date = 12, c_Item_p_size = 13, c_Item_Bracode = 14, c_Item_Free_Per = 15, c_Item_Exp_date_1 = 16, c_Item_W_code = 17, c_Item_Price_Lvl_No = 18;

    /**
     * Filled by prepareGridColumnsWidth and passed to both grid adapters. Columns whose feature is
     * off get width 0 and add nothing to GridColumnWidth.
     */
    int[] headerCellsWidth;
    int[] headerColsIndex;

    /**
     * Starting row heights; prepareGridColumnsHeader replaces both with 5% of the screen height.
     */
    int Col_HightHeader = 80;
    int Col_HightData = 80;

    String defaultLng = "en";
    String DefultLng = "";

    int rowid;
    /**
     * Row last long-pressed in gridBill. onItemLongClick sets it before the context menu opens;
     * the menu title, delete, edit and the MODIFY result all use it.
     */
    int rowId = 0;
    /**
     * Set by the ADD branch of onActivityResult when the returned item matches an existing row on
     * item, unit, expiry, batch and warehouse. A match means the new row is dropped.
     */
    boolean isFound = false;
    /**
     * Feature flags loaded from PARAMETERS by getParameters. They decide which optional grid
     * columns get width and whether item discount and VAT apply.
     */
    int Use_Expire_Date = 0;
    int Use_Batch_No = 0;
    int Use_Free_Qty = 0;
    int Show_Disc_Per_Items = 0;
    LinearLayout ll_salesdiscount;
    LinearLayout ll_salesdiscount_bill;
    LinearLayout ll_salesdiscount_bill_tv;
    /**
     * Counts save attempts that passed validation. A second press returns early, and the failure
     * path resets it to 0 so the user can retry.
     */
    int SaveCnt = 0;
    String BillDate = "";
    String C_Code = "";
    String C_Name = "";
    /**
     * User's warehouse from preferences, written as W_CODE on the master row and on every line.
     */
    int W_code = 0;
    String ItemName = "";
    int VIST_NO = 0;
    int User_id = 0;
    /**
     * Written as BILL_TYPE on every saved row; LoadDocData reads only rows with BILL_TYPE=3.
     */
    int Bill_Type = 3;
    /**
     * 1 for cash and 2 for credit. saveData maps 2 to 4 when it picks the TRANS_SEQ row and builds
     * the serial.
     */
    int Bill_Doc_Type = 1;// cash
    int Cash_No = 0;
    String LngReturned = "";
    int LangFlag = 0;
    /**
     * Document type number chosen in sp_SaleDoc_type. 0, the blank entry, blocks saving.
     */
    int SI_TYPE = 0;
    int COL_NO = 0;
    int RCode = 0;
    /**
     * Cost center and rep code from preferences. CC_CODE goes on the master row and the lines;
     * REP_CODE goes on the master row and into the serial.
     */
    String CC_CODE = "";
    String REP_CODE = "";
    int DRIVER_NO = 0;
    int CREDIT_PERIOD = 0;
    LinearLayout ll_cust_mobile;
    EditText et_cust_mobile;
    /**
     * When 1, cash bills show the customer mobile field and cannot be saved with it empty.
     */
    int Si_Pay_Csh_Cst_Mandtry = 0;
    LinearLayout ll_salesVat;
    /**
     * Active_Vat_Date is read from PARAMETERS. While it is non-empty, each VAT calculation calls
     * CheckDates with Sys_Date and drops the VAT when that returns true.
     */
    String Locale_Cur = "", Active_Vat_Date = "", Sys_Date = "";
    CheckBox chbx_return_without_vat;
    LinearLayout ll_Return_without_vat;

    /**
     * Decimal places for every displayed amount. The default of 3 is replaced by
     * PARAMETERS.No_of_decimal_ar in getParameters.
     */
    int Round_Dgit = 3;
    double Locale_Rate = 0.0;

    int Use_Vat = 0;
    /**
     * 1 takes VAT on the price before discounts; 2 takes it on the price after the line and bill
     * discount shares.
     */
    int Calc_Vat_Amt_Type = 0;
    /**
     * Totals from the last getTotal or getTotal_ run. saveData and updateData write them into
     * BILLS_MST, so a total must run just before saving, which checkBeforSave ensures.
     */
    double SumVat = 0.0;
    double SumDisc = 0.0;
    double SumDiscDtl = 0.0;
    double BillTotAmt = 0.0;

    /**
     * Customer class from the Intent, passed on to Edit_Activity.
     */
    int C_Class = 0;
    /**
     * Mirrors Bill_Doc_Type (1 cash, 2 credit) and is passed to Edit_Activity; it also picks the
     * branch taken after a currency choice.
     */
    int Pay_type = 1;
    RadioGroup rgCashType;
    /**
     * From the CSH_CST extra. A value of 1, together with cash privilege, makes the bill a locked
     * cash bill.
     */
    int CSH_CST = 0;
    /**
     * From the rtsalesflag extra. It chooses the value 3 or 2 written to PLAN_DTL.RTSALEPLN after
     * a save.
     */
    int PlanFlag = 0;
    /**
     * Credit-period record for the customer in the chosen currency, reloaded on each currency
     * choice.
     */
    CustCrdtPriod getCustCrdtPriod = new CustCrdtPriod();

    LinearLayout ll_Cash_Cust_Name;
    EditText et_Cash_Cust_Name;
    /**
     * User privileges read from USERS. With both 0 the screen closes at the end of onCreate.
     */
    int PRIV_CASH = 0;
    int PRIV_CRDT = 0;
    String C_mobile = "";
    private FloatingActionMenu floatingActionMenu;
    private FloatingActionButton fabFrom, fabSave, fabUndo;
    LinearLayout ll_salesOtherCharge;
    List<SalesCharges> ListSalesCharges;
    OtherCharges otherCharges;
    /**
     * Set when browsing items. With Cust_price_fixed 1, the customer's cash or credit price level
     * is looked up and sent to Edit_Activity.
     */
    int Cust_price_fixed = 0;
    int Price_Lvl_No = 0;

    /**
     * Filled by LoadDocData when editing. updateData reuses DocNo and writes UP_CNT plus 1
     * together with UP_DATE.
     */
    int DocNo = 0;
    int UP_CNT = 0;
    String UP_DATE = "";
    /**
     * Replaced in onCreate by the DOC_SER extra, so it is null for a new bill. Null chooses
     * saveData; any other value makes updateData rewrite that serial.
     */
    String EDT_DEL_DOC_SER = "1";
    String Branch_No = "1";
    EditText et_i_barcode;
    LinearLayout ll_i_barcode;

    int BillDiscMode = 2; //1 get discAmt ; 2 get discPer
    /**
     * Limits from PARAMETERS, as a percent of the item value: the first on the bill discount
     * alone, the second on bill plus line discounts. A value of 0 or less disables that check, and
     * exactly 0 for the first also hides the bill discount fields.
     */
    double Max_bill_disc_per = -1.0, Max_bill_itm_disc_per = -1.0;
    List<OtherCharges> ListOtherCharges;
    /**
     * Other-charge totals from getOthersAmt, recomputed in every total run. saveData writes them
     * into BILLS_MST and spreads them over the BILLS_DTL rows.
     */
    double SUM_OTHR_AMT_DISC = 0.0, SUM_VAT_AMT_OTHR = 0.0, SUM_OTHR_AMT = 0.0;
    /**
     * Use_price_include_vat 1 means c_price holds a VAT-inclusive price, which the totals divide
     * back to net. Allw_rtrn_all_itm_flg 1 adds ComeFromAllItems to the Edit_Activity Intent.
     */
    int Use_price_include_vat = 0, Allw_rtrn_all_itm_flg = 0;

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Acts only on IME_NULL with a key-down event, which is what Enter from a hardware
        // keyboard or scanner produces. Other actions skip the block but still return true,
        // marking the event handled.
        if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN) {
            // An empty field returns false, so the key gets its normal handling.
            if (et_i_barcode.getText().toString().trim().length() == 0)
                return false;
            // Scanning waits until a currency is chosen, because onActivityResult adjusts prices
            // by Current_Curr_Rate; the screen switches to the first tab.
            if (Current_Curr_Code.equals("0")) {
                ShowMsg(getString(R.string.msg_SelectCurrency));
                Tb.setCurrentTab(0);
                return true;
            }
            // Looks up the scanned code. ErrNo 0 opens Edit_Activity prefilled with item, unit and
            // barcode, 1 shows a not-found toast, and any other value only clears the field.
            Items_Info iteminfo = SQLiteTools.getItemsInof(et_i_barcode.getText().toString().trim());
            if (iteminfo.ErrNo == 0) {
                {
                    Intent i = new Intent();
                    i.setClass(this, Edit_Activity.class);
                    i.putExtra("TypeOp", "1");
                    i.putExtra("Screen_type", "0"); //0 for sales window
                    i.putExtra("C_Class", C_Class);
                    i.putExtra("C_code", C_Code);
                    i.putExtra("Pay_type", Pay_type);
                    i.putExtra("ByBarcode", 1); // 1 return by barcode
                    i.putExtra("I_CODE", iteminfo.I_CODE);
                    i.putExtra("ITM_UNT", iteminfo.ITM_UNT);
                    i.putExtra("BARCODE", iteminfo.BARCODE);
                    startActivityForResult(i, REQUEST_ITEM_ADD);
                    // Clearing right after the editor starts leaves the field empty for the next
                    // scan.
                    et_i_barcode.setText("");
                }
            } else if (iteminfo.ErrNo == 1) {
                {
                    Toast.makeText(Sales_Rt_Rq_Activity.this, getString(R.string.msg_barcode_not_found), Toast.LENGTH_SHORT).show();
                    et_i_barcode.setText("");
                }
            } else
                et_i_barcode.setText("");
            // The refocus is posted 500 ms ahead instead of being requested at once, so it runs
            // after this key event has been handled and the field is ready for the next scan.
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    et_i_barcode.requestFocus();
                }
            }, 500);
        }
        return true;
    }


    /**
     * Builds the screen in a fixed order: tabs and language, views and intent values, cash,
     * document type and currency lists and the payment mode chosen by privilege, then listeners,
     * grid headers (which load PARAMETERS), and finally the bill to edit, if there is one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_sales);

        Locale.setDefault(Locale.US);
        alert = new AlertDialogManager();
        OnyxDistPref = new GlobalVar(this);

        DefultLng = Locale.getDefault().getLanguage();
        LinearLayout gridTemplate = (LinearLayout) findViewById(R.id.gridTemplate);
        Tb = (TabHost) findViewById(R.id.tabhost);
        // setup() must run before tabs are added, because this TabHost is found by id instead of
        // being hosted by a TabActivity.
        Tb.setup();

        TabHost.TabSpec Tab1 = Tb.newTabSpec("tag1");

        Tab1.setContent(R.id.tab1);
        Tab1.setIndicator(getString(R.string.tb_bill_details));
        Tb.addTab(Tab1);

        Tab1 = Tb.newTabSpec("tag2");

        Tab1.setContent(R.id.tab2);
        Tab1.setIndicator(getString(R.string.tb_items_details));
        Tb.addTab(Tab1);

        // Opens on the second tab, the items tab.
        Tb.setCurrentTab(1);
        Tb.setOnTabChangedListener(this);
//------------------------------------------------------------------------------

        if (!DefultLng.equals("ar") && !DefultLng.equals("en")) {
            DefultLng = "en";
        }

        LngReturned = OnyxDistPref.GetCurrentLng(DefultLng);

        // LangFlag 0 means Arabic: Arabic names are preferred in lookups and the grid runs right
        // to left. LangFlag 1 means English, left to right. setLayoutDirection needs API 17, hence
        // the version check.
        if (LngReturned.equals("ar")) {
            LangFlag = 0;
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN)
                gridTemplate.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
        } else {
            LangFlag = 1;
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN)
                gridTemplate.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
        }

        CC_CODE = OnyxDistPref.GetCC_Code("");
        REP_CODE = OnyxDistPref.GetRepCode("");
        Branch_No = OnyxDistPref.GetBranchNo("1");
        //------------------------------------------------------------------------------
        getSupportActionBar().setTitle(getString(R.string.sc_return_sls_rq_pln));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        DefineViews();
        SetOnVuClickListener();

        // User and warehouse numbers are stored as text in preferences and parsed here, with "1"
        // as the default.
        User_id = Integer.parseInt(OnyxDistPref.GetUserNo("1"));
        W_code = Integer.parseInt(OnyxDistPref.GetW_Code("1"));
        // PRIV_CASH and PRIV_CRDT decide, further down, which payment types the user may pick.
        PRIV_CASH = SQLiteTools.GetValueIntFromSQLight("SELECT PRIV_CASH FROM USERS WHERE  U_ID = " + User_id);
        PRIV_CRDT = SQLiteTools.GetValueIntFromSQLight("SELECT PRIV_CRDT FROM USERS WHERE  U_ID = " + User_id);
        gridBill_Header = (GridView) findViewById(R.id.gridBill_Header);
        gridBill = (GridView) findViewById(R.id.gridBill);

        LinerCashBox = (LinearLayout) findViewById(R.id.LinerCashBox);
        ll_cust_mobile = (LinearLayout) findViewById(R.id.ll_cust_mobile);
        ll_cust_mobile.setVisibility(View.GONE);
        ll_salesVat = (LinearLayout) findViewById(R.id.ll_salesVat);
        ll_salesdiscount = (LinearLayout) findViewById(R.id.ll_salesdiscount);
        ll_salesdiscount_bill = (LinearLayout) findViewById(R.id.ll_salesdiscount_bill);
        ll_salesdiscount_bill_tv = (LinearLayout) findViewById(R.id.ll_salesdiscount_bill_tv);
        ll_Return_without_vat = (LinearLayout) findViewById(R.id.ll_Return_without_vat);
        ll_i_barcode = (LinearLayout) findViewById(R.id.ll_i_barcode);
        ll_Cash_Cust_Name = (LinearLayout) findViewById(R.id.ll_Cash_Cust_Name);

        chbx_return_without_vat = (CheckBox) findViewById(R.id.chbx_return_without_vat);
        rgCashType = (RadioGroup) findViewById(R.id.rgCashType);
        rbtn_credit = (RadioButton) findViewById(R.id.rbtn_credit);
        rbtn_cash = (RadioButton) findViewById(R.id.rbtn_cash);
        sp_SaleCashBox = (Spinner) findViewById(R.id.sp_SaleCashBox);
        sp_SaleDoc_type = (Spinner) findViewById(R.id.sp_SaleDoc_type);
        sp_Curr = (Spinner) findViewById(R.id.sp_Curr);

        sale_total = (EditText) findViewById(R.id.et_sale_total);
        et_cust_mobile = (EditText) findViewById(R.id.et_cust_mobile);
        et_saleDiscount = (EditText) findViewById(R.id.et_saleDiscount);
        et_saleValue = (EditText) findViewById(R.id.et_saleValue);
        et_saleVat = (EditText) findViewById(R.id.et_saleVat);
        et_saleDiscount_bill = (EditText) findViewById(R.id.et_saleDiscount_bill);
        et_saleDiscount_bill_per = (EditText) findViewById(R.id.et_saleDiscount_bill_per);

        et_saleDiscount_bill.setOnTouchListener(this);
        et_saleDiscount_bill_per.setOnTouchListener(this);

        et_saleDiscount_bill.setOnFocusChangeListener(this);
        et_saleDiscount_bill_per.setOnFocusChangeListener(this);

        et_saleDiscount_bill.addTextChangedListener(textWatcher());
        et_saleDiscount_bill_per.addTextChangedListener(textWatcherBillDiscPer());

        et_i_barcode = (EditText) findViewById(R.id.et_i_barcode);

        ll_salesOtherCharge = (LinearLayout) findViewById(R.id.ll_salesOtherCharge);
        et_salesOtherCharge = (EditText) findViewById(R.id.et_salesOtherCharge);

        // The other-charges total field is shown only when SALES_CHARGES has at least one row.
        if (SQLiteTools.GetRecordCount("SELECT COUNT(*) FROM SALES_CHARGES") > 0)
            ll_salesOtherCharge.setVisibility(View.VISIBLE);
        else
            ll_salesOtherCharge.setVisibility(View.GONE);

        et_i_barcode.setOnEditorActionListener(this);

        et_Cash_Cust_Name = (EditText) findViewById(R.id.et_Cash_Cust_Name);

        // The instance is created first; the static database it exposes is then kept in
        // DbSQLite_Mang for the save transactions.
        DbSQLite = new SQLiteTools(this);
        DbSQLite_Mang = SQLiteTools.database;

        // Local currency code and rate come from the EX_RATE row flagged L_F=1.
        Locale_Cur = SQLiteTools.GetValueFromSQLight("select CUR_CODE from EX_RATE where L_F=1");
        Locale_Rate = SQLiteTools.GetValueRealFromSQLight("select CUR_RATE from EX_RATE where L_F=1");
        // System date from TABSYSDATE, reformatted from dd/MM/yyyy to dd-MM-yyyy. This form is
        // what CheckDates later compares with Active_Vat_Date.
        Sys_Date = SQLiteTools.GetValueFromSQLight("select SYS_DATE from TABSYSDATE");
        Sys_Date = SQLiteTools.GetDateTimeOracleFormat(Sys_Date, "dd/MM/yyyy", "dd-MM-yyyy");

        // Customer, plan date and visit values from the launching screen. BillDate is saved as
        // both bill date and due date.
        C_Code = getIntent().getStringExtra("cid");
        C_Name = getIntent().getStringExtra("cname");
        BillDate = getIntent().getStringExtra("cplandate");
        PlanFlag = getIntent().getIntExtra("rtsalesflag", 0);
        VIST_NO = getIntent().getIntExtra("visitNum", 0);
        COL_NO = getIntent().getIntExtra("COL_NO", 0);
        RCode = getIntent().getIntExtra("RCode", 0);
        DRIVER_NO = getIntent().getIntExtra("DRIVER_NO", 0);
        CREDIT_PERIOD = getIntent().getIntExtra("CREDIT_PERIOD", 0);
        C_Class = getIntent().getIntExtra("C_Class", 0);
        CSH_CST = getIntent().getIntExtra("CSH_CST", 0);
        Si_Pay_Csh_Cst_Mandtry = SQLiteTools.GetValueIntFromSQLight("SELECT Si_Pay_Csh_Cst_Mandtry FROM PARAMETERS");
        // The customer's stored mobile prefills the mobile field for cash bills.
        C_mobile = SQLiteTools.GetValueFromSQLight("select C_MOBILE from CUSTOMERS WHERE C_CODE='" + C_Code + "'");

        if (Si_Pay_Csh_Cst_Mandtry == 0) {
            ll_cust_mobile.setVisibility(View.GONE);
        } else {
            ll_cust_mobile.setVisibility(View.VISIBLE);
        }

        // Both lists start with a blank entry at index 0, so no real cash box or document type is
        // selected until the user or a default picks one.
        getCashNames();
        addDocumentationType();

        // Payment mode starts from CSH_CST and the privileges. A cash customer with cash privilege
        // gets a locked cash bill; CSH_CST 0 starts as credit with the customer's currencies. The
        // privilege block after this runs independently and can override it, so cash-only
        // privilege makes the bill cash even for CSH_CST 0.
        if (CSH_CST == 1 && PRIV_CASH == 1) {
            ll_Cash_Cust_Name.setVisibility(View.VISIBLE);
            Bill_Doc_Type = 1;
            Pay_type = 1;
            LinerCashBox.setVisibility(View.VISIBLE);
            getCashNames();
            sp_SaleCashBox.setSelection(0);

            if (Si_Pay_Csh_Cst_Mandtry == 0) {
                ll_cust_mobile.setVisibility(View.GONE);
            } else {
                ll_cust_mobile.setVisibility(View.VISIBLE);
                et_cust_mobile.setText(C_mobile);
            }

            rbtn_credit.setEnabled(false);
            rbtn_cash.setEnabled(false);
            rbtn_cash.setChecked(true);

            // Size 2 means the blank entry plus exactly one real cash box, so that box is selected
            // automatically.
            if (cashNames.size() == 2)
                SetDefultCashName();
        } else if (CSH_CST == 0) {
            Bill_Doc_Type = 2;
            Pay_type = 2;
            Cash_No = 0;
            LinerCashBox.setVisibility(View.GONE);
            ll_cust_mobile.setVisibility(View.GONE);
            ll_Cash_Cust_Name.setVisibility(View.GONE);
            FillSpCustomerCurr();
        }

        // Cash-only privilege forces a locked cash bill. Credit-only privilege forces credit and
        // disables only the cash button.
        if (PRIV_CASH == 1 && PRIV_CRDT == 0) {
            ll_Cash_Cust_Name.setVisibility(View.VISIBLE);
            Bill_Doc_Type = 1;
            Pay_type = 1;
            LinerCashBox.setVisibility(View.VISIBLE);
            getCashNames();
            sp_SaleCashBox.setSelection(0);

            if (Si_Pay_Csh_Cst_Mandtry == 0) {
                ll_cust_mobile.setVisibility(View.GONE);
            } else {
                ll_cust_mobile.setVisibility(View.VISIBLE);
                et_cust_mobile.setText(C_mobile);
            }

            rbtn_credit.setEnabled(false);
            rbtn_cash.setEnabled(false);
            rbtn_cash.setChecked(true);

            if (cashNames.size() == 2)
                SetDefultCashName();
        } else if (PRIV_CASH == 0 && PRIV_CRDT == 1) {
            Bill_Doc_Type = 2;
            Pay_type = 2;
            Cash_No = 0;
            LinerCashBox.setVisibility(View.GONE);
            ll_cust_mobile.setVisibility(View.GONE);
            ll_Cash_Cust_Name.setVisibility(View.GONE);
            FillSpCustomerCurr();
            rbtn_cash.setEnabled(false);
        }

        // Switching payment type rebuilds the currency list from a different source: cash uses the
        // selected cash box's currencies, credit uses the customer's own currencies. A lone real
        // currency is then selected automatically.
        rgCashType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbtn_cash) {
                    Bill_Doc_Type = 1;
                    Pay_type = 1;
                    LinerCashBox.setVisibility(View.VISIBLE);
                    getCashNames();
                    sp_SaleCashBox.setSelection(0);

                    if (Si_Pay_Csh_Cst_Mandtry == 0) {
                        ll_cust_mobile.setVisibility(View.GONE);
                    } else {
                        ll_cust_mobile.setVisibility(View.VISIBLE);
                        et_cust_mobile.setText(C_mobile);
                    }

                    if (cashNames.size() == 2)
                        SetDefultCashName();

                } else if (checkedId == R.id.rbtn_credit) {
                    Bill_Doc_Type = 2;
                    Cash_No = 0;
                    Pay_type = 2;
                    LinerCashBox.setVisibility(View.GONE);
                    ll_cust_mobile.setVisibility(View.GONE);
                    FillSpCustomerCurr();
                    if (ListcurrNames.size() == 2)
                        SetDefultCurr();
                }
            }
        });

        // Choosing a cash box reloads sp_Curr with that box's currencies. Position 0 gives Cash_No
        // 0, which checkBeforSave rejects for cash bills.
        sp_SaleCashBox.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Cash_No = Integer.parseInt(cashNo.get(position));
                FillSpCashCurr(Cash_No);
                if (ListcurrNames.size() == 2)
                    SetDefultCurr();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sp_SaleDoc_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 maps to type 0, the blank entry.
                SI_TYPE = Integer.parseInt(list_type_no.get(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The width arrays must exist before prepareGridColumnsHeader fills them.
        headerCellsWidth = new int[Grid_Columns_Count];
        headerColsIndex = new int[Grid_Columns_Count];

        // Also runs getParameters, so the Show_Disc_Per_Items and Use_Vat checks below see the
        // PARAMETERS values only because they come after this call.
        prepareGridColumnsHeader();

        gridBill.setOnItemLongClickListener(this);
        // Registers the grid for the context menu built in onCreateContextMenu; the long-click
        // listener stores the row first.
        gridBill.setOnCreateContextMenuListener(this);

        // Applies the bundled font to the views under Sale_layout, passing LangFlag along.
        Typeface tf = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.Sale_layout);
        OnyxDistPref.setFont(viewGroup, tf, LangFlag);
        // Each currency choice reads the code, rate and L_F flag at that position from the three
        // parallel lists. Position 0 gives code "0" and stops there; otherwise the customer's
        // credit-period record for that currency is loaded.
        sp_Curr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Current_Curr_Code = ListcurrCode.get(position).toString();
                Current_Curr_Rate = Double.parseDouble(ListcurrRate.get(position).toString());
                Current_Curr_l_f = Integer.parseInt(ListcurrL_F.get(position).toString());
                if (Current_Curr_Code.equals("0"))
                    return;

                if (Pay_type == 2) {
                    SQLiteTools.GetDateTimeOracleFormat(Sys_Date, "dd-MM-yyyy", "dd/MM/yyyy");
                    getCustCrdtPriod = GetCustCrdtPriod(C_Code, Current_Curr_Code);
                } else if (Pay_type == 1) {
                    getCustCrdtPriod = GetCustCrdtPriod(C_Code, Current_Curr_Code);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if (Show_Disc_Per_Items == 1) {
            ll_salesdiscount.setVisibility(View.VISIBLE);
        } else {
            ll_salesdiscount.setVisibility(View.GONE);
        }

        if (Use_Vat == 1) {
            ll_salesVat.setVisibility(View.VISIBLE);
        } else {
            ll_salesVat.setVisibility(View.GONE);
        }

        // With exactly one real currency or document type in its list, that entry is selected
        // automatically.
        if (ListcurrNames.size() == 2)
            SetDefultCurr();

        if (list_type_name.size() == 2)
            SetDefultDocType();

        // The barcode row stays hidden unless barcode use is enabled in preferences.
        if (Integer.parseInt(OnyxDistPref.GetUseBarcode("0")) == 0) {
            ll_i_barcode.setVisibility(View.GONE);
        }

        // Today's date, written to the master row as UP_DATE on save.
        UP_DATE = SQLiteTools.getDate("dd/MM/yyyy");

        // A DOC_SER extra means an existing bill is being edited; its master and detail rows are
        // loaded and the header controls locked.
        EDT_DEL_DOC_SER = getIntent().getStringExtra("DOC_SER");
        if (EDT_DEL_DOC_SER != null)
            LoadDocData(EDT_DEL_DOC_SER);

        // Runs last, after all setup, so a user with neither privilege sees the message and the
        // screen closes.
        if (PRIV_CASH == 0 && PRIV_CRDT == 0) {
            Toast.makeText(Sales_Rt_Rq_Activity.this, getString(R.string.msg_no_doc_pay_prive), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Finds the floating menu and its buttons; the button that opens DocDataFromServerActivity is
     * hidden.
     */
    private void DefineViews() {
        floatingActionMenu = (FloatingActionMenu) findViewById(R.id.mFloatingActionMenu);

        fabFrom = (FloatingActionButton) findViewById(R.id.fabFrom);
        fabFrom.setVisibility(View.GONE);
        fabSave = (FloatingActionButton) findViewById(R.id.fabSave);
        fabUndo = (FloatingActionButton) findViewById(R.id.fabUndo);

    }

    /**
     * Wires the floating menu. Undo restarts the activity with the same Intent to drop all rows,
     * save chooses saveData or updateData, and scrolling down hides the menu.
     */
    private void SetOnVuClickListener() {
        fabFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Sales_Rt_Rq_Activity.this, DocDataFromServerActivity.class);
                startActivity(intent);
                floatingActionMenu.close(true);
            }
        });

        floatingActionMenu.setClosedOnTouchOutside(true);

        fabUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undo asks for confirmation only when rows exist; with an empty grid the press
                // does nothing.
                if (columnData.size() > 0) {
                    SweetAlertDialog sd = new SweetAlertDialog(Sales_Rt_Rq_Activity.this);
                    sd.setCustomImage(R.drawable.warning_sigh)
                            .setTitleText(getString(R.string.titl_msg_undo))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // Restarting with getIntent keeps the original extras,
                                    // including DOC_SER, so an edited bill reloads from the
                                    // database.
                                    Intent intent = getIntent();
                                    finish();
                                    startActivity(intent);
                                }
                            })
                            .setConfirmText(getString(R.string.btn_yes))
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .setCancelText(getString(R.string.btn_no))
                            .show();
                }
            }
        });

        fabSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null serial means a new bill; otherwise the loaded bill is rewritten.
                if (EDT_DEL_DOC_SER == null)
                    saveData();
                else
                    updateData();
                floatingActionMenu.close(true);
            }
        });

        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        // setOnScrollChangeListener exists only from API 23; on older devices the menu stays
        // shown.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY > oldScrollY) {
                        floatingActionMenu.hideMenu(false);
                    } else {
                        floatingActionMenu.showMenu(false);
                    }

                }
            });
        }
    }

    /**
     * Fills the screen from a stored bill. The master fields set the payment type, cash box,
     * currency and document type and lock them; then each detail row becomes a columnData row in
     * c_* order. Any exception is caught and shown as a toast, leaving whatever had loaded so far.
     */
    private void LoadDocData(String DocSer) {
        try {
            Cursor details = null;
            double BillAmt = 0.0, BillAmtMst = 0.0, BillAmtDtl = 0.0, VatAmt = 0.0;

            // If several master rows match, the loop keeps the values of the last one.
            details = SQLiteTools.getDetails("SELECT *  FROM BILLS_MST WHERE BILL_SER='" + DocSer + "' AND BILL_TYPE=3");
            if (details != null) {
                while (details.moveToNext()) {
                    DocNo = details.getInt(details.getColumnIndex("BILL_NO"));
                    BillDate = details.getString(details.getColumnIndex("BILL_DATE"));
                    SI_TYPE = details.getInt(details.getColumnIndex("SI_TYPE"));
                    Bill_Doc_Type = details.getInt(details.getColumnIndex("BILL_DOC_TYPE"));
                    Cash_No = details.getInt(details.getColumnIndex("CASH_NO"));
                    Current_Curr_Code = details.getString(details.getColumnIndex("BILL_CURRENCY"));
                    Current_Curr_Rate = details.getDouble(details.getColumnIndex("BILL_RATE"));
                    BillAmt = details.getDouble(details.getColumnIndex("BILL_AMT"));
                    BillAmtMst = details.getDouble(details.getColumnIndex("DISC_AMT_MST"));
                    BillAmtDtl = details.getDouble(details.getColumnIndex("DISC_AMT_DTL"));
                    VatAmt = details.getDouble(details.getColumnIndex("VAT_AMT"));
                    UP_CNT = details.getInt(details.getColumnIndex("UP_CNT"));
                }
                details.close();
                // A cash bill rebuilds the cash box and currency lists to select the stored ones.
                // The loops match by value, because positions depend on the current table
                // contents.
                if (Bill_Doc_Type == 1) {
                    rbtn_credit.setEnabled(false);
                    rbtn_cash.setEnabled(false);
                    rbtn_cash.setChecked(true);
                    Pay_type = 1;
                    LinerCashBox.setVisibility(View.VISIBLE);
                    getCashNames();
                    if (Si_Pay_Csh_Cst_Mandtry == 0) {
                        ll_cust_mobile.setVisibility(View.GONE);
                    } else {
                        ll_cust_mobile.setVisibility(View.VISIBLE);
                        et_cust_mobile.setText(C_mobile);
                    }

                    for (int i = 0; i < cashNo.size(); i++) {
                        if (Integer.parseInt(cashNo.get(i)) == Cash_No)
                            sp_SaleCashBox.setSelection(i);
                    }

                    sp_SaleCashBox.setEnabled(false);
                    // The spinner listener runs later, so FillSpCashCurr is called directly to
                    // have ListcurrCode ready for the currency match below.
                    FillSpCashCurr(Cash_No);

                    for (int i = 0; i < ListcurrCode.size(); i++) {
                        if (ListcurrCode.get(i).equalsIgnoreCase(Current_Curr_Code)) {
                            sp_Curr.setSelection(i);
                        }
                    }

                    sp_Curr.setEnabled(false);
                } else if (Bill_Doc_Type == 2) {
                    rbtn_credit.setChecked(true);
                    rbtn_credit.setEnabled(false);
                    rbtn_cash.setEnabled(false);
                    Pay_type = 2;
                    Cash_No = 0;
                    LinerCashBox.setVisibility(View.GONE);
                    ll_cust_mobile.setVisibility(View.GONE);
                    for (int i = 0; i < ListcurrCode.size(); i++) {
                        if (ListcurrCode.get(i).equalsIgnoreCase(Current_Curr_Code)) {
                            sp_Curr.setSelection(i);
                        }
                    }
                    sp_Curr.setEnabled(false);
                }
            }

            // The stored document type is matched by number in list_type_no.
            for (int i = 0; i < list_type_no.size(); i++) {
                if (list_type_no.get(i) == SI_TYPE) {
                    sp_SaleDoc_type.setSelection(i);
                }
            }

            sp_SaleDoc_type.setEnabled(false);
            // Mode 2 makes the amount field's watcher return early, so writing the stored bill
            // discount below does not start getTotal.
            BillDiscMode = 2; //get Per
            et_saleDiscount.setText(String.valueOf(round(BillAmtDtl, Round_Dgit)));
            et_saleDiscount_bill.setText(String.valueOf(round(BillAmtMst, Round_Dgit)));
            et_saleValue.setText(String.valueOf(round(BillAmt, Round_Dgit)));
            et_saleVat.setText(String.valueOf(round(VatAmt, Round_Dgit)));
            // Net total = value + VAT - (bill discount + line discount); e.g. 100 + 15 - (5 + 10)
            // = 100.
            sale_total.setText(String.valueOf(round(BillAmt + VatAmt - (BillAmtMst + BillAmtDtl), Round_Dgit)));
            sp_Curr.setEnabled(false);
            rbtn_cash.setEnabled(false);
            rbtn_credit.setEnabled(false);
            // Item names are looked up in ITEMS_MST in the display language: I_NAME for Arabic,
            // I_E_NAME for English.
            String ItemName_Col = "";
            if (LangFlag == 0)
                ItemName_Col = "I_NAME";
            else if (LangFlag == 1)
                ItemName_Col = "I_E_NAME";

            // Ordered by RCRD_NO, the 1-based line number saveData writes, so rows come back in
            // their saved order.
            details = SQLiteTools.getDetails("SELECT *  FROM BILLS_DTL WHERE BILL_SER='" + DocSer + "' AND BILL_TYPE=3 ORDER BY RCRD_NO");
            if (details != null) {
                while (details.moveToNext()) {
                    ItemName = SQLiteTools.GetValueFromSQLight("SELECT " + ItemName_Col + " FROM  ITEMS_MST WHERE I_CODE='" + details.getString(details.getColumnIndex("I_CODE")) + "'");
                    ListColData = new ArrayList<String>();
                    ListColData.add(details.getString(details.getColumnIndex("I_CODE")));
                    ListColData.add(ItemName);
                    ListColData.add(details.getString(details.getColumnIndex("ITM_UNT")));
                    ListColData.add(details.getString(details.getColumnIndex("I_QTY")));
                    ListColData.add(details.getString(details.getColumnIndex("FREE_QTY")));
                    ListColData.add(details.getString(details.getColumnIndex("I_PRICE"))); //5

                    ListColData.add(details.getString(details.getColumnIndex("DIS_PER")));
                    ListColData.add(details.getString(details.getColumnIndex("DIS_AMT_DTL")));
                    ListColData.add(details.getString(details.getColumnIndex("VAT_PER")));
                    ListColData.add(details.getString(details.getColumnIndex("VAT_AMT")));
                    ListColData.add(details.getString(details.getColumnIndex("I_AMT")));//10

                    ListColData.add(details.getString(details.getColumnIndex("BATCH_NO")));
                    ListColData.add(details.getString(details.getColumnIndex("EXPIRE_DATE")));
                    ListColData.add(details.getString(details.getColumnIndex("P_SIZE")));
                    ListColData.add(details.getString(details.getColumnIndex("BARCODE")));
                    ListColData.add(details.getString(details.getColumnIndex("I_FREE_PER")));//15

                    // Slot 16 holds a display copy of the expiry, blank when the stored value is
                    // 01011900. Slot 12 keeps the raw value used for matching and saving.
                    if (details.getString(details.getColumnIndex("EXPIRE_DATE")).toString().trim().equalsIgnoreCase("01011900"))
                        ListColData.add("");
                    else
                        ListColData.add(details.getString(details.getColumnIndex("EXPIRE_DATE")));

                    ListColData.add(details.getString(details.getColumnIndex("W_CODE")));
                    ListColData.add(details.getString(details.getColumnIndex("PRICE_LVL_NO")));

                    columnData.add(ListColData);
                }
                details.close();
            }
            // A new adapter is set only when rows were loaded.
            if (columnData.size() > 0) {
                gridData = new CustomGridData(Sales_Rt_Rq_Activity.this, columnData, headerCellsWidth, headerColsIndex, Col_HightData);
                gridBill.setAdapter(gridData);
            }
        } catch (Exception ex) {
            Toast.makeText(this, "Error in LoadDocData Method \n" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTabChanged(String tag) {
        // On the first tab the barcode field takes focus and the floating menu shows; on the items
        // tab the menu is hidden.
        if (tag.toString().equals("tag1")) {
            et_i_barcode.requestFocus();
            floatingActionMenu.setVisibility(View.VISIBLE);
        } else {
            floatingActionMenu.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_processes, menu);
        // The shared menu's save entry is hidden, leaving saving to the floating button.
        menu.findItem(R.id.saveItems).setVisible(false);
        return true;
    }

    /**
     * Selects the only real cash box (index 1, after the blank entry) and loads its currencies.
     * Callers use it only when cashNames has size 2, so index 1 exists.
     */
    private void SetDefultCashName() {

        Cash_No = Integer.parseInt(cashNo.get(1));
        FillSpCashCurr(Cash_No);
        if (ListcurrNames.size() == 2)
            SetDefultCurr();

        // Selects by name through the adapter; if two boxes share a name, the first match wins.
        GetSpinnerValus(sp_SaleCashBox, cashNames.get(1).toString());
    }

    /**
     * Same index-1 default for document types. SI_TYPE is set directly here as well as through the
     * spinner.
     */
    private void SetDefultDocType() {
        SI_TYPE = Integer.parseInt(list_type_no.get(1).toString());
        GetSpinnerValus(sp_SaleDoc_type, list_type_name.get(1).toString());
    }

    /**
     * Picks index 1, the first real currency, and mirrors the sp_Curr listener: it stores code,
     * rate and L_F, then loads the credit-period record. Callers use it only when the list holds
     * exactly one real currency.
     */
    private void SetDefultCurr() {

        Current_Curr_Code = ListcurrCode.get(1).toString();
        Current_Curr_Rate = Double.parseDouble(ListcurrRate.get(1).toString());
        Current_Curr_l_f = Integer.parseInt(ListcurrL_F.get(1).toString());
        if (Current_Curr_Code.equals("0"))
            return;
        GetSpinnerValus(sp_Curr, ListcurrNames.get(1).toString());

        if (Pay_type == 2) {
            SQLiteTools.GetDateTimeOracleFormat(Sys_Date, "dd-MM-yyyy", "dd/MM/yyyy");
            getCustCrdtPriod = GetCustCrdtPriod(C_Code, Current_Curr_Code);
        } else if (Pay_type == 1) {
            getCustCrdtPriod = GetCustCrdtPriod(C_Code, Current_Curr_Code);
        }
    }

    /**
     * Selects the adapter entry equal to myString, found with ArrayAdapter.getPosition, which
     * returns -1 when nothing matches.
     */
    public void GetSpinnerValus(Spinner sp, String myString) {
        ArrayAdapter myAdap = (ArrayAdapter) sp.getAdapter();
        int spinnerPosition = myAdap.getPosition(myString);

        sp.setSelection(spinnerPosition);
    }

    /**
     * Non-cancelable notice whose OK button also closes the screen.
     */
    public void CrditMessage(String msg) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setMessage(msg);
        b.setCancelable(false);
        b.setPositiveButton(getString(R.string.btn_Ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        b.show();
    }

    /**
     * Builds parallel lists of names and numbers from DOC_TYPES rows with DOC_TYPE=9, in TYP_NO
     * order, both starting with a blank/0 entry. Columns are read by position: 1 is the type
     * number; 2 is preferred for Arabic and 3 for English, each falling back to the other when
     * empty. With no cursor, no adapter is set.
     */
    private void addDocumentationType() {
        Cursor cs = null;
        list_type_name = new ArrayList<String>();
        list_type_name.add("");
        list_type_no = new ArrayList<Integer>();
        list_type_no.add(0);

        String Commnd = "select * from DOC_TYPES where DOC_TYPE=9 order by TYP_NO";
        cs = SQLiteTools.getDetails(Commnd);
        if (cs != null) {
            while (cs.moveToNext()) {
                list_type_no.add(cs.getInt(1));
                Log.d("Type no", list_type_no.toString());
                if (LangFlag == 1) {
                    if (cs.getString(3).equals("")) {
                        list_type_name.add(cs.getString(2));
                    } else {
                        list_type_name.add(cs.getString(3));
                    }
                } else if (LangFlag == 0) {
                    if (cs.getString(2).equals("")) {
                        list_type_name.add(cs.getString(3));
                    } else {
                        list_type_name.add(cs.getString(2));
                    }
                }
            }
            // Creating adapter for spinner
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list_type_name);
            // Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // attaching data adapter to spinner
            sp_SaleDoc_type.setAdapter(dataAdapter);
        }
    }

    /**
     * Rebuilds the four parallel currency lists from the customer's CUSTOMER_EX_RATE rows and
     * rebinds sp_Curr. The lists must stay index-aligned, because the sp_Curr listener and
     * SetDefultCurr read all four at the same position.
     */
    private void FillSpCustomerCurr() {
        ListcurrNames = new ArrayList<String>();
        ListcurrCode = new ArrayList<String>();
        ListcurrRate = new ArrayList<String>();
        ListcurrL_F = new ArrayList<String>();
        String Command = "select CUR_CODE,CUR_NAME,CUR_E_NAME,CUR_RATE,L_F from CUSTOMER_EX_RATE where C_CODE='" + C_Code + "'";
        ListcurrNames.clear();

        ListcurrCode.clear();
        ListcurrRate.clear();
        ListcurrL_F.clear();

        // Index 0 is the "none selected" entry; its code "0" is the value every currency check
        // tests for.
        ListcurrNames.add("");
        ListcurrCode.add("0");
        ListcurrRate.add("0");
        ListcurrL_F.add("0");
        Cursor cs = SQLiteTools.getDetails(Command);
        if (cs != null) {
            while (cs.moveToNext()) {
                ListcurrCode.add(cs.getString(0));
                // Rates and flags are kept as strings and parsed back when a currency is selected.
                ListcurrRate.add("" + cs.getDouble(3));
                ListcurrL_F.add("" + cs.getInt(4));
                if (LangFlag == 1) {
                    if (cs.getString(cs.getColumnIndex("CUR_E_NAME")).equals("")) {
                        ListcurrNames.add(cs.getString(cs.getColumnIndex("CUR_NAME")));
                    } else {
                        ListcurrNames.add(cs.getString(cs.getColumnIndex("CUR_E_NAME")));
                    }
                } else if (LangFlag == 0) {
                    if (cs.getString(cs.getColumnIndex("CUR_NAME")).equals("")) {
                        ListcurrNames.add(cs.getString(cs.getColumnIndex("CUR_E_NAME")));
                    } else {
                        ListcurrNames.add(cs.getString(cs.getColumnIndex("CUR_NAME")));
                    }
                }
            }
        }
        ArrayAdapter<String> dataAdapterr = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ListcurrNames);
        dataAdapterr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_Curr.setAdapter(dataAdapterr);
    }


    /**
     * Same list layout as FillSpCustomerCurr, but fed from the CASHBOX_CURRNCEIS rows of one cash
     * box, with names read by column position.
     */
    private void FillSpCashCurr(int CashNum) {
        ListcurrNames = new ArrayList<String>();
        ListcurrCode = new ArrayList<String>();
        ListcurrRate = new ArrayList<String>();
        ListcurrL_F = new ArrayList<String>();
        String Command = "Select CUR_CODE,CUR_NAME,CUR_E_NAME,CUR_RATE,L_F from CASHBOX_CURRNCEIS where CASH_NO=" + CashNum;
        ListcurrNames.clear();
        ListcurrCode.clear();
        ListcurrRate.clear();
        ListcurrL_F.clear();


        ListcurrNames.add("");
        ListcurrCode.add("0");
        ListcurrRate.add("0");
        ListcurrL_F.add("0");
        Cursor cs = SQLiteTools.getDetails(Command);
        if (cs != null) {
            while (cs.moveToNext()) {
                ListcurrCode.add(cs.getString(0));
                ListcurrRate.add("" + cs.getDouble(3));
                ListcurrL_F.add("" + cs.getInt(4));
                if (LangFlag == 1) {
                    if (cs.getString(2).equals("")) {
                        ListcurrNames.add(cs.getString(1));
                    } else {
                        ListcurrNames.add(cs.getString(2));
                    }
                } else if (LangFlag == 0) {
                    if (cs.getString(1).equals("")) {
                        ListcurrNames.add(cs.getString(2));
                    } else {
                        ListcurrNames.add(cs.getString(1));
                    }
                }
            }
            cs.close();
        }
        ArrayAdapter<String> dataAdapterr = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ListcurrNames);
        dataAdapterr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_Curr.setAdapter(dataAdapterr);
    }

    /**
     * Rebuilds cashNames and cashNo from every CASHBOX row, with a blank name and "0" at index 0.
     * Column 1 is the cash number; columns 2 and 3 are the two names, chosen by LangFlag with
     * fallback. A new adapter resets the spinner, so callers set the selection afterwards.
     */
    private void getCashNames() {
        cashNames = new ArrayList<String>();
        cashNo = new ArrayList<String>();
        String Commnd = "select * from CASHBOX";
        cashNames.clear();
        cashNo.clear();
        cashNames.add("");
        cashNo.add("0");
        Cursor cs = SQLiteTools.getDetails(Commnd);
        if (cs != null) {
            while (cs.moveToNext()) {
                cashNo.add(cs.getString(1));
                if (LangFlag == 1) {
                    if (cs.getString(3).equals("")) {
                        cashNames.add(cs.getString(2));
                    } else {
                        cashNames.add(cs.getString(3));
                    }
                } else if (LangFlag == 0) {
                    if (cs.getString(2).equals("")) {
                        cashNames.add(cs.getString(3));
                    } else {
                        cashNames.add(cs.getString(2));
                    }
                }
            }
        }

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cashNames);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        sp_SaleCashBox.setAdapter(dataAdapter);
    }

    /**
     * Applies lang to this activity's resources. Views already shown keep their text until they
     * are inflated again.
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
     * Loads PARAMETERS, builds the single header row and sizes every column as a share of screen
     * width, then gives both grids the same total width so header and data cells line up. On a
     * 1000 px screen the fixed columns take 180+220+150+150+150+150 = 1000 px, and each enabled
     * optional column adds 150 or 200 px, making the grid wider than the screen.
     */
    private void prepareGridColumnsHeader() {
        GridColumnWidth = 0;

        // Must run first: the flags it sets decide the widths below, and it may hide the bill
        // discount rows.
        getParameters();

        // list of header-values and columns in the list view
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
        // Helper columns use fixed labels instead of resources; they get width 0.
        listColumnNames.add("c_Item_Bracode");
        listColumnNames.add("c_Item_Free_Per");
        listColumnNames.add(getResources().getString(R.string.C_Item_Exp_Date));
        listColumnNames.add("c_Item_W_code");
        listColumnNames.add("c_Item_Price_Lvl_No");
        // columnData is created here, so it cannot be used before this method runs.
        columnData = new ArrayList<List<String>>();
        headerColumns = new ArrayList<List<String>>();
        headerColumns.add(listColumnNames);

        Display display = getWindowManager().getDefaultDisplay();
        // Raw pixel size of the default display, the base for every width and height below.
        int width = display.getWidth();
        int height = display.getHeight();
        int Fre_qty_percent = 0, Batch_No_Percent = 0, Expire_Date_Percent = 0, Disc_Amt_Percent = 0, Vat_Amt_Percent = 0;

        if (Use_Free_Qty == 1)
            Fre_qty_percent = (20 * width) / 100;
        if (Use_Batch_No == 1)
            Batch_No_Percent = (15 * width) / 100;
        if (Use_Expire_Date == 1)
            Expire_Date_Percent = (20 * width) / 100;
        if (Show_Disc_Per_Items == 1)
            Disc_Amt_Percent = (20 * width) / 100;
        if (Use_Vat == 1)
            Vat_Amt_Percent = (20 * width) / 100;


        prepareGridColumnsWidth(c_item_no, (18 * width) / 100);
        prepareGridColumnsWidth(c_item_name, (22 * width) / 100);
        prepareGridColumnsWidth(c_item_unit, (15 * width) / 100);
        prepareGridColumnsWidth(c_quantity, (15 * width) / 100);
        prepareGridColumnsWidth(c_Free_quantity, Fre_qty_percent);
        prepareGridColumnsWidth(c_price, (15 * width) / 100);
        prepareGridColumnsWidth(c_Item_Dec_Per, 0);
        prepareGridColumnsWidth(c_Item_Dec_Amt, Disc_Amt_Percent);
        prepareGridColumnsWidth(c_Item_Vat_Per, 0);
        prepareGridColumnsWidth(c_Item_Vat_Amt, Vat_Amt_Percent);
        prepareGridColumnsWidth(c_amount, (15 * width) / 100);
        prepareGridColumnsWidth(c_Item_batch_no, Batch_No_Percent);
        // Slot 12, the raw expiry, has width 0; slot 16, the display copy, gets the visible width.
        prepareGridColumnsWidth(c_Item_Exp_date, 0);
        prepareGridColumnsWidth(c_Item_p_size, 0);
        prepareGridColumnsWidth(c_Item_Bracode, 0);
        prepareGridColumnsWidth(c_Item_Free_Per, 0);
        prepareGridColumnsWidth(c_Item_Exp_date_1, Expire_Date_Percent);
        prepareGridColumnsWidth(c_Item_W_code, 0);
        prepareGridColumnsWidth(c_Item_Price_Lvl_No, 0);

        // setup the list view
        Col_HightData = Col_HightHeader = (5 * height) / 100;

        gridBill_Header.setColumnWidth(GridColumnWidth);
        gridBill.setColumnWidth(GridColumnWidth);
        // The header grid gets the same widths and indexes as the data grid, which keeps the
        // columns aligned.
        CustomGridHeader gridHeadyer = new CustomGridHeader(this, headerColumns, headerCellsWidth, headerColsIndex, Col_HightHeader);

        gridBill_Header.setAdapter(gridHeadyer);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.saveItems:
                // Mirrors the floating save button: no serial means a new bill.
                if (EDT_DEL_DOC_SER == null)
                    saveData();
                else
                    updateData();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.browseItems:
                // Browsing is refused until a currency is chosen, since returned prices are
                // adjusted by its rate.
                if (Current_Curr_Code.equals("0")) {
                    ShowMsg(getString(R.string.msg_SelectCurrency));
                    Tb.setCurrentTab(0);
                    return super.onOptionsItemSelected(item);
                }

                // Read on each browse; editItem sends whatever value the last browse left, which
                // is 0 before any browse.
                Cust_price_fixed = SQLiteTools.GetValueIntFromSQLight("SELECT Cust_price_fixed FROM PARAMETERS");
                if (Cust_price_fixed == 1) {
                    if (Bill_Doc_Type == 1)
                        Price_Lvl_No = SQLiteTools.GetValueIntFromSQLight("SELECT CSH_SLS_LEV_NO FROM CUSTOMERS WHERE C_CODE='" + C_Code + "'");
                    else if (Bill_Doc_Type == 2)
                        Price_Lvl_No = SQLiteTools.GetValueIntFromSQLight("SELECT CRDT_SLS_LEV_NO FROM CUSTOMERS WHERE C_CODE='" + C_Code + "'");

                    // A fixed-price customer with no price level for the current payment type
                    // cannot browse items.
                    if (Price_Lvl_No == 0) {
                        if (Bill_Doc_Type == 1) {
                            ShowMsg(getString(R.string.msg_customer_has_no_cash_lvl_price));
                            return super.onOptionsItemSelected(item);
                        } else if (Bill_Doc_Type == 2) {
                            ShowMsg(getString(R.string.msg_customer_has_no_crdt_lvl_price));
                            return super.onOptionsItemSelected(item);
                        }
                    }
                }

                Intent i = new Intent();
                i.setClass(this, Edit_Activity.class);
                i.putExtra("TypeOp", "1");
                i.putExtra("Screen_type", "0"); //0 for sales window
                i.putExtra("C_Class", C_Class);
                i.putExtra("C_code", C_Code);
                i.putExtra("Pay_type", Pay_type);
                i.putExtra("ByBarcode", 0); // 1 return by barcode
                // Unlike the barcode path, browsing also sends the doc type, price level and
                // fixed-price flag.
                i.putExtra("Bill_Doc_Type", Bill_Doc_Type);
                i.putExtra("Price_Lvl_No", Price_Lvl_No);
                i.putExtra("Cust_price_fixed", Cust_price_fixed);

                // The extra is added only when the flag is 1; otherwise Edit_Activity gets no such
                // extra.
                if (Allw_rtrn_all_itm_flg == 1)
                    i.putExtra("ComeFromAllItems", 1);

                startActivityForResult(i, REQUEST_ITEM_ADD);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows msg in an AlertDialogManager alert titled with this screen's name and one OK button.
     */
    public void ShowMsg(String msg) {
        alert.showAlertDialog(Sales_Rt_Rq_Activity.this, getString(R.string.sc_return_sls_rq_pln), msg, getString(R.string.btn_Ok), false);
    }

    /**
     * Rounds to places decimals by scaling with 10^places, rounding to a long and scaling back.
     * Math.round rounds halves up: round(1.25, 1) gives 12.5, then 13, then 1.3. Negative places
     * throw IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Turns the item returned by Edit_Activity into a grid row. The price is adjusted by the
     * currency rate and line discount and VAT are recomputed from the settings; then the row is
     * appended or replaces rowId, the controls that must not change while rows exist are locked,
     * and totals are rebuilt. Cancelled results are ignored, and any parse error is caught and
     * shown as a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);

        if (resultCode == RESULT_OK) {
            try {
                // get items from intent
                String itm_no = i.getStringExtra("itm_no");
                String itm_name = i.getStringExtra("itm_name");
                String itm_Unit = i.getStringExtra("itm_Unit");
                String itm_Qty = i.getStringExtra("itm_Qty");
                String itm_FreeQty = i.getStringExtra("itm_FreeQty");
                String itm_p_Size = i.getStringExtra("itm_p_Size");
                String itm_Price = i.getStringExtra("itm_Price");
                // The numeric extras must be present and parseable; an absent or bad value throws
                // and is reported by the catch below.
                Double ItemAmt = Double.parseDouble(i.getStringExtra("ItemAmt"));
                String itm_Batch_No = i.getStringExtra("itm_Batch_No");
                String itm_Exp_Date = i.getStringExtra("itm_Exp_Date");
                double itm_Dec_Per = Double.parseDouble(i.getStringExtra("itm_Dec_Per"));
                double itm_Dec_Amt = Double.parseDouble(i.getStringExtra("itm_Dec_Amt"));
                String itm_Barcode = i.getStringExtra("itm_Barcode");
                String itm_Vat_Per = i.getStringExtra("itm_Vat_Per");
                String itm_Free_Per = i.getStringExtra("itm_Free_Per");
                String W_Code = i.getStringExtra("W_Code");
                int Price_Lvl_No = i.getIntExtra("Price_Lvl_No", 0);

                // An empty free quantity becomes "0", so later parsing of the row does not fail.
                if (itm_FreeQty.toString().trim().length() == 0)
                    itm_FreeQty = "0";

                // Price and amount are adjusted by the rate: below 1 they are multiplied, from 1
                // up they are divided. With rate 4 a price of 40 becomes 10; with rate 0.5 a price
                // of 20 becomes 10. Only ItemAmt is rounded.
                if (Current_Curr_Rate < 1.0) {
                    itm_Price = String.valueOf(Double.parseDouble(itm_Price) * Current_Curr_Rate);
                    ItemAmt = round(ItemAmt * Current_Curr_Rate, Round_Dgit);
                } else if (Current_Curr_Rate >= 1.0) {
                    itm_Price = String.valueOf(Double.parseDouble(itm_Price) / Current_Curr_Rate);
                    ItemAmt = round(ItemAmt / Current_Curr_Rate, Round_Dgit);
                }
                double itm_Price_Amt = Double.parseDouble(itm_Price);

                //------------------------------------------------------------------

                double itm_Vat_Amt = 0.0;
                // The line discount is kept only when item discounts are shown and a percent was
                // given; otherwise it is forced to 0.
                if (Show_Disc_Per_Items == 1 && itm_Dec_Per > 0.0)
                    itm_Dec_Amt = round(itm_Dec_Amt, Round_Dgit);
                else
                    itm_Dec_Amt = 0.0;

                // VAT per unit: type 1 on the price, type 2 on the price minus the line discount.
                // For price 10, discount 1 and 15%, this gives 1.5 or 1.35.
                if (Use_Vat == 1) {

                    if (Calc_Vat_Amt_Type == 1) {
                        itm_Vat_Amt = itm_Price_Amt * Double.parseDouble(itm_Vat_Per) / 100;
                    } else if (Calc_Vat_Amt_Type == 2) {
                        itm_Vat_Amt = (itm_Price_Amt - itm_Dec_Amt) * Double.parseDouble(itm_Vat_Per) / 100;
                    }

                    // With an activation date set, a true result from CheckDates on the system
                    // date and that date leaves the item with no VAT.
                    if (Active_Vat_Date.toString().trim().length() != 0) {
                        if (SQLiteTools.CheckDates(Sys_Date, Active_Vat_Date))
                        {
                            itm_Vat_Per = "0";
                            itm_Vat_Amt = 0.0;
                        }
                    }
                }

                // A zero-amount line carries no discount or VAT.
                if (ItemAmt == 0.0) {
                    itm_Vat_Per = "0";
                    itm_Dec_Per = 0.0;
                    itm_Dec_Amt = 0.0;
                    itm_Vat_Amt = 0.0;
                }

                Double SumItemAmt = 0.0;

                int TypeOp = 0;
                // Add mode scans all rows, summing their amounts and flagging a duplicate by item,
                // unit, raw expiry, batch and warehouse code. With an empty grid the total field
                // is set straight to this item's amount; getTotal then overwrites it.
                if (requestCode == REQUEST_ITEM_ADD) {
                    TypeOp = 1;

                    isFound = false;
                    int size = columnData.size();
                    if (size > 0) {
                        for (int j = 0; j < size; j++) {
                            {
                                SumItemAmt = SumItemAmt + Double.parseDouble(columnData.get(j).get(c_amount));

                                if (itm_no.equals(columnData.get(j).get(c_item_no)) && itm_Unit.equals(columnData.get(j).get(c_item_unit)) && itm_Exp_Date.equals(columnData.get(j).get(c_Item_Exp_date)) && itm_Batch_No.equals(columnData.get(j).get(c_Item_batch_no)) && W_Code.equals(columnData.get(j).get(c_Item_W_code)))

                                    isFound = true;
                            }
                        }
                    } else
                        sale_total.setText("" + ItemAmt);

                } else if (requestCode == REQUEST_ITEM_MODIFY) {
                    TypeOp = 2;
                }
                // Save Values in ArrayList
                ListColData = new ArrayList<String>();
                ListColData.add(itm_no);
                ListColData.add(itm_name);
                ListColData.add(itm_Unit);
                ListColData.add(itm_Qty);
                ListColData.add(itm_FreeQty);
                ListColData.add(itm_Price);//5
                ListColData.add("" + itm_Dec_Per);
                ListColData.add("" + itm_Dec_Amt);
                ListColData.add(itm_Vat_Per);
                ListColData.add("" + itm_Vat_Amt);

                ListColData.add("" + ItemAmt);//10
                ListColData.add(itm_Batch_No);
                ListColData.add(itm_Exp_Date);
                ListColData.add(itm_p_Size);
                ListColData.add(itm_Barcode);
                ListColData.add(itm_Free_Per); //15
                //----------------------------------
                if (itm_Exp_Date.toString().trim().equalsIgnoreCase("01011900"))
                    ListColData.add("");
                else
                    ListColData.add(itm_Exp_Date);
                //---------------------------------------
                ListColData.add(W_Code);
                ListColData.add(String.valueOf(Price_Lvl_No));

                // In add mode a duplicate is dropped rather than merged; the totals still rerun.
                if (TypeOp == 1) {
                    if (!isFound)
                        columnData.add(ListColData);
                } else if (TypeOp == 2)
                    columnData.set(rowId, ListColData);

                // A new adapter is built over the list each time instead of notifying the old one.
                gridData = new CustomGridData(Sales_Rt_Rq_Activity.this, columnData, headerCellsWidth, headerColsIndex, Col_HightData);

                // Once a row exists, the currency and payment type are locked, because stored
                // prices were adjusted with the current rate. getTotal unlocks them when the grid
                // empties.
                if (columnData.size() > 0) {
                    gridBill.setAdapter(gridData);
                    sp_Curr.setEnabled(false);
                    rbtn_cash.setEnabled(false);
                    rbtn_credit.setEnabled(false);
                }

                getTotal();
                // Returns to the items tab so the new line is in view.
                Tb.setCurrentTab(1);
            } catch (Exception ex) {
                Toast.makeText(this, "Error in methode onActivityResult\n" + ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Records one column's width and index and adds the width to GridColumnWidth. That field is
     * therefore the sum of all columns once the header is prepared, and it must start at 0 before
     * the first call.
     */
    private void prepareGridColumnsWidth(int columnNum, int columnWidth) {
        headerCellsWidth[columnNum] = columnWidth;
        headerColsIndex[columnNum] = columnNum;
        GridColumnWidth += columnWidth;
    }

    /**
     * Uses rowId, set by onItemLongClick. Item ids 0 and 1 map to delete and edit in
     * onContextItemSelected.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The menu header shows the item name from slot 1 of the selected row.
        menu.setHeaderTitle(getResources().getString(R.string.cp_item) + " " + columnData.get(rowId).get(1));
        menu.add(Menu.NONE, 0, Menu.NONE, getString(R.string.dlg_delete_item));
        menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.dlg_edit_item));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            deleteItem();
        } else if (item.getItemId() == 1) {
            editItem();
        }
        return true;
    }

    /**
     * Asks before leaving only when the grid has rows.
     */
    @Override
    public void onBackPressed() {
        if (columnData.size() > 0)
            exitMessage();
        else
            finish();

    }

    /**
     * OK closes the screen without saving; No keeps it open.
     */
    public void exitMessage() {
        AlertDialog.Builder ExitMs = new AlertDialog.Builder(this);
        ExitMs.setMessage(getString(R.string.msg_activity_exit));
        ExitMs.setPositiveButton(getString(R.string.btn_Ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        ExitMs.setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        ExitMs.show();
    }

    /**
     * Confirms, then removes the row at rowId, refreshes the grid and recomputes totals. When the
     * last row goes, getTotal unlocks currency and payment type.
     */
    private void deleteItem() {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setCancelable(false);
        adb.setTitle(getResources().getString(R.string.dlg_delete_item) + " " + getResources().getString(R.string.cp_item));
        adb.setMessage(R.string.dlg_msg);
        adb.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                // Removing shifts later rows up; rowId is not changed.
                columnData.remove(rowId);
                gridData.notifyDataSetChanged();
                dialog.dismiss();
                getTotal();
            }
        });
        adb.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        AlertDialog ad = adb.show();
        ad.show();
    }

    /**
     * Opens Edit_Activity in modify mode with the selected row's values. The result replaces row
     * rowId, and its amount, discount and VAT come from what Edit_Activity returns.
     */
    private void editItem() {
        Intent i = new Intent();
        i.setClass(this, Edit_Activity.class);
        i.putExtra("TypeOp", "2");
        i.putExtra("Screen_type", "0"); //0 for sales window
        i.putExtra("C_Class", C_Class);
        i.putExtra("C_code", C_Code);
        i.putExtra("Pay_type", Pay_type);
        i.putExtra("ByBarcode", 0); // 1 return by barcode
        i.putExtra("itm_no", columnData.get(rowId).get(c_item_no));
        i.putExtra("itm_name", columnData.get(rowId).get(c_item_name));
        i.putExtra("itm_Unit", columnData.get(rowId).get(c_item_unit));
        i.putExtra("itm_p_Size", columnData.get(rowId).get(c_Item_p_size));
        i.putExtra("itm_Qty", columnData.get(rowId).get(c_quantity));
        i.putExtra("itm_Price", columnData.get(rowId).get(c_price));
        i.putExtra("itm_Exp_Date", columnData.get(rowId).get(c_Item_Exp_date));
        i.putExtra("itm_Batch_No", columnData.get(rowId).get(c_Item_batch_no));
        i.putExtra("itm_FreeQty", columnData.get(rowId).get(c_Free_quantity));
        i.putExtra("itm_Dec_Per", columnData.get(rowId).get(c_Item_Dec_Per));
        i.putExtra("W_Code", columnData.get(rowId).get(c_Item_W_code));
        i.putExtra("itm_Free_Per", columnData.get(rowId).get(c_Item_Free_Per));
        i.putExtra("itm_Barcode", columnData.get(rowId).get(c_Item_Bracode));
        // The price level is stored as text in the row and parsed back to an int here.
        i.putExtra("Price_Lvl_No", Integer.parseInt(columnData.get(rowId).get(c_Item_Price_Lvl_No)));
        i.putExtra("Bill_Doc_Type", Bill_Doc_Type);
        i.putExtra("Cust_price_fixed", Cust_price_fixed);

        if (Allw_rtrn_all_itm_flg == 1)
            i.putExtra("ComeFromAllItems", 1);

        startActivityForResult(i, REQUEST_ITEM_MODIFY);
    }

    /**
     * Reads the first PARAMETERS row into the feature flags, VAT settings, discount limits,
     * rounding digits and return options. If the query fails, the defaults stay and a toast shows
     * the error.
     */
    public void getParameters() {
        try {
            // Columns are read by name, so their order in the SELECT does not matter. A column
            // that is not found throws, which leaves the later fields at their defaults.
            Cursor details = SQLiteTools.getDetails("Select Use_Expire_Date,Use_Batch_No,Ar_Use_Free_Qty,Show_Disc_Per_Items_Ar,Use_Vat,Calc_Vat_Amt_Type,Active_Vat_Date,Max_bill_disc_per,Max_bill_itm_disc_per,No_of_decimal_ar,Use_price_include_vat,Allw_rtrn_all_itm_flg from PARAMETERS");
            if (details != null) {
                if (details.moveToFirst()) {
                    Use_Expire_Date = details.getInt(details.getColumnIndex("Use_Expire_Date"));
                    Use_Batch_No = details.getInt(details.getColumnIndex("Use_Batch_No"));
                    Use_Free_Qty = details.getInt(details.getColumnIndex("Ar_Use_Free_Qty"));
                    Show_Disc_Per_Items = details.getInt(details.getColumnIndex("Show_Disc_Per_Items_Ar"));
                    Use_Vat = details.getInt(details.getColumnIndex("Use_Vat"));
                    Calc_Vat_Amt_Type = details.getInt(details.getColumnIndex("Calc_Vat_Amt_Type"));
                    Active_Vat_Date = details.getString(details.getColumnIndex("Active_Vat_Date"));
                    Max_bill_disc_per = details.getDouble(details.getColumnIndex("Max_bill_disc_per"));
                    Max_bill_itm_disc_per = details.getDouble(details.getColumnIndex("Max_bill_itm_disc_per"));
                    Round_Dgit = details.getInt(details.getColumnIndex("No_of_decimal_ar"));
                    Use_price_include_vat = details.getInt(details.getColumnIndex("Use_price_include_vat"));
                    Allw_rtrn_all_itm_flg = details.getInt(details.getColumnIndex("Allw_rtrn_all_itm_flg"));
                    // A bill discount limit of exactly 0 hides the bill discount inputs.
                    if (Max_bill_disc_per == 0.0) {
                        ll_salesdiscount_bill.setVisibility(View.GONE);
                        ll_salesdiscount_bill_tv.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception ex) {
            Toast.makeText(this, "Error in methode getParameters\n" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Recomputes the summary fields from columnData and the bill discount inputs. The bill
     * discount amount and percent are synced by BillDiscMode, then checked against the limits and
     * the item value and cleared if exceeded. VAT and other charges follow, and the total is value
     * + VAT + charges - discounts. An empty grid instead unlocks currency and payment type and
     * clears the bill discount.
     */
    public void getTotal() {
        SumDisc = 0.0;
        SumDiscDtl = 0.0;
        SumVat = 0.0;
        BillTotAmt = 0.0;
        et_saleValue.setText("0");
        et_saleVat.setText("0");
        et_saleDiscount.setText("0");
        sale_total.setText("0");
        int size = columnData.size();
        Double amtTotal = 0.0;

        // Other-charge values are reset first, so an empty grid leaves zeros for a later save.
        ListOtherCharges = new ArrayList<>();
        SUM_OTHR_AMT = 0.0;
        SUM_OTHR_AMT_DISC = 0.0;
        SUM_VAT_AMT_OTHR = 0.0;
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                // With VAT-inclusive prices, the net is price / (1 + rate): price 115 at 15% with
                // quantity 2 adds 100 x 2 = 200.
                if (Use_price_include_vat == 1)
                    amtTotal += ((Double.parseDouble(columnData.get(i).get(c_price)) / ((Double.parseDouble(columnData.get(i).get(c_Item_Vat_Per)) / 100) + 1)) * Double.parseDouble(columnData.get(i).get(c_quantity)));
                else
                    amtTotal += Double.parseDouble(columnData.get(i).get(c_amount));

                // The stored line discount is per unit: 1.5 on quantity 4 adds 6.
                SumDiscDtl += (Double.parseDouble(columnData.get(i).get(c_Item_Dec_Amt)) * Double.parseDouble(columnData.get(i).get(c_quantity)));
            }
            BillTotAmt = amtTotal;
            // Mode 1 (amount typed) derives the percent: 10 on 200 gives 5. Mode 2 (percent typed)
            // derives the amount: 5% of 200 gives 10. A lone "." is skipped because it cannot be
            // parsed. The written field's watcher returns early in that mode, so this does not
            // call getTotal again.
            if (BillDiscMode == 1) {
                if (amtTotal > 0.0 && et_saleDiscount_bill.getText().toString().trim().length() > 0 && !et_saleDiscount_bill.getText().toString().trim().equals(".")) {
                    et_saleDiscount_bill_per.setText(String.valueOf(round((Double.parseDouble(et_saleDiscount_bill.getText().toString().trim()) * 100) / amtTotal, Round_Dgit)));
                }
            } else if (BillDiscMode == 2) {
                if (amtTotal > 0.0 && et_saleDiscount_bill_per.getText().toString().trim().length() > 0 && !et_saleDiscount_bill_per.getText().toString().trim().equals(".")) {
                    et_saleDiscount_bill.setText(String.valueOf(round((Double.parseDouble(et_saleDiscount_bill_per.getText().toString().trim()) * amtTotal) / 100, Round_Dgit)));
                }
            }

            if (et_saleDiscount_bill.getText().toString().trim().length() > 0 && !et_saleDiscount_bill.getText().toString().trim().equals(".")) {
                SumDisc = Double.parseDouble(et_saleDiscount_bill.getText().toString());
                // A bill discount over Max_bill_disc_per percent of the item value is rejected:
                // with a 10% limit, 25 on 200 (12.5%) clears both fields. Clearing a field fires
                // its watcher, which can run getTotal again with the cleared value.
                if (Max_bill_disc_per > 0.0 && Double.valueOf((SumDisc * 100) / amtTotal) > Max_bill_disc_per) {
                    ShowMsg(getString(R.string.msg_you_have_exceeded_the_allowable_discount));
                    et_saleDiscount_bill.setText("");
                    et_saleDiscount_bill_per.setText("");
                    SumDisc = 0.0;
                }
            }

            // The combined check runs only when both discounts are present: with a 15% limit, a
            // bill discount of 20 plus line discounts of 12 on 200 makes 16% and removes the bill
            // discount.
            if (SumDisc > 0.0 && SumDiscDtl > 0.0 && Max_bill_itm_disc_per > 0.0 && Double.valueOf(((SumDisc + SumDiscDtl) * 100) / amtTotal) > Max_bill_itm_disc_per) {
                ShowMsg(getString(R.string.msg_you_have_exceeded_the_allowable_discount));
                et_saleDiscount_bill.setText("");
                et_saleDiscount_bill_per.setText("");
                SumDisc = 0.0;
            }

            // Discounts are also capped at the item value itself. Only the bill discount is ever
            // cleared; line discounts stay.
            if (amtTotal > 0.0) {
                if (SumDisc > amtTotal) {
                    ShowMsg(getString(R.string.msg_disc_has_exceeded_the_doc_amt));
                    et_saleDiscount_bill.setText("");
                    et_saleDiscount_bill_per.setText("");
                    SumDisc = 0.0;
                }

                if (SumDisc + SumDiscDtl > amtTotal) {
                    ShowMsg(getString(R.string.msg_disc_has_exceeded_the_doc_amt));
                    et_saleDiscount_bill.setText("");
                    et_saleDiscount_bill_per.setText("");
                    SumDisc = 0.0;
                }
            }

            // The value field is written before getVatAmt, which reads it back as the base for
            // spreading the bill discount.
            et_saleValue.setText(String.valueOf(round(amtTotal, Round_Dgit)));
            SumVat = getVatAmt();
            PrepareSalesCharges givenOtherCharges = new PrepareSalesCharges();
            // Other charges are computed on the value after all discounts, in the bill currency
            // and rate.
            givenOtherCharges = DbSQLite.getOthersAmt((amtTotal - (SumDisc + SumDiscDtl)), Current_Curr_Code, Current_Curr_Rate);
            ListOtherCharges = givenOtherCharges.getListOtherCharges();
            SUM_OTHR_AMT = givenOtherCharges.getSUM_OTHR_AMT();
            SUM_OTHR_AMT_DISC = givenOtherCharges.getSUM_OTHR_AMT_DISC();
            SUM_VAT_AMT_OTHR = givenOtherCharges.getSUM_VAT_AMT_OTHR();

            // E.g. value 200, VAT 28.5, charges 5, bill discount 10 and line discounts 6: 200 +
            // 28.5 + 5 - 16 = 217.5.
            Double TotalAmt =
                    (amtTotal + SumVat + SUM_OTHR_AMT) - (SumDisc + SumDiscDtl);

            et_salesOtherCharge.setText(String.valueOf(round(SUM_OTHR_AMT, Round_Dgit)));
            et_saleVat.setText(String.valueOf(round(SumVat, Round_Dgit)));
            et_saleDiscount.setText(String.valueOf(round(SumDiscDtl, Round_Dgit)));
            sale_total.setText(String.valueOf(round(TotalAmt, Round_Dgit)));
        } else {
            sp_Curr.setEnabled(true);
            rbtn_cash.setEnabled(true);
            rbtn_credit.setEnabled(true);
            et_saleDiscount_bill.setText("");
            et_saleDiscount_bill_per.setText("");
        }
    }


    /**
     * Save-time version of getTotal with the same arithmetic. It returns false when a discount
     * limit is exceeded, so checkBeforSave stops the save; exceeding the item value only clears
     * the bill discount and still returns true. The summary fields are cleared only after the
     * checks, just before the new values are written.
     */
    public boolean getTotal_() {
        SumDisc = 0.0;
        SumDiscDtl = 0.0;
        SumVat = 0.0;
        BillTotAmt = 0.0;
        ListOtherCharges = new ArrayList<>();
        SUM_OTHR_AMT = 0.0;
        SUM_OTHR_AMT_DISC = 0.0;
        SUM_VAT_AMT_OTHR = 0.0;
        int size = columnData.size();
        Double amtTotal = 0.0;
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                if (Use_price_include_vat == 1) {
                    amtTotal += ((Double.parseDouble(columnData.get(i).get(c_price)) / ((Double.parseDouble(columnData.get(i).get(c_Item_Vat_Per)) / 100) + 1)) * Double.parseDouble(columnData.get(i).get(c_quantity)));
                } else {
                    amtTotal += Double.parseDouble(columnData.get(i).get(c_amount));
                }

                SumDiscDtl += (Double.parseDouble(columnData.get(i).get(c_Item_Dec_Amt)) * Double.parseDouble(columnData.get(i).get(c_quantity)));
            }
            BillTotAmt = amtTotal;
            if (BillDiscMode == 1) {
                if (amtTotal > 0.0 && et_saleDiscount_bill.getText().toString().trim().length() > 0 && !et_saleDiscount_bill.getText().toString().trim().equals(".")) {
                    et_saleDiscount_bill_per.setText(String.valueOf(round((Double.parseDouble(et_saleDiscount_bill.getText().toString().trim()) * 100) / amtTotal, Round_Dgit)));
                }
            } else if (BillDiscMode == 2) {
                if (amtTotal > 0.0 && et_saleDiscount_bill_per.getText().toString().trim().length() > 0 && !et_saleDiscount_bill_per.getText().toString().trim().equals(".")) {
                    et_saleDiscount_bill.setText(String.valueOf(round((Double.parseDouble(et_saleDiscount_bill_per.getText().toString().trim()) * amtTotal) / 100, Round_Dgit)));
                }
            }

            if (et_saleDiscount_bill.getText().toString().trim().length() > 0 && !et_saleDiscount_bill.getText().toString().trim().equals(".")) {
                SumDisc = Double.parseDouble(et_saleDiscount_bill.getText().toString());
                if (Max_bill_disc_per > 0.0 && Double.valueOf((SumDisc * 100) / amtTotal) > Max_bill_disc_per) {
                    ShowMsg(getString(R.string.msg_you_have_exceeded_the_allowable_discount));
                    et_saleDiscount_bill.setText("");
                    et_saleDiscount_bill_per.setText("");
                    SumDisc = 0.0;
                    return false;
                }
            }


            // Unlike the amount cap below, this limit breach ends the save attempt.
            if (SumDisc > 0.0 && SumDiscDtl > 0.0 && Max_bill_itm_disc_per > 0.0 && Double.valueOf(((SumDisc + SumDiscDtl) * 100) / amtTotal) > Max_bill_itm_disc_per) {
                ShowMsg(getString(R.string.msg_you_have_exceeded_the_allowable_discount));
                et_saleDiscount_bill.setText("");
                et_saleDiscount_bill_per.setText("");
                SumDisc = 0.0;
                return false;
            }

            if (amtTotal > 0.0) {
                if (SumDisc > amtTotal) {
                    ShowMsg(getString(R.string.msg_disc_has_exceeded_the_doc_amt));
                    et_saleDiscount_bill.setText("");
                    et_saleDiscount_bill_per.setText("");
                    SumDisc = 0.0;
                }

                if (SumDisc + SumDiscDtl > amtTotal) {
                    ShowMsg(getString(R.string.msg_disc_has_exceeded_the_doc_amt));
                    et_saleDiscount_bill.setText("");
                    et_saleDiscount_bill_per.setText("");
                    SumDisc = 0.0;
                }
            }

            // Fields are zeroed here, after the checks, so a rejected save leaves the previous
            // figures on screen.
            et_saleValue.setText("0");
            et_saleVat.setText("0");
            et_saleDiscount.setText("0");
            sale_total.setText("0");

            et_saleValue.setText(String.valueOf(round(amtTotal, Round_Dgit)));
            SumVat = getVatAmt();
            PrepareSalesCharges givenOtherCharges = new PrepareSalesCharges();
            givenOtherCharges = DbSQLite.getOthersAmt((amtTotal - (SumDisc + SumDiscDtl)), Current_Curr_Code, Current_Curr_Rate);
            ListOtherCharges = givenOtherCharges.getListOtherCharges();
            SUM_OTHR_AMT = givenOtherCharges.getSUM_OTHR_AMT();
            SUM_OTHR_AMT_DISC = givenOtherCharges.getSUM_OTHR_AMT_DISC();
            SUM_VAT_AMT_OTHR = givenOtherCharges.getSUM_VAT_AMT_OTHR();

            Double TotalAmt =
                    (amtTotal + SumVat + SUM_OTHR_AMT) - (SumDisc + SumDiscDtl);

            et_salesOtherCharge.setText(String.valueOf(round(SUM_OTHR_AMT, Round_Dgit)));
            et_saleVat.setText(String.valueOf(round(SumVat, Round_Dgit)));
            et_saleDiscount.setText(String.valueOf(round(SumDiscDtl, Round_Dgit)));
            sale_total.setText(String.valueOf(round(TotalAmt, Round_Dgit)));
        } else {
            sp_Curr.setEnabled(true);
            rbtn_cash.setEnabled(true);
            rbtn_credit.setEnabled(true);
            et_saleDiscount_bill.setText("");
            et_saleDiscount_bill_per.setText("");
        }

        return true;
    }

    /**
     * Sums VAT over all rows as a per-unit amount times quantity, reading the item value from
     * et_saleValue and the bill discount from its field. Each row's share of the bill discount is
     * proportional to its net unit price, and only VAT type 2 uses it. Returns 0 unless Use_Vat is
     * 1.
     */
    public Double getVatAmt() {
        Double SumVat = 0.0, vatPerItem = 0.0, itmDiscFromBill = 0.0;
        int size = columnData.size();
        // Parses the value field, so the caller must write it first; it holds the rounded value.
        Double amtTotal = Double.parseDouble(et_saleValue.getText().toString());
        Double disc = 0.0;
        if (et_saleDiscount_bill.getText().toString().trim().length() > 0 && !et_saleDiscount_bill.getText().toString().trim().equals("."))
            disc = Double.parseDouble(et_saleDiscount_bill.getText().toString());

        if (size > 0) {
            for (int i = 0; i < size; i++) {
                Double amt = Double.parseDouble(columnData.get(i).get(c_price));
                Double decItm = Double.parseDouble(columnData.get(i).get(c_Item_Dec_Amt));
                Double VatPer = Double.parseDouble(columnData.get(i).get(c_Item_Vat_Per));
                Double preVatAmt;
                if (Use_price_include_vat == 1)
                    preVatAmt = amt / ((VatPer / 100) + 1);
                else
                    preVatAmt = amt;

                // the bill discount share keeps its last value when this item has no price
                if (preVatAmt > 0.0 && amtTotal > 0.0)
                    itmDiscFromBill = (disc / amtTotal) * preVatAmt;

                // Type 1 takes VAT as price minus net for inclusive prices (115 - 100 = 15) and as
                // net x rate otherwise. Type 2 removes the VAT on the line and bill discount
                // shares: an exclusive price of 100 with discounts of 5 + 5 at 15% gives 90 x 0.15
                // = 13.5.
                if (Use_Vat == 1) {
                    if (Calc_Vat_Amt_Type == 1) {
                        if (Use_price_include_vat == 1)
                            vatPerItem = amt - preVatAmt;
                        else
                            vatPerItem = preVatAmt * VatPer / 100;
                    } else if (Calc_Vat_Amt_Type == 2) {
                        if (Use_price_include_vat == 1) {
                            // An inclusive price of 115 at 15% with discounts of 10 gives 15 - 1.5
                            // = 13.5.
                            Double vatOnDisc = (decItm + itmDiscFromBill) * VatPer / 100;
                            vatPerItem = amt - preVatAmt - vatOnDisc;
                        } else
                            vatPerItem = (preVatAmt - (itmDiscFromBill + decItm)) * VatPer / 100;
                    }

                    // The activation-date check zeroes this row's VAT when CheckDates returns
                    // true.
                    if (Active_Vat_Date.toString().trim().length() != 0) {
                        if (SQLiteTools.CheckDates(Sys_Date, Active_Vat_Date))
                            vatPerItem = 0.0;
                    }
                    // Per-unit VAT times quantity, so 1.5 on quantity 4 adds 6.
                    SumVat += (vatPerItem * Double.parseDouble(columnData.get(i).get(c_quantity)));
                }
            }
        }

        return SumVat;
    }

    public Double getVatAmt_old() {
        Double SumVat = 0.0, vatPerItem = 0.0, itmDisc = 0.0;
        int size = columnData.size();
        Double amtTotal = Double.parseDouble(et_saleValue.getText().toString());
        Double disc = 0.0;
        if (et_saleDiscount_bill.getText().toString().trim().length() > 0 && !et_saleDiscount_bill.getText().toString().trim().equals("."))
            disc = Double.parseDouble(et_saleDiscount_bill.getText().toString());

        if (size > 0) {
            for (int i = 0; i < size; i++) {
                Double amt = Double.parseDouble(columnData.get(i).get(c_price));

                if (amt > 0.0 && amtTotal > 0.0)
                    itmDisc = (disc / amtTotal) * amt;

                double decItm = Double.parseDouble(columnData.get(i).get(c_Item_Dec_Amt));
                double VatPer = Double.parseDouble(columnData.get(i).get(c_Item_Vat_Per));
                if (Use_Vat == 1) {
                    if (Calc_Vat_Amt_Type == 1)
                        vatPerItem = amt * VatPer / 100;
                    else if (Calc_Vat_Amt_Type == 2)
                        vatPerItem = (amt - (itmDisc + decItm)) * VatPer / 100;

                    if (Active_Vat_Date.toString().trim().length() != 0) {
                        if (SQLiteTools.CheckDates(Sys_Date, Active_Vat_Date))
                            vatPerItem = 0.0;
                    }
                    SumVat += (vatPerItem * Double.parseDouble(columnData.get(i).get(c_quantity)));
                }
            }
        }

        return SumVat;
    }

    /**
     * Runs its checks in this order: at least one row, a cash box for cash bills, a mobile number
     * when required for cash, a document type, a currency. It then runs getTotal_, which refreshes
     * the sums the save writes and applies the discount limits. The first failing check shows its
     * message and returns false.
     */
    public boolean checkBeforSave() {
        if (columnData.size() == 0) {
            Toast.makeText(this, getString(R.string.msg_SelectOnItemFromGrid), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (Cash_No == 0 && Bill_Doc_Type == 1) {
            Toast.makeText(Sales_Rt_Rq_Activity.this, getString(R.string.msg_SelectCashBox), Toast.LENGTH_SHORT).show();
            // requestFocusFromTouch lets the spinner take focus even in touch mode.
            sp_SaleCashBox.requestFocusFromTouch();
            return false;
        }

        if (Si_Pay_Csh_Cst_Mandtry == 1 && Bill_Doc_Type == 1) {
            if (et_cust_mobile.getText().toString().trim().length() == 0) {
                et_cust_mobile.requestFocus();
                et_cust_mobile.setError(getString(R.string.msg_Enter_cust_mobile));
                return false;
            }
        }

        if (SI_TYPE == 0) {
            ShowMsg(getString(R.string.msg_select_doc_type));
            return false;
        } else if (Current_Curr_Code.equals("0")) {
            ShowMsg(getString(R.string.msg_SelectCurrency));
            Tb.setCurrentTab(0);
            return false;
        }

        // getTotal_ also rewrites SumDisc, SumDiscDtl, SumVat, BillTotAmt and the other-charge
        // sums right before they are saved.
        if (!getTotal_())
            return false;

        return true;
    }

    /**
     * Inserts a new bill. After validation it takes the next number from TRANS_SEQ and builds the
     * serial; then, in one transaction, it writes the master row, one detail row per grid row, the
     * other charges, the advanced counter and the plan and visit updates. On success it returns
     * RESULT_OK and closes. On any exception the transaction ends without being marked successful,
     * so SQLite rolls it all back, and SaveCnt resets for a retry.
     */
    public void saveData() {
        if (!checkBeforSave())
            return;

        String cust_mobile = "";
        // An empty mobile is stored as "0"; bindMobile stores a number when the text parses.
        if (et_cust_mobile.getText().toString().trim().length() == 0)
            cust_mobile = "0";
        else
            cust_mobile = et_cust_mobile.getText().toString().trim();

        // SaveCnt is counted after validation, so a failed check does not use up the one allowed
        // attempt.
        SaveCnt += 1;
        if (SaveCnt > 1) {
            return;
        }
        // Year, active user and branch numbers from preferences go into the BRN_* columns as
        // unquoted SQL values.
        String YearNo = OnyxDistPref.GetYearNo("");
        String ActiveNo = OnyxDistPref.GetActiveNo("");
        String BranchNo = OnyxDistPref.GetBranchNo("1");
        int BillDocType = 0;
        // Cash maps to doc type 1 and credit to 4; anything else gives 0. This value only selects
        // the TRANS_SEQ row and feeds the serial, while BILLS_MST keeps Bill_Doc_Type.
        if (Bill_Doc_Type == 1) {
            BillDocType = 1;
        } else if (Bill_Doc_Type == 2) {
            BillDocType = 4;
        } else
            BillDocType = 0;


        String BillType = "";
        // If the branch has a TRANS_SEQ row with BILL_DOC_TYPE=0, numbering is shared by cash and
        // credit; otherwise a filter on the mapped doc type is added.
        boolean isfoundSType = SQLiteTools.isFound("SELECT  BILL_DOC_TYPE FROM TRANS_SEQ Where  DOC_TYP=9 and BILL_DOC_TYPE=0 and BRN_NO=" + BranchNo);
        if (!isfoundSType)
            BillType = " AND BILL_DOC_TYPE=" + BillDocType;

        String SeqType = "";
        // The filter on the document type is added only when a sequence row exists for that type;
        // otherwise the broader row is used.
        boolean isFoundType = SQLiteTools.isFound("SELECT  TYP_NO FROM TRANS_SEQ Where  DOC_TYP=9 AND TYP_NO=" + SI_TYPE + BillType);
        if (isFoundType)
            SeqType = " AND TYP_NO=" + SI_TYPE;

        // The DOC_NO read under these filters becomes the bill number, with 0 replaced by 1. The
        // same filters are used when the counter is set to maxa + 1 below, so the read and the
        // write address the same row.
        int maxa = SQLiteTools.getMaxa("TRANS_SEQ", "DOC_NO", "Where  DOC_TYP=9 and BRN_NO=" + BranchNo + SeqType + BillType);
        if (maxa == 0)
            maxa = 1;

        // The serial is built by SQLiteTools from the date, document type, branch, rep, number and
        // mapped doc type.
        String BillSer = SQLiteTools.GetDocSer(BillDate, SI_TYPE, Branch_No, REP_CODE, maxa, 9, BillDocType);

        Double.parseDouble(sale_total.getText().toString());
        String nowDate = BillDate;

        // Ticking "return without VAT" zeroes the master VAT and the VAT of every line, and the
        // flag itself goes into the EXPORT column.
        int UseVatCalc = chbx_return_without_vat.isChecked() ? 1 : 0;
        if (UseVatCalc == 1)
            SumVat = 0.0;
        // For cash customers a typed name replaces the customer name on the bill.
        if (CSH_CST == 1 && et_Cash_Cust_Name.getText().toString().trim().length() > 0)
            C_Name = et_Cash_Cust_Name.getText().toString();

        // A_DESC is a caption from DOC_DETAILS in the display language; LANG_NO is LangFlag + 1.
        String PAY_KEY = SQLiteTools.GetValueFromSQLight("select CAPTION_DET from DOC_DETAILS where LABEL_NO=3462  and LANG_NO=" + (LangFlag + 1));

        String Query = "";
        try {
            // Everything up to setTransactionSuccessful is one unit. Both paths must call
            // endTransaction to release it.
            DbSQLite_Mang.beginTransaction();
            // Save Master Record

            Query = "insert into BILLS_MST (\n" +
                    "   BILL_TYPE\n" +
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
                    "   ,BRN_YEAR\n" +
                    "   ,BRN_USR\n" +
                    "   ,BRN_NO\n" +
                    "   ,BRN_CMP\n" +
                    "   ,EXPORT\n" +
                    "   ,POSTED\n" +
                    "   ,UP_CNT\n" +
                    "   ,UP_DATE\n" +
                    "   ,OTHR_AMT_DISC\n" +
                    "   ,VAT_AMT_OTHR\n" +
                    "   ,OTHR_AMT\n" +
                    "   ,VER_NO  ) values (" + Bill_Type + "," + Bill_Doc_Type + "," + maxa + ",'" + BillSer + "'," + SI_TYPE + ",'" + BillDate + "','" + Current_Curr_Code + "'," + Current_Curr_Rate + ",'" + C_Code + "',?," + (SumDisc + SumDiscDtl) + "," + SumDisc + "," + SumDiscDtl + "," + BillTotAmt + "," + W_code + "," + Cash_No + "," + RCode + ",'" + REP_CODE + "','" + PAY_KEY + "'," + 0.0 + "," + COL_NO + "," + SumVat + ",'" + CC_CODE + "','" +
                    nowDate + "'," + DRIVER_NO + ",?," + YearNo + "," + ActiveNo + "," + BranchNo + ",1," + UseVatCalc + ",0," + UP_CNT + ",'" + UP_DATE + "'," + SUM_OTHR_AMT_DISC + "," + SUM_VAT_AMT_OTHR + "," + SUM_OTHR_AMT + ",3242)";
            // customer name is bound, it may be typed by the user
            SQLiteStatement mstStatement = DbSQLite_Mang.compileStatement(Query);
            // C_NAME is the first ? and MOBILE_NO the second, in the order they appear in the
            // values list.
            if (C_Name == null)
                mstStatement.bindNull(1);
            else
                mstStatement.bindString(1, C_Name);
            bindMobile(mstStatement, 2, cust_mobile);
            // The master row goes in first; the detail rows share its number and serial.
            mstStatement.executeInsert();

            // bill discount and other charges shares per item
            double QtyTotal = 0.0, itmDiscFromBill = 0.0, itmOtherChargeFromBill = 0.0, itmOtherDiscFromBill = 0.0, itmOtherVatFromBill = 0.0, preVatAmt = 0.0;
            int Item_No = columnData.size();
            for (int j = 0; j < Item_No; j++) {
                String i_No = columnData.get(j).get(c_item_no);
                ItemName = columnData.get(j).get(c_item_name);
                String i_Unit = columnData.get(j).get(c_item_unit);
                double i_Qty = Double.parseDouble(columnData.get(j).get(c_quantity));
                double i_Free = Double.parseDouble(columnData.get(j).get(c_Free_quantity));
                double i_Free_Per = Double.parseDouble(columnData.get(j).get(c_Item_Free_Per));
                // The pack size must be integer text; a decimal value throws and rolls the whole
                // save back.
                int i_PSize = Integer.parseInt(columnData.get(j).get(c_Item_p_size).toString());
                double i_Price = Double.parseDouble(columnData.get(j).get(c_price));
                double i_Amount = Double.parseDouble(columnData.get(j).get(c_amount));
                String i_Batch = columnData.get(j).get(c_Item_batch_no);
                String i_Exp_date = columnData.get(j).get(c_Item_Exp_date);
                double i_Disc_Per = Double.parseDouble(columnData.get(j).get(c_Item_Dec_Per));
                double itmDiscDtl = Double.parseDouble(columnData.get(j).get(c_Item_Dec_Amt));
                double i_VatPer = Double.parseDouble(columnData.get(j).get(c_Item_Vat_Per));
                double vatAmtPerItm = Double.parseDouble(columnData.get(j).get(c_Item_Vat_Amt));
                String i_Barcode = columnData.get(j).get(c_Item_Bracode);
                // BillAmount is the rounded item value from the summary field, the base for every
                // per-item share.
                double BillAmount = Double.parseDouble(et_saleValue.getText().toString());
                // Lines get the user's warehouse W_code as W_CODE; the row's own W_Code is used
                // only in the duplicate check.
                String i_W_Code = String.valueOf(W_code);
                String i_Price_Lvl_No = columnData.get(j).get(c_Item_Price_Lvl_No);
                // SRVC_ITM from ITEMS_MST is copied into the line's SERVICE_ITEM.
                int i_Service = SQLiteTools.GetValueIntFromSQLight("SELECT SRVC_ITM FROM ITEMS_MST WHERE  I_CODE = '" + i_No + "'");
                itmDiscFromBill = 0.0; itmOtherChargeFromBill = 0.0; itmOtherDiscFromBill = 0.0; itmOtherVatFromBill = 0.0;
                double billDisc = 0.0;
                if (et_saleDiscount_bill.getText().toString().trim().length() != 0 && !et_saleDiscount_bill.getText().toString().trim().equals("."))
                    billDisc = Double.parseDouble(et_saleDiscount_bill.getText().toString());

                if (Use_price_include_vat == 1)
                    preVatAmt = i_Price / ((i_VatPer / 100) + 1);
                else
                    preVatAmt = i_Price;

                // Other charges, their discount and their VAT are spread per unit in proportion to
                // net price: with 5 of charges on a value of 200, a line priced 40 carries 1.
                if (preVatAmt > 0.0 && BillAmount > 0.0) {
                    itmOtherChargeFromBill = SUM_OTHR_AMT / BillAmount * preVatAmt;
                    itmOtherDiscFromBill = SUM_OTHR_AMT_DISC / BillAmount * preVatAmt;
                    itmOtherVatFromBill = SUM_VAT_AMT_OTHR / BillAmount * preVatAmt;
                }
                // Per-unit bill discount share, in the same proportion: 10 on 200 gives 2 for a
                // price of 40. VAT is recomputed only when a bill discount exists; otherwise the
                // row's stored VAT stays.
                if (preVatAmt > 0.0 && BillAmount > 0.0 && billDisc > 0.0) {
                    itmDiscFromBill = billDisc / BillAmount * preVatAmt;
                    if (Use_Vat == 1) {
                        if (Calc_Vat_Amt_Type == 1)
                            vatAmtPerItm = preVatAmt * i_VatPer / 100;
                        else if (Calc_Vat_Amt_Type == 2)
                            vatAmtPerItm = (preVatAmt - (itmDiscFromBill + itmDiscDtl + itmOtherDiscFromBill)) * i_VatPer / 100;

                        if (Active_Vat_Date.toString().trim().length() != 0) {
                            if (SQLiteTools.CheckDates(Sys_Date, Active_Vat_Date))
                                vatAmtPerItm = 0.0;
                        }
                    }
                }

                // I_PRICE_VAT keeps the price with VAT only when prices include it
                if (Use_price_include_vat == 1) {
                    // For inclusive prices, VAT is rebuilt from the price and overrides the value
                    // above: 115 at 15% gives net 100 and VAT 15, less 15% of the discounts for
                    // type 2. I_PRICE receives the net preVatAmt.
                    preVatAmt = i_Price / ((i_VatPer / 100) + 1);
                    vatAmtPerItm = i_Price - preVatAmt;
                    if (Calc_Vat_Amt_Type == 2)
                        vatAmtPerItm -= (itmDiscDtl + itmDiscFromBill) * i_VatPer / 100;
                } else
                    i_Price = 0.0;

                // P_QTY is the quantity in base units: 3 packs of size 12 give 36.
                QtyTotal = i_PSize * i_Qty;

                // Return without VAT overrides every VAT value computed above.
                if (UseVatCalc == 1) {
                    vatAmtPerItm = 0.0;
                    i_VatPer = 0.0;
                }

                // RCRD_NO is j + 1, giving the 1-based line numbers that LoadDocData orders by.
                String P_QTY = "insert into BILLS_DTL (\n" +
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
                        "   ,SERVICE_ITEM\n" +
                        "   ,OTHR_AMT_DISC\n" +
                        "   ,VAT_AMT_OTHR\n" +
                        "   ,OTHR_AMT\n" +
                        "   ,VER_NO ) values (" + Bill_Type + "," + Bill_Doc_Type + "," + maxa + ",'" + BillSer + "','" + i_No + "'," + i_Qty + "," + i_PSize + "," + QtyTotal + "," + preVatAmt + "," + i_Price + "," + i_W_Code + ",'" + i_Unit + "','" + i_Exp_date + "','" + i_Batch + "'," + i_Free + "," + i_Free_Per + "," + i_Disc_Per + "," + (itmDiscDtl + itmDiscFromBill) + "," + (j + 1) + ",'" + i_Barcode + "'," + itmDiscDtl + "," + itmDiscFromBill + "," + vatAmtPerItm + "," + i_VatPer + ",'" + CC_CODE + "'," + i_Price_Lvl_No + "," + i_Amount + "," + i_Service + "," + itmOtherDiscFromBill + "," + itmOtherVatFromBill + "," + itmOtherChargeFromBill + ",3242)";
                DbSQLite_Mang.compileStatement(P_QTY).executeInsert();
            }

            // Charge rows share the bill's number, serial and date.
            if (ListOtherCharges.size() > 0) {
                SQLiteTools.SaveOtherCharge(ListOtherCharges, DbSQLite_Mang, 136, Bill_Doc_Type, maxa, BillSer, BillDate);
            }

            // Update Trans Seq
            String UpdateTransSeq = "Update TRANS_SEQ  Set DOC_NO = " + (maxa + 1) + " Where  BRN_NO=" + BranchNo + " and  DOC_TYP=" + 9 + BillType + SeqType;
            // Advances the counter to maxa + 1 on the row picked by the same branch, type and
            // doc-type filters used for the read.
            DbSQLite_Mang.compileStatement(UpdateTransSeq).executeUpdateDelete();

            String UpdtePlanDate = "";

            // The customer's PLAN_DTL rows get RTSALEPLN 3 or 2 by PlanFlag; any other PlanFlag
            // leaves them unchanged.
            if (PlanFlag == 1) {
                UpdtePlanDate = "update PLAN_DTL  set RTSALEPLN = 3 where C_Code='" + C_Code + "'";
                DbSQLite_Mang.compileStatement(UpdtePlanDate).executeUpdateDelete();
            } else if (PlanFlag == 0) {
                UpdtePlanDate = "update PLAN_DTL  set RTSALEPLN = 2 where C_Code='" + C_Code + "'";
                DbSQLite_Mang.compileStatement(UpdtePlanDate).executeUpdateDelete();
            }

            // Marks the visit with VIST_TYPE 1, then records the document against it in VIST_DTL.
            UpdtePlanDate = "update VIST_MST  SET VIST_TYPE = " + 1 + " where C_CODE='" + C_Code + "' AND VIST_NO=" + VIST_NO;
            DbSQLite_Mang.compileStatement(UpdtePlanDate).executeUpdateDelete();

            // Insert Visit Details
            UpdtePlanDate = "insert into VIST_DTL (\n" +
                    "   VIST_NO\n" +
                    "   ,C_CODE\n" +
                    "   ,PROCESS_NO\n" +
                    "   ,PROCESS_DATE\n" +
                    "   ,DOC_TYPE\n" +
                    "   ,DOC_NO\n" +
                    "   ,DOC_SER\n" +
                    "   ,VER_NO  ) values (" + VIST_NO + "," + "'" + C_Code + "'," + 28 + ",'" + BillDate + "',5," + maxa + ",'" + BillSer + "'," + 3242 + ")";
            DbSQLite_Mang.compileStatement(UpdtePlanDate).executeInsert();
            //------------------------------------------------------------------

            DbSQLite_Mang.setTransactionSuccessful();
            DbSQLite_Mang.endTransaction();

            // The caller receives RESULT_OK with its own Intent back.
            setResult(RESULT_OK, getIntent());
            Toast.makeText(Sales_Rt_Rq_Activity.this, getString(R.string.msg_SaveSuccess), Toast.LENGTH_SHORT).show();
            finish();
        } catch (Exception e) {
            // Ending without setTransactionSuccessful rolls back every insert and update of this
            // save.
            DbSQLite_Mang.endTransaction();
            SaveCnt = 0;
            Toast.makeText(Sales_Rt_Rq_Activity.this, getString(R.string.msg_SaveError) + "\n" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rewrites an existing bill in place, with the same checks and SaveCnt guard as saveData. In
     * one transaction it deletes the master and detail rows with EDT_DEL_DOC_SER and inserts them
     * again with the loaded DocNo and serial, raising UP_CNT by one. It writes no other-charge
     * rows, sequence update or plan and visit records, and its inserts carry no other-charge or
     * VER_NO columns.
     */
    public void updateData() {
        if (!checkBeforSave())
            return;

        String cust_mobile = "";
        if (et_cust_mobile.getText().toString().trim().length() == 0)
            cust_mobile = "0";
        else
            cust_mobile = et_cust_mobile.getText().toString().trim();

        SaveCnt += 1;
        if (SaveCnt > 1) {
            return;
        }
        String YearNo = OnyxDistPref.GetYearNo("");
        String ActiveNo = OnyxDistPref.GetActiveNo("");
        String BranchNo = OnyxDistPref.GetBranchNo("1");

        Double.parseDouble(sale_total.getText().toString());
        String nowDate = BillDate;

        // Same VAT switch as in saveData: ticking the box zeroes all VAT and sets EXPORT.
        int UseVatCalc = chbx_return_without_vat.isChecked() ? 1 : 0;
        if (UseVatCalc == 1)
            SumVat = 0.0;
        if (CSH_CST == 1 && et_Cash_Cust_Name.getText().toString().trim().length() > 0)
            C_Name = et_Cash_Cust_Name.getText().toString();

        String PAY_KEY = SQLiteTools.GetValueFromSQLight("select CAPTION_DET from DOC_DETAILS where LABEL_NO=3462  and LANG_NO=" + (LangFlag + 1));

        String Query = "";
        try {

            // The deletes and reinserts share one transaction, so a failure keeps the old rows.
            DbSQLite_Mang.beginTransaction();

            // Deleting by serial alone removes every BILLS_MST and BILLS_DTL row with that serial,
            // whatever its bill type.
            DbSQLite_Mang.delete("BILLS_MST", "BILL_SER='" + EDT_DEL_DOC_SER + "'", null);
            DbSQLite_Mang.delete("BILLS_DTL", "BILL_SER='" + EDT_DEL_DOC_SER + "'", null);


            // Save Master Record

            Query = "insert into BILLS_MST (\n" +
                    "   BILL_TYPE\n" +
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
                    "   ,BRN_YEAR\n" +
                    "   ,BRN_USR\n" +
                    "   ,BRN_NO\n" +
                    "   ,BRN_CMP\n" +
                    "   ,EXPORT\n" +
                    "   ,POSTED\n" +
                    "   ,UP_CNT\n" +
                    "   ,UP_DATE  ) values (" + Bill_Type + "," + Bill_Doc_Type + "," + DocNo + ",'" + EDT_DEL_DOC_SER + "'," + SI_TYPE + ",'" + BillDate + "','" + Current_Curr_Code + "'," + Current_Curr_Rate + ",'" + C_Code + "',?," + (SumDisc + SumDiscDtl) + "," + SumDisc + "," + SumDiscDtl + "," + BillTotAmt + "," + W_code + "," + Cash_No + "," + RCode + ",'" + REP_CODE + "','" + PAY_KEY + "'," + 0.0 + "," + COL_NO + "," + SumVat + ",'" + CC_CODE + "','" +
                    nowDate + "'," + DRIVER_NO + ",?," + YearNo + "," + ActiveNo + "," + BranchNo + ",1," + UseVatCalc + "," + 0 + "," + (UP_CNT + 1) + ",'" + UP_DATE + "')";
            // customer name is bound, it may be typed by the user
            SQLiteStatement mstStatement = DbSQLite_Mang.compileStatement(Query);
            if (C_Name == null)
                mstStatement.bindNull(1);
            else
                mstStatement.bindString(1, C_Name);
            bindMobile(mstStatement, 2, cust_mobile);
            // The master row goes in with the loaded DocNo and the same serial, keeping the bill's
            // identity.
            mstStatement.executeInsert();

            // the bill discount share per item
            double QtyTotal = 0.0, itmDiscFromBill = 0.0;
            int Item_No = columnData.size();
            for (int j = 0; j < Item_No; j++) {
                String i_No = columnData.get(j).get(c_item_no);
                ItemName = columnData.get(j).get(c_item_name);
                String i_Unit = columnData.get(j).get(c_item_unit);
                double i_Qty = Double.parseDouble(columnData.get(j).get(c_quantity));
                double i_Free = Double.parseDouble(columnData.get(j).get(c_Free_quantity));
                double i_Free_Per = Double.parseDouble(columnData.get(j).get(c_Item_Free_Per));
                int i_PSize = Integer.parseInt(columnData.get(j).get(c_Item_p_size).toString());
                double i_Price = Double.parseDouble(columnData.get(j).get(c_price));
                double i_Amount = Double.parseDouble(columnData.get(j).get(c_amount));
                String i_Batch = columnData.get(j).get(c_Item_batch_no);
                String i_Exp_date = columnData.get(j).get(c_Item_Exp_date);
                double i_Disc_Per = Double.parseDouble(columnData.get(j).get(c_Item_Dec_Per));
                double itmDiscDtl = Double.parseDouble(columnData.get(j).get(c_Item_Dec_Amt));
                double i_VatPer = Double.parseDouble(columnData.get(j).get(c_Item_Vat_Per));
                double itmVatAmt = Double.parseDouble(columnData.get(j).get(c_Item_Vat_Amt));
                String i_Barcode = columnData.get(j).get(c_Item_Bracode);
                // The rounded item value from the summary field is the base for the bill discount
                // share.
                double BillAmount = Double.parseDouble(et_saleValue.getText().toString());
                String i_W_Code = String.valueOf(W_code);
                String i_Price_Lvl_No = columnData.get(j).get(c_Item_Price_Lvl_No);
                itmDiscFromBill = 0.0;
                double billDisc = 0.0;
                if (et_saleDiscount_bill.getText().toString().trim().length() != 0 && !et_saleDiscount_bill.getText().toString().trim().equals("."))
                    billDisc = Double.parseDouble(et_saleDiscount_bill.getText().toString());

                // The per-unit bill discount share is based on the raw c_price, and VAT is
                // recomputed only when a bill discount exists. For price 40, discount 10 on 200
                // and VAT type 2 at 15%, VAT is (40 - 2 - line discount) x 0.15.
                if (i_Price > 0.0 && BillAmount > 0.0 && billDisc > 0.0) {
                    itmDiscFromBill = billDisc / BillAmount * i_Price;
                    if (Use_Vat == 1) {
                        if (Calc_Vat_Amt_Type == 1)
                            itmVatAmt = i_Price * i_VatPer / 100;
                        else if (Calc_Vat_Amt_Type == 2)
                            itmVatAmt = (i_Price - (itmDiscFromBill + itmDiscDtl)) * i_VatPer / 100;

                        if (Active_Vat_Date.toString().trim().length() != 0) {
                            if (SQLiteTools.CheckDates(Sys_Date, Active_Vat_Date))
                                itmVatAmt = 0.0;
                        }
                    }
                }

                // Quantity in base units, as in saveData.
                QtyTotal = i_PSize * i_Qty;

                if (UseVatCalc == 1) {
                    itmVatAmt = 0.0;
                    i_VatPer = 0.0;
                }

                String P_QTY = "insert into BILLS_DTL (\n" +
                        "   BILL_TYPE\n" +
                        "   ,BILL_DOC_TYPE\n" +
                        "   ,BILL_NO\n" +
                        "   ,BILL_SER\n" +
                        "   ,I_CODE\n" +
                        "   ,I_QTY\n" +
                        "   ,P_SIZE\n" +
                        "   ,P_QTY\n" +
                        "   ,I_PRICE\n" +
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
                        "   ,I_AMT ) values (" + Bill_Type + "," + Bill_Doc_Type + "," + DocNo + ",'" + EDT_DEL_DOC_SER + "','" + i_No + "'," + i_Qty + "," + i_PSize + "," + QtyTotal + "," + i_Price + "," + i_W_Code + ",'" + i_Unit + "','" + i_Exp_date + "','" + i_Batch + "'," + i_Free + "," + i_Free_Per + "," + i_Disc_Per + "," + (itmDiscDtl + itmDiscFromBill) + "," + (j + 1) + ",'" + i_Barcode + "'," + itmDiscDtl + "," + itmDiscFromBill + "," + itmVatAmt + "," + i_VatPer + ",'" + CC_CODE + "'," + i_Price_Lvl_No + "," + i_Amount + ")";
                // Each line keeps its 1-based RCRD_NO from j + 1.
                DbSQLite_Mang.compileStatement(P_QTY).executeInsert();
            }


            //------------------------------------------------------------------

            DbSQLite_Mang.setTransactionSuccessful();
            DbSQLite_Mang.endTransaction();

            setResult(RESULT_OK, getIntent());
            Toast.makeText(Sales_Rt_Rq_Activity.this, getString(R.string.msg_SaveSuccess), Toast.LENGTH_SHORT).show();
            finish();
        } catch (Exception e) {
            // The rollback restores the deleted rows, and SaveCnt resets for a retry.
            DbSQLite_Mang.endTransaction();
            SaveCnt = 0;
            Toast.makeText(Sales_Rt_Rq_Activity.this, getString(R.string.msg_SaveError) + "\n" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Binds the mobile as an integer when Long.parseLong accepts it and as text otherwise, e.g.
     * "0123" binds as 123, while "12-34" binds as text.
     */
    private static void bindMobile(SQLiteStatement statement, int index, String mobile) {
        try {
            statement.bindLong(index, Long.parseLong(mobile));
        } catch (NumberFormatException ex) {
            statement.bindString(index, mobile);
        }
    }

    /**
     * Only records the pressed position. Returning false lets the long click go on to open the
     * context menu.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapter, View v, int position, long arg3) {
        rowId = position;
        return false;
    }

    /**
     * Holder for one CUST_CRDT_PRD row, left at its defaults when no row matches.
     */
    private class CustCrdtPriod {
        int CHECK_CREDIT_PERIOD = 0;
        String CR_LIMIT = "";
        String BAL_AMT = "";
        String V_MIN_IDATE = "";
        int CRDT_PRD = 0;
        String F_ACTVDATE = "";
        String T_ACTV_DATE = "";
        int AR_ALLOW_SALES_PRV_DR = 0;
        String PAID_INSTLLMNT_MAN = "";
    }

    /**
     * Reads the first CUST_CRDT_PRD row for the customer and currency. With no row, or after an
     * error toast, the object is returned with its defaults; the result is never null.
     */
    public CustCrdtPriod GetCustCrdtPriod(String C_CODE, String A_CY) {
        CustCrdtPriod getCustCrdtPriod = new CustCrdtPriod();
        String QueryCustCrdtPriod = "SELECT * FROM CUST_CRDT_PRD WHERE C_CODE='" + C_CODE + "' AND A_CY='" + A_CY + "'";
        try {
            Cursor cs = SQLiteTools.getDetails(QueryCustCrdtPriod);
            if (cs != null)
                if (cs.moveToFirst()) {
                    getCustCrdtPriod.CHECK_CREDIT_PERIOD = cs.getInt(cs.getColumnIndex("CHECK_CREDIT_PERIOD"));
                    getCustCrdtPriod.CR_LIMIT = cs.getString(cs.getColumnIndex("CR_LIMIT"));
                    getCustCrdtPriod.BAL_AMT = cs.getString(cs.getColumnIndex("BAL_AMT"));
                    getCustCrdtPriod.V_MIN_IDATE = cs.getString(cs.getColumnIndex("V_MIN_IDATE"));
                    getCustCrdtPriod.CRDT_PRD = cs.getInt(cs.getColumnIndex("CRDT_PRD"));
                    getCustCrdtPriod.F_ACTVDATE = cs.getString(cs.getColumnIndex("F_ACTVDATE"));
                    getCustCrdtPriod.T_ACTV_DATE = cs.getString(cs.getColumnIndex("T_ACTV_DATE"));
                    getCustCrdtPriod.AR_ALLOW_SALES_PRV_DR = cs.getInt(cs.getColumnIndex("AR_ALLOW_SALES_PRV_DR"));
                    getCustCrdtPriod.PAID_INSTLLMNT_MAN = cs.getString(cs.getColumnIndex("PAID_INSTLLMNT_MAN"));
                }
        } catch (Exception ex) {
            Toast.makeText(this, "Error in methode GetCustCrdtPriod\n" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return getCustCrdtPriod;
    }


    /**
     * Watcher on the bill discount amount. It acts only when the item value is non-empty and not
     * "0" and the amount field drives the discount (mode 1). Clearing the amount also clears the
     * percent; any other text runs getTotal, which derives the percent.
     */
    private TextWatcher textWatcher() {
        return new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // An empty or "0" item value leaves no base to take a share of, so the watcher
                // does nothing.
                if (et_saleValue.getText().toString().trim().length() > 0 && !et_saleValue.getText().toString().trim().equals("0")) {
                    if (BillDiscMode == 2)
                        return;
                    if (et_saleDiscount_bill.getText().toString().trim().length() == 0) {
                        et_saleDiscount_bill_per.setText("");
                        getTotal();
                    } else if (et_saleValue.getText().toString().trim().length() > 0)
                        getTotal();
                    else
                        et_saleDiscount_bill.setText("");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
    }

    /**
     * Mirror watcher on the percent field, active only in mode 2; getTotal then derives the
     * amount.
     */
    private TextWatcher textWatcherBillDiscPer() {
        return new TextWatcher() {

            public void afterTextChanged(Editable s) {
                if (et_saleValue.getText().toString().trim().length() > 0 && !et_saleValue.getText().toString().trim().equals("0")) {
                    if (BillDiscMode == 1)
                        return;
                    if (et_saleDiscount_bill_per.getText().toString().trim().length() == 0) {
                        et_saleDiscount_bill.setText("");
                        getTotal();
                    } else if (et_saleValue.getText().toString().trim().length() > 0)
                        getTotal();
                    else
                        et_saleDiscount_bill_per.setText("");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
    }

    /**
     * Touching either discount field makes it the driving field for the watchers and getTotal.
     * Returning false lets normal touch handling go on, so the field still takes focus.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.et_saleDiscount_bill:
                BillDiscMode = 1;
                break;
            case R.id.et_saleDiscount_bill_per:
                BillDiscMode = 2;
                break;
        }
        return false;
    }

    /**
     * Sets the same mode for focus moves that do not come from touch. hasFocus is not checked, so
     * losing focus sets the mode as well.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_saleDiscount_bill:
                BillDiscMode = 1;
                break;
            case R.id.et_saleDiscount_bill_per:
                BillDiscMode = 2;
                break;
        }
    }

}
