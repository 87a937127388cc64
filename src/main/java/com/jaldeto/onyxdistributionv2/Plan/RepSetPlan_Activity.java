/*
 * Lets a sales rep pick a plan date, loads any plan already stored for that date from the local
 * SQLite tables REP_PLAN_MST and REP_PLAN_DTL, and then either saves a new plan or replaces the
 * customer rows of an unposted one. Picking a date drives loading: a valid date sets PLN_NO and
 * fills CustomersList, and the recycler adapter shows that list. The customer chooser dialog,
 * opened from the menu, posts a RepSetPlanEvents over EventBus, and getCustomersList swaps that
 * list in. The save menu item uses thereIsAplan to choose between insert and update, and both
 * close the activity on success. The EventBus registration made in onCreate is undone in
 * onDestroy.
 */
package com.jaldeto.onyxdistributionv2.Plan;

import android.app.DatePickerDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.jaldeto.EventBusObjects.RepSetPlanEvents;
import com.jaldeto.adapter.CustomreRecyclerAdapter;
import com.jaldeto.adapter.ListRepPlanAdapter;
import com.jaldeto.gen.Constants;
import com.jaldeto.gen.DialogRepSetPlan;
import com.jaldeto.gen.GlobalMessage;
import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.model.Customer;
import com.jaldeto.model.CustomerPlan;
import com.jaldeto.onyxdistributionv2.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Holds the plan being edited as shared state. Date selection or the chooser event sets PLN_NO,
 * CustomersList and thereIsAplan, and the save paths read them.
 */
