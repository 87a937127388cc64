/*
 * Runs one customer visit within the daily sales plan. It reads the plan date and customer from
 * the local SQLite tables, lets the user open a visit row in VIST_MST, and then offers a
 * bottom-sheet menu whose items start the sales, return, order, quotation, receipt and inventory
 * screens, passing the customer's data as intent extras. Three layers prune the menu: whether a
 * visit is open (planopened), the customer's plan values read through CustomerPlan, and per-form
 * flags from FORMS_PRIVILEGE. A document selected in the embedded MovementFragment, exposed
 * through its static fields, can be edited, cancelled, printed or browsed. Leaving through back
 * closes the visit row with its spend time and a saved or cancelled status.
 */
package com.jaldeto.onyxdistributionv2.Plan;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.weipass.pos.sdk.Printer;
import cn.weipass.pos.sdk.Weipos;
import cn.weipass.pos.sdk.impl.WeiposImpl;

import com.cocosw.bottomsheet.BottomSheet;
import com.jaldeto.EventBusObjects.PlanImplementEvents;
import com.jaldeto.Reports.AccountStatmentActivity;
import com.jaldeto.gen.AlertDialogManager;
import com.jaldeto.gen.DialogMapFragment;
import com.jaldeto.gen.GlobalMessage;
import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.PublicVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.model.Customer;
import com.jaldeto.model.CustomerPlan;
import com.jaldeto.onyxdistributionv2.BackupActivity;
import com.jaldeto.onyxdistributionv2.BaseActivity;
import com.jaldeto.onyxdistributionv2.Customers.CustomerInventory_Activity;
import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.onyxdistributionv2.Transactions.Orders_Activity;
import com.jaldeto.onyxdistributionv2.Transactions.Quotation_Activity;
import com.jaldeto.onyxdistributionv2.Transactions.ReceiptVoucher_Activity;
import com.jaldeto.onyxdistributionv2.Transactions.Sales_Activity;
import com.jaldeto.onyxdistributionv2.Transactions.Sales_Rt_Activity;
import com.jaldeto.onyxdistributionv2.Transactions.Sales_Rt_Rq_Activity;
import com.jaldeto.service.GPSTracker;
import com.jaldeto.service.GeofenceTrasitionService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Most fields hold the state of the visit on screen. custid and AOWXPrinter are static, so every
 * instance of this activity shares them.
 */
public class Plan_Implement_Activity extends BaseActivity {
     SQLiteDatabase DbSQLite_Mang ;
    SQLiteTools DbSQLite;
    private static final int REQUEST_CONNECT_DEVICE = 1;
    /**
     * REQUEST_ENABLE_BT is the only request code used here. onActivityResult matches it to
     * continue printing after the Bluetooth enable prompt.
     */
    private static final int REQUEST_ENABLE_BT = 2;
    private static final int REQUEST_CHOSE_BMP = 3;
    private static final int REQUEST_CAMER = 4;
    // plan states used by the customer plan sub menu
    private static final int SALES = 1;
    /**
     * In openSubDialog a plan value of SALES gets the incomplete icon, SALES_VISITED the done icon
     * and OUTSIDE_PLAN the out-of-plan icon. Any other value, for example 0, removes that plan
     * item from the sub menu.
     */
    private static final int OUTSIDE_PLAN = 2;
    private static final int SALES_VISITED = 3;
    /**
     * onCreate overwrites this with the stored printer type before any use. Type 2 starts the
     * Weipos printer through initAOWXPrinter, types 3 and 4 ask for Bluetooth at startup, and the
     * print action treats 3, 4 and 6 as Bluetooth types.
     */
    int PrintType = 2;
    /**
     * Time spent on the visit as hours:minutes:seconds without zero padding. leaveDate fills it
     * and saveVisit writes it to SPND_TIME.
     */
    String spendTime;
    GlobalMessage gMsg;
    /**
     * Leave moment set by leaveDate. saveVisit formats it as LV_TIME.
     */
    Date curr;
    EditText visitArTime,visitlvTime,visitNo;
    /**
     * Arrival moment of the open visit. It is parsed from the AR_TIME extra when an existing visit
     * is resumed, or set to now when OpenVisitDiaolg opens a new one. leaveDate subtracts it from
     * the leave moment.
     */
    Date arrive;
     /**
      * Public and static, so the handle opened in the Weipos init callback is reachable without
      * this instance. It stays null when openPrinter throws, because that exception is caught and
      * dropped.
      */
     public static Printer AOWXPrinter ;
    Activity context;
    ViewGroup root;
    AlertDialogManager alert;
/**
 * fragment is the MovementFragment added in onCreate. mvf is looked up again by container id
 * before each print or browse call.
 */
MovementFragment mvf,fragment;
    /**
     * Customer code from the intent. It is bound as the key in every customer query in this class
     * and sent to each transaction screen.
     */
    public static String custid;
    FloatingActionButton fabShowMenu;
    BottomSheet bm;
    boolean reopen;
    /**
     * VIST_NO of the current visit. It comes from the visitNo extra for a resumed visit, or from
     * the highest stored VIST_NO plus one for a new visit. It keys the VIST_MST update and the
     * VIST_DTL check on exit.
     */
    int visitNum;
    Customer currentCustomer;
    private String CustomerName;
    /**
     * True when the newVisit extra is absent. In that case GetIntentData prefills nothing and the
     * visit has to be opened from the menu.
     */
    boolean IsNewVisit;
    Typeface mFont;
    /**
     * The six plan values below are read from PLAN_DTL for this customer in InitData. Each
     * transaction screen gets the matching one unchanged as an extra. When several PLAN_DTL rows
     * match, the last row read wins.
     */
    int salesflag ;
    int ordersflag;
    int quatationflag;
    int collectioflag;
    int inventoryflag ;
    int returnsalesflag ;
    String leaveTime;
    String defaultLng = "en";
    /**
     * True while a visit is open for this customer. It decides which half of the bottom sheet
     * stays, whether back asks to close the visit, and whether the options menu may open a new
     * one. onResume recomputes it from the visit number field.
     */
    boolean planopened = false;
    /**
     * Plan date sent to every transaction screen as cplandate. InitData fills it, and an empty
     * value there makes the screen close.
     */
    String custplnDate="";
    int PlanType=0;
    String LngReturned = "" ;
    /**
     * 0 when the stored language is Arabic and 1 otherwise. getFailReasons uses it to choose
     * between the RESON_L_DSC and RESON_F_DSC columns.
     */
    int LangFlag = 0 ;

    /**
     * Data for the cancel-reason spinner. After a normal load, its last element is the "other"
     * entry that getFailReasons appends, and onExitActivity finds that entry by its position.
     */
    private ArrayList<FailReasons> ListFailReasons;
    /**
     * These customer attributes are read from CUSTOMERS in InitData. A missing row or a NULL
     * column leaves 0 or an empty string. They are forwarded as extras to the sales, return and
     * receipt screens.
     */
    int COL_NO=0,RCode=0;
    String A_CODE="";
    int DRIVER_NO =0 ;
    int CREDIT_PERIOD=0 ;
    int C_Class=0;
    int CSH_CST=0;
    int Wrk_without_pln = 0;
    String DefultLng = "";
    GlobalVar OnyxDistPref;
    /**
     * getGpsTracker replaces this with a new GPSTracker on every call.
     */
    GPSTracker mGps;
    /**
     * Latest position for the customer-location dialog, written by the local broadcast receiver or
     * by the GPS tracker. The dialog's save button refuses to store coordinates while either value
     * is still 0.
     */
    double currLat;
    double currLong;
    LocationManager locationManager;
    private BroadcastReceiver mLocationReceiver;

    /**
     * One cancel-reason entry, shown in the spinner built by DefineFailReasonsSpinner.
     */
    private class FailReasons {
        int TypeId;
        String ReasonName;
        public FailReasons(int typeId, String reasonName) {
            ReasonName = reasonName;
        }
        public int getTypeId() {
            return TypeId;
        }
        public void setTypeId(int typeId) {
            TypeId = typeId;
        }
        public String getReasonName() {
            return ReasonName;
        }
        public void setReasonName(String reasonName) {
            ReasonName = reasonName;
        }
        /**
         * ArrayAdapter displays each item through toString, so the spinner lists the reason text.
         */
        public String toString()
        {
            return ReasonName;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan__implement);
        DefineToolbar(getString(R.string.imp_plndlg_openVisit));
        // GlobalVar reads the app's stored settings. DbSQLite_Mang is the SQLiteDatabase that
        // SQLiteTools exposes, used directly for every raw query and statement in this class.
        OnyxDistPref = new GlobalVar(this);
        DbSQLite = new SQLiteTools(this);
        DbSQLite_Mang = DbSQLite.database;
        // Any device language other than Arabic or English becomes English. The result is the
        // fallback when no language is stored.
        DefultLng = Locale.getDefault().getLanguage();
        if(DefultLng.equals("ar") == false && DefultLng.equals("en") == false)
            DefultLng = "en";

        LngReturned = OnyxDistPref.GetCurrentLng(DefultLng);
        // LangFlag is derived once here. It only changes which description column the cancel
        // reasons are read from.
        if(LngReturned.equals("ar") )
        {
            LangFlag = 0 ;
        }
        else
        {
            LangFlag = 1 ;
        }

        alert = new AlertDialogManager();
        LngReturned  = OnyxDistPref.GetCurrentLng(DefultLng);
        // Both PARAMETERS values are read once here and steer the bottom sheet later.
        // AR_USE_RT_BILL_RQ_TYP selects which return items remain, and Allw_Cncl_Doc gates the
        // cancel item.
        AR_USE_RT_BILL_RQ_TYP = DbSQLite.GetValueIntFromSQLight("Select AR_USE_RT_BILL_RQ_TYP from PARAMETERS");
        Allw_Cncl_Doc = DbSQLite.GetValueIntFromSQLight("Select Allw_Cncl_Doc from PARAMETERS");
        // DefineViews must run before GetIntentData, which writes the arrival time and visit
        // number into those views. InitData must run before the menu opens, because the menu needs
        // currentCustomer and the plan values.
        DefineViews();
        GetIntentData();
        InitData();
        DoActions();
        // Any notifications of this app still shown are cleared when a visit screen opens.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment placed in R.id.fragmentMovement is the one later fetched by id for printing
        // and browsing. Its static selection fields drive the document actions in the bottom
        // sheet.
        fragment = new MovementFragment();
        ft.add(R.id.fragmentMovement, fragment);
        ft.commit();
        gMsg = new GlobalMessage(this);
        // Registration comes after InitData. A sticky PlanImplementEvents event delivered here
        // therefore replaces the customer just loaded from the database.
        EventBus.getDefault().register(this);

        // The stored printer type is parsed as an integer, with "1" when none is stored. Type 2
        // starts the Weipos SDK, types 3 and 4 check Bluetooth now, and other types set nothing up
        // here.
        PrintType = Integer.parseInt(OnyxDistPref.GetPrinterSettings("1"));
        if(PrintType == 2) {
            initAOWXPrinter();
        }else if(PrintType == 3 || PrintType == 4 ){

            // Get local Bluetooth adapter
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            // If the adapter is null, then Bluetooth is not supported
            if (defaultAdapter != null) {
                // If BT is not on, request that it be enabled.
                if (!defaultAdapter.isEnabled()) {
                    // The user's answer arrives in onActivityResult. For printer types 3, 4, 5 and 6
                    // it then prints the document selected in the fragment.
                    Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                }
            }
        }

    }

