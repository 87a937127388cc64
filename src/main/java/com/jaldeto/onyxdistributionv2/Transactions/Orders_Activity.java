/*
 * Lets a sales rep build, edit and save a customer order against a local SQLite database. onCreate
 * reads parameters, fills the currency and document-type spinners and, when a DOC_SER extra is
 * passed, loads an existing order. Items come back from Edit_Activity through onActivityResult
 * into columnData, a list of string rows laid out by the c_* column indices. Each change to the
 * rows or to the bill discount fields runs getTotal, which recomputes item sums, discount limits,
 * VAT and other charges on the screen fields. Saving runs checkBeforSave, whose getTotal_ call
 * refreshes the shared totals, then writes master, detail and related rows in one transaction.
 */
package com.jaldeto.onyxdistributionv2.Transactions;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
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
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own listener for several events. A long click stores the row for the context
 * menu, and a tab change shows or hides the floating menu. The editor action handles barcode
 * entry, and touch or focus on the two bill discount fields chooses BillDiscMode.
 */
public class Orders_Activity extends AppCompatActivity  implements AdapterView.OnItemLongClickListener, TabHost.OnTabChangeListener, TextView.OnEditorActionListener, View.OnTouchListener, View.OnFocusChangeListener {

	/**
	 * DbSQLite_Mang is the open database of DbSQLite. All raw queries, deletes and both save
	 * transactions run on it.
	 */
	SQLiteTools DbSQLite;
	SQLiteDatabase DbSQLite_Mang;
    CustomGridData customGridData;
    /**
     * These are per-column pixel widths and column indices, handed to both the header adapter and
     * the data adapter. A width of zero gives that column no space.
     */
    int headerCellsWidth[];
    int headerColsIndex[];
	/**
	 * This is the row position of the last long-pressed grid row. The context menu title,
	 * deleteItem, editItem and the modify result all address columnData through it.
	 */
	int rowId;
	GridView gridOrder;
    GridView gridOrder_Header;

	/**
	 * This count must equal the number of c_* indices below and the number of values added to each
	 * row, because both width arrays are sized from it. Every place that builds a row
	 * (LoadDocData, onActivityResult) adds values in exactly the c_* order, and every reader
	 * indexes by these names. Inserting a column therefore means shifting all later indices and
	 * every builder together.
	 */
	int Grid_Columns_Count=19;
	 //prepare columns index to sotred data from SQLight DB into this columns
    int c_item_no=0,c_item_name=1,c_item_unit=2,c_quantity=3,c_Free_quantity=4,c_price=5,
        c_Item_Dec_Per=6,c_Item_Dec_Amt=7,c_Item_Vat_Per=8,c_Item_Vat_Amt=9,c_amount=10,
        c_Item_batch_no=11,c_Item_Exp_date=12,c_Item_p_size=13,c_Item_Bracode=14,c_Item_Free_Per=15,
        c_Item_Exp_date_1=16,c_Item_W_code=17,c_Item_Price_Lvl_No=18;


	/**
	 * GridColumnWidth accumulates the sum of all column widths. Both heights are replaced by 5% of
	 * the display height in prepareGridColumnsHeader.
	 */
	int GridColumnWidth=0,col_HeightHeader=80,col_HeightData=80;
    ArrayList<String> listColumnNames=new ArrayList<>();
	ArrayList<List<String>>  headerColumns=new ArrayList<>();
	/**
	 * These are the order rows, each an inner list of Grid_Columns_Count strings. The strings are
	 * parsed back to numbers whenever totals or saves need them, so numeric cells must stay
	 * parseable.
	 */
	ArrayList<List<String>>  columnData=new ArrayList<>();
    ArrayList<String> ListColData=new ArrayList<>();
	
	EditText et_saleValue,et_saleVat,et_saleDiscount,et_salesOtherCharge,et_saleDiscount_bill,et_saleDiscount_bill_per,et_i_barcode,order_total;
	Spinner sp_Curr,doc_spinner_orders;
    LinearLayout ll_salesVat,ll_salesdiscount,ll_salesdiscount_bill,ll_salesdiscount_bill_tv,ll_salesOtherCharge,ll_i_barcode;
	TabHost Tb;
	String LngReturned="";
	GlobalVar OnyxDistPref;
	int LangFlag=0;
	/**
	 * onActivityResult sets this when an added item matches an existing row on item, unit, stored
	 * expiry, batch and warehouse.
	 */
	boolean isFound=false;
	AlertDialogManager alert;
	 /**
	  * This counts save attempts, so a second tap on save does nothing while the first is running.
	  * It is reset to 0 only when a save fails.
	  */
	 int SaveCnt=0;
	 String OrderDate="",C_Code="",C_Name="";
	 int W_code=0,User_id=0,PlanFlag, VIST_NO=0;
    String ItemName="";
    String defaultLng = "en",documnentType=null,CC_CODE="";
    int RCode=0,Driver_No=0;
	/**
	 * "0" is the code of the placeholder at spinner position 0 and means no currency has been
	 * picked. Barcode entry, item browsing and saving all refuse to continue while it is still
	 * "0".
	 */
	String Current_Curr_Code="0";
	double Current_Curr_Rate=0;
	int Current_Curr_l_f=0;
    String Locale_Cur="";
    double Locale_Rate=0;
    String Order_Expire_Date="";
    int So_Exp_Date_Mandtry=0;
	/**
	 * This is the selected document type number. The value 0 comes from the blank first spinner
	 * entry, and checkBeforSave rejects it.
	 */
	int So_Type;
    String REP_CODE="0";
    ArrayList<String> ListcurrNames,ListcurrCode,ListcurrRate,ListcurrL_F,list_type_name;
    ArrayList<Integer> list_type_no;
	LinearLayout LinerOrder_Expire_Date;
	EditText  ed_Order_Expire_Date;

    private MenuItem browseItems;
    private FloatingActionMenu floatingActionMenu;
    private FloatingActionButton fabFrom,fabUndo,fabSave;

    /**
     * getParameters reads these feature flags from PARAMETERS, and 1 turns a feature on. They
     * decide column widths, which summary rows are visible and how VAT and discounts are computed.
     */
    int   Use_Expire_Date=0,Use_Batch_No=0,Use_Free_Qty=0,Show_Disc_Per_Items=0,Use_Vat=0,Calc_Vat_Amt_Type=0;
	String Active_Vat_Date="",Sys_Date="";
	double SumVat=0;
	double OrderTotAmt=0;
    int C_Class=0,Pay_type=0;
	double SumDisc=0,SumDiscDtl=0;
	/**
	 * This sets the decimal places for all displayed and compared amounts. It is 3 until
	 * getParameters overwrites it.
	 */
	int Round_Dgit=3;
	 CustCrdtPriod getCustCrdtPriod=new CustCrdtPriod();

	/**
	 * A value of 1 means the bill discount amount field drives the percentage, and 2 means the
	 * percentage drives the amount. Touch and focus on either field switch it. Each TextWatcher
	 * ignores edits while the other field is driving.
	 */
	int BillDiscMode=2;
	 /**
	  * This picks which customer price level column is read when prices are fixed per customer:
	  * CSH_SLS_LEV_NO for 1 and CRDT_SLS_LEV_NO for 2.
	  */
	 int Bill_Doc_Type=2;
	 int Cust_price_fixed=0;
	 int Price_Lvl_No=0;
     //edit Order
    String EDT_DEL_DOC_SER="";
    /**
     * DocNo and UP_CNT are loaded with an edited order, so updateData reinserts it under the same
     * number with UP_CNT one higher.
     */
    int DocNo=0,UP_CNT=0;
    String UP_DATE="";
     /**
      * A limit of -1 (no PARAMETERS row) or 0 disables the matching discount check, which runs
      * only when the limit is above 0. Each getTotal run refreshes the SUM_OTHR_* totals, and the
      * save methods reuse them.
      */
     double Max_bill_disc_per=-1,Max_bill_itm_disc_per=-1, SUM_OTHR_AMT_DISC=0, SUM_VAT_AMT_OTHR=0, SUM_OTHR_AMT=0;
	int Use_price_include_vat=0;
     private int mYear, mMonth, mDay;
	 /**
	  * The request codes tell onActivityResult whether to append the returned item or to replace
	  * row rowId.
	  */
	 static final int DATE_DIALOG_ID = 0,REQUEST_ITEM_ADD=2,REQUEST_ITEM_MODIFY=3;
    
