/*
 * Runs the main screen shown after login: it builds the toolbar, the side drawer and a bottom tab
 * bar, then fills the content area with a fragment chosen from the login type held in Constants.
 * onCreate reads flags from preferences and the local SQLite tables, and these flags hide drawer
 * items and the plan-progress menu item. It also starts the tracking service, a GPS-watching
 * receiver and background service, and possibly auto-sync, and it reopens any visit left open.
 * CurrentFragment, set by tab selection, and the saved MENU together decide what the options menu
 * shows. The barcode action sets isDirectBarcode before scanning, so that onActivityResult can
 * look up the customer and open Plan_Implement_Activity.
 */
package com.jaldeto.main;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.jaldeto.EventBusObjects.PlanImplementEvents;
import com.jaldeto.EventBusObjects.StartActivityEvent;
import com.jaldeto.Reports.BillsReport.BillsFragment;
import com.jaldeto.Reports.BillsReport.BillsReportActivity;
import com.jaldeto.Reports.Transfer_Report_Activity;
import com.jaldeto.Reports.VisitReports.VisitReportActivity;
import com.jaldeto.Reports.VisitReports.VisitReportFragment;
import com.jaldeto.fragment.Customers_Fragment;
import com.jaldeto.fragment.Map_Fragment;
import com.jaldeto.gen.AppSettingsActivity;
import com.jaldeto.gen.CaptureActivityAnyOrientation;
import com.jaldeto.gen.Constants;
import com.jaldeto.gen.CustomFont;
import com.jaldeto.gen.CustomTypefaceSpan;
import com.jaldeto.gen.DialogDemo;
import com.jaldeto.gen.GlobalMessage;
import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.PublicVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.gen.TrackingService;
import com.jaldeto.main.delgTransaction.DelegatesFragment;
import com.jaldeto.main.statistics.StatisticsFragment;
import com.jaldeto.main.transReports.TransFragment;
import com.jaldeto.model.Customer;
import com.jaldeto.model.CustomerPlan;
import com.jaldeto.onyxdistributionv2.BackupActivity;
import com.jaldeto.onyxdistributionv2.BaseActivity;
import com.jaldeto.onyxdistributionv2.Customers.CustomerData_Activity;
import com.jaldeto.onyxdistributionv2.Customers.Customer_target_activity;
import com.jaldeto.onyxdistributionv2.Customers.Scan_Cust_Gps_Activity;
import com.jaldeto.onyxdistributionv2.Delegate.DelegateMovement_Activity;
import com.jaldeto.onyxdistributionv2.Items.ItemStorageBy_Unit_Activity;
import com.jaldeto.onyxdistributionv2.Items.ItemStorageDetails_Activity;
import com.jaldeto.onyxdistributionv2.Plan.Plan_Implement_Activity;
import com.jaldeto.onyxdistributionv2.Plan.RepSetPlan_Activity;
import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.onyxdistributionv2.Settings.SystemParameters;
import com.jaldeto.onyxdistributionv2.Splash_Activity;
import com.jaldeto.onyxdistributionv2.SyncDate.TransferData_Activity;
import com.jaldeto.onyxdistributionv2.Transactions.Request_Transfer_Activity;
import com.jaldeto.service.AutoSyncService;
import com.jaldeto.service.BackService;
import com.jaldeto.update.UpdateLocalDatabaseActivity;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity serves as the interaction listener for five fragment types, and all of them share
 * the single empty onFragmentInteraction(Uri) near the end.
 */
@SuppressWarnings({"FieldCanBeLocal", "ConstantConditions"})