    /**
     * Reads the customer code. For an existing visit (newVisit false) it also restores the visit
     * number and arrival time into the screen and marks the visit as open. A new visit returns
     * early with visitNum 0 and arrive null until OpenVisitDiaolg fills them.
     */
    private void GetIntentData() {
        custid = getIntent().getStringExtra("custid");
        IsNewVisit= getIntent().getBooleanExtra("newVisit",true);
        if(IsNewVisit)
            return;
        visitNum = getIntent().getIntExtra("visitNo",0);
        try {
            // AR_TIME must use the yyyy-MM-dd HH:mm:ss pattern. Only its HH:mm:ss part is shown in
            // the arrival field.
            arrive = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(getIntent().getStringExtra("AR_TIME"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        visitArTime.setText(new SimpleDateFormat("HH:mm:ss", Locale.US).format(arrive));
        visitNo.setText("" + visitNum);
        if(!IsNewVisit)
            planopened = true;
    }

    private void InitData() {
        // This changes the default locale for the whole process, so every later default-locale
        // date or number formatting uses US conventions.
        Locale.setDefault(Locale.US);
        String custPlanDateYMD = "" ;
        // The plan date comes first from TABSYSDATE.SYS_DATE. A trimmed value shorter than eight
        // characters counts as missing.
        custPlanDateYMD =   DbSQLite.GetValueFromSQLight("Select SYS_DATE from TABSYSDATE");
        if(custPlanDateYMD.toString().trim().length() < 8)
        {
            // For the fallback, TABSYSDATE is emptied and the date is taken from
            // PLAN_MST.PLANDATE. If that value has at least eight characters, it is written back
            // as the single TABSYSDATE row with ID 1, so later reads find it in the first table.
            DbSQLite_Mang.delete("TABSYSDATE ", null, null);
            custPlanDateYMD = DbSQLite.GetValueFromSQLight("Select PLANDATE from PLAN_MST");
            if(custPlanDateYMD.toString().trim().length() >= 8)
            {
                String sql = "INSERT INTO TABSYSDATE(ID,SYS_DATE,VER_NO) values (1,'" + custPlanDateYMD + "'," + PublicVar.VER_NO + ")";
                SQLiteStatement stmt1 = DbSQLite_Mang.compileStatement(sql);
                stmt1.executeInsert();
            }
        }


        // Only values longer than eight characters go through GetDateTimeOracleFormat with the two
        // patterns shown. A value of exactly eight characters skips conversion and is used as is
        // by the next block, and so is any value the conversion returns as null or empty.
        if  (custPlanDateYMD.toString().trim().length() > 8)
            custplnDate = DbSQLite.GetDateTimeOracleFormat(custPlanDateYMD ,"dd/MM/yyyy","ddMMyyyy");

        if(custPlanDateYMD.toString().trim().length() > 0) {
            if (custplnDate == null || custplnDate.toString().trim().length() <= 0)
                custplnDate = custPlanDateYMD;
        }




        // Both strings must be non-empty to load the visit data. Otherwise the warning dialog
        // below appears, and its only button closes the activity.
        if(custplnDate.toString().trim().length() > 0 && custPlanDateYMD.toString().trim().length() > 0) {
            currentCustomer = getCustomer(custid);
            CustomerName = currentCustomer.getC_name();
            // visitIsOpen is a static flag on the geofence service. It is raised here and lowered
            // in onBackPressed and onDestroy.
            GeofenceTrasitionService.visitIsOpen = true;
            OnyxDistPref = new GlobalVar(this);
            Wrk_without_pln = Integer.parseInt(OnyxDistPref.GetWrk_without_pln("0"));
            // The six plan columns are read per row, so when several plan rows exist for the
            // customer the values of the last row are kept.
            Cursor c_mot = DbSQLite_Mang.rawQuery("select * from PLAN_DTL where C_CODE = ?", new String[]{String.valueOf(custid)});
            if (c_mot.getCount() > 0) {
                while (c_mot.moveToNext()) {
                    salesflag = c_mot.getInt(c_mot.getColumnIndex("SALEPLN"));
                    returnsalesflag = c_mot.getInt(c_mot.getColumnIndex("RTSALEPLN"));
                    collectioflag = c_mot.getInt(c_mot.getColumnIndex("COLLPLAN"));
                    ordersflag = c_mot.getInt(c_mot.getColumnIndex("ORDERPLN"));
                    quatationflag = c_mot.getInt(c_mot.getColumnIndex("QUOTATIONPLN"));
                    inventoryflag = c_mot.getInt(c_mot.getColumnIndex("INVPLAN"));
                }
            }
            c_mot.close();


            reopen = true;
            PlanType = Integer.parseInt(OnyxDistPref.GetPlanType("0"));
            // Each getCustomerInt or getCustomerString call runs its own one-column query on
            // CUSTOMERS for custid.
            COL_NO=getCustomerInt("COL_NO");
            A_CODE=getCustomerString("A_CODE");
            DRIVER_NO=getCustomerInt("DRIVER_NO");
            CREDIT_PERIOD=getCustomerInt("CREDIT_PERIOD");
            C_Class=getCustomerInt("C_CLASS");
            CSH_CST=getCustomerInt("CSH_CST");
            RCode=getCustomerInt("R_CODE");

        }
        else {
            // Neither back nor an outside touch closes this dialog. Confirming is the only way
            // out, and it finishes the activity because there is no plan date to work with.
            SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    ;
            pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
            pDialog.setTitleText(getResources().getString(R.string.imp_plndlg_openVisit));
            pDialog
                    .setContentText(getString(R.string.msg_plan_date_not_found));
            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    pDialog.dismiss();
                    finish();

                }
            });
            pDialog.setConfirmText(getResources().getString(R.string.btn_Ok));
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);

            pDialog.show();
        }

    }

    /**
     * Returns the first row's value of one CUSTOMERS column for custid. It returns 0 when there is
     * no customer row or the column is NULL. The column name is placed into the SQL text rather
     * than bound, so callers pass fixed column names only. The finally block closes the cursor
     * even when reading throws.
     */
    private int getCustomerInt(String column) {
        Cursor c = DbSQLite_Mang.rawQuery("select " + column + " from CUSTOMERS where C_CODE= ?", new String[]{String.valueOf(custid)});
        try {
            return (c.moveToFirst() && !c.isNull(0)) ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * Same lookup as getCustomerInt, but for text columns. It returns an empty string when the row
     * is missing or the value is NULL.
     */
    private String getCustomerString(String column) {
        Cursor c = DbSQLite_Mang.rawQuery("select " + column + " from CUSTOMERS where C_CODE= ?", new String[]{String.valueOf(custid)});
        try {
            return (c.moveToFirst() && !c.isNull(0)) ? c.getString(0) : "";
        } finally {
            c.close();
        }
    }

    /**
     * Runs a query with bound arguments and reports whether it yields at least one row. The
     * BILLS_MST and VIST_DTL existence checks use it, and the finally block closes the cursor.
     */
    private boolean hasRows(String sql, String... args) {
        Cursor c = DbSQLite_Mang.rawQuery(sql, args);
        try {
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }

    /**
     * Binds the arrival, leave and visit number fields and the button that opens the bottom sheet.
     * These must exist before GetIntentData writes into them.
     */
    private void DefineViews() {
        visitlvTime = (EditText) findViewById(R.id.pileaveet);
        visitArTime = (EditText) findViewById(R.id.piarrivret);
        visitNo = (EditText) findViewById(R.id.pivisitno);

        fabShowMenu = (FloatingActionButton) findViewById(R.id.fabShowMenu);


    }

    /**
     * Starts the Weipos SDK asynchronously. On success it opens the printer into the static
     * AOWXPrinter. Errors come back through onError and are shown as a toast posted to the UI
     * thread. onDestroy releases the SDK only when PrintType is 2.
     */
    private void initAOWXPrinter(){

        WeiposImpl.as().init(this, new Weipos.OnInitListener() {
            @Override
            public void onInitOk() {
                String code = WeiposImpl.as().getDeviceInfo();
                System.out.println("deviceInfo ------------------ "+code);
                try {
                    // A failure to open the printer is silently dropped, which leaves AOWXPrinter
                    // at its previous value.
                    AOWXPrinter = WeiposImpl.as().openPrinter();
                }catch (Exception e){}

                runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            }

            @Override
            public void onError(final String message) {
                // The toast is posted with runOnUiThread, so it appears on the UI thread whatever
                // thread calls onError.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(Plan_Implement_Activity.this,
                                message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override
            public void onDestroy() {

            }
        });
    }

    /**
     * Shows a single-button alert titled with the sales plan string. OpenVisitDiaolg uses it when
     * no transaction sequence is found.
     */
    public void ShowMsg(String txtMsg)
    {
        alert.showAlertDialog(this,getString(R.string.sc_sales_pln),txtMsg, getString(R.string.btn_Ok), false);
    }


    /**
     * The only entry to the bottom sheet from the screen is the floating button. Every press
     * builds a new sheet from the current state.
     */
    private void DoActions() {

        fabShowMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenbottomSheetMenu();
            }
        });

    }

    /**
     * Asks for confirmation, then creates a new visit. The visit number is the highest existing
     * VIST_NO plus one (41 becomes 42), and the arrival is now. A VIST_MST row is inserted through
     * OpenVisit. planopened is set before the bottom sheet reopens, so the sheet shows transaction
     * items instead of the pre-visit items.
     */
    private void OpenVisitDiaolg() {
        new SweetAlertDialog(this).setCustomImage(R.drawable.ic_open_visit)
                .setTitleText(getString(R.string.msg_dlg_open_visit))
                .setContentText(getString(R.string.msg_dlg_open_vst_content))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        try
                        {
                            if (DbSQLite.GetRecordCount("select * from TRANS_SEQ") > 0)
                            {

                                planopened = true;
                                // getMaxa reports the current highest VIST_NO over the whole
                                // VIST_MST table, not just this customer, so visit numbers grow
                                // across customers.
                                int maxVist = DbSQLite.getMaxa("VIST_MST","VIST_NO","");
                                maxVist += 1;
                                visitNum = maxVist;
                                arrive = new Date();
                                visitNo.setText("" + maxVist);
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                                visitArTime.setText(simpleDateFormat.format(new Date()));

                                // arrive is passed as both arrival and leave time, with a spend
                                // time of "0". saveVisit overwrites LV_TIME and SPND_TIME when the
                                // visit is closed.
                                OpenVisit(visitNum, String.valueOf(custid),arrive,arrive,"0",0,"");
                                sweetAlertDialog.dismiss();
                                // The sheet is rebuilt after the dialog closes, so the user lands
                                // straight in the transaction menu of the now-open visit.
                                OpenbottomSheetMenu();
                            }
                            else
                            {
                                ShowMsg(getString(R.string.msg_Squence_Transaction_not_found));
                            }
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }


                      reopen = false;

                    }
                })
                .setConfirmText(getString(R.string.btn_Ok))
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setCancelText(getString(R.string.btn_no))
                .show();
    }

    /**
     * Builds a new sheet from the menu resource on every call, shows it and stores it in bm,
     * replacing any earlier sheet. After show(), items are removed from the sheet's menu by
     * printer setting, visit state and showHideVisitAction. Any id handled in the listener may
     * therefore be missing from the final sheet.
     */
    private void OpenbottomSheetMenu() {
        bm = new BottomSheet.Builder(this).icon(R.drawable.ic_customer_data)
                .title(CustomerName).sheet(R.menu.bottomsheet_vst_impl_menu).listener(new DialogInterface.OnClickListener(){

                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case R.id.bsCallCustomer:
                                // getCustomer turns missing phone values into "0" through ifnull.
                                // This null check covers a customer whose values are null, while
                                // the "0" checks below handle that placeholder. The mobile number
                                // is preferred, and the fixed phone is used when the mobile is
                                // "0".
                                if(currentCustomer.getC_MOBILE() == null && currentCustomer.getC_PHONE() == null){
                                    gMsg.msgCustom(getString(R.string.msg_err_title_NoPhone)
                                            ,getResources().getString(R.string.msg_noPhone_toCall),getResources().getColor(R.color.colorPrimary),GlobalMessage.ALERT_DIALOG_ERROR).show();
                                }
                                else {
                                    String phoneNo = "";

                                    if (currentCustomer.getC_MOBILE().equalsIgnoreCase("0")) {
                                        phoneNo = currentCustomer.getC_PHONE();
                                    } else {
                                        phoneNo = currentCustomer.getC_MOBILE();
                                    }

                                    if (phoneNo.equalsIgnoreCase("") || phoneNo.equalsIgnoreCase("0")) {

                                        gMsg.msgCustom(getString(R.string.msg_err_title_NoPhone)
                                                , getResources().getString(R.string.msg_noPhone_toCall), getResources().getColor(R.color.colorPrimary), GlobalMessage.ALERT_DIALOG_ERROR).show();
                                    } else {
                                        // ACTION_CALL dials directly when CALL_PHONE is granted;
                                        // otherwise the dialer is opened with the number.
                                        Intent intent = new Intent(Intent.ACTION_CALL);
                                        intent.setData(Uri.parse("tel:" + phoneNo));
                                        if (ActivityCompat.checkSelfPermission(getApplicationContext(),
                                                Manifest.permission.CALL_PHONE)
                                                != PackageManager.PERMISSION_GRANTED) {

                                            intent.setAction(Intent.ACTION_DIAL);
                                            startActivity(intent);
                                        } else {
                                            startActivity(intent);
                                        }


                                    }
                                }
                                break;
                            case R.id.bsGetCustomerGPS:
                                // Any earlier map dialog with the same tag is removed in the same
                                // transaction before a new DialogMapFragment for this customer is
                                // shown. This keeps a single map dialog on screen.
                                FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();
                                if(getSupportFragmentManager().findFragmentByTag("yourTag") != null){
                                    ft1.remove(getSupportFragmentManager().findFragmentByTag("yourTag"));
                                }
                                DialogMapFragment.newInstance(0, currentCustomer).show(ft1, "yourTag");
                                break;
                            case R.id.bsStatementAccount:
                                Intent acc = new Intent(getApplicationContext(), AccountStatmentActivity.class);
                                acc.putExtra("cid", "" + currentCustomer.getC_code());
                                acc.putExtra("cName", currentCustomer.getC_name());
                                startActivity(acc);
                                break;
                            case R.id.bsUpdateCustData:
                                updateCustomerDataDialog(currentCustomer);
                                break;
                            case R.id.bsDriveToCustomer:
                                // The customer location must lie within the latitude and longitude
                                // ranges. The text of each coordinate must also have at least six
                                // characters. An unset 0.0 prints as three characters and is
                                // rejected, while 15.3521 passes.
                                if(!isValidLatLng(currentCustomer.getC_loc_lat() , currentCustomer.getC_loc_long())){
                                    gMsg.msgCustom(getString(R.string.msg_err_title_NoGpsDetect)
                                            ,getResources().getString(R.string.msg_err_invalidCustLocation),getResources().getColor(R.color.colorPrimary),GlobalMessage.ALERT_DIALOG_ERROR).show();
                                }
                                else if( String.valueOf(currentCustomer.getC_loc_lat()).length() < 6 || String.valueOf(currentCustomer.getC_loc_long()).length() < 6 ){
                                    gMsg.msgCustom(getString(R.string.msg_err_title_NoGpsDetect)
                                            ,getResources().getString(R.string.msg_err_invalidCustLocation),getResources().getColor(R.color.colorPrimary),GlobalMessage.ALERT_DIALOG_ERROR).show();
                                }
                                else {
                                    // Opens an external map directions view with the customer's
                                    // stored coordinates as the destination.
                                    String url = "http://maps.google.com/maps?daddr="
                                            + currentCustomer.getC_loc_lat() + "," + currentCustomer.getC_loc_long()
                                            + "&hl=zh&t=m&dirflg=d";
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                            .parse(url));
                                    intent.addFlags(0);
                                    startActivity(intent);
                                }
                                break;
                            case R.id.bsCustomerPlan:
                                openSubDialog(currentCustomer);
                                break;
                            // Every transaction entry passes the customer code, name, plan date,
                            // visit number and the matching plan value, plus the CUSTOMERS
                            // attributes that screen takes. The key of the plan value differs per
                            // screen: salesflag, rtsalesflag, orderflag, quatationflag, receptflag
                            // and inventoryflag.
                            case R.id.impl_bsSalesBill:
                                Intent salesintent = new Intent(getApplicationContext(), Sales_Activity.class);
                                salesintent.putExtra("cid", String.valueOf(custid));
                                salesintent.putExtra("cname", CustomerName);
                                salesintent.putExtra("cplandate", custplnDate);
                                salesintent.putExtra("salesflag", salesflag);
                                salesintent.putExtra("visitNum", visitNum);
                                salesintent.putExtra("COL_NO", COL_NO);
                                salesintent.putExtra("RCode", RCode);
                                salesintent.putExtra("A_CODE", A_CODE);
                                salesintent.putExtra("DRIVER_NO",DRIVER_NO);
                                salesintent.putExtra("CREDIT_PERIOD",CREDIT_PERIOD);
                                salesintent.putExtra("C_Class",C_Class);
                                salesintent.putExtra("CSH_CST",CSH_CST);
                                startActivity(salesintent);
                                break;
                            case R.id.impl_bsSalesReturn:
                                Intent rtsalesintent = new Intent(getApplicationContext(), Sales_Rt_Activity.class);
                                rtsalesintent.putExtra("cid", custid);
                                rtsalesintent.putExtra("cname", CustomerName);
                                rtsalesintent.putExtra("cplandate", custplnDate);
                                rtsalesintent.putExtra("rtsalesflag", returnsalesflag);
                                rtsalesintent.putExtra("visitNum", visitNum);
                                rtsalesintent.putExtra("COL_NO", COL_NO);
                                rtsalesintent.putExtra("RCode", RCode);
                                rtsalesintent.putExtra("A_CODE", A_CODE);
                                rtsalesintent.putExtra("DRIVER_NO",DRIVER_NO);
                                rtsalesintent.putExtra("CREDIT_PERIOD",CREDIT_PERIOD);
                                rtsalesintent.putExtra("C_Class",C_Class);
                                rtsalesintent.putExtra("CSH_CST",CSH_CST);
                                startActivity(rtsalesintent);
                                break;
                            // A return request sends the same return plan value and extras as a
                            // direct return. Only the target activity differs.
                            case R.id.impl_bsSalesReturnRq :
                                Intent rtsalesintent_Rq = new Intent(getApplicationContext(), Sales_Rt_Rq_Activity.class);
                                rtsalesintent_Rq.putExtra("cid", custid);
                                rtsalesintent_Rq.putExtra("cname", CustomerName);
                                rtsalesintent_Rq.putExtra("cplandate", custplnDate);
                                rtsalesintent_Rq.putExtra("rtsalesflag", returnsalesflag);
                                rtsalesintent_Rq.putExtra("visitNum", visitNum);
                                rtsalesintent_Rq.putExtra("COL_NO", COL_NO);
                                rtsalesintent_Rq.putExtra("RCode", RCode);
                                rtsalesintent_Rq.putExtra("A_CODE", A_CODE);
                                rtsalesintent_Rq.putExtra("DRIVER_NO",DRIVER_NO);
                                rtsalesintent_Rq.putExtra("CREDIT_PERIOD",CREDIT_PERIOD);
                                rtsalesintent_Rq.putExtra("C_Class",C_Class);
                                rtsalesintent_Rq.putExtra("CSH_CST",CSH_CST);
                                startActivity(rtsalesintent_Rq);
                                break;
                            case R.id.impl_bsCustomerOrder:
                                Intent ordersintent = new Intent(getApplicationContext(), Orders_Activity.class);
                                ordersintent.putExtra("cid", custid);
                                ordersintent.putExtra("cname", CustomerName);
                                ordersintent.putExtra("cplandate", custplnDate);
                                ordersintent.putExtra("orderflag", ordersflag);
                                ordersintent.putExtra("visitNum", visitNum);
                                ordersintent.putExtra("RCode", RCode);
                                ordersintent.putExtra("DRIVER_NO",DRIVER_NO);
                                ordersintent.putExtra("C_Class",C_Class);
                                startActivity(ordersintent);
                                break;
                            case R.id.impl_bsQuotation:
                                Intent quatationintent = new Intent(getApplicationContext(), Quotation_Activity.class);
                                quatationintent.putExtra("cid", custid);
                                quatationintent.putExtra("cname", CustomerName);
                                quatationintent.putExtra("cplandate", custplnDate);
                                quatationintent.putExtra("quatationflag", quatationflag);
                                quatationintent.putExtra("visitNum", visitNum);
                                quatationintent.putExtra("RCode", RCode);
                                quatationintent.putExtra("C_Class",C_Class);

                                startActivity(quatationintent);
                                break;
                            case R.id.impl_bsRecitVoucher:
                                Intent receptintent = new Intent(getApplicationContext(), ReceiptVoucher_Activity.class);
                                receptintent.putExtra("cid", custid);
                                receptintent.putExtra("cname", CustomerName);
                                receptintent.putExtra("cplandate", custplnDate);
                                receptintent.putExtra("receptflag", collectioflag);
                                receptintent.putExtra("visitNum", visitNum);
                                receptintent.putExtra("COL_NO", COL_NO);
                                receptintent.putExtra("RCode", RCode);
                                receptintent.putExtra("A_CODE", A_CODE);
                                startActivity(receptintent);
                                break;
                            case R.id.impl_bsCustomerInventory:
                                Intent inventoryintent = new Intent(getApplicationContext(), CustomerInventory_Activity.class);
                                inventoryintent.putExtra("cid", custid);
                                inventoryintent.putExtra("cname", CustomerName);
                                inventoryintent.putExtra("cplandate", custplnDate);
                                inventoryintent.putExtra("inventoryflag", inventoryflag);
                                inventoryintent.putExtra("visitNum", visitNum);
                                inventoryintent.putExtra("RCode", RCode);
                                startActivity(inventoryintent);
                                break;
                            case R.id.impl_bsStartVisit:
                                OpenVisitDiaolg();
                                break;
                            case R.id.impl_bsPrint:
                                // Bluetooth printer types need an enabled adapter. When it is off,
                                // the user is asked to turn it on and printing waits for
                                // onActivityResult. When the device has no adapter, nothing
                                // happens. Other printer types print through the fragment at once.
                                if(PrintType == 3 || PrintType == 4 || PrintType == 6) {
                                    mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                                    if (mBluetoothAdapter != null) {
                                        // If BT is not on, request that it be enabled.
                                        if (!mBluetoothAdapter.isEnabled()) {
                                            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                                        } else {
                                            mvf = (MovementFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentMovement);
                                            mvf.PrintDoc(PrintType);
                                        }
                                    }
                                }
                                else {
                                    mvf = (MovementFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentMovement);
                                    mvf.PrintDoc(PrintType);
                                }

                                break;
                            case R.id.impl_bsbillsEdit:

                                // The edit target follows the document selected in
                                // MovementFragment. BILLS_MST with BILL_TYPE 1, 2 or 3 maps to
                                // sales, return or return request. ORDER_MST maps to orders,
                                // Quotation_MST to quotations and VOUCHER to receipts. Each intent
                                // also carries DOC_SER, the serial of the selected document.
                                Intent intent = null;
                                if(MovementFragment.selectedTableName.equalsIgnoreCase("BILLS_MST") && MovementFragment.BILL_TYPE == 1) {
                                   intent = new Intent(getApplicationContext(), Sales_Activity.class);
                                    intent.putExtra("cid", custid);
                                    intent.putExtra("cname", CustomerName);
                                    intent.putExtra("cplandate", custplnDate);
                                    intent.putExtra("salesflag", salesflag);
                                    intent.putExtra("visitNum", visitNum);
                                    intent.putExtra("COL_NO", COL_NO);
                                    intent.putExtra("RCode", RCode);
                                    intent.putExtra("A_CODE", A_CODE);
                                    intent.putExtra("DRIVER_NO",DRIVER_NO);
                                    intent.putExtra("CREDIT_PERIOD",CREDIT_PERIOD);
                                    intent.putExtra("C_Class",C_Class);
                                    intent.putExtra("CSH_CST",CSH_CST);
                                    intent.putExtra("DOC_SER",MovementFragment.DOC_SER);

                                }else if(MovementFragment.selectedTableName.equalsIgnoreCase("BILLS_MST") && MovementFragment.BILL_TYPE == 2) {
                                     intent = new Intent(getApplicationContext(), Sales_Rt_Activity.class);
                                    intent.putExtra("cid", custid);
                                    intent.putExtra("cname", CustomerName);
                                    intent.putExtra("cplandate", custplnDate);
                                    intent.putExtra("rtsalesflag", returnsalesflag);
                                    intent.putExtra("visitNum", visitNum);
                                    intent.putExtra("COL_NO", COL_NO);
                                    intent.putExtra("RCode", RCode);
                                    intent.putExtra("A_CODE", A_CODE);
                                    intent.putExtra("DRIVER_NO",DRIVER_NO);
                                    intent.putExtra("CREDIT_PERIOD",CREDIT_PERIOD);
                                    intent.putExtra("C_Class",C_Class);
                                    intent.putExtra("CSH_CST",CSH_CST);
                                    intent.putExtra("DOC_SER",MovementFragment.DOC_SER);

                                }else if(MovementFragment.selectedTableName.equalsIgnoreCase("BILLS_MST") && MovementFragment.BILL_TYPE == 3) {
                                     intent = new Intent(getApplicationContext(), Sales_Rt_Rq_Activity.class);
                                    intent.putExtra("cid", custid);
                                    intent.putExtra("cname", CustomerName);
                                    intent.putExtra("cplandate", custplnDate);
                                    intent.putExtra("rtsalesflag", returnsalesflag);
                                    intent.putExtra("visitNum", visitNum);
                                    intent.putExtra("COL_NO", COL_NO);
                                    intent.putExtra("RCode", RCode);
                                    intent.putExtra("A_CODE", A_CODE);
                                    intent.putExtra("DRIVER_NO",DRIVER_NO);
                                    intent.putExtra("CREDIT_PERIOD",CREDIT_PERIOD);
                                    intent.putExtra("C_Class",C_Class);
                                    intent.putExtra("CSH_CST",CSH_CST);
                                    intent.putExtra("DOC_SER",MovementFragment.DOC_SER);

                                }
                                else   if(MovementFragment.selectedTableName.equalsIgnoreCase("ORDER_MST")) {
                                    intent = new Intent(getApplicationContext(), Orders_Activity.class);
                                    intent.putExtra("cid", custid);
                                    intent.putExtra("cname", CustomerName);
                                    intent.putExtra("cplandate", custplnDate);
                                    intent.putExtra("orderflag", ordersflag);
                                    intent.putExtra("visitNum", visitNum);
                                    intent.putExtra("RCode", RCode);
                                    intent.putExtra("DRIVER_NO",DRIVER_NO);
                                    intent.putExtra("C_Class",C_Class);
                                    intent.putExtra("DOC_SER",MovementFragment.DOC_SER);

                                }
                                else   if(MovementFragment.selectedTableName.equalsIgnoreCase("Quotation_MST")) {
                                    intent = new Intent(getApplicationContext(), Quotation_Activity.class);
                                    intent.putExtra("cid", custid);
                                    intent.putExtra("cname", CustomerName);
                                    intent.putExtra("cplandate", custplnDate);
                                    intent.putExtra("orderflag", ordersflag);
                                    intent.putExtra("visitNum", visitNum);
                                    intent.putExtra("RCode", RCode);
                                    intent.putExtra("DRIVER_NO",DRIVER_NO);
                                    intent.putExtra("C_Class",C_Class);
                                    intent.putExtra("DOC_SER",MovementFragment.DOC_SER);
                                }
                                else   if(MovementFragment.selectedTableName.equalsIgnoreCase("VOUCHER")) {
                                     intent = new Intent(getApplicationContext(), ReceiptVoucher_Activity.class);
                                    intent.putExtra("cid", custid);
                                    intent.putExtra("cname", CustomerName);
                                    intent.putExtra("cplandate", custplnDate);
                                    intent.putExtra("receptflag", collectioflag);
                                    intent.putExtra("visitNum", visitNum);
                                    intent.putExtra("COL_NO", COL_NO);
                                    intent.putExtra("RCode", RCode);
                                    intent.putExtra("A_CODE", A_CODE);
                                    intent.putExtra("DOC_SER",MovementFragment.DOC_SER);
                                }
                                startActivity(intent);
                                break;
                            // Cancelling applies only to bill types 1 and 2. A bill that is
                            // already posted, or already has CNCL_FLG=1, makes the action return
                            // without any message. Otherwise confirming sets CNCL_FLG=1 on the
                            // BILLS_MST row with that BILL_SER.
                            case R.id.impl_bsCancel:
                                if( MovementFragment.BILL_TYPE == 1  || MovementFragment.BILL_TYPE == 2){
                                    if( hasRows("SELECT BILL_SER FROM BILLS_MST WHERE BILL_SER=?  AND POSTED=1", String.valueOf(MovementFragment.DOC_SER)))
                                        return ;
                                    if(hasRows("SELECT BILL_SER FROM BILLS_MST WHERE BILL_SER=? AND CNCL_FLG=1", String.valueOf(MovementFragment.DOC_SER)))
                                        return ;
                                    new SweetAlertDialog(Plan_Implement_Activity.this).setCustomImage(R.drawable.ic_action_cancel)
                                            .setTitleText(getString(R.string.dlg_Cancel_doc))
                                            .setContentText(getString(R.string.dlg_Cancel_doc_msg))
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    try
                                                    {
                                                        String sql = "UPDATE BILLS_MST  SET  CNCL_FLG=1 WHERE BILL_SER=?" ;
                                                        SQLiteStatement stmtUpdate = DbSQLite_Mang.compileStatement(sql);
                                                        stmtUpdate.bindString(1, String.valueOf(MovementFragment.DOC_SER));
                                                        int effectedRow = stmtUpdate.executeUpdateDelete();
                                                        sweetAlertDialog.dismiss();
                                                    }
                                                    catch (Exception ex)
                                                    {
                                                        ex.printStackTrace();
                                                    }

                                                    reopen = false;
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
                                break;
                            // Browsing passes the printer type to the fragment. The item only
                            // survives in the sheet when the printer setting is "1" and VIEW_FLAG
                            // allows it.
                            case R.id.impl_bsBrowes:
                                mvf = (MovementFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentMovement);
                                mvf.browseDoc(PrintType);
                                break;
                        }
                    }

                }).show();

        // The setting is compared as text, so browse stays only when the stored printer setting is
        // exactly "1".
        if(!OnyxDistPref.GetPrinterSettings("1").equalsIgnoreCase("1")){
                bm.getMenu().removeItem(R.id.impl_bsBrowes);
        }

        // Before a visit is open, only customer-information items and Start Visit remain. Once it
        // is open those are removed and the transaction items stay, subject to the checks in
        // showHideVisitAction.
        if(planopened ==false) {
            bm.getMenu().removeItem(R.id.impl_bsSalesBill);
            bm.getMenu().removeItem(R.id.impl_bsSalesReturn);
            bm.getMenu().removeItem(R.id.impl_bsRecitVoucher);
            bm.getMenu().removeItem(R.id.impl_bsQuotation);
            bm.getMenu().removeItem(R.id.impl_bsCustomerOrder);
            bm.getMenu().removeItem(R.id.impl_bsCustomerInventory);
            bm.getMenu().removeItem(R.id.impl_bsSalesReturnRq);
        }
        else {
            bm.getMenu().removeItem(R.id.impl_bsStartVisit);
            bm.getMenu().removeItem(R.id.bsCustomerPlan);
            bm.getMenu().removeItem(R.id.bsCallCustomer);
            bm.getMenu().removeItem(R.id.bsUpdateCustData);
            bm.getMenu().removeItem(R.id.bsDriveToCustomer);
            bm.getMenu().removeItem(R.id.bsStatementAccount);
            bm.getMenu().removeItem(R.id.bsGetCustomerGPS);
        }
            // Runs in both states, so plan values and privileges can remove further items from
            // whatever is left.
            showHideVisitAction(bm,currentCustomer);

    }
    BluetoothAdapter mBluetoothAdapter = null;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if(PrintType == 3 || PrintType == 4 || PrintType == 5 || PrintType == 6 ) {
                mvf = (MovementFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentMovement);
                mvf.PrintDoc(PrintType);

            }
        }
    }

    /**
     * Prunes the sheet in three passes. Plan values of 0 from CustomerPlan remove the matching
     * transaction items, and AD_FLAG of the privilege rows removes add actions the user lacks.
     * When a document is selected in MovementFragment, the edit, delete, cancel, print and browse
     * items are then kept or removed by the document's table, bill type, posted and cancelled
     * state, and that form's privilege flags.
     */
    private void showHideVisitAction(BottomSheet bm,Customer currentCustomer) {
        CustomerPlan customerPlan = new CustomerPlan(this, currentCustomer.getC_code());
        if (customerPlan.getCustSalesPlan() == 0) {
            bm.getMenu().removeItem(R.id.impl_bsSalesBill);
        }
        // When returns are planned, AR_USE_RT_BILL_RQ_TYP picks the variant. 0 keeps only the
        // direct return item, 2 keeps only the return request item, and any other value keeps
        // both.
        if (customerPlan.getCustRtSalesPlan() == 0) {
            bm.getMenu().removeItem(R.id.impl_bsSalesReturn);
            bm.getMenu().removeItem(R.id.impl_bsSalesReturnRq);
        }
        else if(customerPlan.getCustRtSalesPlan() != 0){
            if(AR_USE_RT_BILL_RQ_TYP == 0)
                bm.getMenu().removeItem(R.id.impl_bsSalesReturnRq);
            else if(AR_USE_RT_BILL_RQ_TYP == 2)
                bm.getMenu().removeItem(R.id.impl_bsSalesReturn);

        }
        if (customerPlan.getCustOrderPlan() == 0) {
            bm.getMenu().removeItem(R.id.impl_bsCustomerOrder);
        }
        if (customerPlan.getCustQoutPlan() == 0) {
            bm.getMenu().removeItem(R.id.impl_bsQuotation);
        }
        if (customerPlan.getCustCollctPlan() == 0) {
            bm.getMenu().removeItem(R.id.impl_bsRecitVoucher);
        }
        if (customerPlan.getCustInvPlan() == 0) {
            bm.getMenu().removeItem(R.id.impl_bsCustomerInventory);
        }
        // Each FORMS_PRIVILEGE row is read by its FORM_NO, and an AD_FLAG of 0 removes the add
        // action tied to that row here. The same FORM_NO values select the edit, delete, view and
        // print flags of the matching documents further down.
        AD_FLAG = DbSQLite.GetValueIntFromSQLight("Select AD_FLAG from FORMS_PRIVILEGE WHERE FORM_NO=158");
        if(AD_FLAG==0)
        {
            bm.getMenu().removeItem(R.id.impl_bsSalesBill);
        }
        AD_FLAG = DbSQLite.GetValueIntFromSQLight("Select AD_FLAG from FORMS_PRIVILEGE WHERE FORM_NO=160");
        if(AD_FLAG==0)
        {
            bm.getMenu().removeItem(R.id.impl_bsSalesReturn);
        }
        AD_FLAG = DbSQLite.GetValueIntFromSQLight("Select AD_FLAG from FORMS_PRIVILEGE WHERE FORM_NO=821");
        if(AD_FLAG==0)
        {
            bm.getMenu().removeItem(R.id.impl_bsSalesReturnRq);
        }
        AD_FLAG = DbSQLite.GetValueIntFromSQLight("Select AD_FLAG from FORMS_PRIVILEGE WHERE FORM_NO=156");
        if(AD_FLAG==0)
        {
            bm.getMenu().removeItem(R.id.impl_bsCustomerOrder);
        }
        AD_FLAG = DbSQLite.GetValueIntFromSQLight("Select AD_FLAG from FORMS_PRIVILEGE WHERE FORM_NO=155");
        if(AD_FLAG==0)
        {
            bm.getMenu().removeItem(R.id.impl_bsQuotation);
        }
        AD_FLAG = DbSQLite.GetValueIntFromSQLight("Select AD_FLAG from FORMS_PRIVILEGE WHERE FORM_NO=23");
        if(AD_FLAG==0)
        {
            bm.getMenu().removeItem(R.id.impl_bsRecitVoucher);
        }

        // With no document selected, edit, delete and cancel are removed and the per-document
        // checks are skipped.
        if(!MovementFragment.selected ) {
            bm.getMenu().removeItem(R.id.impl_bsbillsEdit);
            bm.getMenu().removeItem(R.id.impl_bsbillsDel);
            bm.getMenu().removeItem(R.id.impl_bsCancel);
        } else {
            // Cancel is considered only for sales and return bills, and with Allw_Cncl_Doc 0 it is
            // removed outright. With 1, a bill both posted and cancelled loses cancel, print and
            // browse, a posted bill loses only cancel, and a cancelled bill loses cancel, print
            // and browse. Only the first matching case applies.
            if( (MovementFragment.selectedTableName.equalsIgnoreCase("BILLS_MST") && (MovementFragment.BILL_TYPE == 1  || MovementFragment.BILL_TYPE == 2) )){
                if(Allw_Cncl_Doc == 0)
                {
                    bm.getMenu().removeItem(R.id.impl_bsCancel);
                }
                if( hasRows("SELECT BILL_SER FROM BILLS_MST WHERE BILL_SER=? " +
                        " AND POSTED=1 AND CNCL_FLG=1", String.valueOf(MovementFragment.DOC_SER))  && Allw_Cncl_Doc==1)
                {
                    bm.getMenu().removeItem(R.id.impl_bsCancel);
                    bm.getMenu().removeItem(R.id.impl_bsPrint);
                    bm.getMenu().removeItem(R.id.impl_bsBrowes);
                }
                else if (hasRows("SELECT BILL_SER FROM BILLS_MST WHERE " +
                                "BILL_SER=? " +
                                " AND POSTED=1", String.valueOf(MovementFragment.DOC_SER)) && Allw_Cncl_Doc==1
                        )
                {
                    bm.getMenu().removeItem(R.id.impl_bsCancel);
                }
                else if (hasRows("SELECT BILL_SER FROM BILLS_MST " +
                                "WHERE BILL_SER=? AND " +
                                "CNCL_FLG=1", String.valueOf(MovementFragment.DOC_SER)) && Allw_Cncl_Doc==1
                        )
                {
                    bm.getMenu().removeItem(R.id.impl_bsCancel);
                    bm.getMenu().removeItem(R.id.impl_bsPrint);
                    bm.getMenu().removeItem(R.id.impl_bsBrowes);
                }

            }
            else {bm.getMenu().removeItem(R.id.impl_bsCancel);}
            // Loads the four privilege flags from the FORMS_PRIVILEGE row of the selected
            // document's type. For a table not listed here, the flags keep the values from the
            // previous call.
            if((MovementFragment.selectedTableName.equalsIgnoreCase("BILLS_MST") && MovementFragment.BILL_TYPE == 1)) {
                DEL_FLAG = DbSQLite.GetValueIntFromSQLight("Select DEL_FLAG from FORMS_PRIVILEGE WHERE FORM_NO=158");
                MOD_FLAG = DbSQLite.GetValueIntFromSQLight("Select MOD_FLAG from FORMS_PRIVILEGE WHERE FORM_NO=158");
                VIEW_FLAG = DbSQLite.GetValueIntFromSQLight("Select VIEW_FLAG from FORMS_PRIVILEGE WHERE FORM_NO=158");
                PRINT_FLAG = DbSQLite.GetValueIntFromSQLight("Select PRINT_FLAG from FORMS_PRIVILEGE WHERE FORM_NO=158");
            }else if((MovementFragment.selectedTableName.equalsIgnoreCase("BILLS_MST") && MovementFragment.BILL_TYPE == 2)) {
                DEL_FLAG = DbSQLite.GetValueIntFromSQLight("Select DEL_FLAG from FORMS_PRIVILEGE WHERE FORM_NO=160");
                MOD_FLAG = DbSQLite.GetValueIntFromSQLight("Select MOD_FLAG from FORMS_PRIVILEGE WHERE FORM_NO=160");
                VIEW_FLAG = DbSQLite.GetValueIntFromSQLight("Select VIEW_FLAG from FORMS_PRIVILEGE WHERE FORM_NO=160");
                PRINT_FLAG = DbSQLite.GetValueIntFromSQLight("Select PRINT_FLAG from FORMS_PRIVILEGE WHERE FORM_NO=160");
            }else if((MovementFragment.selectedTableName.equalsIgnoreCase("BILLS_MST") && MovementFragment.BILL_TYPE == 3)) {
                DEL_FLAG = DbSQLite.GetValueIntFromSQLight("Select DEL_FLAG from FORMS_PRIVILEGE WHERE FORM_NO=821");
                MOD_FLAG = DbSQLite.GetValueIntFromSQLight("Select MOD_FLAG from FORMS_PRIVILEGE WHERE FORM_NO=821");
                VIEW_FLAG = DbSQLite.GetValueIntFromSQLight("Select VIEW_FLAG from FORMS_PRIVILEGE WHERE FORM_NO=821");
                PRINT_FLAG = DbSQLite.GetValueIntFromSQLight("Select PRINT_FLAG from FORMS_PRIVILEGE WHERE FORM_NO=821");
            }else if((MovementFragment.selectedTableName.equalsIgnoreCase("ORDER_MST"))) {
                DEL_FLAG = DbSQLite.GetValueIntFromSQLight("Select DEL_FLAG from FORMS_PRIVILEGE WHERE FORM_NO=156");
                MOD_FLAG = DbSQLite.GetValueIntFromSQLight("Select MOD_FLAG from FORMS_PRIVILEGE WHERE FORM_NO=156");
                VIEW_FLAG = DbSQLite.GetValueIntFromSQLight("Select VIEW_FLAG from FORMS_PRIVILEGE WHERE FORM_NO=156");
                PRINT_FLAG = DbSQLite.GetValueIntFromSQLight("Select PRINT_FLAG from FORMS_PRIVILEGE WHERE FORM_NO=156");
            }else if((MovementFragment.selectedTableName.equalsIgnoreCase("Quotation_MST"))) {
                DEL_FLAG = DbSQLite.GetValueIntFromSQLight("Select DEL_FLAG from FORMS_PRIVILEGE WHERE FORM_NO=155");
                MOD_FLAG = DbSQLite.GetValueIntFromSQLight("Select MOD_FLAG from FORMS_PRIVILEGE WHERE FORM_NO=155");
                VIEW_FLAG = DbSQLite.GetValueIntFromSQLight("Select VIEW_FLAG from FORMS_PRIVILEGE WHERE FORM_NO=155");
                PRINT_FLAG = DbSQLite.GetValueIntFromSQLight("Select PRINT_FLAG from FORMS_PRIVILEGE WHERE FORM_NO=155");
            }else if((MovementFragment.selectedTableName.equalsIgnoreCase("VOUCHER"))) {
                DEL_FLAG = DbSQLite.GetValueIntFromSQLight("Select DEL_FLAG from FORMS_PRIVILEGE WHERE FORM_NO=23");
                MOD_FLAG = DbSQLite.GetValueIntFromSQLight("Select MOD_FLAG from FORMS_PRIVILEGE WHERE FORM_NO=23");
                VIEW_FLAG = DbSQLite.GetValueIntFromSQLight("Select VIEW_FLAG from FORMS_PRIVILEGE WHERE FORM_NO=23");
                PRINT_FLAG = DbSQLite.GetValueIntFromSQLight("Select PRINT_FLAG from FORMS_PRIVILEGE WHERE FORM_NO=23");
            }

            // A posted document loses edit and delete here regardless of its privilege flags.
            if(MovementFragment.DOC_POSTED== 1){
                bm.getMenu().removeItem(R.id.impl_bsbillsEdit);
                bm.getMenu().removeItem(R.id.impl_bsbillsDel);
            }
            else {
                if(MOD_FLAG==0) {
                    bm.getMenu().removeItem(R.id.impl_bsbillsEdit);
                }
                if(DEL_FLAG==0) {
                    bm.getMenu().removeItem(R.id.impl_bsbillsDel);
                }
            }

            // Print and browse follow the PRINT_FLAG and VIEW_FLAG values just loaded for the
            // selected document.
            if(PRINT_FLAG==0) {
                bm.getMenu().removeItem(R.id.impl_bsPrint);
            }
            if(VIEW_FLAG==0) {
                bm.getMenu().removeItem(R.id.impl_bsBrowes);
            }
        }

    }
    /**
     * Field initializers run when the activity is constructed, before onCreate. These values start
     * at 0 until onCreate reads PARAMETERS and showHideVisitAction reads the privilege rows.
     */
    int AR_USE_RT_BILL_RQ_TYP = 0;
    int Allw_Cncl_Doc= 0;
    int DEL_FLAG=0,AD_FLAG=0,MOD_FLAG=0,VIEW_FLAG=0,PRINT_FLAG=0;

    /**
     * Lowers the geofence flag and unregisters from EventBus, matching the registration in
     * onCreate. The Weipos SDK is released only when it was started, which is for PrintType 2.
     */
    @Override
    protected void onDestroy() {
        GeofenceTrasitionService.visitIsOpen = false;
        EventBus.getDefault().unregister(this);
        if (mLocationReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocationReceiver);
        }
        if(PrintType == 2) {
            WeiposImpl.as().destroy();
        }
        super.onDestroy();

    }

    /**
     * With an open visit, back does not leave directly. onExitActivity asks to save or cancel the
     * visit and finishes only after that. The geofence flag is lowered first, even if the user
     * then dismisses the dialog and stays.
     */
    @Override
    public void onBackPressed() {
        GeofenceTrasitionService.visitIsOpen = false;
        if(planopened)
            onExitActivity();
        else
            finish();

    }

    /**
     * Chooses the closing dialog by whether VIST_DTL already has rows for this visit and customer.
     * With rows, confirming saves the visit as completed (VIST_TYPE 1, empty reason). Without
     * rows, the visit can only be cancelled, and a reason from the spinner or the text field is
     * required. Both paths compute leave and spend time, run a named backup and finish the
     * activity.
     */
    public void onExitActivity() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // visitNum is written into the SQL as an integer, while the customer code is bound as the
        // single argument.
        String sqllCheckDoc = "select * from VIST_DTL where VIST_NO = "+visitNum+" and C_CODE = ?";
        final EditText edittext = new EditText(Plan_Implement_Activity.this);
        Spinner sp = new Spinner(Plan_Implement_Activity.this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        LinearLayout ll = new LinearLayout(Plan_Implement_Activity.this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(lp);
        ll.setGravity(Gravity.RIGHT);
        edittext.setHint(R.string.ed_cancel_visit_hint);
        ll.addView(sp);
        ll.addView(edittext);
        edittext.setVisibility(View.GONE);
        DefineFailReasonsSpinner(sp);

        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The last position is the "other" entry, which shows the text field for a typed
                // reason. Any other choice hides the field but copies the reason name into it. In
                // both cases the confirm handler reads the reason from the text field.
                if (position == ListFailReasons.size()-1){
                    edittext.setVisibility(View.VISIBLE);
                    edittext.setText("");
                }else {
                    edittext.setVisibility(View.GONE);
                    edittext.setText(ListFailReasons.get(position).getReasonName());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The presence of VIST_DTL rows for this visit number and customer decides between the
        // save dialog and the cancel dialog.
        if (hasRows(sqllCheckDoc, String.valueOf(custid))){
            final SweetAlertDialog dialog = new SweetAlertDialog(Plan_Implement_Activity.this)
                    .setCustomImage(R.drawable.ic_open_visit)
                    .setTitleText(getString(R.string.imp_plndlg_savevisit))

                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            leaveDate();
                            // leaveDate sets curr and spendTime just before this call, so the
                            // saved leave time is the moment of confirming.
                            saveVisit(visitNum,custid,arrive,curr,spendTime,1,"");
                            BackupActivity.backup("saveVst",Plan_Implement_Activity.this);
                            finish();
                        }
                    })
                    .setConfirmText(getString(R.string.btn_yes))
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    })
                    .setCancelText(getString(R.string.btn_no));

            dialog.show();

        }else {
            final SweetAlertDialog dialog = new SweetAlertDialog(Plan_Implement_Activity.this)
                    .setCustomImage(R.drawable.ic_open_visit)
                    .setTitleText(getString(R.string.imp_plndlg_canvisittitle))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                            leaveDate();
                            // An empty reason puts an error on the field and keeps the dialog
                            // open. Only a non-empty reason saves the cancelled visit.
                            if (!edittext.getText().toString().equals("")){
                                saveVisit(visitNum,custid,arrive,curr,spendTime,0,edittext.getText().toString());
                                sweetAlertDialog.dismiss();
                                BackupActivity.backup("canclVst",Plan_Implement_Activity.this);
                                finish();
                            }else {
                                edittext.setError(getString(R.string.imp_plndlg_canvisittoast));
                            }
                        }
                    })
                    .setConfirmText(getString(R.string.imp_plndlg_canvisit))
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    })
                    .setCancelText(getString(R.string.btn_no));
            // The spinner and text field are attached only to the cancel dialog, and an outside
            // touch does not close it.
            dialog.setCustomView(ll);
            dialog.setCanceledOnTouchOutside(false);
