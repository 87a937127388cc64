/*
 * Runs one customer visit, from the customer id and name in the launching intent, and drives the
 * flow of that visit. The options menu opens the visit by inserting a VIST_MST row that records
 * the arrival time. Only after that does the navigation drawer start the order, sales, return,
 * receipt, quotation and inventory screens. Pressing back then saves or cancels the visit by
 * updating that same row. The static custid, the visit number, the arrival Date and the planopened
 * flag are shared between the menu handlers, the dialogs and the SQL helpers. Per-customer plan
 * flags and account fields are read once in onCreate and passed on as intent extras.
 */
package com.jaldeto.onyxdistributionv2.Plan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.Toast;

import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.onyxdistributionv2.Customers.CustomerInventory_Activity;
import com.jaldeto.onyxdistributionv2.Main.MapActivity;
import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.onyxdistributionv2.Transactions.Orders_Activity;
import com.jaldeto.onyxdistributionv2.Transactions.Quotation_Activity;
import com.jaldeto.onyxdistributionv2.Transactions.ReceiptVoucher_Activity;
import com.jaldeto.onyxdistributionv2.Transactions.Sales_Activity;
import com.jaldeto.onyxdistributionv2.Transactions.Sales_Rt_Activity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImplementationPlan_Activity extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance and readable from other classes; each onCreate
     * overwrites it with the "custid" extra.
     */
    public static String custid;
    String custName;
    String custplnDate;
    /**
     * arrive is set when the visit is opened and curr is set in leaveDate; their difference gives
     * spendTime.
     */
    Date arrive, curr;
    Toolbar toolbar;
    DrawerLayout drawerLayout;
    NavigationView nvView;
    FragmentTabHost fragmentTabHost;

    EditText custidet, custnameet, visitNo, visitlvTime, visitArTime;
    String defaultLng = "en";

    String leaveTime,  arriveTime, spendTime;

    GlobalVar OnyxDistPref;
    /**
     * The flags are copied from PLAN_DTL and forwarded as extras. visitNum stays 0 until the visit
     * is opened.
     */
    int ordersflag, inventoryflag, quatationflag, salesflag, returnsalesflag, collectioflag, visitNum;
    /**
     * Stays true until the first confirmed open, so one activity instance opens at most one visit.
     */
    boolean reopen;
    Typeface mFont;
    ViewGroup root;
    /**
     * Gates the drawer navigation and chooses between the save or cancel dialog and a plain finish
     * on back.
     */
    boolean planopened = false;

    /**
     * 0 shows every drawer entry; any other value filters the entries through validatingMenu.
     */
    int PlanType = 0;
    String LngReturned = "";
    /**
     * 0 when the stored language is Arabic and 1 otherwise; it is passed to setFont.
     */
    int LangFlag = 0;

    SQLiteTools DbSQLite;
    SQLiteDatabase DbSQLite_Mang;

    /**
     * The fields from COL_NO to CSH_CST keep these defaults when the customer has no PLAN_DTL row
     * or no CUSTOMERS row.
     */
    int COL_NO = 0;
    int RCode = 0;
    String A_CODE = "";
    int DRIVER_NO = 0;
    int CREDIT_PERIOD = 0;
    int C_Class = 0;
    int CSH_CST = 0;
    /**
     * 1 means visiting without a plan: a different title, no Plan tab and an extra location menu.
     */
    int Wrk_without_pln = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.planimplementation_layout);
        // Makes default-locale formatting later in this activity follow US conventions, whatever
        // the device language.
        Locale.setDefault(Locale.US);
        custid = getIntent().getStringExtra("custid");
        custName = getIntent().getStringExtra("custname");
        custplnDate = getIntent().getStringExtra("custplandate");
        OnyxDistPref = new GlobalVar(ImplementationPlan_Activity.this);

        // The preference defaults to "0"; parseInt throws NumberFormatException if the stored text
        // is not an integer.
        Wrk_without_pln = Integer.parseInt(OnyxDistPref.GetWrk_without_pln("0"));

        custidet = (EditText) findViewById(R.id.pi_custno);
        custnameet = (EditText) findViewById(R.id.pi_customerName);
        visitlvTime = (EditText) findViewById(R.id.pileaveet);
        visitArTime = (EditText) findViewById(R.id.piarrivret);
        visitNo = (EditText) findViewById(R.id.pivisitno);

        reopen = true;
        custidet.setText(custid);
        custnameet.setText(custName);
        PlanType = Integer.parseInt(OnyxDistPref.GetPlanType("0"));

        // Only "ar" and "en" are accepted as the fallback, so a device in French passes "en" to
        // GetCurrentLng.
        String lng = Locale.getDefault().getLanguage();
        if (!lng.equals("ar") && !lng.equals("en")) {
            lng = "en";
        }
        LngReturned = OnyxDistPref.GetCurrentLng(lng);
        if (LngReturned.equals("ar")) {
            LangFlag = 0;
        } else {
            LangFlag = 1;
        }
        if (Wrk_without_pln == 1) {

            super.setTitle(getString(R.string.Scr_Visit_customer));
        } else {
            super.setTitle(getString(R.string.imp_pln));
        }
        drawerLayout = (DrawerLayout) findViewById(R.id.impleDrawerLayout);
        fragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any addTab call, because the tab host needs the fragment manager
        // and the content container.
        fragmentTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        fragmentTabHost.addTab(
                fragmentTabHost.newTabSpec("Moment")
                        .setIndicator(getString(R.string.imp_pln_moment), null), MovementFragment.class, null);
        // The Plan tab exists only when working with a plan; the Moment tab is always added.
        if (Wrk_without_pln == 0) {
            fragmentTabHost.addTab(
                    fragmentTabHost.newTabSpec("Plan")
                            .setIndicator(getString(R.string.imp_pln_plan), null), PlanFragment.class, null);
        }
        fragmentTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
            }
        });
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(R.drawable.ic_onyx_dist);

        setSupportActionBar(toolbar);

        nvView = (NavigationView) findViewById(R.id.implenvView);
        nvView.setItemIconTintList(null);

        // defaultLng is initialised to "en" and never reassigned here. On API 17+, where
        // setLayoutDirection exists, the toolbar is laid out right-to-left and the drawer
        // left-to-right.
        if (defaultLng == "en") {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                nvView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }

        setUpDrawerContent(nvView);

        DbSQLite = new SQLiteTools(this);
        DbSQLite_Mang = DbSQLite.database;
        // Needs both custid and DbSQLite_Mang, so it must come after the intent is read and the
        // database is obtained.
        initaliseFlags();

        // Replaces the plan date from the intent with the device system date in TABSYSDATE,
        // converted from dd/MM/yyyy to ddMMyyyy text; this value is what every transaction screen
        // receives as cplandate.
        custplnDate = DbSQLite.GetDateTimeOracleFormat(DbSQLite.GetValueFromSQLight("Select SYS_DATE from TABSYSDATE"), "dd/MM/yyyy", "ddMMyyyy");
        mFont = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
        root = (ViewGroup) findViewById(R.id.impleDrawerLayout); //This is the id of parent layout
        // Applies the font from the assets to the whole drawer layout, using LangFlag to choose
        // the language handling.
        OnyxDistPref.setFont(root, mFont, LangFlag);
    }

    /**
     * Changes the locale of the resource configuration, so resources looked up afterwards use
     * lang; views that already exist keep their text.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    /**
     * When the customer has several PLAN_DTL rows, the loop keeps the values of the last row read.
     * CUSTOMERS is queried only if at least one plan row exists, and its R_CODE overrides the
     * RCode taken from PLAN_DTL.
     */
    private void initaliseFlags() {

        // The columns are read by position, so these indexes depend on the column order of
        // PLAN_DTL.
        Cursor c1 = DbSQLite_Mang.rawQuery("select * from PLAN_DTL where C_CODE = ?", new String[]{String.valueOf(custid)});
        if (c1.getCount() > 0) {
            while (c1.moveToNext()) {
                salesflag = c1.getInt(20);
                ordersflag = c1.getInt(15);
                quatationflag = c1.getInt(16);
                returnsalesflag = c1.getInt(21);
                collectioflag = c1.getInt(22);
                inventoryflag = c1.getInt(27);
                RCode = c1.getInt(11);
            }
            Cursor c2 = DbSQLite_Mang.rawQuery("select COL_NO, A_CODE, DRIVER_NO, CREDIT_PERIOD, C_CLASS, CSH_CST, R_CODE from CUSTOMERS where C_CODE= ?", new String[]{String.valueOf(custid)});
            if (c2.moveToFirst()) {
                COL_NO = c2.getInt(0);
                A_CODE = c2.getString(1);
                DRIVER_NO = c2.getInt(2);
                CREDIT_PERIOD = c2.getInt(3);
                C_Class = c2.getInt(4);
                CSH_CST = c2.getInt(5);
                RCode = c2.getInt(6);
            }
            c2.close();


        }
        c1.close();

    }

    /**
     * Builds the drawer: with PlanType 0 all six transaction entries are shown, otherwise each
     * entry follows the customer's plan flags.
     */
    private void setUpDrawerContent(NavigationView nvView) {
        if (PlanType == 0) {
            nvView.getMenu().findItem(R.id.ipInvoiceBills).setVisible(true);
            nvView.getMenu().findItem(R.id.ipSalesOfReturn).setVisible(true);
            nvView.getMenu().findItem(R.id.ipPaymentVouchers).setVisible(true);
            nvView.getMenu().findItem(R.id.ipQuatations).setVisible(true);
            nvView.getMenu().findItem(R.id.ipCustomerOrders).setVisible(true);
            nvView.getMenu().findItem(R.id.ipInventoryStore).setVisible(true);
        } else {
            validatingMenu(nvView);
        }
        nvView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        selectDrawerItem(item);
                        return true;
                    }
                });
    }

    /**
     * Hides all six entries first, then shows each one whose PLAN_DTL column holds 1 or 3 in any
     * row for the customer. Visibility is an OR across rows: a row with 2 in column 20 and another
     * with 3 still shows invoices.
     */
    public void validatingMenu(NavigationView nvView) {
        MenuItem invoiceBills = nvView.getMenu().findItem(R.id.ipInvoiceBills);
        invoiceBills.setVisible(false);
        MenuItem SalesofReturn = nvView.getMenu().findItem(R.id.ipSalesOfReturn);
        SalesofReturn.setVisible(false);
        MenuItem PaymentVouchers = nvView.getMenu().findItem(R.id.ipPaymentVouchers);
        PaymentVouchers.setVisible(false);
        MenuItem Quatations = nvView.getMenu().findItem(R.id.ipQuatations);
        Quatations.setVisible(false);
        MenuItem CustomerOrders = nvView.getMenu().findItem(R.id.ipCustomerOrders);
        CustomerOrders.setVisible(false);
        MenuItem InventoryStore = nvView.getMenu().findItem(R.id.ipInventoryStore);
        InventoryStore.setVisible(false);

        Cursor c1 = DbSQLite_Mang.rawQuery("select * from PLAN_DTL where C_CODE = ?", new String[]{String.valueOf(custid)});
        if (c1.getCount() > 0) {
            while (c1.moveToNext()) {
                // The column positions 20, 15, 16, 21, 22 and 27 match those that initaliseFlags
                // stores into salesflag, ordersflag, quatationflag, returnsalesflag, collectioflag
                // and inventoryflag.
                if (c1.getInt(20) == 1 || c1.getInt(20) == 3) {
                    invoiceBills.setVisible(true);
                }
                if (c1.getInt(15) == 1 || c1.getInt(15) == 3) {
                    CustomerOrders.setVisible(true);
                }
                if (c1.getInt(16) == 1 || c1.getInt(16) == 3) {
                    Quatations.setVisible(true);
                }
                if (c1.getInt(21) == 1 || c1.getInt(21) == 3) {
                    SalesofReturn.setVisible(true);
                }
                if (c1.getInt(22) == 1 || c1.getInt(22) == 3) {
                    PaymentVouchers.setVisible(true);
                }
                if (c1.getInt(27) == 1 || c1.getInt(27) == 3) {
                    InventoryStore.setVisible(true);
                }
            }
        }
        c1.close();


    }

    /**
     * Until a visit is opened every choice only shows a toast. Afterwards, each entry starts its
     * screen with the customer id, name, plan date, its own flag, the visit number and the
     * customer fields that screen takes.
     */
    public void selectDrawerItem(MenuItem menuItem) {
        if (planopened) {

            switch (menuItem.getItemId()) {
                // The invoice screen gets the full set of account fields loaded in initaliseFlags.
                case R.id.ipInvoiceBills:
                    Intent i0 = new Intent(getApplicationContext(), Sales_Activity.class);
                    i0.putExtra("cid", custid);
                    i0.putExtra("cname", custName);
                    i0.putExtra("cplandate", custplnDate);
                    i0.putExtra("salesflag", salesflag);
                    i0.putExtra("visitNum", visitNum);
                    i0.putExtra("COL_NO", COL_NO);
                    i0.putExtra("RCode", RCode);
                    i0.putExtra("A_CODE", A_CODE);
                    i0.putExtra("DRIVER_NO", DRIVER_NO);
                    i0.putExtra("CREDIT_PERIOD", CREDIT_PERIOD);
                    i0.putExtra("C_Class", C_Class);
                    i0.putExtra("CSH_CST", CSH_CST);
                    startActivity(i0);
                    break;
                case R.id.ipSalesOfReturn:
                    Intent i1 = new Intent(getApplicationContext(), Sales_Rt_Activity.class);
                    i1.putExtra("cid", custid);
                    i1.putExtra("cname", custName);
                    i1.putExtra("cplandate", custplnDate);
                    i1.putExtra("rtsalesflag", returnsalesflag);
                    i1.putExtra("visitNum", visitNum);
                    i1.putExtra("COL_NO", COL_NO);
                    i1.putExtra("RCode", RCode);
                    i1.putExtra("A_CODE", A_CODE);
                    i1.putExtra("DRIVER_NO", DRIVER_NO);
                    i1.putExtra("CREDIT_PERIOD", CREDIT_PERIOD);
                    i1.putExtra("C_Class", C_Class);
                    i1.putExtra("CSH_CST", CSH_CST);
                    startActivity(i1);
                    break;
                // The receipt screen gets only the collection account fields: COL_NO, RCode and
                // A_CODE.
                case R.id.ipPaymentVouchers:
                    Intent i2 = new Intent(getApplicationContext(), ReceiptVoucher_Activity.class);
                    i2.putExtra("cid", custid);
                    i2.putExtra("cname", custName);
                    i2.putExtra("cplandate", custplnDate);
                    i2.putExtra("receptflag", collectioflag);
                    i2.putExtra("visitNum", visitNum);
                    i2.putExtra("COL_NO", COL_NO);
                    i2.putExtra("RCode", RCode);
                    i2.putExtra("A_CODE", A_CODE);
                    startActivity(i2);
                    break;
                case R.id.ipQuatations:
                    Intent i3 = new Intent(getApplicationContext(), Quotation_Activity.class);
                    i3.putExtra("cid", custid);
                    i3.putExtra("cname", custName);
                    i3.putExtra("cplandate", custplnDate);
                    i3.putExtra("quatationflag", quatationflag);
                    i3.putExtra("visitNum", visitNum);
                    i3.putExtra("RCode", RCode);
                    i3.putExtra("C_Class", C_Class);
                    startActivity(i3);
                    break;
                case R.id.ipCustomerOrders:
                    Intent i4 = new Intent(getApplicationContext(), Orders_Activity.class);
                    i4.putExtra("cid", custid);
                    i4.putExtra("cname", custName);
                    i4.putExtra("cplandate", custplnDate);
                    i4.putExtra("orderflag", ordersflag);
                    i4.putExtra("visitNum", visitNum);
                    i4.putExtra("RCode", RCode);
                    i4.putExtra("DRIVER_NO", DRIVER_NO);
                    i4.putExtra("C_Class", C_Class);
                    startActivity(i4);
                    break;
                case R.id.ipInventoryStore:
                    Intent i5 = new Intent(getApplicationContext(), CustomerInventory_Activity.class);
                    i5.putExtra("cid", custid);
                    i5.putExtra("cname", custName);
                    i5.putExtra("cplandate", custplnDate);
                    i5.putExtra("inventoryflag", inventoryflag);
                    i5.putExtra("visitNum", visitNum);
                    i5.putExtra("RCode", RCode);
                    startActivity(i5);
                    break;
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.imp_pln_openPlan), Toast.LENGTH_LONG).show();
        }
        // Runs whether or not a screen was started, so the drawer always closes after a selection.
        menuItem.setCheckable(true);
        drawerLayout.closeDrawers();
    }

    /**
     * The location menu comes first and only when working without a plan; the open and main menus
     * are always inflated.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (Wrk_without_pln == 1) {
            getMenuInflater().inflate(R.menu.menu_location, menu);
        }
        getMenuInflater().inflate(R.menu.menu_open, menu);
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The settings action only opens the drawer; any failure is printed and the click
            // still counts as handled.
            case R.id.action_settings:
                try {
                    drawerLayout.openDrawer(nvView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            // Opening asks for confirmation. On OK, the visit number becomes one more than
            // getMaxa's result for VIST_NO in VIST_MST, for example 41 gives 42. A row is then
            // inserted with arrival and leave both set to now, spent time "0" and type 0.
            case R.id.openPlan:
                if (reopen) {
                    AlertDialog.Builder adb = new AlertDialog.Builder(this);
                    adb.setTitle(getString(R.string.imp_plndlg_openVisit));
                    adb.setMessage(getString(R.string.imp_plndlg_openVisitmsg));
                    adb.setPositiveButton(getString(R.string.btn_Ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                planopened = true;
                                // These steps run inside the try, so an exception leaves later
                                // fields such as arrive unset and skips the insert.
                                visitNum = DbSQLite.getMaxa("VIST_MST", "VIST_NO", "") + 1;
                                arriveTime = DbSQLite.getDateTime();
                                arrive = new Date();
                                visitNo.setText("" + visitNum);
                                SimpleDateFormat sdff = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                                visitArTime.setText(sdff.format(new Date()));
                                OpenVisit(visitNum, custid, arrive, arrive, "0", 0, "");

                            } catch (Exception sqle) {
                                sqle.printStackTrace();
                            }
                            // These lines come after the catch, so the open item is disabled and
                            // reopen cleared even when the insert threw.
                            reopen = false;
                            item.setEnabled(false);
                            item.setIcon(R.drawable.ic_action_new1);
                        }
                    });
                    adb.setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    adb.show();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.imp_pln_openVisited), Toast.LENGTH_SHORT).show();
                }
                // The openPlan case falls through to the superclass result rather than returning
                // true.
                return super.onOptionsItemSelected(item);
            case R.id.showLocation:
                moveToMap();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With a visit open, back shows the save or cancel dialog instead of leaving; otherwise the
     * activity just finishes.
     */
    @Override
    public void onBackPressed() {
        if (planopened) {
            onExitActivity();
        } else {
            finish();
        }
    }

    /**
     * Splits the elapsed milliseconds since arrival into parts without zero padding. For 3,725,000
     * ms: 3725 s % 60 = 5 seconds, 62 min % 60 = 2 minutes, 1 hour, giving "1:2:5". Hours do not
     * wrap at 24, so 26 hours gives "26:…".
     */
    private void leaveDate() {
        leaveTime = DbSQLite.getDateTime();
        curr = new Date();
        // Depends on arrive having been set by the open-visit step.
        long diff = curr.getTime() - arrive.getTime();
        long seconds = diff / 1000 % 60;
        long minutes = diff / (60 * 1000) % 60;
        long hours = diff / (60 * 60 * 1000);

        // Integer division by a day's milliseconds, so 30 hours gives 1 day.
        int days = (int) ((curr.getTime() - arrive.getTime()) / (1000 * 60 * 60 * 24));
        // These branches only write messages to standard error; spendTime is built the same way in
        // every case.
        if (days > 1) {
            System.err.println("Difference in number of days (2) : " + days);
        } else if (hours > 24) {
            System.err.println(">24");
        } else if (hours == 24) {
            if (minutes >= 1) {
                System.err.println("minutes");
            }
        }


        // Uses hours, minutes and seconds in that order, joined by colons.
        spendTime = hours + ":" + minutes + ":" + seconds + "";
    }

    /**
     * Checks VIST_DTL for rows with this visit number and customer. If any exist, the dialog
     * offers only a save button, which stores the visit with type 1. Otherwise it offers only a
     * cancel button that asks for a reason and stores type 0. Both paths finish the activity after
     * saving.
     */
    public void onExitActivity() {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        // visitNum is an int, so concatenating it adds only digits to the SQL; the customer id is
        // bound.
        String sq = "select * from VIST_DTL where VIST_NO = " + visitNum + " and C_CODE = ?";
        Cursor visitCursor = DbSQLite_Mang.rawQuery(sq, new String[]{String.valueOf(custid)});
        boolean visitFound = visitCursor.getCount() > 0;
        visitCursor.close();
        if (visitFound) {
            adb.setTitle(getString(R.string.imp_plndlg_savevisit));
            // The save action is placed in the negative button slot; only the label shows it as
            // saving.
            adb.setNegativeButton(getString(R.string.save), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    leaveDate();
                    saveVisit(visitNum, custid, arrive, curr, spendTime, 1, "");
                    finish();

                }
            });
        } else {
            adb.setTitle(getString(R.string.imp_plndlg_canvisit));
            adb.setPositiveButton(getString(R.string.imp_plndlg_canvisit), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    final Dialog dialog1 = new Dialog(ImplementationPlan_Activity.this);
                    dialog1.setTitle(getString(R.string.imp_plndlg_canvisittitle));
                    dialog1.setContentView(R.layout.dialogcanceledit);
                    dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    final EditText reasonText = (EditText) dialog1.findViewById(R.id.edCancelet);
                    Button save = (Button) dialog1.findViewById(R.id.btnconformCancel);
                    save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Runs on every press, so curr and spendTime are recomputed even when
                            // an empty reason is refused.
                            leaveDate();
                            // An empty reason keeps the dialog open with a toast, so a cancelled
                            // visit always has a non-empty reason.
                            if (!reasonText.getText().toString().equals("")) {

                                saveVisit(visitNum, custid, arrive, curr, spendTime, 0, reasonText.getText().toString());
                                dialog1.dismiss();
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.imp_plndlg_canvisittoast), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    dialog1.show();

                }
            });
        }
        adb.show();
    }

    /**
     * Closes the row created by OpenVisit for the matching visit number and customer, setting the
     * leave time, spent time, type and reason; the arrival time in the row stays as stored. On an
     * exception, endTransaction runs without setTransactionSuccessful, so the update rolls back.
     */
    public void saveVisit(int vstnum, String custid, Date ArrDate, Date lvDate, String SpndTime, int vstType, String cancelReason) {
        // Writes timestamps as year-month-day, then 24-hour time with a fraction of a second;
        // OpenVisit uses the same pattern, so stored times share one text layout.
        SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.ENGLISH);
        try {
            DbSQLite_Mang.beginTransaction();
            String row = "UPDATE VIST_MST SET VIST_CLSD=1, \n" +
                    "   LV_TIME='" + form.format(lvDate) +
                    "'\n   ,SPND_TIME='" + SpndTime +
                    "'\n   ,VIST_TYPE=" + vstType +
                    "\n   ,VIST_RESON_CANCEL=?" +
                    " WHERE VIST_NO=" + vstnum + " AND C_CODE=?";
            // the cancel reason is free text typed by the user, so it is bound rather than concatenated
            SQLiteStatement statement = DbSQLite_Mang.compileStatement(row);
            // String.valueOf turns a null String into the text "null", so bindString is never
            // handed null.
            statement.bindString(1, String.valueOf(cancelReason));
            statement.bindString(2, String.valueOf(custid));
            statement.executeUpdateDelete();
            DbSQLite_Mang.setTransactionSuccessful();
            DbSQLite_Mang.endTransaction();
        } catch (Exception sqle) {
            DbSQLite_Mang.endTransaction();
            sqle.printStackTrace();
        }

    }

    /**
     * Inserts a complete visit row in one step, with arrival, leave, spent time, type and reason,
     * binding the customer id and the reason in that order.
     */
    public void saveVisit1(int vstnum, String custid, Date ArrDate, Date lvDate, String SpndTime, int vstType, String cancelReason) {


        SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.ENGLISH);
        try {
            DbSQLite_Mang.beginTransaction();
            String row = "insert into VIST_MST (\n" +
                    "   VIST_NO\n" +
                    "   ,C_CODE\n" +
                    "   ,AR_TIME\n" +
                    "   ,LV_TIME\n" +
                    "   ,SPND_TIME\n" +
                    "   ,VIST_TYPE\n" +
                    "   ,VIST_RESON_CANCEL  ) values " +
                    "(" + vstnum + ",?,'" + form.format(ArrDate) + "','" + form.format(lvDate) + "','" + SpndTime + "'," + vstType + ",?" +
                    ")";
            SQLiteStatement statement = DbSQLite_Mang.compileStatement(row);
            statement.bindString(1, String.valueOf(custid));
            statement.bindString(2, String.valueOf(cancelReason));
            statement.executeInsert();
            DbSQLite_Mang.setTransactionSuccessful();
            DbSQLite_Mang.endTransaction();
        } catch (Exception sqle) {
            DbSQLite_Mang.endTransaction();
            sqle.printStackTrace();
        }


    }

    /**
     * Creates the visit row when a visit is opened. The type and reason written are always 0 and
     * empty text, whatever values are passed; saveVisit later fills them in.
     */
    public void OpenVisit(int vstnum, String custid, Date ArrDate, Date lvDate, String SpndTime, int vstType, String cancelReason) {

        SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.ENGLISH);
        try {
            DbSQLite_Mang.beginTransaction();
            String row = "insert into VIST_MST (\n" +
                    "   VIST_NO\n" +
                    "   ,C_CODE\n" +
                    "   ,AR_TIME\n" +
                    "   ,LV_TIME\n" +
                    "   ,SPND_TIME\n" +
                    "   ,VIST_TYPE\n" +
                    "   ,VIST_RESON_CANCEL,BRN_YEAR,BRN_USR,BRN_NO,BRN_CMP  ) values " +
                    "(" + vstnum + ",?,'" + form.format(ArrDate) + "','" + form.format(lvDate) + "','" + SpndTime + "',0,'',?,?,?,1" +
                    ")";
            SQLiteStatement statement = DbSQLite_Mang.compileStatement(row);
            statement.bindString(1, String.valueOf(custid));
            // the branch columns are required, filled as the visit screen fills them
            statement.bindString(2, OnyxDistPref.GetYearNo(""));
            statement.bindString(3, OnyxDistPref.GetActiveNo(""));
            statement.bindString(4, OnyxDistPref.GetBranchNo("1"));
            statement.executeInsert();
            DbSQLite_Mang.setTransactionSuccessful();
            DbSQLite_Mang.endTransaction();
        } catch (Exception sqle) {
            // Ends the transaction without marking it successful, so a failed insert leaves no
            // row.
            DbSQLite_Mang.endTransaction();
            sqle.printStackTrace();
        }


    }

    /**
     * Reads the customer's latitude and longitude as text from CUSTOMERS columns 16 and 17 by
     * position; if several rows match, the last row wins. A missing value or one equal to "0"
     * shows a toast, and the map opens only when the GPS provider is enabled.
     */
    public void moveToMap() {
        String latitude = null;
        String longitude = null;
        Cursor c2 = DbSQLite_Mang.rawQuery("select * from CUSTOMERS where C_CODE = ?", new String[]{String.valueOf(custid)});
        while (c2.moveToNext()) {
            latitude = c2.getString(16);
            longitude = c2.getString(17);
        }
        c2.close();
        if (latitude == null || longitude == null
                || latitude.toString().trim().equals("0") || longitude.toString().trim().equals("0")) {
            Toast.makeText(getApplicationContext(), getString(R.string.locattion_unaval), Toast.LENGTH_LONG).show();
        } else {
            LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
            boolean enabledGPS = service
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (enabledGPS) {
                // The coordinates are passed on as the stored strings, without being parsed into
                // numbers.
                Intent intent = new Intent(this, MapActivity.class);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.on_gps), Toast.LENGTH_LONG).show();
            }
        }
    }
}