	/**
	 * These are the other-charge lines from the last total run. They are written with the order
	 * when the list is not empty.
	 */
	List<OtherCharges> ListOtherCharges;
	OtherCharges otherCharges;
	List<SalesCharges> ListSalesCharges;
    /**
     * Order matters in this method. Views and the grid header (which loads parameters) are set up
     * before the flags they depend on are read. The intent extras are read before the customer
     * currency list is queried. An existing order is loaded last, so its values overwrite the
     * defaults chosen for single-entry spinners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        this.setContentView(R.layout.activity_order);
		Locale.setDefault(Locale.US);
        OnyxDistPref = new GlobalVar(this);
		alert=new AlertDialogManager();
        // The user and warehouse numbers come from preferences as strings, with "1" as the
        // default. A non-numeric stored value throws here.
        User_id=Integer.parseInt(OnyxDistPref.GetUserNo("1"));
        W_code=Integer.parseInt(OnyxDistPref.GetW_Code("1"));
       	REP_CODE=OnyxDistPref.GetRepCode("");
		// Device languages other than ar or en fall back to en before being used as the default
		// for the stored language.
		String deviceLng = Locale.getDefault().getLanguage();
		if (!deviceLng.equals("ar") && !deviceLng.equals("en"))
		    deviceLng = "en";
		LngReturned = OnyxDistPref.GetCurrentLng(deviceLng);
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.gridTemplate);

        Tb = (TabHost) findViewById(R.id.tabhost);
        Tb.setup();

        TabHost.TabSpec spec = Tb.newTabSpec("tag1");
        spec.setContent(R.id.tab1);
        spec.setIndicator(getString(R.string.tb_order));
        Tb.addTab(spec);
        
        TabHost.TabSpec spec3 = Tb.newTabSpec("tag2");
        spec3.setContent(R.id.tab2);
        spec3.setIndicator(getString(R.string.tb_items_details));
        Tb.addTab(spec3);
        
        Tb.setCurrentTab(0);
        Tb.setOnTabChangedListener(this);
        
        // LangFlag 0 selects the I_NAME and CUR_NAME style name columns and a right-to-left
        // layout. LangFlag 1 selects the E_NAME columns and left-to-right. Layout direction is set
        // only on API levels above JELLY_BEAN.
        if(LngReturned.equals("ar")){ //If Arabic Language
        	LangFlag=0;
        	if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
        		mainLayout.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
        		
        	}
        }
        else{ //If English Language
        	LangFlag=1;
        	
        	if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
        		mainLayout.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
        	}	
        }
        CC_CODE=OnyxDistPref.GetCC_Code("");
		getSupportActionBar().setTitle(getString(R.string.sc_ordr_pln));
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
         DefineViews();
          SetOnVuClickListener();
        DbSQLite = new SQLiteTools(this);
		DbSQLite_Mang=DbSQLite.database;
		
		// When So_Exp_Date_Mandtry is 0, the expiry date row is hidden. Saving then copies the
		// order date into Order_Expire_Date instead.
		So_Exp_Date_Mandtry=SQLiteTools.GetValueIntFromSQLight("SELECT So_Exp_Date_Mandtry FROM PARAMETERS");
        gridOrder=(GridView)findViewById(R.id.gridOrder);
        gridOrder_Header=(GridView)findViewById(R.id.gridOrder_Header);
		ll_salesVat=(LinearLayout)findViewById(R.id.ll_salesVat);
        ll_salesdiscount=(LinearLayout)findViewById(R.id.ll_salesdiscount);
        ll_salesdiscount_bill=(LinearLayout)findViewById(R.id.ll_salesdiscount_bill);
        ll_salesdiscount_bill_tv=(LinearLayout)findViewById(R.id.ll_salesdiscount_bill_tv);
        ll_i_barcode=(LinearLayout)findViewById(R.id.ll_i_barcode);
      
        order_total=(EditText)findViewById(R.id.order_total);
        et_saleDiscount=(EditText)findViewById(R.id.et_saleDiscount);
        et_saleValue=(EditText)findViewById(R.id.et_saleValue);
        et_saleVat=(EditText)findViewById(R.id.et_saleVat);
        et_saleDiscount_bill=(EditText)findViewById(R.id.et_saleDiscount_bill);
        et_saleDiscount_bill_per=(EditText)findViewById(R.id.et_saleDiscount_bill_per);
		// The touch and focus listeners set BillDiscMode before the text watchers see the user's
		// typing, so the watchers know which of the two fields drives the other.
		et_saleDiscount_bill.setOnTouchListener(this);
		et_saleDiscount_bill_per.setOnTouchListener(this);

		et_saleDiscount_bill.setOnFocusChangeListener(this);
		et_saleDiscount_bill_per.setOnFocusChangeListener(this);
		et_saleDiscount_bill.addTextChangedListener(textWatcher());
		et_saleDiscount_bill_per.addTextChangedListener(textWatcherBillDiscPer());
        et_i_barcode=(EditText)findViewById(R.id.et_i_barcode);
        et_i_barcode.setOnEditorActionListener(this);
        LinerOrder_Expire_Date=(LinearLayout)findViewById(R.id.LinerOrder_Expire_Date);
        ed_Order_Expire_Date=(EditText)findViewById(R.id.ed_Order_Expire_Date);
		if(So_Exp_Date_Mandtry==0)
            LinerOrder_Expire_Date.setVisibility(View.GONE);
        doc_spinner_orders=(Spinner)findViewById(R.id.doc_spinner_orders);
        sp_Curr=(Spinner)findViewById(R.id.sp_Curr);
        ll_salesOtherCharge=(LinearLayout)findViewById(R.id.ll_salesOtherCharge);
        et_salesOtherCharge=(EditText)findViewById(R.id.et_salesOtherCharge);
         // The other-charges summary row is shown only when SALES_CHARGES holds rows.
         if(DbSQLite.GetRecordCount("SELECT COUNT(*) FROM SALES_CHARGES")>0)
           ll_salesOtherCharge.setVisibility(View.VISIBLE);
        else
           ll_salesOtherCharge.setVisibility(View.GONE);
        // The width arrays must exist before prepareGridColumnsHeader fills them, and it also
        // resets columnData.
        headerCellsWidth=new int[Grid_Columns_Count];
        headerColsIndex=new int[Grid_Columns_Count];
        prepareGridColumnsHeader();

		// A long click only records rowId and returns false, so the context menu registered next
		// still opens for that row.
		gridOrder.setOnItemLongClickListener(this);
        gridOrder.setOnCreateContextMenuListener(this);
	    C_Code  = getIntent().getStringExtra("cid");
	    C_Name  = getIntent().getStringExtra("cname");
        OrderDate  = getIntent().getStringExtra("cplandate");
       	PlanFlag=getIntent().getIntExtra("orderflag", 0);
		VIST_NO= getIntent().getIntExtra("visitNum", 0);
		RCode= getIntent().getIntExtra("RCode", 0);
		Driver_No= getIntent().getIntExtra("DRIVER_NO", 0);
		C_Class=getIntent().getIntExtra("C_Class", 0);
			// addDocumentationType and FillSpCustomerCurr both put a blank entry first, so spinner
			// position i maps to list index i in the listeners below. The currency query needs
			// C_Code, which is read just above.
			addDocumentationType();
        FillSpCustomerCurr();

        doc_spinner_orders.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 yields So_Type 0, the blank type that saving rejects.
				So_Type=list_type_no.get(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_Curr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                  // This copies the chosen entry's code, rate and local-currency flag. It then
                  // reloads the customer's credit period for that currency.
                  Current_Curr_Code=ListcurrCode.get(position).toString();
				  Current_Curr_Rate=Double.parseDouble(ListcurrRate.get(position).toString());
                  Current_Curr_l_f=Integer.parseInt(ListcurrL_F.get(position).toString());
				if(!ListcurrCode.equals("0"))
				{
				getCustCrdtPriod=GetCustCrdtPriod(C_Code,Current_Curr_Code);
				}
				}
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The local currency is the EX_RATE row with L_F=1.
        Locale_Cur=SQLiteTools.GetValueFromSQLight("select CUR_CODE from EX_RATE where L_F=1");
		Locale_Rate=SQLiteTools.GetValueRealFromSQLight("select CUR_RATE from EX_RATE where L_F=1");

        ed_Order_Expire_Date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog(DATE_DIALOG_ID);
            }
        });

        // The date picker starts from today. Picked values are kept in mYear, mMonth and mDay, so
        // reopening the picker shows the last choice.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
            
    	// This applies the helvetica asset font to the views under Order_layout, passing LangFlag
    	// along.
    	Typeface tf = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
        ViewGroup root = (ViewGroup)findViewById(R.id.Order_layout);
        OnyxDistPref.setFont(root, tf, LangFlag);
        // The system date is read once and reformatted for SQLiteTools.CheckDates, which decides
        // whether VAT amounts are zeroed.
        Sys_Date=SQLiteTools.GetValueFromSQLight("select SYS_DATE from TABSYSDATE");
		Sys_Date=SQLiteTools.GetDateTimeOracleFormat(Sys_Date,"dd/MM/yyyy","dd-MM-yyyy");
        
		// These flags are valid here only because getParameters has already run inside
		// prepareGridColumnsHeader.
		if(Show_Disc_Per_Items==1)
            ll_salesdiscount.setVisibility(View.VISIBLE);
        else
        	ll_salesdiscount.setVisibility(View.GONE);
		if(Use_Vat==1)
            ll_salesVat.setVisibility(View.VISIBLE);
        else
        	ll_salesVat.setVisibility(View.GONE);
    // A size of 2 means a single real entry after the blank placeholder, and that entry is then
    // preselected. The same applies to document types.
    if(ListcurrNames.size()==2)
      SetDefultCurr();
	if(list_type_name.size()==2)
         SetDefultDocType();
		
        // The UseBarcode preference defaults to "0", which hides the barcode input.
        if(Integer.parseInt(OnyxDistPref.GetUseBarcode("0"))==0)
        	ll_i_barcode.setVisibility(View.GONE);
		// UP_DATE is bound into the master row by both saveData and updateData.
		UP_DATE=SQLiteTools.getDate("dd/MM/yyyy");
        EDT_DEL_DOC_SER  = getIntent().getStringExtra("DOC_SER");
        if(EDT_DEL_DOC_SER!=null)
            LoadDocData(EDT_DEL_DOC_SER);
    }
    ////////////////////////////////////////////
    private void DefineViews()
    {
        floatingActionMenu=(FloatingActionMenu) findViewById(R.id.mFloatingActionMenu);
        fabFrom = (FloatingActionButton) findViewById(R.id.fabFrom);
        fabFrom.setVisibility(View.GONE);
        fabSave = (FloatingActionButton) findViewById(R.id.fabSave);
        fabUndo = (FloatingActionButton) findViewById(R.id.fabUndo);

    }

  //////////////////////////////////////////
   private void SetOnVuClickListener()
   {
       fabFrom.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               switch (v.getId()) {
                   case R.id.fabFrom:
                       startActivity(new Intent(Orders_Activity.this, DocDataFromServerActivity.class));
                       break;
               }
               floatingActionMenu.close(true);

           }

       });
       floatingActionMenu.setClosedOnTouchOutside(true);
        // Undo asks for confirmation only when rows exist. It then restarts the activity with the
        // same intent, dropping all unsaved rows and field values.
        fabUndo.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if(columnData.size() >0) {
                   new SweetAlertDialog(Orders_Activity.this)
                           .setCustomImage(R.drawable.warning_sigh)
                           .setTitleText(getString(R.string.titl_msg_undo))
                           .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                               @Override
                               public void onClick(SweetAlertDialog sweetAlertDialog) {
                                   Intent refresh = getIntent();
                                        finish();
                                        startActivity(refresh);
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
        // The floating save button and the menu save item both route by EDT_DEL_DOC_SER. New
        // orders are inserted, and loaded ones are replaced.
        fabSave.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if(EDT_DEL_DOC_SER==null)
                 saveData();
               else
                 updateData();
               floatingActionMenu.close(true);
            }
        });

        final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        // On API 23 and up, scrolling down hides the floating menu and scrolling up shows it
        // again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if(scrollY>oldScrollY)
                        floatingActionMenu.hideMenu(false);
                    else
                        floatingActionMenu.showMenu(false);
                }
            });
        }
    }



   //////////////////////////////////
   private void LoadDocData(String DOC_SER)
   {
       // Fills the screen from a stored order. The master fields set the summary totals and lock
       // the currency and type spinners. Each detail row then becomes a grid row in c_* order. Any
       // exception shows a toast and leaves whatever was loaded so far.
       try {

           String Sql = "SELECT *  FROM ORDER_MST WHERE order_ser=?";
           Cursor c0 = DbSQLite_Mang.rawQuery(Sql, new String[]{DOC_SER});
           if (c0 != null) {
               double OrderAmt=0.0,DiscAmtMst=0.0,DiscAmtDtl=0.0,VatAmt=0.0;
               // If several master rows share the serial, the values of the last one win.
               while (c0.moveToNext()) {
                   DocNo = c0.getInt(c0.getColumnIndex("order_no"));
                   OrderDate = c0.getString(c0.getColumnIndex("order_date"));
                   Order_Expire_Date = c0.getString(c0.getColumnIndex("Order_Expire_Date"));
                   So_Type = c0.getInt(c0.getColumnIndex("so_type"));
                   Current_Curr_Code = c0.getString(c0.getColumnIndex("order_cur"));
                   Current_Curr_Rate = c0.getDouble(c0.getColumnIndex("cur_rate"));
                   OrderAmt = c0.getDouble(c0.getColumnIndex("order_amt"));
                   DiscAmtMst = c0.getDouble(c0.getColumnIndex("disc_amt_mst"));
                   DiscAmtDtl = c0.getDouble(c0.getColumnIndex("disc_amt_dtl"));
                   VatAmt = c0.getDouble(c0.getColumnIndex("Vat_Amt"));
                   UP_CNT = c0.getInt(c0.getColumnIndex("UP_CNT"));
               }
               c0.close();
               for(int i=0;i< ListcurrCode.size();i++)
               {
                   if(ListcurrCode.get(i).toString().equalsIgnoreCase(Current_Curr_Code))
                      sp_Curr.setSelection(i);
               }
               sp_Curr.setEnabled(false);
               for(int i=0;i< list_type_no.size();i++)
               {
                   if(list_type_no.get(i)==So_Type)
                     doc_spinner_orders.setSelection(i);
               }
               doc_spinner_orders.setEnabled(false);
               // In mode 2, later total runs derive the bill amount from the percentage field.
               // That field stays empty here, so the loaded bill discount amount is kept as
               // stored.
               BillDiscMode = 2;
               et_saleDiscount.setText(String.valueOf(round(DiscAmtDtl, Round_Dgit)));
               et_saleDiscount_bill.setText(String.valueOf(round(DiscAmtMst, Round_Dgit)));
               et_saleValue.setText(String.valueOf(round(OrderAmt, Round_Dgit)));
               et_saleVat.setText(String.valueOf(round(VatAmt, Round_Dgit)));
               // The displayed total is (amount + VAT) − (bill discount + item discounts). For
               // example, 200 + 30 − (20 + 10) gives 200.
               order_total.setText(String.valueOf(round((OrderAmt + VatAmt) - (DiscAmtMst + DiscAmtDtl), Round_Dgit)));
               sp_Curr.setEnabled(false);
           }
           String ITEM_NAME  = "";
           // Item names come from the language-matched ITEMS_MST column. An item missing there
           // gets an empty name from getStringValue.
           if(LangFlag==0)
           {
               ITEM_NAME = "I_NAME";
           }
           else if (LangFlag==1)
           {
               ITEM_NAME  = "I_E_NAME";
           }

           // Ordering by RCRD_NO restores rows in the order saveData numbered them.
           String Sql1 = "SELECT *  FROM ORDER_DTL WHERE order_ser=? ORDER BY RCRD_NO";
           Cursor c1 = DbSQLite_Mang.rawQuery(Sql1, new String[]{DOC_SER});
           if (c1 != null) {
               while (c1.moveToNext()) {
                   ItemName=getStringValue("SELECT " +ITEM_NAME+" FROM  ITEMS_MST WHERE I_CODE=?", String.valueOf(c1.getString(c1.getColumnIndex("I_CODE"))));
                   ListColData = new ArrayList<>();
                   ListColData.add(c1.getString(c1.getColumnIndex("I_CODE")));//c_item_no
                   ListColData.add(ItemName); //c_item_name
                   ListColData.add(c1.getString(c1.getColumnIndex("ITM_UNT")));//c_item_unit
                   ListColData.add(c1.getString(c1.getColumnIndex("I_QTY"))); //c_quantity
                   ListColData.add(c1.getString(c1.getColumnIndex("FREE_QTY")));//c_Free_quantity
                   // The price column follows Use_price_include_vat, which getParameters set
                   // earlier in onCreate. The gross price is therefore shown when prices include
                   // VAT, matching what the save methods expect in c_price.
                   ListColData.add(c1.getString(c1.getColumnIndex(Use_price_include_vat==1 ? "I_PRICE_VAT" : "I_PRICE")));//c_price
                   ListColData.add(c1.getString(c1.getColumnIndex("DIS_PER"))); //c_Item_Dec_Per
                   ListColData.add(c1.getString(c1.getColumnIndex("DIS_AMT_DTL")));//c_Item_Dec_Amt
                   ListColData.add(c1.getString(c1.getColumnIndex("VAT_PER")));//c_Item_Vat_Per
                   ListColData.add(c1.getString(c1.getColumnIndex("VAT_AMT"))); //c_Item_Vat_Amt
                   ListColData.add(c1.getString(c1.getColumnIndex("I_AMT"))); //c_amount
                   ListColData.add(c1.getString(c1.getColumnIndex("BATCH_NO")));//c_Item_batch_no
                   ListColData.add(c1.getString(c1.getColumnIndex("EXPIRE_DATE"))); //c_Item_Exp_date
                   ListColData.add(c1.getString(c1.getColumnIndex("P_SIZE"))); //c_Item_p_size
                   ListColData.add(c1.getString(c1.getColumnIndex("BARCODE")));//c_Item_Bracode
                   ListColData.add(c1.getString(c1.getColumnIndex("I_FREE_PER")));//c_Item_Free_Per
                   // A stored expiry of 01011900 is shown as an empty display expiry. The raw
                   // value stays in c_Item_Exp_date, where the duplicate check and saving read it.
                   if(c1.getString(c1.getColumnIndex("EXPIRE_DATE")).toString().trim().equalsIgnoreCase("01011900"))
                      ListColData.add("");
                   else
                      ListColData.add(c1.getString(c1.getColumnIndex("EXPIRE_DATE")));  //c_Item_Exp_date_1
                   ListColData.add(c1.getString(c1.getColumnIndex("W_CODE"))); //c_Item_W_code
                   ListColData.add(c1.getString(c1.getColumnIndex("PRICE_LVL_NO")));//c_Item_Price_Lvl_No
                   columnData.add(ListColData);
               }
               c1.close();
           }
           // The adapter is attached only when rows exist. With none, the grid keeps no adapter.
           customGridData = new CustomGridData(this, columnData, headerCellsWidth,headerColsIndex, col_HeightData);
           if(columnData.size()>0) {
               gridOrder.setAdapter(customGridData);
 			    sp_Curr.setEnabled(false);
           }

       }
       catch (Exception e)
       {
           Toast.makeText(this,"Error in LoadDocData Method \n"+e.getMessage(),Toast.LENGTH_SHORT).show();
       }
   }
 	/**
 	 * Handles the hardware Enter key in the barcode field. Empty input is passed on unconsumed,
 	 * and a missing currency stops with a message. A known barcode opens Edit_Activity to add that
 	 * item, and the field is cleared and refocused after 500 ms. All other actions and keys are
 	 * consumed without effect.
 	 */
 	@Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {      
      if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN)
      {
          if(et_i_barcode.getText().toString().trim().length()==0)
               return  false;
          if(Current_Curr_Code.equals("0"))
          {
              ShowMsg(getString(R.string.msg_SelectCurrency));
              Tb.setCurrentTab(0);
              return true;
          }
             
           // ErrNo 0 means the barcode was found and 1 means not found. Any other value just
           // clears the field.
           Items_Info itemsInof= DbSQLite.getItemsInof(et_i_barcode.getText().toString().trim());
         if(itemsInof.ErrNo==0)
		   {
         Intent intent = new Intent();
         intent.setClass(this, Edit_Activity.class);
         intent.putExtra("TypeOp", "1");
          intent.putExtra("Screen_type", "0");
      	  intent.putExtra("C_Class", C_Class);
		  intent.putExtra("C_code", C_Code);
  		  intent.putExtra("Pay_type", Pay_type);
		  intent.putExtra("ByBarcode", 1);
			intent.putExtra("I_CODE", itemsInof.I_CODE);
          intent.putExtra("ITM_UNT", itemsInof.ITM_UNT);
          intent.putExtra("BARCODE", itemsInof.BARCODE);
           startActivityForResult(intent,REQUEST_ITEM_ADD);
          et_i_barcode.setText("");
        }
         else if(itemsInof.ErrNo==1){
	    	 Toast.makeText(this,getString(R.string.msg_barcode_not_found),Toast.LENGTH_SHORT).show();
  	         et_i_barcode.setText("");
         }
         else
	         et_i_barcode.setText("");
         new Handler().postDelayed(new Runnable() {
        	 @Override
        	 public void run() {
        		 et_i_barcode.requestFocus(); 
        	 }
         }, 500);
         
      }
      // Must return true here to consume event
      return true;
  }
  /**
   * The floating menu belongs to the order tab only. Returning to that tab also focuses the
   * barcode field.
   */
  @Override
  public void onTabChanged(String tabId) {
    if(tabId.toString().equals("tag1")) {
      et_i_barcode.requestFocus();
        floatingActionMenu.setVisibility(View.VISIBLE);
    }
      else 
        floatingActionMenu.setVisibility(View.GONE);
  }
    /**
     * Index 1 is the first real type after the blank placeholder. This is called only when that
     * type is the single choice.
     */
    private void  SetDefultDocType()
    {
        So_Type=Integer.parseInt(list_type_no.get(1).toString());
        GetSpinnerValus(doc_spinner_orders, list_type_name.get(1).toString());
    }

    /**
     * Index 1 is the only real currency here. The spinner is moved to its label, and credit terms
     * are loaded for it.
     */
    private void SetDefultCurr()
    {
        Current_Curr_Code=ListcurrCode.get(1).toString();
        Current_Curr_Rate=Double.parseDouble(ListcurrRate.get(1).toString());
        Current_Curr_l_f=Integer.parseInt(ListcurrL_F.get(1).toString());
        if(!ListcurrCode.equals("0")) {
            GetSpinnerValus(sp_Curr, ListcurrNames.get(1).toString());
            getCustCrdtPriod=GetCustCrdtPriod(C_Code,Current_Curr_Code);
        }
    }
    /**
     * Selects the entry whose text equals the given label. ArrayAdapter.getPosition returns -1
     * when the label is absent.
     */
    public void GetSpinnerValus(Spinner s, String text)
    {
        ArrayAdapter myAdap = (ArrayAdapter) s.getAdapter();
        int spinnerPosition = myAdap.getPosition(text);
        s.setSelection(spinnerPosition);
    }

	/**
	 * This is a managed dialog: showDialog(DATE_DIALOG_ID) lands here and builds the picker from
	 * the last picked date.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
          switch (id) {
          case DATE_DIALOG_ID:
              return new DatePickerDialog(this, mDateSetListener,  mYear, mMonth, mDay);
          }
          return null;
      }

       /**
        * Keeps two forms of the picked date. The field shows d/M/yyyy without padding.
        * Order_Expire_Date gets ddMMyyyy zero-padded for saving, so day 5 with month index 2
        * stores 0503 followed by the four-digit year.
        */
       private DatePickerDialog.OnDateSetListener mDateSetListener =
      new DatePickerDialog.OnDateSetListener() {
          public void onDateSet(DatePicker view, int year, 
                                int monthOfYear, int dayOfMonth) {
              mYear = year;
              mMonth = monthOfYear;
              mDay = dayOfMonth;
              ed_Order_Expire_Date.setText(new StringBuilder()
            		 .append(mDay).append("/").append(mMonth + 1).append("/").append(mYear)    );
              Order_Expire_Date=String.format(Locale.ENGLISH,"%02d",mDay)+String.format(Locale.ENGLISH,"%02d",mMonth + 1)+  String.format(Locale.ENGLISH,"%04d",mYear);
              
          }
      };

	
	/**
	 * Builds four parallel lists, with a placeholder (blank name, code and rate "0") at index 0
	 * followed by one entry per CUSTOMER_EX_RATE row for the customer. The listeners and defaults
	 * index all four lists by the same spinner position.
	 */
	private void FillSpCustomerCurr()
	{
		ListcurrNames = new ArrayList<String>();
		ListcurrCode = new ArrayList<String>();
		ListcurrRate = new ArrayList<String>();
		ListcurrL_F = new ArrayList<String>();
		String Sql = "select CUR_CODE,CUR_NAME,CUR_E_NAME,CUR_RATE,L_F from CUSTOMER_EX_RATE where C_CODE=?";
		ListcurrNames.clear();
		ListcurrCode.clear();
		ListcurrRate.clear();
		ListcurrL_F.clear();
		ListcurrNames.add("");
		ListcurrCode.add("0");
		ListcurrRate.add("0");
		ListcurrL_F.add("0");
		Cursor c0 = DbSQLite_Mang.rawQuery(Sql, new String[]{String.valueOf(C_Code)});
		if (c0 != null) {
		       
            while (c0.moveToNext()) {
            	 ListcurrCode.add(c0.getString(0));
            	 ListcurrRate.add(c0.getDouble(3)+""); 
            	 ListcurrL_F.add(c0.getInt(4)+""); 
                 // The name uses the current language's column and falls back to the other column
                 // when it is empty.
                 if (LangFlag==1){
                      if(!c0.getString(c0.getColumnIndex("CUR_E_NAME")).equals(""))
                		  ListcurrNames.add(c0.getString(c0.getColumnIndex("CUR_E_NAME")));  
                      else
                    	  ListcurrNames.add(c0.getString(c0.getColumnIndex("CUR_NAME")));  
                  }else if (LangFlag==0){
                	  if(!c0.getString(c0.getColumnIndex("CUR_NAME")).equals(""))
                    	  ListcurrNames.add(c0.getString(c0.getColumnIndex("CUR_NAME")));  
                      else
                        ListcurrNames.add(c0.getString(c0.getColumnIndex("CUR_E_NAME")));  
                  }
           }
		}
	
		if (c0 != null)
			c0.close();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ListcurrNames);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_Curr.setAdapter(adapter);
	}
	/**
	 * Receives an added or edited item from Edit_Activity. The price and amount are converted by
	 * the current rate, and the item discount and VAT are recomputed from the flags. The row is
	 * rebuilt in c_* order, then the grid, totals and tab are refreshed. Cancelled results are
	 * ignored. A missing or non-numeric numeric extra ends in an error toast with no row change.
	 */
	@Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
        	try {
        		String itm_no=data.getStringExtra("itm_no");
        		String itm_name=data.getStringExtra("itm_name");
        		String itm_Unit=data.getStringExtra("itm_Unit");
                String itm_Qty=data.getStringExtra("itm_Qty");
                String itm_FreeQty=data.getStringExtra("itm_FreeQty");
                String itm_p_Size=data.getStringExtra("itm_p_Size");
                String itm_Price=data.getStringExtra("itm_Price");
                Double ItemAmt=Double.parseDouble(data.getStringExtra("ItemAmt"));
                String itm_Batch_No=data.getStringExtra("itm_Batch_No");
                String itm_Exp_Date=data.getStringExtra("itm_Exp_Date");
                double itm_Dec_Per=Double.parseDouble(data.getStringExtra("itm_Dec_Per"));
                double itm_Dec_Amt=Double.parseDouble(data.getStringExtra("itm_Dec_Amt"));
                String itm_Barcode=data.getStringExtra("itm_Barcode");
                String itm_Vat_Per=data.getStringExtra("itm_Vat_Per");
                String itm_Free_Per=data.getStringExtra("itm_Free_Per");
                String W_Code=data.getStringExtra("W_Code");
                int Price_Lvl_No=data.getIntExtra("Price_Lvl_No", 0);
                // A blank free quantity becomes "0", so later parseDouble calls succeed.
                if(itm_FreeQty.toString().trim().length()==0)
                itm_FreeQty="0";
                // Rates below 1 multiply and rates of 1 or more divide. Price 10 becomes 5 both at
                // rate 0.5 and at rate 2. A rate of 0 turns price and amount into 0.
                if(Current_Curr_Rate<1)
                {
                	itm_Price=String.valueOf(Double.parseDouble(itm_Price)*Current_Curr_Rate);
                	ItemAmt=round(ItemAmt*Current_Curr_Rate,Round_Dgit);
 
                }
                else if(Current_Curr_Rate>=1)
                {
                	itm_Price=String.valueOf(Double.parseDouble(itm_Price)/Current_Curr_Rate);
                	ItemAmt=round(ItemAmt/Current_Curr_Rate,Round_Dgit);
                  }
                Double ItemAmtS=round(ItemAmt,Round_Dgit);
                double NetPrice=Double.parseDouble(itm_Price);
                double Dec_amt=0,Vat_amount= 0;

                // The item discount is kept only when per-item discounts are shown and a positive
                // percentage came back.
                if(Show_Disc_Per_Items==1  &&  itm_Dec_Per>0)
             	   Dec_amt=round(itm_Dec_Amt,Round_Dgit);
                if(Use_Vat==1)
                {
             	// Type 1 takes VAT on the converted price, and type 2 on price minus the item
             	// discount. With price 100, discount 10 and VAT 5, type 1 gives 5 and type 2 gives
             	// 4.5. Any other type leaves VAT at 0.
             	if(Calc_Vat_Amt_Type==1)
    	           	 Vat_amount=(NetPrice*Double.parseDouble(itm_Vat_Per)/100);
    	           else if(Calc_Vat_Amt_Type==2)
                 	 Vat_amount=((NetPrice-Dec_amt)*Double.parseDouble(itm_Vat_Per)/100);
                 if(Active_Vat_Date.toString().trim().length()!=0)
                 {
     				// If CheckDates returns true for the system date against Active_Vat_Date, the
     				// item carries no VAT.
     				if(SQLiteTools.CheckDates(Sys_Date, Active_Vat_Date))
     					{
     					itm_Vat_Per="0";
     				    Vat_amount=0;
 	   				 	}
                 }
      	        }
                // A zero-amount line carries no VAT and no discount.
                if(ItemAmtS.doubleValue()==0)
                {
                	  itm_Vat_Per="0";
                	  itm_Dec_Per=0;
                	  Dec_amt=0;
               	   Vat_amount=0;
                }
                // xx is 1 for an add and 2 for an edit. Any other request code builds the row but
                // stores nothing.
                int xx=0;
             	if(requestCode==REQUEST_ITEM_ADD)
	            	xx=1;
	            else if(requestCode==REQUEST_ITEM_MODIFY)
	             	xx=2;
	        if(xx==1)
	        {
	        	    isFound=false;
                    int iC = columnData.size();
		            if(iC>0)
		            {
                     for(int i = 0; i < iC; i++)
 			             {
		                // A row with the same item, unit, stored expiry, batch and warehouse
		                // counts as a duplicate, and the new row is then dropped rather than
		                // merged. An empty grid instead shows the item amount as a provisional
		                // total until getTotal runs.
		                if(itm_no.equals(columnData.get(i).get(c_item_no)) && itm_Unit.equals(columnData.get(i).get(c_item_unit)) && itm_Exp_Date.equals(columnData.get(i).get(c_Item_Exp_date)) && itm_Batch_No.equals(columnData.get(i).get(c_Item_batch_no)) && W_Code.equals(columnData.get(i).get(c_Item_W_code))){
		                    isFound=true;}
		             }
		            }
		            else{
                    order_total.setText(""+ItemAmtS);// If no Items Let Order Total ther same Item Amount
                   }
	       }         
                ListColData = new ArrayList<>();                                       
            	ListColData.add(itm_no);//c_item_no
            	ListColData.add(itm_name);//c_item_name
            	ListColData.add(itm_Unit);//c_item_unit
            	ListColData.add(itm_Qty);//c_quantity
            	ListColData.add(itm_FreeQty);//c_Free_quantity
            	ListColData.add(itm_Price);//c_price         
            	ListColData.add(itm_Dec_Per+"");//c_Item_Dec_Per
            	ListColData.add(Dec_amt+""); //c_Item_Dec_Amt
            	ListColData.add(itm_Vat_Per);//c_Item_Vat_Per
            	ListColData.add(Vat_amount+""); //c_Item_Vat_Amt
            	ListColData.add(ItemAmtS+""); //c_amount
            	ListColData.add(itm_Batch_No);//c_Item_batch_no
            	ListColData.add(itm_Exp_Date); //c_Item_Exp_date            	
            	ListColData.add(itm_p_Size); //c_Item_p_size
            	ListColData.add(itm_Barcode);//c_Item_Bracode
            	ListColData.add(itm_Free_Per);//c_Item_Free_Per
            	if(itm_Exp_Date.toString().trim().equalsIgnoreCase("01011900"))
            		ListColData.add("");//c_Item_Exp_date_1            		
            	else
            	   ListColData.add(itm_Exp_Date);//c_Item_Exp_date_1
            	ListColData.add(W_Code);          	
            	// The row stores the price level from the result extra. The local variable shadows
            	// the field of the same name.
            	ListColData.add(String.valueOf(Price_Lvl_No));             	
            if(xx==1)
            {
            if(!isFound)
               columnData.add(ListColData);
              
             }
            else if(xx==2)
				 columnData.set(rowId,ListColData) ;

            // A fresh adapter is built each time. Once rows exist the currency is locked, and
            // getTotal unlocks it again when the grid empties.
            customGridData = new CustomGridData(this, columnData, headerCellsWidth,headerColsIndex, col_HeightData);
            if(columnData.size()>0) {
                gridOrder.setAdapter(customGridData);
			    sp_Curr.setEnabled(false);
            }
        	getTotal();
        	Tb.setCurrentTab(1);    	
        	et_i_barcode.requestFocus();
          }
  	      catch (Exception e) {
          	Toast.makeText(this,"Error in methode onActivityResult\n"+e.getMessage(),Toast.LENGTH_SHORT).show();
          }
        }        
      }
    
    /**
     * Scales by 10^places, rounds half up with Math.round, then scales back. For example, 12.3456
     * with 2 places gives 1234.56, then 1235, then 12.35. Negative places throw, and scaled values
     * beyond the long range saturate at the long limits.
     */
    public static double round(double value, int places) {
    	  if (places < 0) throw new IllegalArgumentException();

    	  long factor = (long) Math.pow(10, places);
    	  value = value * factor;
    	  long tmp = Math.round(value);
    	  return (double) tmp / factor;
    	}
    
    /**
     * Loads order document types (DOC_TYPE=2) into parallel number and name lists, after a blank
     * entry with number 0. Column 1 is the type number, and columns 2 and 3 are the two language
     * names, each used as the fallback for the other. The adapter is set only when the cursor is
     * not null.
     */
    private void addDocumentationType()
	{
    	list_type_name = new ArrayList<String>();
    	list_type_name.add("");
    	list_type_no = new ArrayList<Integer>();
 	    list_type_no.add(0);
	    Cursor c0 = DbSQLite.getDetails("select * from DOC_TYPES where DOC_TYPE=2 order by TYP_NO");
	    if(c0!=null)  
	    {
	    	while (c0.moveToNext()){
	    		list_type_no.add(c0.getInt(1));
	    		Log.d("Type no", list_type_no.toString() );
	    		if (LangFlag==1)
	    		{
	    			if(c0.getString(3).equals(""))
	    				list_type_name.add(c0.getString(2));
	    			else 
	    				list_type_name.add(c0.getString(3));
	    		}
	    		else if(LangFlag==0)
	    		{
	    			if(c0.getString(2).equals(""))
	    				list_type_name.add(c0.getString(3));
	    			else
	    				list_type_name.add(c0.getString(2));
	    		}
	    	}
	  
	    c0.close();
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list_type_name);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    doc_spinner_orders.setAdapter(adapter);
	    }
	}
    /**
     * Uses the shared process menu but hides its save item. The browse item is kept in
     * browseItems.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_processes, menu);
        MenuItem item = menu.findItem(R.id.saveItems);
        browseItems=menu.findItem(R.id.browseItems);
        item.setVisible(false);
        return true;
    }

  ///////////////////////////////
	private void prepareGridColumnsHeader()
	{   
       	 // Loads parameters first, because the feature flags decide the widths. It then builds the
       	 // single header row and per-column widths as percentages of the display width. Disabled
       	 // features and internal values get width 0. It also resets columnData, so it must run
       	 // before any rows are added.
       	 GridColumnWidth=0;
       	 getParameters();
         listColumnNames=new ArrayList<>();  
         listColumnNames.add(this.getResources().getString(R.string.C_Item_No));
         listColumnNames.add(this.getResources().getString(R.string.C_Item_Name)); 
         listColumnNames.add(this.getResources().getString(R.string.C_Item_unit)); 
         listColumnNames.add(this.getResources().getString(R.string.C_Item_Quantity)); 
         listColumnNames.add(this.getResources().getString(R.string.C_Free_quantity));   
         listColumnNames.add(this.getResources().getString(R.string.C_Item_Price));
         listColumnNames.add(this.getResources().getString(R.string.C_Item_Disc_Per));
         listColumnNames.add(this.getResources().getString(R.string.C_Item_Disc_Amt));
         listColumnNames.add(this.getResources().getString(R.string.C_Item_Vat_Per));
         listColumnNames.add(this.getResources().getString(R.string.C_Item_Vat_Amount));
         listColumnNames.add(this.getResources().getString(R.string.C_Item_Amount));   
         listColumnNames.add(this.getResources().getString(R.string.C_Item_Batch));
         listColumnNames.add(this.getResources().getString(R.string.C_Item_Exp_Date));
         listColumnNames.add(this.getResources().getString(R.string.C_Item_p_size));
         listColumnNames.add("c_Item_Bracode");
         listColumnNames.add("c_Item_Free_Per");
         listColumnNames.add(this.getResources().getString(R.string.C_Item_Exp_Date));
         
         listColumnNames.add("c_Item_W_code");
         listColumnNames.add("c_Item_Price_Lvl_No");  
         columnData=new ArrayList<>();
         headerColumns=new ArrayList<>();
         headerColumns.add(listColumnNames);
           
         Display display = getWindowManager().getDefaultDisplay();
         // On a 1080-pixel display, the item number column gets 1080*18/100 = 194 pixels with
         // integer division. The always-present columns already total 100 percent before any
         // optional ones are added.
         int dW = display.getWidth();
         int dH = display.getHeight();
           int FreeQtyWidth=0,BatchNoWidth=0,ExpDateWidth=0,DiscAmtWidth=0,VatAmtWidth=0;
           if(Use_Free_Qty==1)
               FreeQtyWidth=dW*20/100;
            if(Use_Batch_No==1)
               BatchNoWidth=dW*15/100;
           if(Use_Expire_Date==1)
               ExpDateWidth=dW*20/100;
           if( Show_Disc_Per_Items==1 )
               DiscAmtWidth=dW*20/100;
           if(Use_Vat==1)
               VatAmtWidth=dW*20/100;
            //columns of unused features and internal columns get zero width

         prepareGridColumnsWidth(c_item_no,dW*18/100);
         prepareGridColumnsWidth(c_item_name,dW*22/100);
         prepareGridColumnsWidth(c_item_unit,dW*15/100);
         prepareGridColumnsWidth(c_quantity,dW*15/100);
         prepareGridColumnsWidth(c_Free_quantity, FreeQtyWidth);
         prepareGridColumnsWidth(c_price,dW*15/100);
         prepareGridColumnsWidth(c_Item_Dec_Per,0);
         prepareGridColumnsWidth(c_Item_Dec_Amt, DiscAmtWidth);
         prepareGridColumnsWidth(c_Item_Vat_Per,0);
         prepareGridColumnsWidth(c_Item_Vat_Amt, VatAmtWidth);
         prepareGridColumnsWidth(c_amount,dW*15/100);
         prepareGridColumnsWidth(c_Item_batch_no,BatchNoWidth);
         prepareGridColumnsWidth(c_Item_Exp_date, 0);
         prepareGridColumnsWidth(c_Item_p_size,0);
         prepareGridColumnsWidth(c_Item_Bracode, 0);
         prepareGridColumnsWidth(c_Item_Free_Per, 0);
         prepareGridColumnsWidth(c_Item_Exp_date_1, ExpDateWidth);
         prepareGridColumnsWidth(c_Item_W_code, 0);
         prepareGridColumnsWidth(c_Item_Price_Lvl_No, 0);
         
         // Header and data rows share one height of 5% of the display height, for example 96
         // pixels at 1920.
         col_HeightHeader=dH*5/100;         
         col_HeightData=col_HeightHeader;
         
         // Both grids get the summed width, so header and data cells line up.
         gridOrder.setColumnWidth(GridColumnWidth);         
         gridOrder_Header.setColumnWidth(GridColumnWidth);   
         gridOrder_Header.setAdapter(new CustomGridHeader(this, headerColumns, headerCellsWidth,headerColsIndex, col_HeightHeader));
	}

  /////////////////////////////////

  private void prepareGridColumnsWidth(int indexColumn, int columnWidth) {
     // Records the width and index for one column and adds the width to GridColumnWidth, which
     // prepareGridColumnsHeader resets to 0 first.
     headerCellsWidth[indexColumn]=columnWidth;
     headerColsIndex[indexColumn]=indexColumn;
     GridColumnWidth=GridColumnWidth+columnWidth;

  }

  /**
   * Reads the first PARAMETERS row into the feature flags, discount limits, decimal places and
   * price mode. Without a row the defaults stay: limits -1, 3 decimals and flags 0. A failure
   * shows a toast and keeps whatever was read. A bill discount limit of exactly 0 hides both bill
   * discount rows.
   */
  public void getParameters()
	   {
   	     try{
   	    	String Sql = "Select Use_Expire_Date,Use_Batch_No,Ar_Use_Free_Qty,Show_Disc_Per_Items_Ar,Use_Vat,Calc_Vat_Amt_Type,Active_Vat_Date" +
   	    			",Max_bill_disc_per,Max_bill_itm_disc_per,No_of_decimal_ar,Use_price_include_vat from PARAMETERS"; 
   	        Cursor c1 = DbSQLite.getDetails(Sql);
   	         if (c1 != null) {
   	        	 if (c1.moveToFirst()) 
			{
    				     //Get Parameters Values from DB and put them in Global Variables
		 		Use_Expire_Date=c1.getInt(c1.getColumnIndex("Use_Expire_Date"));
    			 	Use_Batch_No=c1.getInt(c1.getColumnIndex("Use_Batch_No"));
		 		Use_Free_Qty=c1.getInt(c1.getColumnIndex("Ar_Use_Free_Qty"));
    			 	Show_Disc_Per_Items=c1.getInt(c1.getColumnIndex("Show_Disc_Per_Items_Ar"));
		 		Use_Vat=c1.getInt(c1.getColumnIndex("Use_Vat"));
    			 	Calc_Vat_Amt_Type=c1.getInt(c1.getColumnIndex("Calc_Vat_Amt_Type"));
			 		Active_Vat_Date=c1.getString(c1.getColumnIndex("Active_Vat_Date"));
			    	Max_bill_disc_per=c1.getDouble(c1.getColumnIndex("Max_bill_disc_per"));
    			 	Max_bill_itm_disc_per=c1.getDouble(c1.getColumnIndex("Max_bill_itm_disc_per"));
		 		Round_Dgit=c1.getInt(c1.getColumnIndex("No_of_decimal_ar"));
    			 	Use_price_include_vat=c1.getInt(c1.getColumnIndex("Use_price_include_vat"));
    			 if(Max_bill_disc_per==0)
    			 {
    				 ll_salesdiscount_bill.setVisibility(View.GONE);
    				 ll_salesdiscount_bill_tv.setVisibility(View.GONE);
    			 }
                      }  }
   	         if (c1 != null)
   	             c1.close();
   	     }catch (Exception e) {
   	    	Toast.makeText(Orders_Activity.this,"Error in methode getParameters\n"+e.getMessage(),Toast.LENGTH_SHORT).show();
            }
       }
   
   /**
    * Replaces the configuration locale of this activity's resources with the given language code.
    */
   public void setLocale(String lang) {
       Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = new Locale(lang);
		res.updateConfiguration(conf, dm);
	}
    /**
     * Titles the menu with the item name of the long-pressed row. Item id 0 deletes that row and
     * id 1 edits it.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(this.getResources().getString(R.string.cp_item)+" "+columnData.get(rowId).get(1));
        menu.add(Menu.NONE, 0, Menu.NONE, getString(R.string.dlg_delete_item));
        menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.dlg_edit_item));
    }
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if(item.getItemId() == 0)
            deleteItem();
        else if(item.getItemId() == 1)
            editItem();
        return true;
    }
	
	/**
	 * Home behaves like back, and save routes like the floating save button. Browse opens
	 * Edit_Activity for choosing items, but only once a currency is set.
	 */
	@Override
	public boolean onOptionsItemSelected (MenuItem item){
		switch (item.getItemId())
		{
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.saveItems:
          if(EDT_DEL_DOC_SER==null)
            saveData();
          else
            updateData();
		break;
		case R.id.browseItems:
			if(Current_Curr_Code.equals("0"))
            {
                ShowMsg(getString(R.string.msg_SelectCurrency));
                Tb.setCurrentTab(0);
            }
			else
			{
			// When customer prices are fixed, the customer's cash or credit price level is
			// required. A level of 0, which includes no customer row, stops browsing with a
			// message.
			Cust_price_fixed=SQLiteTools.GetValueIntFromSQLight("SELECT Cust_price_fixed FROM PARAMETERS");
				if(Cust_price_fixed==1)
					{
					if(Bill_Doc_Type==1)
						Price_Lvl_No=getIntValue("SELECT CSH_SLS_LEV_NO FROM CUSTOMERS WHERE C_CODE=?", String.valueOf(C_Code));
					else if(Bill_Doc_Type==2)
	                    Price_Lvl_No=getIntValue("SELECT CRDT_SLS_LEV_NO FROM CUSTOMERS WHERE C_CODE=?", String.valueOf(C_Code));
					if(Price_Lvl_No==0)
					{
						if(Bill_Doc_Type==1)
						{
							ShowMsg(getString(R.string.msg_customer_has_no_cash_lvl_price));
							return super.onOptionsItemSelected(item);
						    }
						else if(Bill_Doc_Type==2)
						{
							ShowMsg(getString(R.string.msg_customer_has_no_crdt_lvl_price));
							return super.onOptionsItemSelected(item);
						}
						}
					}
                 Intent intent = new Intent();
                 intent.setClass(this, Edit_Activity.class);
                 intent.putExtra("TypeOp", "1");
                 intent.putExtra("Screen_type", "0");
                 intent.putExtra("ComeFromAllItems", 1);
                 intent.putExtra("C_Class", C_Class);
                 intent.putExtra("C_code", C_Code);
                 intent.putExtra("Pay_type", Pay_type);
                 intent.putExtra("ByBarcode", 0);
                 intent.putExtra("ShowItmAvlqtyOnly", 1);
                 intent.putExtra("Bill_Doc_Type", Bill_Doc_Type);
                 intent.putExtra("Price_Lvl_No", Price_Lvl_No);
                 intent.putExtra("Cust_price_fixed", Cust_price_fixed);
                 startActivityForResult(intent,REQUEST_ITEM_ADD);
			}
				break;
		}		
		return super.onOptionsItemSelected(item);		
	}
    /**
     * Asks for confirmation before removing row rowId; No only closes the dialog.
     */
    private void deleteItem() {
        AlertDialog.Builder alertDeleteSingleItem = new AlertDialog.Builder(this);
        alertDeleteSingleItem.setCancelable(false);
        alertDeleteSingleItem.setTitle(getResources().getString(R.string.dlg_delete_item)+" "+getResources().getString(R.string.cp_item));
        alertDeleteSingleItem.setMessage(getResources().getString(R.string.dlg_msg)+" "+columnData.get(rowId).get(c_item_name));
        alertDeleteSingleItem.setPositiveButton(getResources().getString(R.string.btn_yes), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {

                // Removes the row at rowId, then recomputes totals. Removing the last row lets
                // getTotal unlock the currency and clear the bill discount.
                columnData.remove(rowId);
                customGridData.notifyDataSetChanged();
                dialog.dismiss();
                getTotal();
            }
        });
        alertDeleteSingleItem.setNegativeButton(getResources().getString(R.string.btn_no), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
            });
        alertDeleteSingleItem.show().show();
    }
    
    /**
     * Passes every stored value of row rowId to Edit_Activity in modify mode. The price sent is
     * the converted price as shown in the grid.
     */
    private void editItem() {
		Intent intent = new Intent();
		intent.setClass(Orders_Activity.this, Edit_Activity.class);
		intent.putExtra("TypeOp", "2");
 		intent.putExtra("Screen_type", "0");
		intent.putExtra("C_Class", C_Class);
		intent.putExtra("C_code", C_Code);
		intent.putExtra("Pay_type", Pay_type);
		intent.putExtra("ByBarcode", 0);
		intent.putExtra("itm_no", columnData.get(rowId).get(c_item_no));
		intent.putExtra("itm_name", columnData.get(rowId).get(c_item_name));
		 intent.putExtra("itm_Unit", columnData.get(rowId).get(c_item_unit));
		intent.putExtra("itm_p_Size", columnData.get(rowId).get(c_Item_p_size));
		intent.putExtra("itm_Qty", columnData.get(rowId).get(c_quantity));
		intent.putExtra("itm_Price",columnData.get(rowId).get(c_price));
		 intent.putExtra("itm_Exp_Date", columnData.get(rowId).get(c_Item_Exp_date));
		intent.putExtra("itm_Batch_No", columnData.get(rowId).get(c_Item_batch_no));
		intent.putExtra("itm_FreeQty", columnData.get(rowId).get(c_Free_quantity));
		intent.putExtra("itm_Dec_Per", columnData.get(rowId).get(c_Item_Dec_Per));
		intent.putExtra("W_Code", columnData.get(rowId).get(c_Item_W_code));
		intent.putExtra("itm_Free_Per", columnData.get(rowId).get(c_Item_Free_Per));
		intent.putExtra("itm_Barcode", columnData.get(rowId).get(c_Item_Bracode));
		// The price level cell must hold an integer string, or this throws before the activity
		// starts.
		intent.putExtra("Price_Lvl_No",Integer.parseInt(columnData.get(rowId).get(c_Item_Price_Lvl_No)));
  	    intent.putExtra("Bill_Doc_Type", Bill_Doc_Type);
  	    intent.putExtra("Cust_price_fixed", Cust_price_fixed);
        intent.putExtra("ComeFromAllItems", 1);          
		startActivityForResult(intent, REQUEST_ITEM_MODIFY);
    }
    
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long arg3) {    			
        rowId = position;
		return false;
	}
	
	/**
	 * Recomputes all summary fields from columnData and the bill discount fields. It sums item
	 * values, syncs the bill discount amount and percentage by BillDiscMode, and clears any bill
	 * discount that breaks a limit, then carries on with 0. It then adds VAT and other charges. An
	 * empty grid instead unlocks the currency and clears both bill discount fields.
	 */
	public void getTotal()
	{
         SumDisc=0;SumDiscDtl=0;SumVat=0;OrderTotAmt=0;
		 order_total.setText("0");
         et_saleValue.setText("0");
         et_saleVat.setText("0");
         et_saleDiscount.setText("0");
		 
		 int iC=0;
        iC = columnData.size();
        Double SumAllItemsS=0.0,SumAllItems=0.0;
   	    ListOtherCharges = new ArrayList<OtherCharges>();
		 SUM_OTHR_AMT=0;
		 SUM_OTHR_AMT_DISC=0;
		 SUM_VAT_AMT_OTHR=0;
         if(iC>0)
         {
 		for(int i = 0; i < iC; i++)
 			{
             // With VAT-inclusive prices, the sum adds net unit price times quantity, so price 115
             // at 15% VAT with quantity 2 adds 200. Otherwise the stored row amount is added. Item
             // discounts count as the per-unit discount times quantity.
             if(Use_price_include_vat==1)
                SumAllItems=SumAllItems+(Double.parseDouble(columnData.get(i).get(c_price))/(1+(Double.parseDouble(columnData.get(i).get(c_Item_Vat_Per))/100)))*Double.parseDouble(columnData.get(i).get(c_quantity));
             else
 	            SumAllItems=SumAllItems+Double.parseDouble(columnData.get(i).get(c_amount));
				SumDiscDtl=SumDiscDtl+Double.parseDouble(columnData.get(i).get(c_Item_Dec_Amt))*Double.parseDouble(columnData.get(i).get(c_quantity));
			}
 		SumAllItemsS=SumAllItems;
		// OrderTotAmt keeps the item sum before VAT and discounts, and the save methods write it
		// as order_amt.
		OrderTotAmt=SumAllItemsS;
		 // Mode 1 turns the amount into a percentage and mode 2 does the reverse. With a sum of
		 // 200, an amount of 20 gives 10, and 10 percent gives 20. A lone "." is skipped so it is
		 // never parsed.
		 if(BillDiscMode==1)
      	   {
            if(SumAllItemsS>0  &&  et_saleDiscount_bill.getText().toString().trim().length()>0 && !et_saleDiscount_bill.getText().toString().trim().equals("."))
              et_saleDiscount_bill_per.setText(String.valueOf(round(Double.parseDouble(et_saleDiscount_bill.getText().toString().trim())*100/SumAllItemsS,Round_Dgit)));
      	   }
         else if(BillDiscMode==2)
         { 
        	 if(SumAllItemsS>0  &&  et_saleDiscount_bill_per.getText().toString().trim().length()>0 && !et_saleDiscount_bill_per.getText().toString().trim().equals("."))
               et_saleDiscount_bill.setText(String.valueOf(round(Double.parseDouble(et_saleDiscount_bill_per.getText().toString().trim())*SumAllItemsS/100,Round_Dgit)));
         }

       // SumDisc is read from the amount field after the sync above, so in mode 2 it holds the
       // derived amount.
       if(et_saleDiscount_bill.getText().toString().trim().length()>0)
           SumDisc = Double.parseDouble(et_saleDiscount_bill.getText().toString());
	   // The limit is checked in percent of the item sum. A discount of 20 on 200 is 10 percent,
	   // so a limit of 8 clears both fields and drops the bill discount.
	   if(Max_bill_disc_per>0)
	    {
	    		 Double sumDisc_temp=SumDisc*100/SumAllItemsS;
	        	    if(sumDisc_temp>Max_bill_disc_per)
	        	    {
	        	    	ShowMsg(getString(R.string.msg_you_have_exceeded_the_allowable_discount));
	        	    	et_saleDiscount_bill.setText("");
	        	    	et_saleDiscount_bill_per.setText("");
	        	    	SumDisc=0;
	        	    }
	    }
	
	   // The combined limit applies only when both a bill discount and item discounts are present.
	   if(SumDisc>0  && SumDiscDtl>0  && Max_bill_itm_disc_per>0)
	    {
	    		 Double sumDisc_temp=((SumDisc+SumDiscDtl)*100)/SumAllItemsS;
	        	 if(sumDisc_temp>Max_bill_itm_disc_per) 
	        	    {
	        	    	ShowMsg(getString(R.string.msg_you_have_exceeded_the_allowable_discount));
	        	    	et_saleDiscount_bill.setText("");
	        	    	et_saleDiscount_bill_per.setText("");
	        	    	SumDisc=0;
	        	    }
	    }
		  // Neither the bill discount alone nor bill plus item discounts may exceed the item sum.
		  if(SumAllItemsS>0)
          {
         if(SumDisc>SumAllItemsS)
         {
        	 ShowMsg(getString(R.string.msg_disc_has_exceeded_the_doc_amt));
        	 et_saleDiscount_bill.setText("");
        	 et_saleDiscount_bill_per.setText("");
    	     SumDisc=0;
          }
         if((SumDisc+SumDiscDtl)>SumAllItemsS)
         {
        	 ShowMsg(getString(R.string.msg_disc_has_exceeded_the_doc_amt));
        	 et_saleDiscount_bill.setText("");
        	 et_saleDiscount_bill_per.setText("");
    	     SumDisc=0;
          }
          }
		    
         // The sale value must be written before getVatAmt runs, because it reads the value back
         // as the base for spreading the bill discount.
         et_saleValue.setText(String.valueOf(round(SumAllItemsS,Round_Dgit)));
         SumVat=getVatAmt();

               //if there is some other charges applied
                PrepareSalesCharges otherChrgLst=new PrepareSalesCharges();
                // Other charges are computed on the discounted sum in the current currency. Their
                // list and three totals stay in fields for saving.
                otherChrgLst=DbSQLite.getOthersAmt((SumAllItemsS -(SumDisc+SumDiscDtl)), Current_Curr_Code, Current_Curr_Rate);
                ListOtherCharges =otherChrgLst.getListOtherCharges();
                SUM_OTHR_AMT=otherChrgLst.getSUM_OTHR_AMT();
                SUM_OTHR_AMT_DISC=otherChrgLst.getSUM_OTHR_AMT_DISC();
                SUM_VAT_AMT_OTHR=otherChrgLst.getSUM_VAT_AMT_OTHR();

               // The total is items + VAT + other charges − all discounts, for example 200 + 27 +
               // 5 − 20 = 212.
               SumAllItemsS = SumAllItemsS + SumVat + SUM_OTHR_AMT - (SumDisc+SumDiscDtl);

           	// Only the displayed values are rounded. The unrounded SumVat, SumDisc and
           	// other-charge sums stay in fields for the save methods.
           	et_salesOtherCharge.setText(String.valueOf(round(SUM_OTHR_AMT, Round_Dgit)));
           	
           	et_saleVat.setText(String.valueOf(round(SumVat,Round_Dgit)));
          	
          	et_saleDiscount.setText(String.valueOf(round(SumDiscDtl,Round_Dgit)));
          	
           order_total.setText(String.valueOf(round(SumAllItemsS,Round_Dgit)));
           
     }
     else
     {
		 sp_Curr.setEnabled(true);
		 et_saleDiscount_bill.setText("");
		 et_saleDiscount_bill_per.setText("");
     }
  
}
       
    /**
     * Sums VAT over all rows as per-unit VAT times quantity. Each row's share of the bill discount
     * is the bill discount divided by the sale value field, times the row's net unit price. For
     * example, discount 20, sale value 200 and net price 100 give a share of 10. The result is 0
     * when Use_Vat is not 1.
     */
    public Double getVatAmt()
    {
        	Double SumVat=0.0;
        	int iC=0;
      		iC = columnData.size(); 
      		Double NetPrice=0.0,vat_amount=0.0,SummDisc_temp=0.0;
      		// This throws if the sale value field is not numeric. getTotal writes it just before
      		// calling.
      		Double Temp_Value=Double.parseDouble(et_saleValue.getText().toString());//get Order Value before tax                          
        	Double DiscAmtBill=0.0;     
    		if(et_saleDiscount_bill.getText().toString().trim().length()>0  && !et_saleDiscount_bill.getText().toString().trim().equals("."))
    			DiscAmtBill=Double.parseDouble(et_saleDiscount_bill.getText().toString());  
           if(iC>0)
    		{
    			for(int i = 0; i < iC; i++)
        	    {
        		   Double ItemAmt=Double.parseDouble(columnData.get(i).get(c_price));//Get Original Price
			       Double dec_amt_temp=Double.parseDouble(columnData.get(i).get(c_Item_Dec_Amt));//Get Original Disc
			       Double Item_Vat_percantage=Double.parseDouble(columnData.get(i).get(c_Item_Vat_Per)); 

			       if(Use_price_include_vat==1)
			          NetPrice=ItemAmt/(1+(Item_Vat_percantage/100));//get sold price without Vat
			       else 
			    	  NetPrice=ItemAmt;//get sold price without Vat
				   if(NetPrice>0  && Temp_Value>0)
		    	   {
					   SummDisc_temp=(DiscAmtBill/Temp_Value)*NetPrice; //Disc Amt of every item as percantage of itm_price
		    	   }				  			         
     		       if(Use_Vat==1)
			      {
            	   // Type 1 ignores discounts: VAT-inclusive prices take gross minus net, and
            	   // other prices take net times the rate. Type 2 lowers the base by the bill
            	   // share and the item discount. For example, gross 115 at 15% with a share of 10
            	   // gives 15 − 1.5 = 13.5.
            	   if(Calc_Vat_Amt_Type==1)
            		  {
        	           if(Use_price_include_vat==1)
                          vat_amount=ItemAmt-NetPrice;
			           else
                          vat_amount=(NetPrice*Item_Vat_percantage/100);
            		  }
		           else if(Calc_Vat_Amt_Type==2)
            		  {
            	         if(Use_price_include_vat==1)
                          vat_amount=ItemAmt-NetPrice-((SummDisc_temp+dec_amt_temp)*Item_Vat_percantage/100);
                         else
                          vat_amount=(NetPrice-(SummDisc_temp+dec_amt_temp))*Item_Vat_percantage/100;
            		  }
            	  if(Active_Vat_Date.toString().trim().length()!=0)
					{
  					// This is checked per row against the system date, and true zeroes that row's
  					// VAT.
  					if(SQLiteTools.CheckDates(Sys_Date, Active_Vat_Date))
                 	 {
  					vat_amount=0.0;
    				 }
  				    }
             	 SumVat=SumVat+vat_amount*Double.parseDouble(columnData.get(i).get(c_quantity));     			
			}
        	   }
             	 }
             	return SumVat;
    }

    /**
     * A variant of getVatAmt that uses the stored price directly as the base, with no
     * VAT-inclusive split. It takes the bill discount share from that price.
     */
    public Double getVatAmt_old()
    {
        	Double SumVat=0.0;
        	int iC=0;
      		iC = columnData.size(); 
      		Double vat_amount=0.0,SummDisc_temp=0.0;
      		Double Temp_Value=Double.parseDouble(et_saleValue.getText().toString());//get Order Value before tax
        	Double DiscAmtBill=0.0;     
    		if(et_saleDiscount_bill.getText().toString().trim().length()>0  && !et_saleDiscount_bill.getText().toString().trim().equals("."))
    			DiscAmtBill=Double.parseDouble(et_saleDiscount_bill.getText().toString());  
           if(iC>0)
    		{
    			for(int i = 0; i < iC; i++)
        	    {
        		   Double ItemAmt=Double.parseDouble(columnData.get(i).get(c_price));//Get Original Price
				   if(ItemAmt>0  && Temp_Value>0)
		    	   {
					   SummDisc_temp=(DiscAmtBill/Temp_Value)*ItemAmt; //Disc Amt of every item as percantage of itm_price
		    	   }
			       Double dec_amt_temp=Double.parseDouble(columnData.get(i).get(c_Item_Dec_Amt));//Get Original Disc
			       Double Item_Vat_percantage=Double.parseDouble(columnData.get(i).get(c_Item_Vat_Per)); 
     		       if(Use_Vat==1)
			      {
            	   if(Calc_Vat_Amt_Type==1)
                      vat_amount=ItemAmt*Item_Vat_percantage/100;
		           else if(Calc_Vat_Amt_Type==2)
                      vat_amount=(ItemAmt-(SummDisc_temp+dec_amt_temp))*Item_Vat_percantage/100;
            	  if(Active_Vat_Date.toString().trim().length()!=0)
					{
  					if(SQLiteTools.CheckDates(Sys_Date, Active_Vat_Date))
                 	 {
  					vat_amount=0.0;
    				 }
  				    }
             	 SumVat=SumVat+vat_amount*Double.parseDouble(columnData.get(i).get(c_quantity));
			}
        	   }
             	 }
             	return SumVat;
    }

  
  /**
   * Runs the same calculation as getTotal, but any discount limit breach clears the fields and
   * returns false before the summary fields are touched. checkBeforSave can therefore stop the
   * save. It returns true otherwise, including for an empty grid.
   */
  public boolean getTotal_()
    {
     SumDisc=0;SumDiscDtl=0;SumVat=0;OrderTotAmt=0;	   
	   int iC=0;
     iC = columnData.size(); 
     Double SumAllItemsS=0.0,SumAllItems=0.0;
     ListOtherCharges = new ArrayList<OtherCharges>();
       SUM_OTHR_AMT=0;
       SUM_OTHR_AMT_DISC=0;
       SUM_VAT_AMT_OTHR=0;


     if(iC>0)
     {
  		for(int i = 0; i < iC; i++)
  			{ if(Use_price_include_vat==1)
 	            SumAllItems=SumAllItems+(Double.parseDouble(columnData.get(i).get(c_price))/(1+(Double.parseDouble(columnData.get(i).get(c_Item_Vat_Per))/100)))*Double.parseDouble(columnData.get(i).get(c_quantity));
               else
         		   SumAllItems=SumAllItems+Double.parseDouble(columnData.get(i).get(c_amount));
				SumDiscDtl=SumDiscDtl+Double.parseDouble(columnData.get(i).get(c_Item_Dec_Amt))*Double.parseDouble(columnData.get(i).get(c_quantity));
			}
  		SumAllItemsS=SumAllItems;                                           	
		OrderTotAmt=SumAllItemsS;

	     if(BillDiscMode==1)
     	   {
           if(SumAllItemsS>0  &&  et_saleDiscount_bill.getText().toString().trim().length()>0 && !et_saleDiscount_bill.getText().toString().trim().equals("."))
             et_saleDiscount_bill_per.setText(String.valueOf(round(Double.parseDouble(et_saleDiscount_bill.getText().toString().trim())*100/SumAllItemsS,Round_Dgit)));
     	   }
        else if(BillDiscMode==2)
        { 
       	 if(SumAllItemsS>0  &&  et_saleDiscount_bill_per.getText().toString().trim().length()>0 && !et_saleDiscount_bill_per.getText().toString().trim().equals("."))
              et_saleDiscount_bill.setText(String.valueOf(round(Double.parseDouble(et_saleDiscount_bill_per.getText().toString().trim())*SumAllItemsS/100,Round_Dgit)));
        }

       if(et_saleDiscount_bill.getText().toString().trim().length()>0)
           SumDisc = Double.parseDouble(et_saleDiscount_bill.getText().toString());

	     if(Max_bill_disc_per>0)
	    {
	    		 Double sumDisc_temp=SumDisc*100/SumAllItemsS;
	        	    if(sumDisc_temp>Max_bill_disc_per)
	        	    {
	        	    	ShowMsg(getString(R.string.msg_you_have_exceeded_the_allowable_discount));
	        	    	et_saleDiscount_bill.setText("");
	        	    	et_saleDiscount_bill_per.setText("");
	        	    	SumDisc=0;
	        	    	return false;
	        	    }
	    }

	     if(SumDisc>0  && SumDiscDtl>0  && Max_bill_itm_disc_per>0)
	    {
	    		 Double sumDisc_temp=((SumDisc+SumDiscDtl)*100)/SumAllItemsS;
	        	    if(sumDisc_temp>Max_bill_itm_disc_per) 
	        	    {
	        	    	ShowMsg(getString(R.string.msg_you_have_exceeded_the_allowable_discount));
	        	    	et_saleDiscount_bill.setText("");
	        	    	et_saleDiscount_bill_per.setText("");
	        	    	SumDisc=0;
	        	    	return false;
	        	    }
	    }

       if(SumAllItemsS>0)
       {
         if(SumDisc>SumAllItemsS)
         {
        	 ShowMsg(getString(R.string.msg_disc_has_exceeded_the_doc_amt));
        	 et_saleDiscount_bill.setText("");
        	 et_saleDiscount_bill_per.setText("");
    	     SumDisc=0;
    		 return false;
       	 }
         if((SumDisc+SumDiscDtl)>SumAllItemsS)
         {
        	 ShowMsg(getString(R.string.msg_disc_has_exceeded_the_doc_amt));
        	 et_saleDiscount_bill.setText("");
                 et_saleDiscount_bill_per.setText("");
                 SumDisc=0;
    	     return false;
   		 }
      }


         // The summary fields are reset only after all checks have passed.
         order_total.setText("0");
         et_saleValue.setText("0");
         et_saleVat.setText("0");
         et_saleDiscount.setText("0");


         et_saleValue.setText(String.valueOf(round(SumAllItemsS,Round_Dgit)));
         SumVat=getVatAmt();



         PrepareSalesCharges otherChrgLst=new PrepareSalesCharges();
         otherChrgLst=DbSQLite.getOthersAmt((SumAllItemsS -(SumDisc+SumDiscDtl)), Current_Curr_Code, Current_Curr_Rate);

         ListOtherCharges =otherChrgLst.getListOtherCharges();
         SUM_OTHR_AMT=otherChrgLst.getSUM_OTHR_AMT();
         SUM_OTHR_AMT_DISC=otherChrgLst.getSUM_OTHR_AMT_DISC();
         SUM_VAT_AMT_OTHR=otherChrgLst.getSUM_VAT_AMT_OTHR();


         SumAllItemsS = SumAllItemsS + SumVat + SUM_OTHR_AMT - (SumDisc+SumDiscDtl);

        et_salesOtherCharge.setText(String.valueOf(round(SUM_OTHR_AMT, Round_Dgit)));

        et_saleVat.setText(String.valueOf(round(SumVat,Round_Dgit)));

	     et_saleDiscount.setText(String.valueOf(round(SumDiscDtl,Round_Dgit)));


         order_total.setText(String.valueOf(round(SumAllItemsS,Round_Dgit)));
           
     }
     else
     {
		 sp_Curr.setEnabled(true);
		 et_saleDiscount_bill.setText("");
		 et_saleDiscount_bill_per.setText("");
     }
        return true;
       }

	/**
	 * Checks run in order: rows exist, a document type is chosen, an expiry date is set when
	 * mandatory, and a currency is chosen. Finally getTotal_ recomputes the shared totals. The
	 * first failure shows a toast or dialog and returns false.
	 */
	public boolean checkBeforSave()
	{
		if(columnData.size()==0) 
		{
        	Toast.makeText(this,getString(R.string.msg_SelectOnItemFromGrid),Toast.LENGTH_SHORT).show();
			return false;
		}

         if(So_Type==0)
         {
             doc_spinner_orders.requestFocusFromTouch();
            Toast.makeText(this,R.string.msg_select_doc_type,Toast.LENGTH_SHORT).show();
            return false;
        }

        if(So_Exp_Date_Mandtry==1  &&  Order_Expire_Date.toString().trim().length()==0)
        {
            Toast.makeText(this,R.string.msg_select_Order_Expire_Date,Toast.LENGTH_SHORT).show();
            return false;
        }
		
		if(So_Type==0)
		{
	           ShowMsg(getString(R.string.msg_select_doc_type));
	           return false;
		}
	     
	     if(Current_Curr_Code.equals("0"))
         {
             ShowMsg(getString(R.string.msg_SelectCurrency));
             Tb.setCurrentTab(0);
             return false;
         }
	     // This must stay last, because saveData and updateData read the SumDisc, SumVat,
	     // OrderTotAmt and other-charge fields it sets.
	     if(!getTotal_())
           return false;
	  return true;
	}
	 /**
	  * Inserts a new order in one transaction: the master row, one detail row per grid row, other
	  * charges, the next document number, and plan and visit updates. Success sets RESULT_OK and
	  * closes the screen. An exception ends the transaction without marking it successful, so
	  * nothing is kept, and saving is enabled again.
	  */
	 public void saveData()
	 {
		if(checkBeforSave()==true)
		{
			// A second call returns at once while SaveCnt is above 1, so repeated taps before
			// finish() cannot insert the order twice.
			SaveCnt=SaveCnt+1;
            if(SaveCnt>1)
                return;
			String YYYY = OnyxDistPref.GetYearNo("");
            String Act_no = OnyxDistPref.GetActiveNo("");  
            String BRN_NO= OnyxDistPref.GetBranchNo("1");            
        
		    // Numbering is per document type when TRANS_SEQ has a row for this type, and otherwise
		    // shared by all order types of the branch. The same filter is used when the counter is
		    // advanced.
		    String searchQuery = "Where  DOC_TYP=2 AND TYP_NO="+So_Type;
            if(!SQLiteTools.isFound("SELECT  TYP_NO FROM TRANS_SEQ "+searchQuery))
                  searchQuery="";
            else
            	  searchQuery=" AND TYP_NO="+So_Type;
            DocNo = SQLiteTools.getMaxa("TRANS_SEQ","DOC_NO","Where  DOC_TYP=2 and BRN_NO="+BRN_NO+searchQuery);  
            
            // An empty counter yields 0, so the first order gets number 1.
            if (DocNo==0)               
               DocNo=1;
            // The serial is built from date, type, branch, rep and number. It becomes the key that
            // LoadDocData and updateData use.
            String DOC_SER =SQLiteTools.GetDocSer(OrderDate, So_Type, BRN_NO, REP_CODE, DocNo,3,0); //3=Orders
           Double.parseDouble(order_total.getText().toString());
		   // Without a mandatory expiry date, the order date is stored as the expiry.
		   if(So_Exp_Date_Mandtry==0)
            Order_Expire_Date=OrderDate;
           try
   	       {
   	    		DbSQLite_Mang.beginTransaction();
                 // Numbers are inlined, and every text value is bound as a parameter. The values
                 // are passed in the order of the ? marks, which the bindStrings call must match.
                 String ins_mst="insert into ORDER_MST (\n" + 
				  		"   so_type\n" + 
				  		"   ,order_no\n" + 
				  		"   ,order_ser\n" + 
				  		"   ,order_date\n" + 
				  		"   ,order_cur\n" + 
				  		"   ,cur_rate\n" + 
				  		"   ,c_code\n" + 
				  		"   ,c_name\n" + 
				  		"   ,order_desc\n" + 
				  		"   ,w_code\n" +
				  		"   ,r_code\n" +
				  		"   ,rep_code\n" +
				  		"   ,order_amt\n" + 
				  		"   ,cc_code\n" +
				  		"   ,disc_amt\n" +
				  		"   ,disc_amt_mst\n" +
				  		"   ,disc_amt_dtl\n" +
				  		"   ,Vat_Amt\n" +
                        "   ,Driver_No\n" +
                        "   ,Order_Expire_Date\n" +
				  		"   ,BRN_YEAR\n" + 
				  		"   ,BRN_USR\n" + 
				  		"   ,BRN_NO\n" + 
				  		"   ,BRN_CMP\n" +
                        "   ,POSTED\n" +
                        "   ,UP_CNT\n" +
                        "   ,UP_DATE\n"+
                          "   ,OTHR_AMT_DISC\n" +
                          "   ,VAT_AMT_OTHR\n" +
                          "   ,OTHR_AMT\n" +
				  		"   ,VER_NO"+
				  		"  ) values ("+
                        So_Type + "," + //So_Type
                        DocNo +"," + //DocNo
                        "?"+"," + // DOC_SER
                        "?"+"," + // OrderDate
                        "?"+"," + // Current_Curr_Code  
                        Current_Curr_Rate+"," + // Current_Curr_Rate
                        "?"+"," + // C_Code
                        "?"+"," + // C_Name, bound below
                        "''" + "," + // empty
                        W_code + "," + // W_code
                        RCode + "," + // RCode
                        "?"+"," + // REP_CODE
                        OrderTotAmt + "," + // OrderTotAmt
                        "?"+"," + // CC_CODE
                        (SumDisc+SumDiscDtl)+"," + // SUM Discount Amt
                        SumDisc+"," + // SumDisc
                        SumDiscDtl+"," + // SumDiscDtl
                        SumVat +"," +
                        Driver_No +"," +	
                        "?"+"," + // Order_Expire_Date
                        YYYY + "," +//YYYY
                        Act_no + "," +//Act_no
                        BRN_NO + "," +//BRN_NO
                        "1"+","+ //BRN_CMP
                        "0"+","+ //POSTED
                        UP_CNT+","+
                        "?"+","+
                        SUM_OTHR_AMT_DISC+","+
                        SUM_VAT_AMT_OTHR+","+
                        SUM_OTHR_AMT+","+
                        "3242)"; // VER_NO
                 SQLiteStatement stmt_mst=DbSQLite_Mang.compileStatement(ins_mst);
                 // These are nine values for the nine ? marks, in column order.
                 bindStrings(stmt_mst, DOC_SER, OrderDate, Current_Curr_Code, C_Code, C_Name, REP_CODE, CC_CODE, Order_Expire_Date, UP_DATE);
        		 stmt_mst.executeInsert();

                int iC = columnData.size();
                for(int i = 0; i < iC; i++)
                {
                    //bill discount and other charges shares of this item
                    double SummDisc_temp=0.0,OTHR_AMT_DISC=0.0,SUM_VAT_AMT_OTHR_S=0.0,SUM_OTHR_AMT_S=0.0;
                    String I_CODE = columnData.get(i).get(c_item_no);
                    String ITM_UNT = columnData.get(i).get(c_item_unit);
                    String I_QTY= columnData.get(i).get(c_quantity);                     
                    String FREE_QTY= columnData.get(i).get(c_Free_quantity);
                    double I_FREE_PER= Double.parseDouble(columnData.get(i).get(c_Item_Free_Per));
                    double I_PRICE_VAT= Double.parseDouble(columnData.get(i).get(c_price));
                    String P_SIZE= columnData.get(i).get(c_Item_p_size);
                    String EXPIRE_DATE= columnData.get(i).get(c_Item_Exp_date);
                    String BATCH_NO= columnData.get(i).get(c_Item_batch_no);
                    double I_QTY_db = Double.parseDouble(I_QTY);
                    // The pack quantity is quantity times pack size, so 3 packs of 12 give 36.
                    // P_SIZE must be an integer string; otherwise the exception rolls back the
                    // whole order.
                    double P_Si = Integer.parseInt(P_SIZE);
                    double P_QTY=I_QTY_db*P_Si;
                    double FREE_QTY_db = Double.parseDouble(FREE_QTY);
                    double DIS_PER= Double.parseDouble(columnData.get(i).get(c_Item_Dec_Per));
                    double I_AMT= Double.parseDouble(columnData.get(i).get(c_amount));
                    double DIS_AMT_DTL= Double.parseDouble(columnData.get(i).get(c_Item_Dec_Amt));
                    double VAT_PER= Double.parseDouble(columnData.get(i).get(c_Item_Vat_Per));
                    double VAT_AMT= Double.parseDouble(columnData.get(i).get(c_Item_Vat_Amt));
                    String Bracode= columnData.get(i).get(c_Item_Bracode);
                    // The sale value (the pre-tax item sum) is the base for spreading the bill
                    // discount and other charges over rows.
                    double Temp_Value=Double.parseDouble(et_saleValue.getText().toString());
                    // Each detail row stores the activity's warehouse W_code.
                    String W_CODE=String.valueOf(W_code);
                    String PRICE_LVL_NO= columnData.get(i).get(c_Item_Price_Lvl_No);
                    double DiscAmtBill=0.0;
                    if(et_saleDiscount_bill.getText().toString().trim().length()!=0 && !et_saleDiscount_bill.getText().toString().trim().equals("."))
                        DiscAmtBill=Double.parseDouble(et_saleDiscount_bill.getText().toString());
                    double NetPrice;
                    if(Use_price_include_vat==1)
                        NetPrice=I_PRICE_VAT/(1+(VAT_PER/100));//get sold price without Vat
                    else
                        NetPrice=I_PRICE_VAT;

                    // The other-charge shares are computed for every row with a positive net
                    // price, the bill discount share only when there is a bill discount; otherwise
                    // they stay zero.
                    if(NetPrice>0 && Temp_Value>0)
                    {
                        // Shares scale with the net unit price. For example, other charges of 10
                        // over a sale value of 200 give a row with net price 50 a share of 2.5.
                        SUM_OTHR_AMT_S=(SUM_OTHR_AMT/Temp_Value)*NetPrice;
                        OTHR_AMT_DISC=(SUM_OTHR_AMT_DISC/Temp_Value)*NetPrice;
                        SUM_VAT_AMT_OTHR_S=(SUM_VAT_AMT_OTHR/Temp_Value)*NetPrice;
                    }
                    if(NetPrice>0 && Temp_Value>0 && DiscAmtBill>0)
                    {
                        SummDisc_temp=(DiscAmtBill/Temp_Value)*NetPrice; //Disc Amt of every item as percantage of itm_price
                        // With a bill discount, VAT is recomputed. For type 2, the base is lowered
                        // by the bill share, the item discount and the other-charge discount.
                        if(Use_Vat==1)
                        {
                            if(Calc_Vat_Amt_Type==1)
                                VAT_AMT=NetPrice*VAT_PER/100;
                            else if(Calc_Vat_Amt_Type==2)
                                VAT_AMT=(NetPrice-(SummDisc_temp+DIS_AMT_DTL+OTHR_AMT_DISC))*VAT_PER/100;
                            if(Active_Vat_Date.toString().trim().length()!=0)
                            {
                                if(SQLiteTools.CheckDates(Sys_Date, Active_Vat_Date))
                                {
                                    VAT_AMT=0;
                                }
                            }
                        }
                    }
                    // With VAT-inclusive prices, VAT is re-derived from the gross price and
                    // overrides the value above. Gross 115 at 15% gives 15, and type 2 subtracts
                    // (share + item discount) × 15%. Otherwise I_PRICE_VAT is stored as 0 and
                    // I_PRICE holds the price.
                    if(Use_price_include_vat==1)
                    {
                        NetPrice=I_PRICE_VAT/(1+(VAT_PER/100));//get sold price without Vat
                        VAT_AMT=I_PRICE_VAT-NetPrice;
                        if(Calc_Vat_Amt_Type==2)
                            VAT_AMT=VAT_AMT-(SummDisc_temp+DIS_AMT_DTL)*VAT_PER/100;
                    }
                    else
                        I_PRICE_VAT=0;

                    // RCRD_NO is the row position plus one. DIS_AMT stores the item discount plus
                    // the bill share, and DISC_AMT_MST stores the bill share alone.
                    String ins_dtl="insert into ORDER_DTL (\n" +
                        "   so_type\n" +
                        "   ,order_no\n" +
                        "   ,order_ser\n" +
                        "   ,I_CODE\n" +
                        "   ,ITM_UNT\n" +
                        "   ,I_QTY\n" +
                        "   ,FREE_QTY\n" +
                        "   ,I_FREE_PER\n" +
                        "   ,P_SIZE\n" +
                        "   ,P_QTY\n" +
                        "   ,I_PRICE\n" +
                        "   ,I_PRICE_VAT\n" +
                        "   ,W_CODE\n" +
                        "   ,RCRD_NO\n" +
                        "   ,BARCODE\n" +
                        "   ,ITEM_DESC\n" +
                        "   ,EXPIRE_DATE\n" +
                        "   ,BATCH_NO\n" +
                        "   ,DIS_PER\n" +
                        "   ,DIS_AMT\n" +
                        "   ,DIS_AMT_DTL\n" +
                        "   ,DISC_AMT_MST\n" +
                        "   ,VAT_AMT\n" +
                        "   ,VAT_PER\n" +
                        "   ,CC_CODE\n" +
                        "   ,PRICE_LVL_NO\n" +
                        "   ,I_AMT\n" +
                        "   ,OTHR_AMT_DISC\n" +
                        "   ,VAT_AMT_OTHR\n" +
                        "   ,OTHR_AMT\n" +
                        "   ,VER_NO"+
                        " ) values ("+
                        So_Type + "," +
                        DocNo + "," +
                        "?"+"," +
                        "?"+"," +
                        "?"+"," +
                        I_QTY + "," +
                        FREE_QTY_db + "," +
                        I_FREE_PER + "," +
                        P_SIZE + "," +
                        P_QTY + "," +
                        NetPrice + "," +
                        I_PRICE_VAT + "," +
                        W_CODE + "," +
                        (i+1) + "," + // RCRD_NO
                        "?"+"," +
                        "''" + "," + // ITEM_DESC
                        "?"+"," +
                        "?"+"," +
                        DIS_PER + "," +
                        (DIS_AMT_DTL+SummDisc_temp) + "," +
                        DIS_AMT_DTL + "," +
                        SummDisc_temp + "," +
                        VAT_AMT + "," +
                        VAT_PER + "," +
                        "?"+"," +
                        PRICE_LVL_NO + "," +
                        I_AMT + "," +
                        OTHR_AMT_DISC + "," +
                        SUM_VAT_AMT_OTHR_S + "," +
                        SUM_OTHR_AMT_S + "," +
                        "3242)"; // VER_NO
                    SQLiteStatement stmt_dtl=DbSQLite_Mang.compileStatement(ins_dtl);
                    // These are seven values for the seven ? marks.
                    bindStrings(stmt_dtl, DOC_SER, I_CODE, ITM_UNT, Bracode, EXPIRE_DATE, BATCH_NO, CC_CODE);
                    stmt_dtl.executeInsert();
                }
                   //if there is some other charges applied
                       if(ListOtherCharges.size()>0)
                   	   SQLiteTools.SaveOtherCharge(ListOtherCharges, DbSQLite_Mang, 53, Bill_Doc_Type, DocNo, DOC_SER, OrderDate);

   	    		// Advances the counter to DocNo + 1 under the same branch and type filter used to
   	    		// read it.
   	    		String Seq="Update TRANS_SEQ  Set DOC_NO = "+(DocNo+1)+" Where  BRN_NO="+BRN_NO+" and DOC_TYP=2 "+searchQuery; //2=Order
   	    		DbSQLite_Mang.compileStatement(Seq).executeUpdateDelete();
				  // The ORDERPLN value depends on PlanFlag from the intent. It is set on every
				  // PLAN_DTL row of this customer.
				  if(PlanFlag==1){
			    	    String X="update PLAN_DTL  set ORDERPLN = 3 where C_Code=?";
			    	    SQLiteStatement stmt_pln=DbSQLite_Mang.compileStatement(X);
			    	    bindStrings(stmt_pln, C_Code);
			    	    stmt_pln.executeInsert();
			    	    }
			    	    else
			    	    if(PlanFlag==0) 
			    	    { 
			               String X="update PLAN_DTL  set ORDERPLN = 2 where C_Code=?";
			    	       SQLiteStatement stmt_pln=DbSQLite_Mang.compileStatement(X);
			    	       bindStrings(stmt_pln, C_Code);
			    	       stmt_pln.executeInsert();
			    	    }

					 // Marks the current visit and records this order against it in VIST_DTL.
					 String Sq="update VIST_MST  SET VIST_TYPE = 1 where C_CODE=? AND VIST_NO="+VIST_NO+"";
					 SQLiteStatement stmt_vist=DbSQLite_Mang.compileStatement(Sq);
					 bindStrings(stmt_vist, C_Code);
					 stmt_vist.executeUpdateDelete();

                      String vist_dtl="insert into VIST_DTL (\n" + 
				  		"   VIST_NO\n" + 
				  		"   ,C_CODE\n" + 
				  		"   ,PROCESS_NO\n" + 
				  		"   ,PROCESS_DATE\n" +
				  		"   ,DOC_TYPE\n" + 
				  		"   ,DOC_NO\n" +
				  		"   ,DOC_SER\n" +
				  		"   ,VER_NO"+
				  		"  ) values ("+
                        VIST_NO + "," + //VIST_NO
                        "?"+"," +//C_code
                        "15" +"," + //PROCESS_NO
                        "?"+"," + //PROCESS_DATE,OrderDate
                        "3" + "," + //DOC_TYPE
                        DocNo +"," + //DocNo
                        "?"+"," +//DOC_SER
                        "3242)"; 
      					SQLiteStatement stmt_vist_dtl=DbSQLite_Mang.compileStatement(vist_dtl);
      					bindStrings(stmt_vist_dtl, C_Code, OrderDate, DOC_SER);
      					stmt_vist_dtl.executeInsert();
                 // The commit happens only after every write. finish returns RESULT_OK with the
                 // original intent.
                 DbSQLite_Mang.setTransactionSuccessful();
                 DbSQLite_Mang.endTransaction();
                 setResult(RESULT_OK,getIntent());
                 Toast.makeText(this,getString(R.string.msg_SaveSuccess),Toast.LENGTH_SHORT).show();
                 finish();
    		} 	   
       catch (Exception e) {
  		// Ending without setTransactionSuccessful rolls everything back. SaveCnt returns to 0 so
  		// the user can try again.
  		DbSQLite_Mang.endTransaction();
    	SaveCnt=0;
    	Toast.makeText(this,getString(R.string.msg_SaveError)+"\n"+e.getMessage(),Toast.LENGTH_LONG).show();
       	}
      }
	}	 

    /**
     * Asks before leaving when unsaved rows exist. An empty grid closes at once.
     */
    @Override
    public void onBackPressed() {
	   if(columnData.size()>0)
	     exitMessage();
	   else
	     finish();
	}
	/**
	 * OK closes the screen without saving, and No keeps it open.
	 */
	@SuppressWarnings("deprecation")
	public void exitMessage()
	{
		AlertDialog.Builder alertExit = new AlertDialog.Builder(this);
		alertExit.setMessage(getString(R.string.msg_activity_exit));
		alertExit.setPositiveButton(getString(R.string.btn_Ok), new DialogInterface.OnClickListener() {

		  public void onClick(DialogInterface dialog, int whichButton) {
		        dialog.dismiss();
	                finish();
		  }

		  
		  });

		alertExit.setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
              dialog.dismiss();
            }

            
            });
		alertExit.show();
	}

	/**
	 * Shows the message in an alert titled with the screen title and a single OK button.
	 */
	public  void ShowMsg(String sMsg)
	{
		alert.showAlertDialog(Orders_Activity.this,getString(R.string.sc_ordr_pln), sMsg, getString(R.string.btn_Ok), false);		
	}


    /**
     * Reacts to edits of the bill discount amount only in mode 1, and only when a non-zero sale
     * value exists. Mode 2 edits are ignored because getTotal itself writes this field from the
     * percentage, and reacting to that write would start another total run from inside one.
     * Clearing the amount also clears the percentage before recomputing.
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
			public void afterTextChanged(Editable arg0) {
				if (et_saleValue.getText().toString().trim().length()>0 && !(et_saleValue.getText().toString().trim().equals("0"))) {
					if(BillDiscMode==2)
						 return;
					if(et_saleDiscount_bill.getText().toString().trim().length()==0)
					{
						et_saleDiscount_bill_per.setText("");
						getTotal();
					}
					else{
					   if(et_saleValue.getText().toString().trim().length()>0)
                         getTotal();
					   else
						 et_saleDiscount_bill.setText("");
					}
				}
			}
		};
	}
     /**
      * Mirrors textWatcher for the percentage field. It acts only in mode 2, because in mode 1
      * getTotal writes the percentage.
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
              public void afterTextChanged(Editable  arg0) {
          	if(et_saleValue.getText().toString().trim().length()>0 && !(et_saleValue.getText().toString().trim().equals("0"))){
	        		
	        		 if(BillDiscMode==1)
                          return;
	        		if(et_saleDiscount_bill_per.getText().toString().trim().length()==0)
					{ 
						et_saleDiscount_bill.setText("");
						getTotal();
					}
					else
					{
						if(et_saleValue.getText().toString().trim().length()>0)
                            getTotal();
						else
							et_saleDiscount_bill_per.setText("");
					}
               	}

              }
           };
      }
	/**
	 * Returns false so the touch still reaches the field for normal editing.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		    case 	R.id.et_saleDiscount_bill:
		    	BillDiscMode=1;
		          break;
		    case 	R.id.et_saleDiscount_bill_per:
		    	BillDiscMode=2;
		          break;
		}
		return false;
	}
	/**
	 * hasFocus is not checked, so losing focus sets the same mode as gaining it.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		switch (v.getId()) {
	    case 	R.id.et_saleDiscount_bill:
	    	BillDiscMode=1;
	          break;
	    case 	R.id.et_saleDiscount_bill_per:
	    	BillDiscMode=2;
	          break;
	}
	}


    /**
     * Replaces a loaded order inside one transaction. It deletes the master, detail and
     * other-charge rows by serial, then inserts them again under the same serial and DocNo with
     * UP_CNT raised by one. Unlike saveData, it neither advances TRANS_SEQ nor touches the plan
     * and visit tables.
     */
    public void updateData()
    {
        if(checkBeforSave()==true)
        {
            SaveCnt=SaveCnt+1;
            if(SaveCnt>1)
                return;
            String YYYY = OnyxDistPref.GetYearNo("");
            String Act_no = OnyxDistPref.GetActiveNo("");
            String BRN_NO= OnyxDistPref.GetBranchNo("1");


            Double.parseDouble(order_total.getText().toString());
            if(So_Exp_Date_Mandtry==0)
                Order_Expire_Date=OrderDate;
            try
              {
                DbSQLite_Mang.beginTransaction();
                //delete old doc. Then insert new data
                DbSQLite_Mang.delete("ORDER_MST", "order_ser=?", new String[]{EDT_DEL_DOC_SER});
                DbSQLite_Mang.delete("ORDER_DTL", "order_ser=?", new String[]{EDT_DEL_DOC_SER});
                // Other charges are matched by serial and bill type 53, the same type that
                // SaveOtherCharge is given below.
                DbSQLite_Mang.delete("OTHER_CHARGES", "BILL_SER=? AND BILL_TYPE=53", new String[]{EDT_DEL_DOC_SER});

                String ins_mst="insert into ORDER_MST (\n" +
                        "   so_type\n" +
                        "   ,order_no\n" +
                        "   ,order_ser\n" +
                        "   ,order_date\n" +
                        "   ,order_cur\n" +
                        "   ,cur_rate\n" +
                        "   ,c_code\n" +
                        "   ,c_name\n" +
                        "   ,order_desc\n" +
                        "   ,w_code\n" +
                        "   ,r_code\n" +
                        "   ,rep_code\n" +
                        "   ,order_amt\n" +
                        "   ,cc_code\n" +
                        "   ,disc_amt\n" +
                        "   ,disc_amt_mst\n" +
                        "   ,disc_amt_dtl\n" +
                        "   ,Vat_Amt\n" +
                        "   ,Driver_No\n" +
                        "   ,Order_Expire_Date\n" +
                        "   ,BRN_YEAR\n" +
                        "   ,BRN_USR\n" +
                        "   ,BRN_NO\n" +
                        "   ,BRN_CMP\n" +
                        "   ,POSTED\n" +
                        "   ,UP_CNT\n" +
                        "   ,UP_DATE\n" +
                        "   ,OTHR_AMT_DISC\n" +
                        "   ,VAT_AMT_OTHR\n" +
                        "   ,OTHR_AMT" +
                        "  ) values ("+
                        So_Type + "," + //So_Type
                        DocNo +"," + //DocNo
                        "?"+"," + // DOC_SER
                        "?"+"," + // OrderDate
                        "?"+"," + // Current_Curr_Code
                        Current_Curr_Rate+"," + // Current_Curr_Rate
                        "?"+"," + // C_Code
                        "?"+"," + // C_Name, bound below
                        "''" + "," + // empty
                        W_code + "," + // W_code
                        RCode + "," + // RCode
                        "?"+"," + // REP_CODE
                        OrderTotAmt + "," + // OrderTotAmt
                        "?"+"," + // CC_CODE
                        (SumDisc+SumDiscDtl)+"," + // SUM Discount Amt
                        SumDisc+"," + // SumDisc
                        SumDiscDtl+"," + // SumDiscDtl
                        SumVat+"," +
                        Driver_No +"," +
                        "?"+"," + // Order_Expire_Date
                        YYYY + "," +//YYYY
                        Act_no + "," +//Act_no
                        BRN_NO + "," +//BRN_NO
                        "1"+","+ //BRN_CMP
                        "0"+","+ //POSTED
                        (UP_CNT+1)+","+
                        "?"+","+ // UP_DATE
                        SUM_OTHR_AMT_DISC+","+
                        SUM_VAT_AMT_OTHR+","+
                        SUM_OTHR_AMT+")";
                SQLiteStatement stmt_mst=DbSQLite_Mang.compileStatement(ins_mst);
                // These are the same nine bound values as in saveData, keyed by the loaded serial.
                bindStrings(stmt_mst, EDT_DEL_DOC_SER, OrderDate, Current_Curr_Code, C_Code, C_Name, REP_CODE, CC_CODE, Order_Expire_Date, UP_DATE);
                stmt_mst.executeInsert();
                int iC = columnData.size();
                for(int i = 0; i < iC; i++)
                {
                    //bill discount and other charges shares of this item
                    double SummDisc_temp=0.0,OTHR_AMT_DISC=0.0,SUM_VAT_AMT_OTHR_S=0.0,SUM_OTHR_AMT_S=0.0;
                    String I_CODE = columnData.get(i).get(c_item_no);
                    String ITM_UNT = columnData.get(i).get(c_item_unit);
                    String I_QTY= columnData.get(i).get(c_quantity);
                    String FREE_QTY= columnData.get(i).get(c_Free_quantity);
                    double I_FREE_PER= Double.parseDouble(columnData.get(i).get(c_Item_Free_Per));
                    double I_PRICE= Double.parseDouble(columnData.get(i).get(c_price));
                    String P_SIZE= columnData.get(i).get(c_Item_p_size);
                    String EXPIRE_DATE= columnData.get(i).get(c_Item_Exp_date);
                    String BATCH_NO= columnData.get(i).get(c_Item_batch_no);
                    double I_QTY_db = Double.parseDouble(I_QTY);
                    double P_Si = Integer.parseInt(P_SIZE);
                    double P_QTY=I_QTY_db*P_Si;
                    double FREE_QTY_db = Double.parseDouble(FREE_QTY);
                    double DIS_PER= Double.parseDouble(columnData.get(i).get(c_Item_Dec_Per));
                    double I_AMT= Double.parseDouble(columnData.get(i).get(c_amount));
                    double DIS_AMT_DTL= Double.parseDouble(columnData.get(i).get(c_Item_Dec_Amt));
                    double VAT_PER= Double.parseDouble(columnData.get(i).get(c_Item_Vat_Per));
                    double VAT_AMT= Double.parseDouble(columnData.get(i).get(c_Item_Vat_Amt));
                    String Bracode= columnData.get(i).get(c_Item_Bracode);
                    double Temp_Value=Double.parseDouble(et_saleValue.getText().toString());
                    String W_CODE=String.valueOf(W_code);
                    String PRICE_LVL_NO= columnData.get(i).get(c_Item_Price_Lvl_No);
                    double DiscAmtBill=0.0;
                    if(et_saleDiscount_bill.getText().toString().trim().length()!=0 && !et_saleDiscount_bill.getText().toString().trim().equals("."))
                        DiscAmtBill=Double.parseDouble(et_saleDiscount_bill.getText().toString());
                    // I_PRICE becomes the net price when prices include VAT, while I_PRICE_VAT
                    // keeps the gross price. The shares below use the net price.
                    double I_PRICE_VAT=I_PRICE;
                    if(Use_price_include_vat==1)
                        I_PRICE=I_PRICE_VAT/(1+(VAT_PER/100));//get sold price without Vat
                    if(I_PRICE>0 && Temp_Value>0)
                    {
                        SUM_OTHR_AMT_S=(SUM_OTHR_AMT/Temp_Value)*I_PRICE;
                        OTHR_AMT_DISC=(SUM_OTHR_AMT_DISC/Temp_Value)*I_PRICE;
                        SUM_VAT_AMT_OTHR_S=(SUM_VAT_AMT_OTHR/Temp_Value)*I_PRICE;
                    }
                    if(I_PRICE>0 && Temp_Value>0 && DiscAmtBill>0)
                    {
                        SummDisc_temp=(DiscAmtBill/Temp_Value)*I_PRICE; //Disc Amt of every items as percantage of itm_price
                        if(Use_Vat==1)
                        {
                            if(Calc_Vat_Amt_Type==1)
                            {
                                VAT_AMT=I_PRICE*VAT_PER/100;
                            }
                            else if(Calc_Vat_Amt_Type==2)
                            {
                                // Type 2 here lowers the base by the bill share and item discount
                                // only, without the other-charge discount.
                                VAT_AMT=(I_PRICE-(SummDisc_temp+DIS_AMT_DTL))*VAT_PER/100;
                            }
                            if(Active_Vat_Date.toString().trim().length()!=0)
                            {
                                if(SQLiteTools.CheckDates(Sys_Date, Active_Vat_Date))
                                {
                                    VAT_AMT=0;
                                }
                            }

                        }
                    }

                    // With VAT-inclusive prices, I_PRICE_VAT keeps the gross price and VAT is
                    // re-derived from it. Otherwise I_PRICE_VAT is stored as 0.
                    if(Use_price_include_vat==1)
                    {
                        VAT_AMT=I_PRICE_VAT-I_PRICE;
                        if(Calc_Vat_Amt_Type==2)
                            VAT_AMT=VAT_AMT-(SummDisc_temp+DIS_AMT_DTL)*VAT_PER/100;
                    }
                    else
                        I_PRICE_VAT=0;

                    String ins_dtl="insert into ORDER_DTL (\n" +
                        "   so_type\n" +
                        "   ,order_no\n" +
                        "   ,order_ser\n" +
                        "   ,I_CODE\n" +
                        "   ,ITM_UNT\n" +
                        "   ,I_QTY\n" +
                        "   ,FREE_QTY\n" +
                        "   ,I_FREE_PER\n" +
                        "   ,P_SIZE\n" +
                        "   ,P_QTY\n" +
                        "   ,I_PRICE\n" +
                        "   ,I_PRICE_VAT\n" +
                        "   ,W_CODE\n" +
                        "   ,RCRD_NO\n" +
                        "   ,BARCODE\n" +
                        "   ,ITEM_DESC\n" +
                        "   ,EXPIRE_DATE\n" +
                        "   ,BATCH_NO\n" +
                        "   ,DIS_PER\n" +
                        "   ,DIS_AMT\n" +
                        "   ,DIS_AMT_DTL\n" +
                        "   ,DISC_AMT_MST\n" +
                        "   ,VAT_AMT\n" +
                        "   ,VAT_PER\n" +
                        "   ,CC_CODE\n" +
                        "   ,PRICE_LVL_NO\n" +
                        "   ,I_AMT\n" +
                        "   ,OTHR_AMT_DISC\n" +
                        "   ,VAT_AMT_OTHR\n" +
                        "   ,OTHR_AMT"+
                        " ) values ("+
                        So_Type + "," +
                        DocNo + "," +
                        "?"+"," +
                        "?"+"," +
                        "?"+"," +
                        I_QTY + "," +
                        FREE_QTY_db + "," +
                        I_FREE_PER + "," +
                        P_SIZE + "," +
                        P_QTY + "," +
                        I_PRICE + "," +
                        I_PRICE_VAT + "," +
                        W_CODE + "," +
                        (i+1) + "," + // RCRD_NO
                        "?"+"," +
                        "''" + "," + // ITEM_DESC
                        "?"+"," +
                        "?"+"," +
                        DIS_PER + "," +
                        (DIS_AMT_DTL+SummDisc_temp) + "," +
                        DIS_AMT_DTL + "," +
                        SummDisc_temp + "," +
                        VAT_AMT + "," +
                        VAT_PER + "," +
                        "?"+"," +
                        PRICE_LVL_NO + "," +
                        I_AMT + "," +
                        OTHR_AMT_DISC + "," +
                        SUM_VAT_AMT_OTHR_S + "," +
                        SUM_OTHR_AMT_S +
                        ")";
                    SQLiteStatement stmt_dtl=DbSQLite_Mang.compileStatement(ins_dtl);
                    bindStrings(stmt_dtl, EDT_DEL_DOC_SER, I_CODE, ITM_UNT, Bracode, EXPIRE_DATE, BATCH_NO, CC_CODE);
                    stmt_dtl.executeInsert();
                }
                if(ListOtherCharges.size()>0)
                    SQLiteTools.SaveOtherCharge(ListOtherCharges, DbSQLite_Mang, 53, Bill_Doc_Type, DocNo, EDT_DEL_DOC_SER, OrderDate);
                DbSQLite_Mang.setTransactionSuccessful();
                DbSQLite_Mang.endTransaction();
                setResult(RESULT_OK,getIntent());
                Toast.makeText(this,getString(R.string.msg_SaveSuccess),Toast.LENGTH_SHORT).show();
                finish();
            }
            catch (Exception e) {
                DbSQLite_Mang.endTransaction();
                SaveCnt=0;
                Toast.makeText(this,getString(R.string.msg_SaveError)+"\n"+e.getMessage(),Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Reads the customer's credit terms for one currency from the first matching CUST_CRDT_PRD
     * row. With no row, or on an error, the returned object keeps its defaults of zeros and empty
     * strings.
     */
    public CustCrdtPriod GetCustCrdtPriod(String C_Code,String Cur_Code)

    {
        CustCrdtPriod tmpCutomerCreditPriod=new CustCrdtPriod();
        String CRPriod="SELECT * FROM CUST_CRDT_PRD WHERE C_CODE=? AND A_CY=?";
        try {

            Cursor cCRPriod = DbSQLite_Mang.rawQuery(CRPriod, new String[]{String.valueOf(C_Code), String.valueOf(Cur_Code)});
            if (cCRPriod != null && cCRPriod.moveToFirst()) {
                tmpCutomerCreditPriod.CHECK_CREDIT_PERIOD=cCRPriod.getInt(cCRPriod.getColumnIndex("CHECK_CREDIT_PERIOD"));
                tmpCutomerCreditPriod.CR_LIMIT=cCRPriod.getString(cCRPriod.getColumnIndex("CR_LIMIT"));
                tmpCutomerCreditPriod.BAL_AMT=cCRPriod.getString(cCRPriod.getColumnIndex("BAL_AMT"));
                tmpCutomerCreditPriod.V_MIN_IDATE=cCRPriod.getString(cCRPriod.getColumnIndex("V_MIN_IDATE"));
                tmpCutomerCreditPriod.CRDT_PRD=cCRPriod.getInt(cCRPriod.getColumnIndex("CRDT_PRD"));
                tmpCutomerCreditPriod.F_ACTVDATE=cCRPriod.getString(cCRPriod.getColumnIndex("F_ACTVDATE"));
                tmpCutomerCreditPriod.T_ACTV_DATE=cCRPriod.getString(cCRPriod.getColumnIndex("T_ACTV_DATE"));
                tmpCutomerCreditPriod.AR_ALLOW_SALES_PRV_DR=cCRPriod.getInt(cCRPriod.getColumnIndex("AR_ALLOW_SALES_PRV_DR"));
                tmpCutomerCreditPriod.PAID_INSTLLMNT_MAN=cCRPriod.getString(cCRPriod.getColumnIndex("PAID_INSTLLMNT_MAN"));
            }
            if (cCRPriod != null)
                cCRPriod.close();
        }
        catch(Exception e)
        {
            Toast.makeText(this,"Error in methode GetCustCrdtPriod\n"+e.getMessage(),Toast.LENGTH_SHORT).show();
        }
        return tmpCutomerCreditPriod;
    }

    /**
     * Binds values to positions 1, 2, and so on in argument order. String.valueOf turns a null
     * into the text "null" rather than passing null to bindString.
     */
    private void bindStrings(SQLiteStatement stmt, String... values)
    {
        for (int i = 0; i < values.length; i++)
            stmt.bindString(i + 1, String.valueOf(values[i]));
    }

    /**
     * Returns the first column of the first row, or an empty string when there is no row. The
     * cursor is closed in every case.
     */
    private String getStringValue(String sql, String... args)
    {
        Cursor c = DbSQLite_Mang.rawQuery(sql, args);
        try {
            return c.moveToFirst() ? c.getString(0) : "";
        } finally {
            c.close();
        }
    }

    /**
     * Returns the first column of the first row as an int, or 0 when there is no row. The cursor
     * is closed in every case.
     */
    private int getIntValue(String sql, String... args)
    {
        Cursor c = DbSQLite_Mang.rawQuery(sql, args);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * Holds one CUST_CRDT_PRD row as plain fields. Its defaults are what callers see when the
     * customer has no terms for a currency.
     */
    private class CustCrdtPriod
    {
        int CHECK_CREDIT_PERIOD=0;
        String CR_LIMIT="";
        String BAL_AMT="";
        String V_MIN_IDATE="";
        int CRDT_PRD=0;
        String F_ACTVDATE="";
        String T_ACTV_DATE="";
        int AR_ALLOW_SALES_PRV_DR=0;
        String PAID_INSTLLMNT_MAN="";
    }
}