public class RepSetPlan_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static language fields that loadPlanIfExist writes on every load. Being static, they outlive
     * this instance.
     */
    public static String DefultLng = "";
    public static String LngReturned = "";
    public static int LANGUAGE_FLAG;
    public static String defaultLng = "en";
    public static GlobalVar OnyxDistPref;
    EditText ed_PlanDate;
    DatePickerDialog PlanDatePickerDialog;
    /**
     * Pattern used both for the text shown in the date field and for the PLN_DATE value stored and
     * queried. For example, day 7 of month 2 formats as 07-02 followed by the four-digit year.
     */
    SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
    ListView lview;
    SQLiteTools DbSQLite;
    SQLiteDatabase DbSQLite_Mang;
    /**
     * Guard for insertCustomersToRepPlan. Each call increments it, and only a call that raises it
     * to 1 goes on, so a second tap before the reset to 0 returns at once.
     */
    int SaveCnt = 0;
    /**
     * Plan number of the loaded or newly created plan. It is 0 when no plan exists for the chosen
     * date, and it is passed to every CustomreRecyclerAdapter built here.
     */
    int PLN_NO = 0;
    /**
     * True when a master row exists for the chosen date. The save menu uses it to pick update over
     * insert.
     */
    public boolean thereIsAplan;
    boolean DataIsSaved = false;
    /**
     * Stays true until a date is picked or a customer list arrives from the chooser. While it is
     * true, back leaves without the exit prompt.
     */
    boolean noChange = true;
    ListRepPlanAdapter adapter;
    RecyclerView rvCustomer;
    CustomreRecyclerAdapter customreRecyclerAdapter;
    /**
     * Customers in the plan, each with six per-visit flags. The list is passed to the recycler
     * adapter and to DialogRepSetPlan, and both save paths write one detail row per entry.
     */
    private ArrayList<CustomerPlan> CustomersList;
    GlobalMessage Gmsg;

    FloatingActionButton fabSaveUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before anything else so that a freshly opened screen counts as unchanged.
        noChange = true;
        getLayoutInflater();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rep_set_plan);
        // Registration must happen before the chooser dialog can post RepSetPlanEvents. Otherwise
        // getCustomersList would never receive them.
        EventBus.getDefault().register(this);
        initViews();

        Gmsg = new GlobalMessage(this);

        CustomersList = new ArrayList<>();

        DbSQLite = new SQLiteTools(this);
        // Read after constructing SQLiteTools. The insert and update paths compile their
        // statements and run their transactions on this handle.
        DbSQLite_Mang = SQLiteTools.database;
        thereIsAplan = false;
        getSupportActionBar().setTitle(R.string.actvty_titl_repSetPlan);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the ListRepPlanAdapter is refreshed here, and only if one has been assigned.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    private void populateList() {
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        rvCustomer = (RecyclerView) findViewById(R.id.rv_customers);
        ed_PlanDate = (EditText) findViewById(R.id.ed_PlanDate);
        ed_PlanDate.setOnClickListener(this);
        CardView cv_plan_customers = (CardView) findViewById(R.id.cv_plan_customers);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rvCustomer.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                }
            });
        }


        // The picker first opens on the device's current year, month and day.
        Calendar newCalendar = Calendar.getInstance();
        PlanDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Any pick counts as a change, even one rejected below, so back will show the exit
                // prompt.
                noChange = false;
                ed_PlanDate.setError(null);
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);

                // An empty result means the system date could not be obtained. The pick is then
                // abandoned with an error and the field keeps its old text.
                String sysDate = SQLiteTools.GetSysDate();

                if (sysDate.equalsIgnoreCase("")) {
                    Gmsg.msgCustom(getString(R.string.msg_error_title_SYSdateError), getString(R.string.msg_err_SysDate_content), R.color.colorPrimary, GlobalMessage.ALERT_DIALOG_ERROR).show();

                    return;
                }
                // Converts sysDate from dd/MM/yyyy to dd-MM-yyyy, then lets CheckDates compare it
                // with the picked date in the same format. Only dates it accepts are written to
                // the field.
                if (SQLiteTools.CheckDates(SQLiteTools.GetDateTimeOracleFormat(sysDate, "dd/MM/yyyy", "dd-MM-yyyy"), dateFormatter.format(newDate.getTime())))
                {
                    ed_PlanDate.setText(dateFormatter.format(newDate.getTime()));

                    // A successful load has already set PLN_NO and filled CustomersList. The
                    // adapter is rebuilt on every load so it receives the new plan number.
                    if (loadPlanIfExist(ed_PlanDate.getText().toString())) {
                        thereIsAplan = true;
                        rvCustomer.setLayoutManager(new LinearLayoutManager(RepSetPlan_Activity.this));
                        rvCustomer.setHasFixedSize(false);
                        rvCustomer.setNestedScrollingEnabled(true);
                        customreRecyclerAdapter = new CustomreRecyclerAdapter(RepSetPlan_Activity.this, CustomersList, PLN_NO);
                        rvCustomer.setAdapter(customreRecyclerAdapter);
                    } else {
                        // No plan exists for this date, so the list is emptied to avoid showing
                        // the previous date's customers, and the next save will insert.
                        thereIsAplan = false;
                        CustomersList.clear();
                        if (customreRecyclerAdapter != null)
                            customreRecyclerAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Rejected date: the field is blanked and given an empty error marker, and the
                    // list and adapter are emptied. Saving therefore has no date to work with.
                    thereIsAplan = false;
                    Gmsg.msgCustom(getString(R.string.msg_error_title_dateError), getString(R.string.msg_err_PlanDate_content), R.color.colorPrimary, GlobalMessage.ALERT_DIALOG_ERROR).show();

                    ed_PlanDate.setText("");
                    ed_PlanDate.setError("");
                    if (CustomersList != null && CustomersList.size() > 0)
                        CustomersList.clear();
                    if (customreRecyclerAdapter != null)
                        customreRecyclerAdapter.notifyDataSetChanged();
                }
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

    }

    /**
     * Compares PlanDate as a quoted string, so it must match the dd-MM-yyyy text stored in
     * PLN_DATE. Returns true after filling CustomersList when a master row exists, and returns
     * false with PLN_NO set to 0 when none does. Any exception also returns false, leaving PLN_NO
     * and the list as far as they had got.
     */
    private boolean loadPlanIfExist(String PlanDate) {
        String myPlanSql = "SELECT * FROM REP_PLAN_MST WHERE PLN_DATE =" + PlanDate;
        Cursor c = SQLiteTools.getDetails("SELECT * FROM REP_PLAN_MST WHERE PLN_DATE =" + "'" + PlanDate + "'");
        try {

            if (c != null && c.getCount() > 0) {
                // the last matching row decides the plan number
                while (c.moveToNext()) {
                    PLN_NO = c.getInt(c.getColumnIndex("PLN_NO"));
                }
                // The list is cleared only once a plan is found. On a false return the caller
                // clears it itself.
                CustomersList.clear();

                OnyxDistPref = new GlobalVar(this);
                // Any device language other than ar or en falls back to en. For example, fr
                // becomes en before GetCurrentLng is asked for the stored language.
                DefultLng = Locale.getDefault().getLanguage();
                if (!DefultLng.equals("ar"))
                    if (!DefultLng.equals("en"))
                        DefultLng = "en";
                LngReturned = OnyxDistPref.GetCurrentLng(DefultLng);

                LngReturned.equals("ar");

                String mySQL = "";

                // The inner join keeps only detail rows whose C_CODE also exists in CUSTOMERS, so
                // plan rows for missing customers are not listed.
                mySQL = "SELECT * FROM REP_PLAN_DTL INNER JOIN CUSTOMERS ON REP_PLAN_DTL.C_CODE = CUSTOMERS.C_CODE  WHERE REP_PLAN_DTL.PLN_NO =" + PLN_NO;

                Cursor customersCursor = SQLiteTools.getDetails(mySQL);
                // Each joined row becomes a CustomerPlan: a Customer built from its code,
                // C_A_NAME, location numbers and R_CODE, tagged with PlanDate, plus six flags.
                // Each flag is read as an int and passed to convertToBoolean in string form, so 1
                // is passed as "1".
                while (customersCursor.moveToNext()) {
                    CustomersList.add(new CustomerPlan(new Customer(customersCursor.getString(customersCursor.getColumnIndex("C_CODE")),
                            customersCursor.getString(customersCursor.getColumnIndex("C_A_NAME")),
                            customersCursor.getInt(customersCursor.getColumnIndex("CNTRY_NO")),
                            customersCursor.getInt(customersCursor.getColumnIndex("PROV_NO")),
                            customersCursor.getInt(customersCursor.getColumnIndex("CITY_NO")),
                            customersCursor.getInt(customersCursor.getColumnIndex("ROUTE_NO")),
                            customersCursor.getInt(customersCursor.getColumnIndex("R_CODE")), PlanDate),
                            Constants.convertToBoolean(String.valueOf(customersCursor.getInt(customersCursor.getColumnIndex("SALE_FLG")))),
                            Constants.convertToBoolean(String.valueOf(customersCursor.getInt(customersCursor.getColumnIndex("RT_SALE_FLG")))),
                            Constants.convertToBoolean(String.valueOf(customersCursor.getInt(customersCursor.getColumnIndex("COLCT_FLG")))),
                            Constants.convertToBoolean(String.valueOf(customersCursor.getInt(customersCursor.getColumnIndex("ORDER_FLG")))),
                            Constants.convertToBoolean(String.valueOf(customersCursor.getInt(customersCursor.getColumnIndex("QOUT_FLG")))),
                            Constants.convertToBoolean(String.valueOf(customersCursor.getInt(customersCursor.getColumnIndex("INV_FLG"))))));
                }
                customersCursor.close();
                return true;
            } else {
                PLN_NO = 0;
                return false;
            }
        } catch (Exception ex) {
            return false;
        } finally {
            if (c != null) c.close();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_rep_set_plan, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.mnu_rep_chose_customers:
                // Choosing customers needs a plan date, so without one the date picker opens
                // instead.
                if (!ed_PlanDate.getText().toString().equalsIgnoreCase("")) {
                    DialogRepSetPlan cdd = new DialogRepSetPlan(RepSetPlan_Activity.this, ed_PlanDate.getText().toString(), CustomersList);
                    // Copies the dialog window's attributes, stretches them to full width and
                    // height, and applies them after show().
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(cdd.getWindow().getAttributes());
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    cdd.show();
                    cdd.getWindow().setAttributes(lp);
                } else {
                    PlanDatePickerDialog.show();
                }
                break;
            case R.id.mnu_rep_savePlan:
                // With no plan for the date, a non-empty list is inserted as a new plan. Otherwise
                // the existing plan is updated. DataIsSaved becomes true on every branch,
                // including the empty-list error.
                if (!thereIsAplan) {
                    if (CustomersList.size() > 0) {
                        insertCustomersToRepPlan();
                        DataIsSaved = true;
                    } else {
                        Gmsg.msgCustom(getString(R.string.msg_error), getString(R.string.msg_err_no_customers_selected), R.color.colorPrimary, GlobalMessage.ALERT_DIALOG_ERROR).show();
                        DataIsSaved = true;
                    }

                } else {
                    updateRepPlan();
                    DataIsSaved = true;
                }
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == ed_PlanDate)
            PlanDatePickerDialog.show();
    }

    /**
     * Replaces the detail rows of plan PLN_NO only while its master row still carries the field's
     * date and POSTED is 0. A posted plan gets an error message and stays untouched. If no row
     * matches the date, nothing happens.
     */
    private void updateRepPlan() {
        if (thereIsAplan) {
            if (SQLiteTools.isFound("select PLN_NO from REP_PLAN_MST where PLN_NO=" + PLN_NO + " and PLN_DATE =" + "'" + ed_PlanDate.getText() + "'")) {
                if (SQLiteTools.isFound("select PLN_NO from REP_PLAN_MST where PLN_NO=" + PLN_NO + " and POSTED = 0 and PLN_DATE =" + "'" + ed_PlanDate.getText() + "'")) {
                    try {
                        String DelDtlSQL = "";

                        // This delete runs inside the transaction, so it shares it with the
                        // inserts that follow.
                        DbSQLite_Mang.beginTransaction();

                        DelDtlSQL = "DELETE FROM REP_PLAN_DTL WHERE PLN_NO =" + PLN_NO;
                        SQLiteStatement statement_Del_DTL = DbSQLite_Mang.compileStatement(DelDtlSQL);
                        statement_Del_DTL.executeUpdateDelete();

                        for (CustomerPlan cust : CustomersList) {
                            // Builds each row by concatenation with no column list, so the values
                            // must follow REP_PLAN_DTL's column order. The order is plan number,
                            // customer code, C_Regn, C_Route, a literal 0, then the six flags as 0
                            // or 1.
                            String ItemsInsQuery = "INSERT INTO REP_PLAN_DTL (PLN_NO,C_CODE,R_CODE,ROUTE_NO,SORTINROUTE,SALE_FLG,RT_SALE_FLG,COLCT_FLG,ORDER_FLG,QOUT_FLG,INV_FLG) values ("
                                    + PLN_NO + ","  //PLN_NO
                                    + cust.getCustomers().getC_code() + "," //C_CODE
                                    + cust.getCustomers().getC_Regn() + ","
                                    + cust.getCustomers().getC_Route() + ","
                                    + "0,"
                                    + Constants.boolToInt(cust.isFutureCustSalesPlan()) + ","  //SALE_FLG
                                    + Constants.boolToInt(cust.isFutureCustRtSalesPlan()) + ","//RT_SALE_FLG
                                    + Constants.boolToInt(cust.isFutureCustCollctPlan()) + ","//COLCT_FLG
                                    + Constants.boolToInt(cust.isFutureCustOrderPlan()) + ","//ORDER_FLG
                                    + Constants.boolToInt(cust.isFutureCustQoutPlan()) + ","//QOUT_FLG
                                    + Constants.boolToInt(cust.isFutureCustInvPlan()) + ");";//INV_FLG


                            SQLiteStatement stmtItems = DbSQLite_Mang.compileStatement(ItemsInsQuery);
                            stmtItems.executeInsert();

                        }

                        // Marks the inserts successful before ending the transaction, which
                        // commits them. The activity then closes.
                        DbSQLite_Mang.setTransactionSuccessful();
                        DbSQLite_Mang.endTransaction();
                        Toast.makeText(this, getString(R.string.msg_SaveSuccess), Toast.LENGTH_SHORT).show();
                        SaveCnt = 0;
                        thereIsAplan = true;
                        Toast.makeText(RepSetPlan_Activity.this, getString((R.string.msg_SaveSuccess)), Toast.LENGTH_LONG).show();
                        finish();
                    } catch (Exception ex) {
                        // Ending without setTransactionSuccessful rolls back any detail inserts
                        // made so far. The message appends the exception text.
                        DbSQLite_Mang.endTransaction();
                        Toast.makeText(RepSetPlan_Activity.this, (getString(R.string.msg_SaveError) + "\n" + ex.getMessage()), Toast.LENGTH_LONG).show();
                    }

                } else {
                    new GlobalMessage(RepSetPlan_Activity.this);
                    Gmsg.msgCustom(getString(R.string.msg_err_update), getString(R.string.msg_err_update_content), R.color.colorPrimary, GlobalMessage.ALERT_DIALOG_ERROR).show();
                }
            }
        }
    }

    /**
     * Creates a new plan whose number is the current maximum PLN_NO plus 1, so a maximum of 7
     * gives 8. If 8 is already found, the maximum is read again. The method refuses when any
     * master row already has the chosen date and sets thereIsAplan instead of inserting.
     */
    private void insertCustomersToRepPlan() {
        SaveCnt = SaveCnt + 1;
        if (SaveCnt > 1) return;
        PLN_NO = SQLiteTools.getMaxa("REP_PLAN_MST", "PLN_NO", "");
        PLN_NO = PLN_NO + 1;

        if (SQLiteTools.isFound("select PLN_NO from REP_PLAN_MST where PLN_NO=" + PLN_NO)) {
            PLN_NO = SQLiteTools.getMaxa("REP_PLAN_MST", "PLN_NO", "");
            PLN_NO = PLN_NO + 1;
        }
        try {
            if (SQLiteTools.isFound("select PLN_DATE from REP_PLAN_MST where PLN_DATE=" + "'" + ed_PlanDate.getText().toString() + "'")) {
                Gmsg.msgCustom(getString(R.string.msg_err_duplicatePlan), getString(R.string.msg_err_duplicate_plandate), R.color.colorPrimary, GlobalMessage.ALERT_DIALOG_ERROR).show();
                thereIsAplan = true;
                SaveCnt = 0;
                return;
            }

            // The master row and every detail row go into one transaction, so on an exception none
            // of the plan is kept.
            DbSQLite_Mang.beginTransaction();

            // New plans start with POSTED = 0, which is the state updateRepPlan requires before it
            // will replace their detail rows.
            String mstInsertQuery = "INSERT INTO REP_PLAN_MST (PLN_NO,PLN_DATE,POSTED)" +
                    "values (" + PLN_NO + ",'" + ed_PlanDate.getText().toString() + "' , 0 )";

            SQLiteStatement stmt = DbSQLite_Mang.compileStatement(mstInsertQuery);
            stmt.executeInsert();


            for (CustomerPlan cust : CustomersList) {
                // Same positional insert as in updateRepPlan.
                String DetailsInsertQuery = "INSERT INTO REP_PLAN_DTL (PLN_NO,C_CODE,R_CODE,ROUTE_NO,SORTINROUTE,SALE_FLG,RT_SALE_FLG,COLCT_FLG,ORDER_FLG,QOUT_FLG,INV_FLG) values ("
                        + PLN_NO + "," //PLN_NO
                        + cust.getCustomers().getC_code() + "," //C_CODE
                        + cust.getCustomers().getC_Regn() + ","
                        + cust.getCustomers().getC_Route() + ","
                        + "0,"
                        + Constants.boolToInt(cust.isFutureCustSalesPlan()) + ","  //SALE_FLG
                        + Constants.boolToInt(cust.isFutureCustRtSalesPlan()) + ","//RT_SALE_FLG
                        + Constants.boolToInt(cust.isFutureCustCollctPlan()) + ","//COLCT_FLG
                        + Constants.boolToInt(cust.isFutureCustOrderPlan()) + ","//ORDER_FLG
                        + Constants.boolToInt(cust.isFutureCustQoutPlan()) + ","//QOUT_FLG
                        + Constants.boolToInt(cust.isFutureCustInvPlan()) + ");";//INV_FLG

                SQLiteStatement stmtItems = DbSQLite_Mang.compileStatement(DetailsInsertQuery);
                stmtItems.executeInsert();

            }

            DbSQLite_Mang.setTransactionSuccessful();
            DbSQLite_Mang.endTransaction();
            Toast.makeText(this, getString(R.string.msg_SaveSuccess), Toast.LENGTH_SHORT).show();
            // The guard counter is reset here, just before the activity closes, and on the
            // failure paths.
            SaveCnt = 0;
            thereIsAplan = true;
            finish();
            return;
        } catch (Exception ex) {
            DbSQLite_Mang.endTransaction();
            SaveCnt = 0;
            Toast.makeText(this, (getString(R.string.msg_SaveError) + "\n" + ex.getMessage()), Toast.LENGTH_LONG).show();
            return;
        }

    }

    @Override
    public void onBackPressed() {
        // After a date pick or a chooser result, back goes through the exit prompt instead of
        // closing directly.
        if (!noChange) {
            GlobalMessage Gmsg = new GlobalMessage(this);
            Gmsg.msgExitActivity(this);
        } else
            super.onBackPressed();
    }

    /**
     * Receives the chooser's result through EventBus. The old list is cleared and its adapter
     * notified before the reference switches to the event's list, and DataIsSaved is taken from
     * the event. A new adapter is then bound with the current PLN_NO, so a loaded plan keeps its
     * number.
     */
    @Subscribe
    public void getCustomersList(RepSetPlanEvents event) {
        if (CustomersList != null) CustomersList.clear();
        if (customreRecyclerAdapter != null) customreRecyclerAdapter.notifyDataSetChanged();
        CustomersList = event.getCustomers();
        DataIsSaved = event.getDataIsSaved();

        rvCustomer.setLayoutManager(new LinearLayoutManager(RepSetPlan_Activity.this));
        rvCustomer.setHasFixedSize(false);
        rvCustomer.setNestedScrollingEnabled(true);
        customreRecyclerAdapter = new CustomreRecyclerAdapter(RepSetPlan_Activity.this, CustomersList, PLN_NO);
        rvCustomer.setAdapter(customreRecyclerAdapter);
        customreRecyclerAdapter.notifyDataSetChanged();
        noChange = false;
    }
}