dialog.show();
        }
    }

    /**
     * Creates a new reason list, fills it from VST_FAIL_REASON, and binds it to the spinner with
     * the platform's simple spinner layouts.
     */
    private void DefineFailReasonsSpinner(Spinner fprSpinner) {
     ListFailReasons = new ArrayList<>();
        getFailReasons();

     ArrayAdapter< FailReasons > dataAdapter = new ArrayAdapter<  FailReasons >(this, android.R.layout.simple_spinner_item, ListFailReasons);
     dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
     fprSpinner.setAdapter(dataAdapter);

    }

    /**
     * Adds one entry per VST_FAIL_REASON row, reading RESON_L_DSC when LangFlag is 0 and
     * RESON_F_DSC otherwise. It then appends the localized "other" entry with type -1. It returns
     * false only when getDetails gives no cursor, and then the list stays empty. A failure while
     * reading is shown as a toast and true is still returned.
     */
    public boolean getFailReasons() {
        ListFailReasons.clear();
        try {
            Cursor ParaCursor = DbSQLite.getDetails("Select * from VST_FAIL_REASON");
            if( ParaCursor==null)
                return false;
            while(  ParaCursor.moveToNext()) {
                if(LangFlag == 0){
                    ListFailReasons.add(new FailReasons(ParaCursor.getInt(ParaCursor.getColumnIndex("RESON_TYP"))
                            ,ParaCursor.getString(ParaCursor.getColumnIndex("RESON_L_DSC"))
                    ));
                }
                else{
                    ListFailReasons.add(new FailReasons(ParaCursor.getInt(ParaCursor.getColumnIndex("RESON_TYP"))
                            ,ParaCursor.getString(ParaCursor.getColumnIndex("RESON_F_DSC"))
                    ));
                }


            }
            ParaCursor.close();
            // This entry must stay last, because onExitActivity treats the final spinner position
            // as the free-text option.
            ListFailReasons.add(new FailReasons(-1,getString(R.string.sp_lbl_other)));
        }
        catch(Exception ex)
        {
            Toast.makeText(this, "Error in methode getParameters\n"+ ex.getMessage(), Toast.LENGTH_SHORT).show();
        }


        return true ;

    }

    /**
     * Sets leaveTime and curr to now and formats the time since arrive as hours:minutes:seconds.
     * For example, 10:00:00 to 11:05:30 is 3,930,000 ms, which gives seconds 3930 % 60 = 30,
     * minutes 65 % 60 = 5, hours 1, and "1:5:30". Hours do not wrap at 24, and the day checks only
     * print to the error stream. Any exception leaves spendTime unchanged.
     */
    private void leaveDate() {
        try {
            leaveTime = DbSQLite.getDateTime();
            curr = new Date();
            long difference = curr.getTime() - arrive.getTime();
            long diffSeconds = difference / 1000 % 60;
            long diffMinutes = difference / (60 * 1000) % 60;
            long diffHours = difference / (60 * 60 * 1000);
            // Integer division truncates, so a stay of 47 hours still counts as 1 day and does not
            // reach the first message.
            int diffInDays = (int) ((curr.getTime() - arrive.getTime()) / (1000 * 60 * 60 * 24));
            if(diffInDays>1) {
                System.err.println("Difference in number of days (2) : " + diffInDays);
            }
            else if(diffHours>24) {
                System.err.println(">24");
            }
            else if(diffHours==24&&diffMinutes>=1) {
                System.err.println("minutes");
            }
            spendTime = diffHours + ":" + diffMinutes + ":" + diffSeconds;

        } catch (Exception e) {
        }
    }

    /**
     * Builds a Customer from the plan row joined with its CUSTOMERS row. The name column follows
     * the stored language (C_A_NAME for Arabic, C_E_NAME otherwise), and phone, person, address
     * and mobile become 0 through ifnull. When several plan rows match, the last one wins. No
     * match gives null, and an exception returns whatever was built so far.
     */
    private Customer getCustomer(String id) {
        Customer myCust = null;
        try

        {
            String Parameter = "";
            if (LngReturned.equals("ar"))
                Parameter = "C_A_NAME";
            else
                Parameter = "C_E_NAME";


            String sql = "select pl.C_CODE,pl."+Parameter+",pl.plandate,ifnull(c.C_PHONE,0) C_PHONE,ifnull(c.C_PERSON,0) C_PERSON,ifnull(c.C_ADDRESS,0) C_ADDRESS,ifnull(c.C_MOBILE,0) C_MOBILE,c.latitude,c.longitude,c.gps_color,c.VST_OPN_TYP,c.C_BARCODE from plan_dtl pl,customers c where  pl.c_code=c.c_code and pl.c_code=?";
            Cursor cr = DbSQLite_Mang.rawQuery(sql, new String[]{String.valueOf(id)});
            if (cr != null) {
                while (cr.moveToNext()) {
                    // Columns are looked up by name, so the column list in the SQL above and these
                    // getColumnIndex names must be kept in step.
                    myCust = new Customer(cr.getString(cr.getColumnIndex("C_CODE")), cr.getString(cr.getColumnIndex(Parameter)), cr.getDouble(cr.getColumnIndex("LATITUDE")), cr.getDouble(cr.getColumnIndex("LONGITUDE")), cr.getString(cr.getColumnIndex("GPS_COLOR")), cr.getString(cr.getColumnIndex("PLANDATE")), cr.getString(cr.getColumnIndex("C_ADDRESS")), cr.getString(cr.getColumnIndex("C_MOBILE")), cr.getString(cr.getColumnIndex("C_PHONE")), cr.getString(cr.getColumnIndex("C_PERSON")), cr.getInt(cr.getColumnIndex("VST_OPN_TYP")), cr.getString(cr.getColumnIndex("C_BARCODE")));

                }
                cr.close();
            }
            return myCust;
        } catch (Exception ex) {
            return myCust;
        }
    }
    /**
     * Closes the visit row keyed by visit number and customer. It sets VIST_CLSD=1, LV_TIME
     * formatted as yyyy-MM-dd HH:mm:ss.S, the spend time, VIST_TYPE (1 for a saved visit, 0 for a
     * cancelled one) and the cancel reason. visitno and canopen are written into the SQL as
     * integers, and the other values are bound.
     */
    public void saveVisit(int visitno,String custid,Date arrive,Date curr,String spnd,int canopen ,String reason_cancel ){

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.ENGLISH);
        try
        {
            DbSQLite_Mang.beginTransaction();
            String sql = "UPDATE VIST_MST SET VIST_CLSD=1, \n" +
                    "   LV_TIME=?\n" +
                    "   ,SPND_TIME=?\n" +
                    "   ,VIST_TYPE="+canopen+"\n" +
                    "   ,VIST_RESON_CANCEL=? WHERE VIST_NO="+visitno+" AND C_CODE=?" ;
            SQLiteStatement stmtUpdate = DbSQLite_Mang.compileStatement(sql);
            stmtUpdate.bindString(1, sdf.format(curr));
            stmtUpdate.bindString(2, String.valueOf(spnd));
            stmtUpdate.bindString(3, String.valueOf(reason_cancel));
            stmtUpdate.bindString(4, String.valueOf(custid));
            int effectedRow = stmtUpdate.executeUpdateDelete();
                // setTransactionSuccessful must come before endTransaction, or SQLite rolls the
                // update back. The catch path ends the transaction unmarked, so a failed update
                // leaves VIST_MST unchanged.
                DbSQLite_Mang.setTransactionSuccessful();
                DbSQLite_Mang.endTransaction();
        }
        catch (Exception ex)
        {
            DbSQLite_Mang.endTransaction();
            ex.printStackTrace();
        }
    }
    /**
     * Inserts the VIST_MST row of a new visit with VIST_TYPE 0, an empty reason and BRN_CMP 1. The
     * branch year, user and branch number come from preferences, with the branch number defaulting
     * to "1". Only the customer code is bound. The times are formatted as yyyy-MM-dd HH:mm:ss.S
     * and placed in the SQL text. On an exception the transaction is rolled back and the stack
     * trace is printed.
     */
    public void OpenVisit(int visitno,String custid,Date arrive,Date curr,String spnd,int canopen,String reason_cancel )
    {
        String BranchYear = OnyxDistPref.GetYearNo("");
        String Usr = OnyxDistPref.GetActiveNo("");
        String BranchNo = OnyxDistPref.GetBranchNo("1");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.ENGLISH);
        try
        {
            DbSQLite_Mang.beginTransaction();
            String sql = "insert into VIST_MST (\n   VIST_NO\n   ,C_CODE\n   ,AR_TIME\n   ,LV_TIME\n   ,SPND_TIME\n   ,VIST_TYPE\n   ,VIST_RESON_CANCEL\n   ,BRN_YEAR\n   ,BRN_USR\n   ,BRN_NO\n   ,BRN_CMP  ) values (" + visitno + ",?,'" + sdf.format(arrive) + "','" + sdf.format(curr) + "','" + spnd + "',0,''," + BranchYear + "," + Usr + "," + BranchNo + ",1)";
            SQLiteStatement stmtUpdate = DbSQLite_Mang.compileStatement(sql);
            stmtUpdate.bindString(1, String.valueOf(custid));
            long effectedRow = stmtUpdate.executeInsert();
                DbSQLite_Mang.setTransactionSuccessful();
                DbSQLite_Mang.endTransaction();

        }
        catch (Exception ex)
        {
            DbSQLite_Mang.endTransaction();
            ex.printStackTrace();
        }
    }

    /**
     * Recomputes planopened from the visit number field. Only GetIntentData for an existing visit
     * and OpenVisitDiaolg fill that field, so a non-empty value means a visit is open when the
     * user returns from a transaction screen.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(visitNo.getText().toString().trim().length() > 0)
        {
            planopened = true;

        }
        else
            planopened = false ;
    }

    /**
     * Adds the visit menu to the toolbar. Its open-visit item is handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_customer_visit, menu);
        return true;
    }

    /**
     * Home behaves like back, including the close-visit dialog. The open-visit item works only
     * while no visit is open. The home case has no break, but the next check tests a different id,
     * so the two never both act.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
        }
        if (item.getItemId() == R.id.menu_open_visit) {
            if(!planopened)
                OpenVisitDiaolg();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a dialog with the customer's stored coordinates. The second button fills the fields
     * from GPS with eight decimals, or from the last-known-location path with six. Saving needs
     * both fields to have at least six characters and a nonzero position in currLat and currLong.
     * It then writes through SQLiteTools.UpdateCustomerLocation and updates the in-memory
     * customer.
     */
    private void getCustmerLocation(final Customer currentCustomer) {
        View promptsView = LayoutInflater.from(this).inflate(R.layout.dialog_cust_gps_layout, null);

        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);

        final EditText edCustCurrLat = (EditText) promptsView.findViewById(R.id.edCustLatitude);
        final EditText edCustCurrLong = (EditText) promptsView.findViewById(R.id.edCustLongitude);
        final Button btnSaveLocation = (Button) promptsView.findViewById(R.id.btn_dialogGPS_save);
        final Button btnGetLocation = (Button) promptsView.findViewById(R.id.btn_dialogGPS_scan);

        edCustCurrLat.setText(String.valueOf(currentCustomer.getC_loc_lat()));
        edCustCurrLong.setText(String.valueOf(currentCustomer.getC_loc_long()));

        // create alert dialog
         final android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
         alertDialogBuilder.setCancelable(false);
        alertDialog.show();

        btnSaveLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text length is checked, not the numeric range. "15.352" passes, while a typed
                // "0" or an untouched 0.0 does not.
                if (edCustCurrLat.getText().length() >= 6 && edCustCurrLong.getText().length() >= 6 && currLat != 0 && currLong != 0) {
                     SQLiteTools.UpdateCustomerLocation(currentCustomer.getC_code(),edCustCurrLat.getText().toString() , edCustCurrLong.getText().toString());
                        currentCustomer.setC_loc_lat(Double.parseDouble(edCustCurrLat.getText().toString()));
                        currentCustomer.setC_loc_long(Double.parseDouble(edCustCurrLong.getText().toString()));
                        Toast.makeText(Plan_Implement_Activity.this,R.string.msg_location_updated,Toast.LENGTH_LONG).show();
                    gMsg.msgCustom(getString(R.string.msg_err_title_LocationUpdated)
                            ,getResources().getString(R.string.msg_location_updated),getResources().getColor(R.color.colorPrimary),GlobalMessage.ALERT_DIALOG_SUCCESS).show();
                        alertDialog.cancel();
                    }
                    else{
                    gMsg.msgCustom(getString(R.string.msg_err_title_LocationUpdated)
                            ,getResources().getString(R.string.msg_err_Gps_Location),getResources().getColor(R.color.colorPrimary),GlobalMessage.ALERT_DIALOG_ERROR).show();
                    }
            }
        });

        btnGetLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registers a local receiver that overwrites currLat and currLong with the
                // latitude and longitude extras of GPSTracker location broadcasts. A missing extra
                // gives 0.0.
                if (mLocationReceiver != null) {
                    LocalBroadcastManager.getInstance(Plan_Implement_Activity.this).unregisterReceiver(mLocationReceiver);
                }
                mLocationReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        currLat = intent.getDoubleExtra("extra_latitude", 0.0);
                        currLong = intent.getDoubleExtra("extra_longitude", 0.0);
                    }
                };
                LocalBroadcastManager.getInstance(Plan_Implement_Activity.this).registerReceiver(mLocationReceiver, new IntentFilter(GPSTracker.ACTION_LOCATION_BROADCAST));

                final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

                // When the GPS provider is off, the user is offered the location settings screen
                // and the fields stay as they were.
                if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    buildAlertMessageNoGps();

                } else {
                    // getGpsTracker stores a new tracker in mGps, so the coordinates read next
                    // come from that tracker.
                    if(getGpsTracker()){
                        currLong = mGps.getLongitude();
                        currLat = mGps.getLatitude();
                        edCustCurrLat.setText(String.format(Locale.ENGLISH,"%.8f" , currLat) );
                        edCustCurrLong.setText(String.format(Locale.ENGLISH, "%.8f", currLong));
                    }else {
                        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        Location lastLocation = getLastKnownLocation();
                        if (lastLocation != null) {
                            currLat = lastLocation.getLatitude();
                            currLong = lastLocation.getLongitude();
                            edCustCurrLat.setText(String.format(Locale.ENGLISH,"%.6f" , currLat) );
                            edCustCurrLong.setText(String.format(Locale.ENGLISH, "%.6f", currLong));
                        }
                    }


                }
            }
        });

    }

    /**
     * Among enabled providers, returns the last known location with the smallest accuracy radius,
     * so 12 m beats 40 m. It returns null when no provider has a stored location, or as soon as
     * neither fine nor coarse location permission is granted.
     */
    private Location getLastKnownLocation() {
        List<String> providers = locationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            Location l = locationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            // keep the most accurate location
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        if (bestLocation == null) {
            return null;
        }
        return bestLocation;
    }

    /**
     * Shows the customer's plan as a second sheet that replaces bm. For each activity type, the
     * CustomerPlan value picks the icon of its menu item, or removes the item when the value is
     * not one of the three plan states. The only handled click, go back, dismisses this sheet and
     * rebuilds the main menu.
     */
    private void openSubDialog(final Customer currentCustomer) {
        final CustomerPlan customerPlan = new CustomerPlan(this, currentCustomer.getC_code());
            bm = new BottomSheet.Builder(this).title(R.string.bs_submenu_title).icon(R.drawable.ic_plan).sheet(R.menu.bottomsheet_sub_menu).listener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case R.id.bsGoBack:
                            dialog.dismiss();
                            OpenbottomSheetMenu();
                            break;
                    }
                }
            }).show();

            // The same three-way check repeats below for returns, orders, quotations, collection
            // and inventory. Each uses its own getter and menu id from CustomerPlan.
            if (customerPlan.getCustSalesPlan() == SALES ||
                    customerPlan.getCustSalesPlan() == SALES_VISITED ||
                    customerPlan.getCustSalesPlan() == OUTSIDE_PLAN) {
                if (customerPlan.getCustSalesPlan() == SALES) {
                    bm.getMenu().findItem(customerPlan.getMenuCustSalesPlanId()).setIcon(R.drawable.ic_incomplete);
                } else {

                    if (customerPlan.getCustSalesPlan() == SALES_VISITED) {
                        bm.getMenu().findItem(customerPlan.getMenuCustSalesPlanId()).setIcon(R.drawable.ic_done);
                    } else if (customerPlan.getCustSalesPlan() == OUTSIDE_PLAN) {
                        bm.getMenu().findItem(customerPlan.getMenuCustSalesPlanId()).setIcon(R.drawable.ic_out_of_plan);
                    }
                }
            } else
                bm.getMenu().removeItem(customerPlan.getMenuCustSalesPlanId());

            if (customerPlan.getCustRtSalesPlan() == SALES ||
                    customerPlan.getCustRtSalesPlan() == SALES_VISITED ||
                    customerPlan.getCustRtSalesPlan() == OUTSIDE_PLAN) {
                if (customerPlan.getCustRtSalesPlan() == SALES)
                    bm.getMenu().findItem(customerPlan.getMenuCustRtSalesPlanId()).setIcon(R.drawable.ic_incomplete);
                else {
                    if (customerPlan.getCustRtSalesPlan() == SALES_VISITED)
                        bm.getMenu().findItem(customerPlan.getMenuCustRtSalesPlanId()).setIcon(R.drawable.ic_done);
                    else if (customerPlan.getCustRtSalesPlan() == OUTSIDE_PLAN) {
                        customerPlan.getMenuCustRtSalesPlan();
                        bm.getMenu().findItem(customerPlan.getMenuCustRtSalesPlanId()).setIcon(R.drawable.ic_out_of_plan);
                    }
                }
            } else
                bm.getMenu().removeItem(customerPlan.getMenuCustRtSalesPlanId());

            if (customerPlan.getCustOrderPlan() == SALES ||
                    customerPlan.getCustOrderPlan() == SALES_VISITED ||
                    customerPlan.getCustOrderPlan() == OUTSIDE_PLAN) {
                if (customerPlan.getCustOrderPlan() == SALES)
                    bm.getMenu().findItem(customerPlan.getMenuCustOrderPlanId()).setIcon(R.drawable.ic_incomplete);
                else {
                    if (customerPlan.getCustOrderPlan() == SALES_VISITED)
                        bm.getMenu().findItem(customerPlan.getMenuCustOrderPlanId()).setIcon(R.drawable.ic_done);
                    else if (customerPlan.getCustOrderPlan() == OUTSIDE_PLAN)
                        bm.getMenu().findItem(customerPlan.getMenuCustOrderPlanId()).setIcon(R.drawable.ic_out_of_plan);
                }
            } else
                bm.getMenu().removeItem(customerPlan.getMenuCustOrderPlanId());

            if (customerPlan.getCustQoutPlan() == SALES ||
                    customerPlan.getCustQoutPlan() == SALES_VISITED ||
                    customerPlan.getCustQoutPlan() == OUTSIDE_PLAN) {
                if (customerPlan.getCustQoutPlan() == SALES)
                    bm.getMenu().findItem(customerPlan.getMenuCustQoutPlanId()).setIcon(R.drawable.ic_incomplete);
                else {
                    if (customerPlan.getCustQoutPlan() == SALES_VISITED)
                        bm.getMenu().findItem(customerPlan.getMenuCustQoutPlanId()).setIcon(R.drawable.ic_done);
                    else if (customerPlan.getCustQoutPlan() == OUTSIDE_PLAN)
                        bm.getMenu().findItem(customerPlan.getMenuCustQoutPlanId()).setIcon(R.drawable.ic_out_of_plan);
                }
            } else
                bm.getMenu().removeItem(customerPlan.getMenuCustQoutPlanId());

            if (customerPlan.getCustCollctPlan() == SALES ||
                    customerPlan.getCustCollctPlan() == SALES_VISITED ||
                    customerPlan.getCustCollctPlan() == OUTSIDE_PLAN) {
                if (customerPlan.getCustCollctPlan() == SALES)
                    bm.getMenu().findItem(customerPlan.getMenuCustCollctPlanId()).setIcon(R.drawable.ic_incomplete);
                else {
                    if (customerPlan.getCustCollctPlan() == SALES_VISITED)
                        bm.getMenu().findItem(customerPlan.getMenuCustCollctPlanId()).setIcon(R.drawable.ic_done);
                    else if (customerPlan.getCustCollctPlan() == OUTSIDE_PLAN)
                        bm.getMenu().findItem(customerPlan.getMenuCustCollctPlanId()).setIcon(R.drawable.ic_out_of_plan);
                }
            } else
                bm.getMenu().removeItem(customerPlan.getMenuCustCollctPlanId());

            if (customerPlan.getCustInvPlan() == SALES ||
                    customerPlan.getCustInvPlan() == SALES_VISITED ||
                    customerPlan.getCustInvPlan() == OUTSIDE_PLAN) {
                if (customerPlan.getCustInvPlan() == SALES)
                    bm.getMenu().findItem(customerPlan.getMenuCustInvPlanId()).setIcon(R.drawable.ic_incomplete);
                else {
                    if (customerPlan.getCustInvPlan() == SALES_VISITED)
                        bm.getMenu().findItem(customerPlan.getMenuCustInvPlanId()).setIcon(R.drawable.ic_done);
                    else if (customerPlan.getCustInvPlan() == OUTSIDE_PLAN)
                        bm.getMenu().findItem(customerPlan.getMenuCustInvPlanId()).setIcon(R.drawable.ic_out_of_plan);
                }
            } else
                bm.getMenu().removeItem(customerPlan.getMenuCustInvPlanId());
    }

    /**
     * Edits phone, mobile, address and contact person, prefilled from the current customer. On
     * update the checks run in order and stop at the first failure. On success the values go to
     * SQLiteTools.UpdateCustomerData and into currentCustomer, so the call action uses the new
     * numbers at once.
     */
    private void updateCustomerDataDialog(final Customer currentCustomer) {
        View promptsView = LayoutInflater.from(this).inflate(R.layout.dialog_update_cust_layout, null);

        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);

        final EditText edCustPhone = (EditText) promptsView.findViewById(R.id.edDlgCustPhone);
        final EditText edCustMobile = (EditText) promptsView.findViewById(R.id.edDlgCustMobile);
        final EditText edCustAddress = (EditText) promptsView.findViewById(R.id.edDlgCustAddressUpdate);
        final EditText edCustPerson = (EditText) promptsView.findViewById(R.id.edDlgCustPerson);
        final Button btnUpdate = (Button) promptsView.findViewById(R.id.btn_dialog_update);
        final Button btnCancel = (Button) promptsView.findViewById(R.id.btn_dialog_cancel);

        edCustPhone.setText(currentCustomer.getC_PHONE() != null ? currentCustomer.getC_PHONE() : "");
        edCustMobile.setText(currentCustomer.getC_MOBILE() != null ? currentCustomer.getC_MOBILE() : "");
        edCustAddress.setText(currentCustomer.getC_ADDRESS() != null ? currentCustomer.getC_ADDRESS() : "");
        edCustPerson.setText(currentCustomer.getC_PERSON() != null ? currentCustomer.getC_PERSON() : "");

         final android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.setCancelable(false);
        alertDialog.show();

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(edCustPhone.getText().toString().trim().length() == 0 || edCustMobile.getText().toString().trim().length() == 0 || edCustAddress.getText().toString().trim().length() == 0 || edCustPerson.getText().toString().trim().length() == 0 ){
                btnUpdate.setError(getString(R.string.msg_err_all_data_required));
                return;
                }
                // The phone must be longer than five characters after trimming, so "12345" fails
                // and "123456" passes. The mobile must be longer than nine characters, so ten
                // digits are the minimum.
                if(edCustPhone.getText().toString().trim().length() <= 5){
                    edCustPhone.setError(getString(R.string.msg_err_invalid_phone));
                    return;
                }
                if(edCustMobile.getText().toString().trim().length() <= 9){
                    edCustMobile.setError(getString(R.string.msg_err_invalid_mob));
                    return;
                }
                // A name that fails validateLetters gets one of two messages, chosen by whether
                // PublicVar.getWords counts fewer than two words in it. Both stop the update.
                if(validateLetters(edCustPerson.getText().toString().trim()) == false){
                    if(PublicVar.getWords(edCustPerson.getText().toString().trim()).length < 2) {
                        edCustPerson.setError(getString(R.string.msg_err_only_chars));
                        return;
                    }else {
                        edCustPerson.setError(getString(R.string.msg_err_invalid_name));
                        return;
                    }
                }


                // The database is written first and the in-memory customer second. Both use the
                // raw field text, which for address and person is not trimmed.
                SQLiteTools.UpdateCustomerData(currentCustomer.getC_code(),edCustPhone.getText().toString(),
                        edCustMobile.getText().toString(),edCustAddress.getText().toString(),edCustPerson.getText().toString());
                currentCustomer.setC_PHONE(edCustPhone.getText().toString());
                currentCustomer.setC_MOBILE(edCustMobile.getText().toString());
                currentCustomer.setC_ADDRESS(edCustAddress.getText().toString());
                currentCustomer.setC_PERSON(edCustPerson.getText().toString());

                gMsg.msgCustom(getString(R.string.msg_err_title_CustDataUpdated)
                        ,getResources().getString(R.string.msg_Customer_Data_updated),getResources().getColor(R.color.colorPrimary),GlobalMessage.ALERT_DIALOG_SUCCESS).show();

                alertDialog.cancel();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
    }

    /**
     * Shows a prompt that cannot be dismissed by back. Yes opens the system location settings, and
     * No only closes the prompt.
     */
    private void buildAlertMessageNoGps() {
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        dialog.cancel();
                    }
                });
        final android.support.v7.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returns true when the whole string consists of one or more Unicode letters, spaces, dots,
     * apostrophes or hyphens, because the pattern is anchored at both ends. A hyphenated two-word
     * name passes, while any digit or an empty string fails. CASE_INSENSITIVE does not change the
     * result, since \p{L} matches letters of every case.
     */
    public static boolean validateLetters(String txt)
    {

        String regx = "^[\\p{L} .\'-]+$";
        Pattern pattern = Pattern.compile(regx,Pattern.CASE_INSENSITIVE);

        Matcher matcher = pattern.matcher(txt);
        if(matcher.find())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Creates a new GPSTracker in mGps and reports whether it can provide a location. The caller
     * reads the coordinates from mGps right after.
     */
    public boolean getGpsTracker() {
        mGps = new GPSTracker(this);

        // check if GPS enabled
        if (mGps.canGetLocation()) {
            return true;

        } else {
            // GPS or Network is not enabled
            return false;
        }

    }
    /**
     * Sticky subscription on the main thread. The latest posted PlanImplementEvents is delivered
     * at registration in onCreate and on every later post, and it replaces currentCustomer for the
     * menus and dialogs. CustomerName and the other values loaded in InitData are not refreshed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getPlanImplementEvents(PlanImplementEvents events){
        currentCustomer = events.getCustomer();
    }
    /**
     * Accepts latitude in [-90, 90] and longitude in [-180, 180], both inclusive, so 90.0 passes
     * and 90.5 fails. 0,0 is within range, which is why the drive action also checks the text
     * length of each coordinate.
     */
    private boolean isValidLatLng(double lat , double lng){
        if (lat < -90 || lat > 90)
        {
            return false;
        }
        else if (lng < -180 || lng > 180)
        {
            return false;
        }
        return true;
    }
}