public class StartActivity extends BaseActivity implements TransFragment.OnFragmentInteractionListener,
        StatisticsFragment.OnFragmentInteractionListener,
        DelegatesFragment.OnFragmentInteractionListener,
        BillsFragment.OnFragmentInteractionListener,
        VisitReportFragment.OnFragmentInteractionListener {

    DrawerLayout drawerLayout;
    ActionBarDrawerToggle ab;
    NavigationView nvDrawer;
    // When this is 1, selectDrawerItem ignores the customer-data, movement, store, backup,
    // update-data and plan-setting items. Any other value lets them open.
    int IsUserCustGpsScan = 0;
    // Holds the selected bottom tab (0 = visits, 1 = transaction reports, 2 = delegate
    // transactions). It starts at 0 to match the fragment that LoadFragment shows, and
    // onCreateOptionsMenu and UpdateProgressMenu read it.
    int CurrentFragment;
    Toolbar toolbar;
    // When this is 1, the plan drawer items and the plan-progress menu item are hidden.
    int Wrk_without_pln = 0;
    // Only user number 1 can open the backup screen from the drawer.
    int User_No =0;
    int LangFlag = 0;
    String defaultLng = "en";
    String DefultLng = "";
    // Holds the language code from preferences. The language dialog uses it to preselect a radio
    // button, and the barcode customer lookup uses it too.
    String LngReturned = "";
    // Printer choice kept as a string, "1" for a normal printer and "2" for a built-in printer,
    // matching ShowPrinterSettingsDialog.
    String PrinterSettings="1";
    boolean GpsDlgOpened = false;
    GlobalVar OnyxDistPref;
    // Color resource ids, not resolved colors. They are passed to the bottom navigation items and
    // resolved through getResources().getColor when the toolbar is recolored.
    static int ColorTrans = R.color.colorAccent;
    static int ColorVisit = R.color.colorPrimary;
    static int ColorStatistics = R.color.colorStatisitcs;
    static int ColorDelegTrans = R.color.colorDelgTrans;
    SQLiteTools DbSQLite;
    SQLiteDatabase DbSQLite_Mang;
    Customer customer;
    // Saved in onCreateOptionsMenu so that onResume and EventBus events can refresh the progress
    // item later. It stays null until the menu is first created.
    Menu MENU;
    // Registered in startServicBack, unregistered in onStop and registered again in onRestart.
    // Being null means it is not registered at the moment.
    MyReceiver myReceiver;
    String TAG="GPS";
    // Set only when the scan is started from the toolbar barcode action. It tells onActivityResult
    // to resolve the customer from the scanned code.
    private boolean isDirectBarcode = false;
    // Static, so it lives across activity instances. StartTrackService sets it so the tracking
    // service is started once, and onDestroy clears it.
    public static boolean mAlreadyStartedService;
    // Plan completion percent shown in the toolbar. UpdateProgressMenu recomputes it from
    // CustomerPlan on each call.
    public static int mTotalPlanAchieved;
    TextView tvActionBarTotalPlanPercent;
    ProgressBar pbActionTotalPlanPercent;
    // These three flags come from the system-parameter and PARAMETERS tables. They default to 0
    // when no row is read.
    private int Auto_mobile_posting = 0;
    private int Allw_Cncl_Doc = 0;
    private int use_dts_without_inv = 0;

    // Request code passed to startResolutionForResult when the location settings dialog is shown.
    protected static final int REQUEST_CHECK_SETTINGS = 1;

    IntentIntegrator scanIntegrator;

    // A second preferences holder, separate from OnyxDistPref, which is assigned only in the
    // loginType 3 branch of LoadFragment.
    GlobalVar onyxDistPref;
    String loginType;
    String openDist;
    String regnRange;

    LinearLayout ll_achivment_pln;
    TextView tvRepName;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start);
        // The subscriber must be registered for getStartActivityEvent to receive events, and
        // onDestroy unregisters it to match.
        EventBus.getDefault().register(this);// register eventBus to get notification from other schreens

        // The integrator is bound to this activity so that scan results come back through
        // onActivityResult.
        scanIntegrator = new IntentIntegrator(this);

        // This forces the process default locale to US, so default-locale formatting from here on
        // uses US conventions whatever the device language is.
        Locale.setDefault(Locale.US);

        OnyxDistPref =new GlobalVar(StartActivity.this);
        DbSQLite = new SQLiteTools(StartActivity.this);
        // Because the default was just set to US, this normally yields "en". Every value other
        // than "ar" also maps to "en", so the fallback given to GetCurrentLng is "ar" or "en".
        String DefultLng = Locale.getDefault().getLanguage();
        if (DefultLng.equals("ar")) {
            DefultLng = "ar";
        }
        else if (DefultLng.equals("en")) {
            DefultLng = "en";
        }
        else {
            DefultLng = "en";
        }

        // Returns the stored language code, or DefultLng when none is stored.
        LngReturned = OnyxDistPref.GetCurrentLng(DefultLng);
        // Integer.parseInt throws NumberFormatException if the stored value is not a number.
        Wrk_without_pln = Integer.parseInt(OnyxDistPref.GetWrk_without_pln("0"));
        IsUserCustGpsScan = Integer.parseInt(OnyxDistPref.GetIsUserCustGpsScan("0"));
        use_dts_without_inv = SQLiteTools.GetValueIntFromSQLight("SELECT use_dts_without_inv FROM PARAMETERS");
        // The PARAMETERS table value replaces the preference value read just above, so the
        // database decides the drawer and menu visibility.
        Wrk_without_pln = SQLiteTools.GetValueIntFromSQLight("SELECT Wrk_without_pln FROM PARAMETERS");
        // parseInt throws NumberFormatException if the stored user number is empty or not numeric.
        User_No = Integer.parseInt(OnyxDistPref.GetUserNo(""));
         SQLiteTools.UpdateDocsDate();
        // initViews must run after the flags are read, because it hides drawer items based on
        // them. It must also run before doActions, which uses toolbar, drawerLayout, nvDrawer and
        // tvRepName.
        initViews();
        DefineBottomNaviagtion();

        doActions();
        // This fills Constants.loginType and the posting flags, so it has to come before
        // LoadFragment and before the auto-sync check below.
        GetParameters();

        nvDrawer.setItemIconTintList(null); //disable color icon to show original icon for side menu

        CustomFont.setDefaultFont(this,"DEFAULT", "helvetica.ttf");
        Constants.setLanguageOnStart(this);
        setTitle(cn.pedant.SweetAlert.R.string.app_name);
        // Shows the first tab's content, which depends on the loginType set by GetParameters.
        LoadFragment();

        // Auto-sync runs and a login backup is taken only when automatic posting is 1 and document
        // cancelling is 0. In every other case a running sync service is stopped.
        if(Auto_mobile_posting == 1  && Allw_Cncl_Doc == 0){
            //Add service that can post data to server automatically from the device
            startService(new Intent(this, AutoSyncService.class));
            //back up local data on login
            BackupActivity.backup("login",StartActivity.this);
        }else {
            if (isMyServiceRunning(AutoSyncService.class)) {
                stopService(new Intent(this, AutoSyncService.class));
            }
        }

        // Runs last, so an unclosed visit opens Plan_Implement_Activity on top of this screen.
        checkIfVistClosed();
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        // Compares class names against the running services. On recent Android versions
        // getRunningServices returns only the caller's own services, which covers the services
        // this app checks for.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void checkIfVistClosed() {
        // A visit number of 0 is treated as "no open visit". Otherwise the open visit's arrival
        // time, customer code and plan date are gathered, and the plan screen is reopened with
        // newVisit false.
        int visit_no = SQLiteTools.GetValueIntFromSQLight("SELECT VIST_NO FROM VIST_MST where VIST_CLSD=0");
        if (visit_no != 0) {
            String arTime = SQLiteTools.GetValueFromSQLight("SELECT AR_TIME FROM VIST_MST where VIST_NO=" + visit_no);
            String custCode = SQLiteTools.GetValueFromSQLight("SELECT C_code FROM VIST_MST where VIST_NO=" + visit_no);
            String custName = SQLiteTools.GetValueFromSQLight("SELECT C_code FROM VIST_MST where VIST_NO=" + visit_no);
            String custPlanDate = SQLiteTools.GetValueFromSQLight("SELECT PLN_DATE FROM REP_PLAN_MST");
            Intent intent = new Intent(StartActivity.this, Plan_Implement_Activity.class);
            intent.putExtra("visitNo", visit_no);
            intent.putExtra("custid", custCode);
            intent.putExtra("custname", custName);
            intent.putExtra("custplandate", custPlanDate);
            intent.putExtra("AR_TIME", arTime);
            intent.putExtra("newVisit", false);
            startActivity(intent);
        }
    }

    private void GetParameters() {
        // Only the first row is read. If there are no rows, Constants keep their earlier values
        // and the posting flags stay at 0.
        Cursor cursor = SQLiteTools.getSystemParameters();
        if (cursor != null && cursor.moveToFirst()) {
            // These columns come back as strings and are parsed, so a non-numeric value throws
            // NumberFormatException. The parsed values set the login type, how many customers are
            // in the region, and the geofence radius.
            Constants.loginType = Integer.parseInt(cursor.getString(cursor.getColumnIndex("Vst_Opn_Typ")));
            Constants.CUSTOMERS_IN_REGION = Integer.parseInt(cursor.getString(cursor.getColumnIndex("Regn_Rng")));
            Constants.GEOFENCE_RADIUS = Float.parseFloat(cursor.getString(cursor.getColumnIndex("Vst_Opn_Dstnc")));

            Auto_mobile_posting = cursor.getInt(cursor.getColumnIndex("Auto_mobile_posting"));
            Allw_Cncl_Doc = cursor.getInt(cursor.getColumnIndex("Allw_Cncl_Doc"));

        }
        // The cursor is closed whether or not a row was read.
        if (cursor != null) {
            cursor.close();
        }
    }

    private void DefineBottomNaviagtion() {
        AHBottomNavigation bottomNavigation = findViewById(R.id.bottom_navigation);

        // Create items

        AHBottomNavigationItem item1 = new AHBottomNavigationItem(R.string.custPlan, R.drawable.ic_main_visits, ColorVisit);
        // The items are added in the order item1, item3, item2. So item3 (transaction reports) is
        // tab position 1 and item2 (delegate transactions) is position 2.
        AHBottomNavigationItem item3 = new AHBottomNavigationItem(R.string.mnu_trnsctn_anltic_rep, R.drawable.ic_main_fb_bills, ColorTrans);
        AHBottomNavigationItem item2 = new AHBottomNavigationItem(R.string.nav_lbl_dlg_Trans, R.drawable.ic_main_transactions, ColorDelegTrans);

        // Add items
        bottomNavigation.addItem(item1);
        bottomNavigation.addItem(item3);
        bottomNavigation.addItem(item2);

        bottomNavigation.setDefaultBackgroundColor(Color.parseColor("#FEFEFE"));
        bottomNavigation.setBehaviorTranslationEnabled(false);

        bottomNavigation.setAccentColor(Color.parseColor("#F63D2B"));
        bottomNavigation.setInactiveColor(Color.parseColor("#747474"));
        bottomNavigation.setForceTint(true);
        bottomNavigation.setTranslucentNavigationEnabled(true);
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        bottomNavigation.setColored(true);
        // Selects the visits tab, which matches the fragment LoadFragment has placed.
        bottomNavigation.setCurrentItem(0);


        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // A transaction is started on every tab change. Tab 0 does not use it, because
                // LoadFragment runs its own transactions.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (position == 0) {
                    LoadFragment();
                    // LoadFragment chooses the customer list or the map based on the login type.
                    CurrentFragment = 0;


                    toolbar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(ColorVisit)));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        reveal(toolbar, ColorVisit, ColorVisit);
                    }
                }
                if (position == 1) {
                    CurrentFragment = 1;
                    TransFragment transFragment = new TransFragment();
                    Bundle bundle = new Bundle();
                    // The TransFragment receives the current language id as "param1".
                    bundle.putInt("param1", getLanguageId());
                    transFragment.setArguments(bundle);
                    transaction.replace(R.id.fragment, transFragment);
                    // commitAllowingStateLoss avoids an IllegalStateException if the tab changes
                    // after the state was saved, at the risk of losing that change.
                    transaction.commitAllowingStateLoss();

                    toolbar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(ColorTrans)));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        reveal(toolbar, ColorTrans, ColorTrans);
                    }
                }
                if (position == 2) {
                    CurrentFragment = 2;
                    transaction.replace(R.id.fragment, new DelegatesFragment());
                    transaction.commitAllowingStateLoss();
                    toolbar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(ColorDelegTrans)));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        reveal(toolbar, ColorDelegTrans, ColorDelegTrans);
                    }
                }
                if (position == 3) {
                    CurrentFragment = 3;
                    transaction.replace(R.id.fragment, new StatisticsFragment());
                    transaction.commitAllowingStateLoss();
                    toolbar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(ColorStatistics)));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        reveal(toolbar, ColorStatistics, ColorStatistics);
                    }
                }
                // Rebuilds the options menu so that onCreateOptionsMenu can hide search and plan
                // progress for tabs other than 0.
                invalidateOptionsMenu();
                // Returning true accepts the tab selection.
                return true;
            }
        });
        bottomNavigation.setOnNavigationPositionListener(new AHBottomNavigation.OnNavigationPositionListener() {
            @Override
            public void onPositionChange(int y) {
            }
        });
    }

    // color transition when navigation item selected
    private void reveal(Toolbar tv, int contentColor, int toolbarColor) {
        // The reveal grows from the toolbar centre to its corner. For a 1080x168 toolbar, cx = 540
        // and cy = 84, so finalRadius = hypot(540, 84) ≈ 546.5. A toolbar that has not been laid
        // out yet gives a radius of 0.
        int cx = tv.getWidth() / 2;
        int cy = tv.getHeight() / 2;

        float finalRadius = (float) Math.hypot(cx, cy);

        // The animator stays null below Lollipop, so each later use of it is guarded by the same
        // version check.
        Animator anim = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            anim = ViewAnimationUtils.createCircularReveal(tv, cx, cy, 0, finalRadius);
        }

        tv.setBackgroundColor(contentColor);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar color set below only takes effect when the translucent-status flag is
            // cleared and the flag for drawing system bar backgrounds is set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // toolbarColor is a resource id, so it is resolved to a color before it is given to
            // the status bar.
            window.setStatusBarColor(getResources().getColor(toolbarColor));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            anim.start();
        }
        // setBackgroundResource resolves the color resource id into the toolbar's background.
        tv.setBackgroundResource(contentColor);

    }


    // loginType 1 or 2 shows the customer list. 3 shows the map without opening visits
    // automatically, and 4 shows the map with automatic visit opening. Any other value leaves the
    // container unchanged.
    private void LoadFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // to open customer list if user in with visitclosed
        if (Constants.loginType == 1 || Constants.loginType == 2) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment, new Customers_Fragment());
            // commit() throws IllegalStateException if called after the state was saved, unlike
            // the tab listener's commitAllowingStateLoss.
            fragmentTransaction.commit();
        }// to open the map if user login with opened visit
        else if (Constants.loginType == 3) {
            Constants.MAP_REGION_TYPE = Constants.REGION_TYPE.WITHOUT_AUTO_VISIT_OPEN;
            onyxDistPref = new GlobalVar(StartActivity.this);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment, new Map_Fragment());
            fragmentTransaction.commit();
        } else if (Constants.loginType == 4) {
            Constants.MAP_REGION_TYPE = Constants.REGION_TYPE.WITH_AUTO_VISIT_OPEN;
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment, new Map_Fragment());
            fragmentTransaction.commit();
        }
    }


    @Override
    protected void onResume() {
        setTitle(cn.pedant.SweetAlert.R.string.app_name);// set default title of toolbar that always appeared after navigation

        // Safe to repeat on every resume: the static mAlreadyStartedService flag makes later calls
        // do nothing once the start has happened.
        StartTrackService();

        super.onResume();

        // MENU is still null on the first resume, because the options menu is created after
        // onResume. In that case the progress is shown from onCreateOptionsMenu instead.
        if (MENU != null) {
            UpdateProgressMenu(MENU);      // TO SET plan progress whenever the planprogress value changes
        }
    }

    private void initViews() {
        toolbar = findViewById(R.id.tool_bar);
        drawerLayout = findViewById(R.id.drawerLayout);
        nvDrawer = findViewById(R.id.nvView);

        View nav_header = nvDrawer.getHeaderView(0);// initializing navigation views from navigation header
        // Trial installs, which include the case where no value is stored and "1" is the default,
        // hide the update-data item and show demo settings. Other installs do the opposite.
        if (OnyxDistPref.GetTrial("1").equalsIgnoreCase("1")) {

            MenuItem mi = nvDrawer.getMenu().findItem(R.id.mnu_updateData);
            mi.setVisible(false);
           MenuItem mids= nvDrawer.getMenu().findItem(R.id.mnu_demoSettings);
           mids.setVisible(true);

        } else {
            MenuItem mi = nvDrawer.getMenu().findItem(R.id.mnu_updateData);
            mi.setVisible(true);
            MenuItem mids= nvDrawer.getMenu().findItem(R.id.mnu_demoSettings);
            mids.setVisible(false);
        }

        // Without a plan, the plan-setting and in-plan customer items are hidden.
        if (Wrk_without_pln==1) {
            nvDrawer.getMenu().findItem(R.id.mnu_rep_pln).setVisible(false);
            nvDrawer.getMenu().findItem(R.id.customerDataInPlan).setVisible(false);
        }
        // When use_dts_without_inv is 1, the transfer-request and both store items are hidden.
        if (use_dts_without_inv==1) {
            nvDrawer.getMenu().findItem(R.id.mnu_rq_transfer).setVisible(false);
            nvDrawer.getMenu().findItem(R.id.store_by_unit).setVisible(false);
            nvDrawer.getMenu().findItem(R.id.store).setVisible(false);
        }
        // The header view belongs to the NavigationView, so the rep name view is found there
        // rather than in the activity layout.
        tvRepName = (TextView) nav_header.findViewById(R.id.tv_header_repName);

    }

    private void doActions() {

        // The toolbar must become the action bar before the drawer toggle attaches to it.
        setSupportActionBar(toolbar); // TO USE TOOLBAR AS ACTION BAR AND NAVIGATION VIEW

        ab = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.close);
        drawerLayout.setDrawerListener(ab);
        // syncState makes the hamburger icon match whether the drawer is open or closed.
        ab.syncState();
        setUpDrawerContent(nvDrawer);

        // Falls back to "Sales Man" when no user name is stored.
        tvRepName.setText(OnyxDistPref.GetUserName("Sales Man"));

        Typeface custom_font = Typeface.createFromAsset(getAssets(), "helvetica.ttf");

        ViewGroup mContainer = findViewById(R.id.drawerLayout);

        // Starts location tracking, then the GPS receiver and background service, which may ask
        // the user to turn on location.
        StartTrackService();
        startServicBack();

    }

    private void StartTrackService() {
        //This Method Start track service and check all the condition
        Intent mTrackingService = new Intent(this, TrackingService.class);
        // Without Play services a toast is shown and the flag stays false, so the next onResume
        // tries again.
        if (isGoogleAPIavailable()) {
            if (!mAlreadyStartedService) {
                // The flag is set even when the service was already running, so later resumes do
                // not check again.
                if (!isMyServiceRunning(TrackingService.class)) {
                    // On API 26 and later a background start is refused. startForegroundService
                    // requires the service to call startForeground shortly after it starts.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(mTrackingService);
                    } else {
                        this.startService(mTrackingService);
                    }
                }

                mAlreadyStartedService = true;
            }
        } else {
            Toast.makeText(getApplicationContext(), R.string.no_google_playservice_available, Toast.LENGTH_LONG).show();
        }
    }


    private boolean isGoogleAPIavailable() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int result = googleApiAvailability.isGooglePlayServicesAvailable(this);
        // Any result other than SUCCESS returns false. When the user can fix the problem, Play
        // services' own error dialog is shown first.
        if (result != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(result)) {
                googleApiAvailability.getErrorDialog(this, result,
                        2404).show();
            }
            return false;
        }
        return true;
    }

    // keeps the drawer toggle in sync with configuration changes
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Without this, the toggle's icon state does not follow rotation and other configuration
        // changes.
        ab.onConfigurationChanged(newConfig);
    }

    // ========== routes side menu clicks to selectDrawerItem
    private void setUpDrawerContent(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener( new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                selectDrawerItem(menuItem);
                // Returning true shows the tapped item as selected.
                return true;
            }
        } );
    }

    @SuppressWarnings("SuspiciousMethodCalls")
    public void selectDrawerItem(MenuItem menuItem) {

        // create event listeners for the side menu
        switch (menuItem.getItemId()) {
            // Customer data opens with Type 1, and the in-plan variant below opens with Type 2.
            // Both are skipped when IsUserCustGpsScan is 1.
            case R.id.customerData:
                if (IsUserCustGpsScan == 1) {
                    break;
                } else {
                    Intent intent = new Intent(StartActivity.this, CustomerData_Activity.class);
                    intent.putExtra("Type", 1);
                    startActivity(intent);
                }

                break;

            case R.id.customerDataInPlan:
                if (IsUserCustGpsScan == 1) {
                    break;
                } else {
                    Intent intent = new Intent(StartActivity.this, CustomerData_Activity.class);
                    intent.putExtra("Type", 2);
                    startActivity(intent);
                }

                break;

            // Both transfer items open the same screen: Transfer_typ 1 for matching and 0 for a
            // plain transfer. The GPS-scan flag does not block them.
            case R.id.matchtransferData:
                Intent i_match = new Intent(StartActivity.this, TransferData_Activity.class);
                i_match.putExtra("Transfer_typ",1);
                startActivity(i_match);
                break;

            case R.id.movement:
                if (IsUserCustGpsScan == 1) {
                    break;
                } else {
                    Intent intent = new Intent(StartActivity.this, DelegateMovement_Activity.class);
                    startActivity(intent);
                }

                break;

            case R.id.transferData:
                Intent i = new Intent(StartActivity.this, TransferData_Activity.class);
                i.putExtra("Transfer_typ",0);
                startActivity(i);
                break;

            case R.id.mnu_AppSetting:
                Intent intent = new Intent(StartActivity.this, AppSettingsActivity.class);
                startActivity(intent);
                break;

            case R.id.mnu_SysParameters:
                Intent mnuSysPrmIntent = new Intent(StartActivity.this, SystemParameters.class);
                startActivity(mnuSysPrmIntent);
                break;

            case R.id.store:
                if (IsUserCustGpsScan == 1) {
                    break;
                } else {
                    Intent intent1 = new Intent(StartActivity.this, ItemStorageDetails_Activity.class);
                    intent1.putExtra("store", 1);
                    startActivity(intent1);

                }

                break;
            case R.id.store_by_unit:
                if (IsUserCustGpsScan == 1) {
                    break;
                } else {
                    Intent intent1 = new Intent(StartActivity.this, ItemStorageBy_Unit_Activity.class);
                    startActivity(intent1);

                }
                break;

            case R.id.mnu_change_language:
                changeLanguage();

                break;
            // Backup needs both IsUserCustGpsScan other than 1 and User_No equal to 1. Any other
            // user's tap does nothing.
            case R.id.backUp:
                if (IsUserCustGpsScan == 1) {
                    break;
                } else {
                    if (User_No==1) {
                        Intent intent1 = new Intent(StartActivity.this, BackupActivity.class);
                        intent1.putExtra("BackUp", 1);
                        startActivity(intent1);
                    }
                }
                break;
            case R.id.updateData:
                if (IsUserCustGpsScan == 1) {
                    break;
                } else {

                    Intent intent1 = new Intent(StartActivity.this, UpdateLocalDatabaseActivity.class);
                    // Type_of_update 0 is the update mode passed from the drawer.
                    intent1.putExtra("Type_of_update", 0);
                    startActivity(intent1);

                }
                break;
            case R.id.mnu_scan_cust_gps:
                Intent i_scan = new Intent(StartActivity.this,Scan_Cust_Gps_Activity.class);
                startActivity(i_scan);
                break;
            case R.id.mnu_rep_pln:
                if (IsUserCustGpsScan == 1) {
                    break;
                } else {
                    Intent i_pln = new Intent(StartActivity.this,RepSetPlan_Activity.class);
                    startActivity(i_pln);
                }
                break;
            case R.id.mnu_rq_transfer:
                Intent ii = new Intent(StartActivity.this,Request_Transfer_Activity.class);
                startActivity(ii);
                break;
            case R.id.mnu_demoSettings:
                new DialogDemo(StartActivity.this).show();
                break;
            case R.id.trnsctn_anltic_rep:
                Intent rpt_i = new Intent(StartActivity.this,BillsReportActivity.class);
                startActivity(rpt_i);
                break;
            case R.id.vist_rpt:
                Intent rpt_i1 = new Intent(StartActivity.this,VisitReportActivity.class);
                startActivity(rpt_i1);
                break;
            case R.id.transfer_rpt:
                Intent rpt_i2 = new Intent(StartActivity.this,Transfer_Report_Activity.class);
                startActivity(rpt_i2);
                break;
            case R.id.mnu_cust_target:
                Intent t = new Intent(StartActivity.this,Customer_target_activity.class);
                startActivity(t);
                break;

        }

        // This runs for every item, including blocked ones, so the drawer always closes after a
        // tap.
        menuItem.setCheckable(true);
        drawerLayout.closeDrawers();

    }

    private void startServicBack() {
        // This broadcast madj is to check gps state
        myReceiver = new MyReceiver();
        // Only broadcasts with the "MY_ACTION" action reach MyReceiver, which re-checks GPS each
        // time it runs.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MY_ACTION");
        registerReceiver(myReceiver, intentFilter);

        // TO CHECK IF GPS ON UPON LOGIN OK
        Intent intent = new Intent(this, BackService.class);
        // The service receives an intent whose data is the URI "Data".
        intent.setData(Uri.parse("Data"));
        startService(intent);

        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // If the GPS provider is off at login, the Play services location settings dialog is
        // requested right away.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            displayLocationSettingsRequest(this);
        }
    }


    // Builds a non-cancelable dialog, so the user has to choose. Yes opens the system location
    // settings, and No finishes this activity.
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.msg_gps_enebled))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        finish();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    private void ShowPrinterSettingsDialog() {
        View view = LayoutInflater.from(StartActivity.this).inflate(R.layout.dialog_printer_settings,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this);
        builder.setView(view);
        final AlertDialog dialog;

        // Reads the stored printer setting, falling back to the current field value of "1".
        PrinterSettings = OnyxDistPref.GetPrinterSettings(PrinterSettings);

        final RadioGroup radioGroupPrinter = (RadioGroup) view.findViewById(R.id.radioGroudPrinterSettings);
        Button btnSave = (Button) view.findViewById(R.id.btn_dialog_saveLang);

        int checked = 1;
        // "1" preselects the first radio button and "2" the second. The id saved below follows the
        // chosen button: built-in stores "2" and normal stores "1".
        if (PrinterSettings.equals("1")) {
            checked = radioGroupPrinter.getChildAt(0).getId();

        }else if(PrinterSettings.equals("2")) {
            checked = radioGroupPrinter.getChildAt(1).getId();

        }

        radioGroupPrinter.check(checked);
        // Records the preselected button, so that saving without a change just closes the dialog.
        final int oldChecked = radioGroupPrinter.getCheckedRadioButtonId();
        dialog = builder.create();
        dialog.show();

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int newChecked = radioGroupPrinter.getCheckedRadioButtonId();
                if(oldChecked != newChecked) {
                    switch (newChecked) {
                        case R.id.rdbtnBuiltOnPinter:
                            OnyxDistPref.SetPrinterSettings("2");
                            dialog.dismiss();
                            break;
                        case R.id.rdbtnNormalPrinter:
                            OnyxDistPref.SetPrinterSettings("1");
                            dialog.dismiss();
                            break;
                    }

                }else{
                    dialog.dismiss();
                }
            }
        });
    }

    private void changeLanguage() {
        View view = LayoutInflater.from(StartActivity.this).inflate(R.layout.change_language_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this);
        builder.setView(view);
        final AlertDialog dialog;


        final RadioGroup radioGroupLanguages = (RadioGroup) view.findViewById(R.id.radioGroudLanguages);
        Button btnSave = (Button) view.findViewById(R.id.btn_dialog_saveLang);

        int checked;
        // The child order is ar=0, en=1, fr=2, tr=3, in=4, and unknown codes fall back to 0. For
        // example, LngReturned "fr" preselects child 2.
        if (LngReturned.equals("ar")) {
            checked = radioGroupLanguages.getChildAt(0).getId();
        }else if(LngReturned.equals("en")){
            checked = radioGroupLanguages.getChildAt(1).getId();
        }  else if (LngReturned.equals("fr")) {
            checked = radioGroupLanguages.getChildAt(2).getId();
        } else if (LngReturned.equals("tr")) {
            checked = radioGroupLanguages.getChildAt(3).getId();
        }else if (LngReturned.equals("in")) {
            checked = radioGroupLanguages.getChildAt(4).getId();
        } else {
            checked = radioGroupLanguages.getChildAt(0).getId();

        }
        radioGroupLanguages.check(checked);

        final int oldChecked = radioGroupLanguages.getCheckedRadioButtonId();

        dialog = builder.create();
        dialog.show();

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int newChecked = radioGroupLanguages.getCheckedRadioButtonId();
                // Only a real change stores the new code and restarts the app. Choosing the
                // language already selected just closes the dialog.
                if (oldChecked != newChecked) {
                    switch (newChecked) {
                        case R.id.rdArabic:
                            OnyxDistPref.SetLngValue("ar");

                            break;
                        case R.id.rdEnglish:
                            OnyxDistPref.SetLngValue("en");

                            break;

                        case R.id.rdTurkish:

                            OnyxDistPref.SetLngValue("tr");
                            break;
                        case R.id.rdFrench:

                            OnyxDistPref.SetLngValue("fr");
                            break;
                        case R.id.rdIndonesian:
                            OnyxDistPref.SetLngValue("in");
                            break;

                    }
                   // After one second the app restarts from Splash_Activity with
                   // NEW_TASK|CLEAR_TASK, this activity finishes, and the process exits. The next
                   // launch then starts fresh with the saved language.
                   new Handler().postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           // This method will be executed once the timer is over
                           // restart the app from the splash screen
                           Intent i = new Intent(StartActivity.this, Splash_Activity.class);
                           i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); // to exit all the activity

                           startActivity(i);
                           finish();
                           Runtime.getRuntime().exit(0);
                       }
                   }, 1000);

                } else {
                    dialog.dismiss();
                }
            }
        });
    }

    // to get data from barcode scan to proof and start related intent
    // ===========================================================================================================================================================
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Returns null for request codes other than the scanner's, so results such as the location
        // settings resolution are ignored here.
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanningResult != null) {
            //we have a result
            String scanContent = scanningResult.getContents();
            String scanFormat = scanningResult.getFormatName();
            // Contents are null when the scan was cancelled, and nothing happens then.
            if (scanContent != null) {
                Log.d("scanContent", scanContent );
                // The flag is cleared at once, so the lookup happens only for the scan started
                // from the toolbar. Otherwise the customer last set, for example by an event, is
                // used.
                if (this.isDirectBarcode) {
                    this.isDirectBarcode = false;
                    customer = SQLiteTools.getCustomberByBarCode(scanContent, LngReturned);
                }
                if (customer != null) {


                    // The scan is accepted only when it equals the customer code, ignoring case
                    // and surrounding spaces. For example, "1005 " matches C_code 1005.
                    if (scanContent.trim().equalsIgnoreCase(String.valueOf(customer.getC_code()).trim())) {


                        // A customer needs at least one exchange-rate row before a visit can
                        // start. Without one, a toast is shown and the visit is not opened.
                        if (!SQLiteTools.isFound("SELECT CUR_CODE FROM CUSTOMER_EX_RATE WHERE C_CODE='"+customer.getC_code()+"'"))
                        {
                            Toast.makeText(getApplicationContext(), R.string.no_currncy_cust, Toast.LENGTH_LONG).show();
                            return;
                        }
                        Intent i = new Intent(StartActivity.this, Plan_Implement_Activity.class);

                        // The event is posted sticky, so the plan screen can still receive the
                        // customer after it starts.
                        EventBus.getDefault().postSticky(new PlanImplementEvents(customer));
                        i.putExtra("custid", "" + customer.getC_code());
                        i.putExtra("custname", customer.getC_name());
                        i.putExtra("custplandate", customer.getC_plndate());
                        startActivity(i);
                        Log.d("dateeee", customer.getC_plndate());
                        Toast.makeText(getApplicationContext(), scanContent + customer.getC_name(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.msg_err_wrongBarcode, Toast.LENGTH_SHORT).show();
                    }

                }

                else {
                    Toast.makeText(getApplicationContext(), R.string.no_barcode_cust, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }






    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_customers, menu);
        // MENU is saved so that onResume and getStartActivityEvent can refresh the progress item
        // later.
        MENU = menu;
        if (MENU != null) {
            // The barcode action is offered only for loginType 2.
            if (Constants.loginType == 2) {
                menu.findItem(R.id.action_barcode).setVisible(true);
            } else {
                menu.findItem(R.id.action_barcode).setVisible(false);
            }
        }
        // This runs before the per-tab hiding below, so on tabs 1 to 3 the progress item ends up
        // hidden whatever UpdateProgressMenu decided.
        UpdateProgressMenu(MENU);
        /*
        tabs other than the visits tab need no plan progress or customer search in the menu*/
        if (CurrentFragment == 1 || CurrentFragment == 2 || CurrentFragment == 3) {
            menu.findItem(R.id.menu_search_cust).setVisible(false);
            menu.findItem(R.id.planProgress).setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onStop() {
        // Unregisters only when registered, because unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
            myReceiver = null;
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restores the receiver that onStop removed, and the null check prevents registering it
        // twice.
        if (myReceiver == null) {
            myReceiver = new MyReceiver();
            registerReceiver(myReceiver, new IntentFilter("MY_ACTION"));
        }
    }

    public void UpdateProgressMenu(Menu menu) {

        // The percent is recomputed from the plan on each call, so a value set just before, for
        // example by an event, is replaced by this result.
        mTotalPlanAchieved = new CustomerPlan(StartActivity.this).getTotalPlanPercent();
    /*
    * Show Plan Progress ActionBare item
    * */
        View actionView = this.getLayoutInflater().inflate(R.layout.menu_progress_layout, null);

        tvActionBarTotalPlanPercent = actionView.findViewById(R.id.tvActionBarTotalPlanPercent);
        pbActionTotalPlanPercent = actionView.findViewById(R.id.pbActionBarcircularProgressbar);
        pbActionTotalPlanPercent.setProgress(mTotalPlanAchieved);
        tvActionBarTotalPlanPercent.setText(String.valueOf(mTotalPlanAchieved) + " %");
        menu.findItem(R.id.planProgress).setActionView(actionView);

        // Plan progress is hidden when working without a plan. Otherwise it is shown only on the
        // visits tab.
        if (Wrk_without_pln==1) {
            menu.findItem(R.id.planProgress).setVisible(false);
        }else {
            menu.findItem(R.id.planProgress).setVisible(CurrentFragment == 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //respond to menu item selection
        switch (item.getItemId()) {
            case R.id.action_barcode:

                //start barcode scanner
                scanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
                scanIntegrator.setPrompt(getString(R.string.Cp_Scan_barcode));
                scanIntegrator.setCameraId(0);
                scanIntegrator.setBeepEnabled(false);
                scanIntegrator.setBarcodeImageEnabled(true);
                scanIntegrator.setCaptureActivity(CaptureActivityAnyOrientation.class);
                scanIntegrator.setOrientationLocked(false);
                scanIntegrator.initiateScan();

                // The scan runs in another activity, so setting the flag here still happens before
                // onActivityResult reads it.
                this.isDirectBarcode = true;
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    // Walks the top-level drawer items and one level of their submenus, giving each title the
    // asset font.
    private void changeMenuFont() { //this method changes the font of side menu
        Menu m = nvDrawer.getMenu();
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = m.getItem(i);

            //for application font
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyFontToMenuItem(subMenuItem);
                }
            }
            applyFontToMenuItem(mi);
        }
    }

    private void applyFontToMenuItem(MenuItem mi) { //this method for changing fonts family also without creating custom font class alone
       // The typeface is loaded from assets again for every item, and the span covers the whole
       // title.
       Typeface font = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
        SpannableString newTitle = new SpannableString(mi.getTitle());
        newTitle.setSpan(new CustomTypefaceSpan("", font), 0 , newTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE );
        mi.setTitle(newTitle);
    }

    // With no threadMode given, EventBus calls this on the posting thread, and UpdateProgressMenu
    // changes views.
    @Subscribe
    public void getStartActivityEvent(StartActivityEvent event) {
        // The customer kept here is the one onActivityResult checks when a scan was not started
        // from the toolbar.
        mTotalPlanAchieved = event.getProgress();
        customer = event.getCustomer();

        if (MENU != null) {
            UpdateProgressMenu(MENU);
        }

    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
        Log.d("Intent", "destroy");
        if (isMyServiceRunning(TrackingService.class)) {
            stopService(new Intent(this, TrackingService.class));
        }
        if (isMyServiceRunning(AutoSyncService.class)) {
            stopService(new Intent(this, AutoSyncService.class));
        }
        // Clearing the static flag lets the next StartActivity start tracking again.
        mAlreadyStartedService = false;
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        //start alert dialouge for exsit app
        GlobalMessage globalmessage = new GlobalMessage(StartActivity.this);
        // super is not called, so Back never closes the screen directly. GlobalMessage shows an
        // exit confirmation instead.
        globalmessage.msgExitApp(StartActivity.this, getResources().getString(R.string.msg_app_exit));


    }

    // This one empty method satisfies all five fragment listener interfaces, and the Uri is not
    // used.
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    // =================Broadcast recever for any change in location settings =============================================================================================================
    private class MyReceiver extends BroadcastReceiver {
        /**
         * The extras are read, but the action taken depends only on whether the GPS provider is
         * enabled. When it is off, the settings request is shown through PublicVar.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            String status = intent.getStringExtra("DATAPASSED");
            String Order_status_code = intent.getStringExtra("OrderStatus");

            final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                PublicVar.displayLocationSettingsRequest(StartActivity.this);
            }
        }

    }

    //==========================================================================

    private void displayLocationSettingsRequest(Context context) {
        // connect() is asynchronous, and the settings check below is queued until the client
        // connects.
        final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // High-accuracy updates every 10 seconds, and no faster than every 5 seconds, are what the
        // settings must support.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        // setAlwaysShow(true) makes the dialog appear without a "never" choice.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        // A cancelled pending result finishes this activity.
        if (result.isCanceled()){
            this.finish();
        }
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                // The client is only needed for this one check, so it is disconnected as soon as
                // the result arrives.
                googleApiClient.disconnect();
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Log.i(TAG, "All location settings are satisfied.");
                        break;
                    // The system dialog result comes back with REQUEST_CHECK_SETTINGS.
                    // SETTINGS_CHANGE_UNAVAILABLE below is only logged.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.i(TAG, "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");

                        try {
                            // Show the dialog by calling startResolutionForResult(), and check the result
                            // in onActivityResult().
                            status.startResolutionForResult(StartActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            Log.i(TAG, "PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.i(TAG, "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                        break;
                }
            }
        });
    }

}
