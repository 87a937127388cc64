/*
 * Refreshes the device's SQLite tables from the web service as a chain of numbered steps. The menu
 * item starts the chain. With Type_of_update 0 it first runs a server-date check; with
 * Type_of_update 1 it goes straight to step 1, or to a warning shown at startup when unposted
 * records exist. DownloadData prepares the shared insert prefix, table name and label, then starts
 * one AsyncTask. That task fetches JSON, records the outcome in Gen_ErrNo and Gen_ErrMsg, clears
 * its table and inserts one row per array element. Its onPostExecute either shows a message and
 * stops, or calls DownloadData with the next step number. The last task closes the screen or
 * restarts the app. Since all tasks read and write the same activity fields, a new task should
 * start only from the previous task's onPostExecute.
 */
package com.jaldeto.onyxdistributionv2.SyncDate;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jaldeto.gen.AlertDialogManager;
import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.HTTPURLConnection;
import com.jaldeto.gen.PublicVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.onyxdistributionv2.Splash_Activity;
import com.jaldeto.ws.WsPublicVar;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads master data table by table. Each DownloadData step prepares the insert prefix for one
 * table and starts that table's task. The fields hold the state of the step in progress, so only
 * one step should run at a time.
 *
 * Screen that refreshes local SQLite tables from web-service lists. Each task reads the shared
 * fields Sql, TabelNameCurrent and OperationCurrentOf, so these must be set before a task starts,
 * and only one task should run at a time.
 *
 * Background download tasks that fetch geo locations, customer credit periods and
 * transaction sequences from the web service and store them in the local database.
 *
 * Screen that downloads reference tables from the web service in background tasks. Each task
 * replaces one local table and, on success, calls DownloadData with the next step number.
 *
 * Each download step runs in its own AsyncTask and reports back only through these shared fields.
 * onPostExecute picks the next step from Gen_ErrNo.
 */
public class UpdateData_Activity extends AppCompatActivity {

    /**
     * Helper created in onCreate. Its database handle is kept in DbSQLite_Mang for direct
     * statements. The helper itself answers the existence checks (isFound), the single-value
     * lookups and the bulk DeleteDataFromTable calls used before a reload.
     */
    SQLiteTools DbSQLite;
    // UI elements and global state shared across all task classes
    public RelativeLayout LinerUp;
    /**
     * Shows the row counter as "index...  count". Every onPreExecute clears it and every
     * onProgressUpdate rewrites it.
     */
    public TextView tvPer;
    /**
     * Filled from a string resource in onCreate.
     */
    String MsgRecCnt;
    /**
     * Preferences helper. It supplies branch, year, active number, user, group, rep code and the
     * work-without-plan flag. The users and parameters steps write values back to it.
     */
    GlobalVar OnyxDistPref;
    /**
     * First half of the status text. onPreExecute sets it to the "preparing" string and
     * doInBackground sets it to the "saving" string. The label therefore switches only when the
     * first progress update reaches the UI thread.
     */
    String OperationCurrent;
    /**
     * Readable name of the step in progress, set by DownloadData and getSysDate before a task
     * starts. Every error message begins with it, so the user can see which download failed.
     */
    String OperationCurrentOf;
    /**
     * Its maximum is set to 0 in onPreExecute and to RecordCount on each progress update, because
     * the row count is only known after the reply is parsed.
     */
    public ProgressBar progressBar;
    /**
     * Dialog helper used only through ShowMsg.
     */
    AlertDialogManager alert;
    /**
     * Field list of the step in progress. Only the users step and the system-date step assign it.
     */
    String[] TabeFields_Current;
    /**
     * Table the current step fills. Some tasks delete through this field while others name their
     * table directly, so both must agree with the Sql prefix. Several names end in a space, which
     * only adds whitespace to the generated SQL.
     */
    String TabelNameCurrent;
    /**
     * Status line built from OperationCurrent plus OperationCurrentOf.
     */
    public TextView tvLoading;
    /**
     * Language code passed as the fallback to GetCurrentLng. onCreate reduces it to "ar" or "en".
     */
    String DefultLng = "";
    /**
     * Language read from preferences. Only the value "ar" changes LangFlag.
     */
    String LngReturned = "";
    // JSON response array and database handle
    //WebService
    // contacts JSONArray
    JSONArray contacts = null;
    /**
     * Gen_ErrNo and Gen_ErrMsg carry the result of the last web call. ClosedPlan sets 1001 and
     * 1002 itself and otherwise copies them from the server reply.
     *
     * Error codes used by the tasks: 0 means success, 1001 means an exception was caught locally,
     * and 1002 means no response or "NoConnect". Any other value comes from the service's
     * "_ErrNo".
     *
     * Shared by both tasks and written from the background thread, then read in onPostExecute; 0
     * means success, 1002 no response, 1001 an exception.
     *
     * Status shared by all tasks. 0 means success, 1001 means an exception was caught, 1002 means
     * no usable response. Other values come straight from the server's _ErrNo.
     *
     * Codes used below: 0 means success, 1002 means no connection, and 1001 means an exception was
     * caught. Server codes 10 and 100 are treated like 1001.
     *
     * Gen_ErrNo and Gen_ErrMsg are shared by both tasks and are not reset in onPreExecute, so a
     * code can carry over from an earlier run when a task's path sets neither.
     */
    int Gen_ErrNo = 0;
    /**
     * Message paired with Gen_ErrNo. onPostExecute picks a readable text by searching it for fixed
     * substrings such as "failed to connect", so the exact wording of an exception message decides
     * which text the user sees.
     */
    String Gen_ErrMsg = "";
    /**
     * Set once the array length is known; onProgressUpdate reads it to size the bar.
     *
      * Number of records in the current download. onProgressUpdate uses it as the progress bar
      * maximum.
      */
    int RecordCount = 0;
    // Insert statement prefix; the column values are appended to it
    /**
     * Holds the statement text up to the opening of the values list. The tasks append only
     * placeholders and the closing parenthesis, so it must match the table being filled before a
     * task starts.
     */
    // Insert statement prefix; each task appends its value list
    // statement prefixes; the values of each record are appended to them
    String Sql = "";
    /**
     * User number from preferences, sent with the document-types request.
     */
    int UserId = 0;
    /**
     * Group code from preferences, sent with the items request.
     */
    int Grp_code = 0;
    /**
     * Read from the launching intent, 0 when absent. Value 1 runs users, then parameters, then
     * branch privileges, then restarts the app. Value 0 runs the server-date check and every table
     * step, then closes the screen.
     */
    int Type_of_update = 0;
    /**
     * Server date from the system-date step, kept exactly as received. Comparisons convert it to
     * eight-character ddMMyyyy when it has another length. The TABSYSDATE row and the plan request
     * receive the raw value.
     */
    String Sys_Date = "";
    /**
     * PLAN_SER of the local plan. It is read just before ClosedPlanSW starts and only used to
     * build that task's URL.
     */
    String Plan_Ser = "";
    /**
     * Read from preferences in onCreate and replaced by the parameters step. When 1, step 2 skips
     * the plan step, the server-date check handles dates differently, and the customers step adds
     * a plan row for each customer.
     */
    int Wrk_without_pln = 0;
    /**
     * Set by the parameters step. When 1, the items step empties REPRS_STORAGE and refills it from
     * ITEMS_MST with zero quantities. The measurements step then jumps past the storage download.
     */
    int use_dts_without_inv = 0;
    /**
     * Set by the parameters step. It selects which primary key the items step gives ITEMS_MST
     * before reloading it.
     */
    int use_One_Barcode_For_Itm = 0;
    /**
     * PLAN_DTL insert prefix, built once in onCreate. The customers step needs it while Sql holds
     * the CUSTOMERS prefix, so it is kept separately.
     */
    String Sql_pln = "";
    /**
     * 0 when the stored language is "ar", 1 for anything else.
     */
    int LangFlag = 0;
    /**
     * Active number from preferences, copied into every USERS row.
     */
    int ActiveNo = 0;
    /**
     * Year number from preferences, copied into every USERS row.
     */
    int DbYear = 0;
    /**
     * Branch number from preferences, copied into every USERS row.
     */
    int Branch_No = 0;
    /// Database ///
    /// For db
    //Database
    SQLiteDatabase DbSQLite_Mang;
    /**
     * Rep code from preferences. The users step may replace it with the rep code of a user whose
     * _WCODE_KEEPER is 0, and step 2 saves it back to preferences. The storage, customers, cash,
     * banks, currency-detail, credit-period and sequence URLs are built from it.
     */
    int Rep_code = 0;
    /**
     * Read once from PARAMETERS in onCreate. With 0, a normal refresh is refused while unposted
     * records exist. With 1, the refresh goes ahead but the TRANS_SEQ step is skipped in that
     * case. The parameters step does not change this field.
     */
    int Rfrsh_data_without_posting = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default locale becomes US before it is read, so code in this process that formats
        // with the default locale uses US rules. The language read on the next line is the one of
        // that locale.
        Locale.setDefault(Locale.US);
        DefultLng = Locale.getDefault().getLanguage();
        // Created before the language lookup, which needs preferences.
        OnyxDistPref = new GlobalVar(this);
        // Any language other than Arabic or English falls back to English before it is used as the
        // default for the stored value.
        if(!DefultLng.equals("ar") && !DefultLng.equals("en")){
            DefultLng ="en";
        }
        // Returns the stored language, or DefultLng when none is stored.
        LngReturned = OnyxDistPref.GetCurrentLng(DefultLng);

        if(LngReturned.equals("ar")) {
            LangFlag = 0;
        }else {
            LangFlag = 1;
        }
        // These preferences hold text. Integer.parseInt throws NumberFormatException for text that
        // is not a whole number, which would end onCreate.
        Branch_No = Integer.parseInt(OnyxDistPref.GetBranchNo("1"));
        ActiveNo = Integer.parseInt(OnyxDistPref.GetActiveNo("1"));
        DbYear = Integer.parseInt(OnyxDistPref.GetYearNo("1"));

        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_update_data);

        getSupportActionBar().setTitle(getString(R.string.mnu_updateData));

        // Opens the local database helper. Its database field is used directly for compiled
        // statements in the tasks.
        DbSQLite = new SQLiteTools(this);
        DbSQLite_Mang = DbSQLite.database;

        alert = new AlertDialogManager();
        // Text loaded once from resources.
        MsgRecCnt = getString(R.string.Cp_Record_Numbers);

        OnyxDistPref = new GlobalVar(this);

        // Rep, user and group codes pass "1" as the fallback to their getters. Rep_code may be
        // replaced later by the users step.
        Rep_code = Integer.parseInt(OnyxDistPref.GetRepCode("1"));
        UserId = Integer.parseInt(OnyxDistPref.GetUserNo("1"));
        Grp_code = Integer.parseInt(OnyxDistPref.GetGrpCode("1"));

        // The intent extra decides the whole route through the steps; a missing extra gives 0.
        Type_of_update = getIntent().getIntExtra("Type_of_update", 0) ;

        // Progress overlay views. Every onPreExecute shows LinerUp and every onPostExecute hides
        // it again.
        progressBar = (ProgressBar) findViewById(R.id.up_ProgressBar1);
        LinerUp = (RelativeLayout) findViewById(R.id.LinerUp);
        tvLoading = (TextView) findViewById(R.id.tvLoading);
        tvPer = (TextView) findViewById(R.id.tvper);


        // Read from the PARAMETERS row saved by an earlier refresh, so the behaviour of this run
        // follows the last downloaded parameters.
        Rfrsh_data_without_posting = SQLiteTools.GetValueIntFromSQLight("SELECT Rfrsh_data_without_posting FROM PARAMETERS");
        // With Type_of_update 1 the screen asks at once, but only when unposted records exist.
        // Otherwise nothing starts until the menu item is tapped.
        if(Type_of_update==1) {
            if (CheckIfThereAnyOperationNotTransfer()) {
                // Warning dialog: continuing will lose unposted work.
                final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
                pDialog.setTitleText(getResources().getString(R.string.mnu_updateData));
                pDialog.setContentText(getString(R.string.msg_update_with_losss_data));
                // Confirming here wipes data through DeleteDataFromTable(true, true) before
                // starting step 1. The matching menu route starts step 1 without this call.
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        pDialog.dismiss();
                        DbSQLite.DeleteDataFromTable(true, true);
                        // Type 1 begins at the users step with no server-date check.
                        DownloadData(1);
                    }
                });
                // Cancelling only closes the dialog; the menu item can still start the refresh
                // later.
                pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        pDialog.dismiss();
                    }
                });
                pDialog.setConfirmText(getResources().getString(R.string.btn_Ok));
                pDialog.setCancelText(getResources().getString(R.string.btn_Cancel));
                // Back and outside touches also close the dialog without starting anything.
                pDialog.setCancelable(true);
                pDialog.setCanceledOnTouchOutside(true);
                pDialog.show();
            }
        }

        // Uses "0" when no preference is stored. The parameters step later overwrites both this
        // field and the preference.
        Wrk_without_pln = Integer.parseInt(OnyxDistPref.GetWrk_without_pln("0"));

        // Build the column list of the PLAN_DTL insert statement
        for (int k=0; k < PublicVar.Table_PLAN_DTL_Fields.length; k++) {
            // The first field opens the column list and each later field is appended after a
            // comma. With fields A, B, VER_NO the text grows from "insert into PLAN_DTL (A" to
            // "(A,B" to "(A,B,VER_NO".
            if (Sql_pln.length() == 0) {
                Sql_pln = "insert into PLAN_DTL ("+ PublicVar.Table_PLAN_DTL_Fields[k];
            }else{
                Sql_pln = Sql_pln +  "," + PublicVar.Table_PLAN_DTL_Fields[k];
            }

        }
        // Removing ",VER_NO" drops that column when it is not the first field, then the values
        // clause is opened. The example becomes "insert into PLAN_DTL (A,B) values ( ", ready for
        // a value list and ")".
        Sql_pln = Sql_pln.replace(",VER_NO", "") + ") values ( ";


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_updatedata, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the update item starts work; any other item goes straight to the superclass.
        if(id == R.id.mn_updatedata) {
            // Type 1 starts step 1 directly, or after the warning dialog when unposted records
            // exist.
            if (Type_of_update == 1) {
                if (CheckIfThereAnyOperationNotTransfer()) {
                    final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                    pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
                    pDialog.setTitleText(getResources().getString(R.string.mnu_updateData));
                    pDialog.setContentText(getString(R.string.msg_update_with_losss_data));
                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            pDialog.dismiss();
                            // Unlike the startup dialog, confirming here starts step 1 without
                            // calling DeleteDataFromTable first.
                            DownloadData(1);
                        }
                    });
                    pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            pDialog.dismiss();
                        }
                    });
                    pDialog.setConfirmText(getResources().getString(R.string.btn_Ok));
                    pDialog.setCancelText(getResources().getString(R.string.btn_Cancel));
                    pDialog.setCancelable(true);
                    pDialog.setCanceledOnTouchOutside(true);
                    pDialog.show();
                } else {
                    // Nothing is unposted, so the users step starts with no question.
                    DownloadData(1);
                }
            } else {
                // Type 0 with Rfrsh_data_without_posting 0: unposted records block the refresh and
                // the user is told so. With 1 the refresh goes ahead. Any other value makes the
                // tap do nothing.
                if(Rfrsh_data_without_posting==0) {
                    if (CheckIfThereAnyOperationNotTransfer()) {
                        ShowMsg(getString(R.string.msg_op_no_transfer));
                    } else {
                        // Starts the chain with the server-date check; GetSysDateTask or
                        // ClosedPlanSW then calls step 1.
                        getSysDate();
                    }
                }else if(Rfrsh_data_without_posting==1) {
                    // Unposted records are allowed here; step 19 later keeps TRANS_SEQ when some
                    // exist.
                    getSysDate();
                }
            }
        }
        // Returned for every item, including the update item, after any work has been started.
        return super.onOptionsItemSelected(item);

    }

    /**
     * Sets a new locale on the resources' configuration and applies it with updateConfiguration.
     * Later resource lookups use it; text already shown on screen is not reloaded.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    /**
     * Checks orders, quotations, bills, vouchers, customers, customer targets and transfer
     * requests, in that order. It returns true at the first table with a row whose posted flag is
     * 0, and false only when none has one.
     */
    public boolean CheckIfThereAnyOperationNotTransfer(){
        if(DbSQLite.isFound("select order_no from ORDER_MST where Posted=0")){
            return true;
        }
        if(DbSQLite.isFound("select Quot_No from Quotation_MST where Posted=0")){
            return true;
        }
        if(DbSQLite.isFound("select BILL_NO from BILLS_MST where Posted=0")){
            return true;
        }
        if(DbSQLite.isFound("select VOUCHER_NO  from VOUCHER where Posted=0")){
            return true;
        }
        if(DbSQLite.isFound("select C_CODE from CUSTOMERS where Posted=0")){
            return true;
        }
        if(DbSQLite.isFound("select CNTRY_NO from CUST_TRGT where POSTED=0")){
            return true;
        }
        if(DbSQLite.isFound("select DOC_NO from RQ_TRNSFR_MST where POSTED=0")){
            return true;
        }

        return false;
    }

    /**
     * True when BILLS_MST has no unposted row, including when the table is empty. The storage step
     * uses this to decide whether to clear REPRS_STORAGE.
     */
    public boolean CheckIfSalesTransfered(){
        if(DbSQLite.isFound("select BILL_NO from BILLS_MST where Posted=0")){
            return false;
        }
        return true;
    }

    /**
     * PlanDate is compared as exact text with each date column, so callers pass the
     * eight-character ddMMyyyy form. True when any order, quotation, bill or voucher carries that
     * date.
     */
    public boolean CheckIfThereAnyOperationInPlanDate(String PlanDate){
        if(DbSQLite.isFound("select order_no from ORDER_MST where order_date='"+ PlanDate + "'")){
            return true;
        }
        if(DbSQLite.isFound("select Quot_No from Quotation_MST where Quot_Date='"+ PlanDate + "'")){
            return true;
        }
        if(DbSQLite.isFound("select BILL_NO from BILLS_MST where BILL_DATE='"+ PlanDate + "'")){
            return true;
        }
        if(DbSQLite.isFound("select VOUCHER_NO  from VOUCHER where VOUCHER_DATE='"+ PlanDate + "'")){
            return true;
        }

        return false;
    }





    /**
     * Each case prepares one table and starts its task. Cases 3 and 19 can instead jump straight
     * to the next case by calling this method again. An OperationCurrent with no matching case
     * does nothing. This screen's rows carry no VER_NO, so each column list leaves it out and the
     * column keeps its default.
     */
    public void DownloadData(int OperationCurrent) {
        // Each case resets Sql before rebuilding it, so no prefix from the previous step survives
        // into the next one.
        switch (OperationCurrent) {
            // Step 1, USERS. On success GetUsersDataTask calls step 2.
            case 1:
                //------------------------------------------Users-----------------------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_Users);
                this.TabelNameCurrent = "USERS";
                // Same column-list build as in onCreate, applied to the USERS field list. The task
                // appends its own values after "values ( ".
                for (int i = 0; i < PublicVar.Table_USERS_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_USERS_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_USERS_Fields[i];
                }
                Sql = Sql.replace(",VER_NO", "") + ") values ( ";
                // Only the users and system-date steps record their field list here.
                TabeFields_Current = PublicVar.Table_USERS_Fields;
                // The task reads Sql, TabelNameCurrent and OperationCurrentOf on its own thread,
                // so all three are set before execute.
                new GetUsersDataTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            // Step 2, PARAMETERS.
            case 2:
                // Saves the rep code, which the users step may have just replaced, so later
                // screens read the same value the following steps send.
                OnyxDistPref.SetRepCode(String.valueOf(Rep_code));
                //------------------------------------------Parameters-----------------------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_Parameters);
                this.TabelNameCurrent = "PARAMETERS";
                for (int i = 0; i < PublicVar.Table_Parameters_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_Parameters_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_Parameters_Fields[i];
                }
                Sql = Sql.replace(",VER_NO", "") + ") values ( ";
                // On success the next step depends on Type_of_update and Wrk_without_pln: 3, 4 or
                // 24.
                new GetParametersTask().execute();
                //-------------------------------------------------------------------------------------------------
                break;
            // Step 3, plan details.
            case 3:
                //-----------------------------------------Skip.plan.details.if.there.are.operations.in.the.plan.date--------------
                if (CheckIfThereAnyOperationInPlanDate(SQLiteTools.GetDateTimeOracleFormat(Sys_Date, "dd/MM/yyyy", "ddMMyyyy"))) {
                    DownloadData(4);
                    // Needed after the recursive call: without it this case would go on to
                    // overwrite Sql and start a second task beside the step-4 task already
                    // running.
                    break;
                }
                //-----------------------------------------------------------------------------------------------------------
                //------------------------------------------PlanDetail---------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_DailyPlan_data);
                this.TabelNameCurrent = "PLAN_DTL";
                for (int i = 0; i < PublicVar.Table_PLAN_DTL_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_PLAN_DTL_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_PLAN_DTL_Fields[i];
                }
                Sql = Sql.replace(",VER_NO", "") + ") values ( ";
                // On success goes to step 4. Server codes 2, 3 and 4 stop the chain with a plan
                // message.
                new GetPlanDetailsTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            // Step 4, EX_RATE. Steps 2 and 3 both lead here.
            case 4:
                //------------------------------------------Currncies---------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_Currencies);
                this.TabelNameCurrent = "EX_RATE";
                for (int i = 0; i < PublicVar.Table_EX_RATE_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_EX_RATE_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_EX_RATE_Fields[i];
                }
                Sql = Sql.replace(",VER_NO", "") + ") values ( ";
                // On success goes to step 5.
                new GetCurrncyTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            // Step 5, BANKS.
            case 5:
                //------------------------------------------BANKS------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_Banks);
                this.TabelNameCurrent = "BANKS";
                for (int i = 0; i < PublicVar.Table_BANKS_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_BANKS_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_BANKS_Fields[i];
                }
                Sql = Sql.replace(",VER_NO", "") + ") values ( ";
                // On success goes to step 6.
                new GetBanksDetailsTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            // Step 6, CASHBOX.
            case 6:
                //------------------------------------------CASHBOX------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_CashBox);
                this.TabelNameCurrent = "CASHBOX";
                for (int i = 0; i < PublicVar.Table_CASHBOX_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_CASHBOX_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_CASHBOX_Fields[i];
                }
                Sql = Sql.replace(",VER_NO", "") + ") values ( ";
                // On success goes to step 7.
                new GetCashDetailsTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            // Step 7, ITEMS_MST. Its task may first rebuild the table with a different primary
            // key.
            case 7:
                //-------------------------------------------------Items_MST--------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_Items_data);
                this.TabelNameCurrent = "ITEMS_MST";
                for (int i = 0; i < PublicVar.Table_ITEMS_MST_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_ITEMS_MST_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_ITEMS_MST_Fields[i];
                }
                Sql = Sql.replace(",VER_NO", "") + ") values ( ";
                // On success goes to step 8. When use_dts_without_inv is 1 it also seeds
                // REPRS_STORAGE first.
                new GetItemsDetailsTask().execute();
                //----------------------------------------------------------------------------------------------------------------------
                break;
            // Step 8, MEASUREMENT_UNITS.
            case 8:
                //------------------------------------------MEASUREMENT_UNITS------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_Measurments_data);
                this.TabelNameCurrent = "MEASUREMENT_UNITS";
                for (int i = 0; i < PublicVar.Table_MEASUREMENT_UNITS_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_MEASUREMENT_UNITS_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_MEASUREMENT_UNITS_Fields[i];
                }
                Sql = Sql.replace(",VER_NO", "") + ") values ( ";
                // On success goes to step 9, or to step 10 when use_dts_without_inv is 1.
                new GetMeasurmentsTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            // Step 9, REPRS_STORAGE. This task merges quantities into existing rows instead of
            // always replacing the table.
            case 9:
                //------------------------------------------REPRS_STORAGE------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_Storage_data);
                this.TabelNameCurrent = "REPRS_STORAGE";
                for (int i = 0; i < PublicVar.Table_REPRS_STORAGE_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_REPRS_STORAGE_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_REPRS_STORAGE_Fields[i];
                }
                Sql = Sql.replace(",VER_NO", "") + ") values ( ";
                // On success goes to step 10.
                new GetStorageTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            // Step 10, CUSTOMERS. Its task also writes PLAN_MST and PLAN_DTL rows when working
            // without a plan.
            case 10:
                //------------------------------------------CUSTOMERS------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_Customers_data);
                this.TabelNameCurrent = "CUSTOMERS";
                for (int i = 0; i < PublicVar.Table_CUSTOMERS_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_CUSTOMERS_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_CUSTOMERS_Fields[i];
                }
                Sql = Sql.replace(",VER_NO", "") + ") values ( ";
                // On success goes to step 11.
                new GetCustomersTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            // Step 11, DOC_TYPES.
            case 11:
                //------------------------------------------DocTypes------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_DocTypes);
                this.TabelNameCurrent = "DOC_TYPES";
                for (int i = 0; i < PublicVar.Table_DocTypes_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_DocTypes_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_DocTypes_Fields[i];
                }
                Sql = Sql.replace(",VER_NO", "") + ") values ( ";
                // On success goes to step 12.
                new GetDocTypesTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            // Step 12, BRANCH.
            case 12:
                //------------------------------------------BRANCH------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_BranchesData);
                this.TabelNameCurrent = "BRANCH";
                for (int i = 0; i < PublicVar.Table_Branch_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_Branch_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_Branch_Fields[i];
                }
                Sql = Sql.replace(",VER_NO", "") + ") values ( ";
                // On success goes to step 13.
                new GetBranchesDataTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            // Step 13, CUSTOMER_EX_RATE. It reuses the currencies label of step 4, so messages
            // from both steps read the same.
            case 13:
                //------------------------------------------CUSTOMER_EX_RATE------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_Currencies);
                this.TabelNameCurrent = "CUSTOMER_EX_RATE";
                for (int i = 0; i < PublicVar.Table_CUSTOMER_EX_RATE_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_CUSTOMER_EX_RATE_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_CUSTOMER_EX_RATE_Fields[i];
                }
                Sql = Sql.replace(",VER_NO", "") + ") values ( ";
                // On success goes to step 14.
                new GetcCustomerCurrncyTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            // Step 14, BANKS_CURRNCEIS, shown with the banks label.
            case 14:
                //------------------------------------------BANKS_CURRNCEIS------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_Banks);
                this.TabelNameCurrent = "BANKS_CURRNCEIS";
                for (int i = 0; i < PublicVar.Table_BANKS_CURRNCEIS_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_BANKS_CURRNCEIS_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_BANKS_CURRNCEIS_Fields[i];
                }
                Sql = Sql.replace(",VER_NO", "") + ") values ( ";
                // On success goes to step 15.
                new GetBanksCussinceisDetailsTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            // Step 15, CASHBOX_CURRNCEIS, shown with the cash-box label.
            case 15:
                //------------------------------------------CASHBOX_CURRNCEIS------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_CashBox);
                this.TabelNameCurrent = "CASHBOX_CURRNCEIS";
                for (int i = 0; i < PublicVar.Table_CASHBOX_CURRNCEIS_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_CASHBOX_CURRNCEIS_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_CASHBOX_CURRNCEIS_Fields[i];
                }
                Sql = Sql.replace(",VER_NO", "") + ") values ( ";
                // On success goes to step 16.
                new GetCashCussinceisDetailsTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            // Step 16, DOC_DETAILS. The trailing space in the name stays inside the generated SQL.
            case 16:
                //------------------------------------------DOC_DETAILS------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_Doc_description);
                this.TabelNameCurrent = "DOC_DETAILS ";
                for (int i = 0; i < PublicVar.Table_DOC_DETAILS_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_DOC_DETAILS_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_DOC_DETAILS_Fields[i];
                }
                Sql = Sql.replace(",VER_NO", "") + ") values ( ";
                // On success goes to step 17.
                new GetDocDescriptionTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            // Step 17, SALES_DISCOUNT.
            case 17:
                //------------------------------------------SALES_DISCOUNT------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_Items_Disc);
                this.TabelNameCurrent = "SALES_DISCOUNT ";
                for (int i = 0; i < PublicVar.Table_SALES_DISCOUNT_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_SALES_DISCOUNT_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_SALES_DISCOUNT_Fields[i];
                }
                Sql = Sql.replace(",VER_NO", "") + ") values ( ";
                // On success goes to step 18.
                new GetSales_discountTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            // Step 18, SALES_FREE_QTY.
            case 18:
                //------------------------------------------SALES_FREE_QTY------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_Items_Free);
                this.TabelNameCurrent = "SALES_FREE_QTY ";
                for (int i = 0; i < PublicVar.Table_SALES_FREE_QTY_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_SALES_FREE_QTY_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_SALES_FREE_QTY_Fields[i];
                }
                Sql = Sql.replace(",VER_NO", "") + ") values ( ";
                // On success goes to step 19.
                new GetSalesFreeQtyTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            // Step 19, TRANS_SEQ.
            case 19:
                //-----------------------------------------Skip.TRANS_SEQ.if.there.are.untransferred.operations--------------
                if (CheckIfThereAnyOperationNotTransfer() && Rfrsh_data_without_posting == 1) {
                    DownloadData(20);
                    // Stops this case after the jump to step 20, for the same reason as in step 3.
                    break;
                }
                //-----------------------------------------------------------------------------------------------------------
                //------------------------------------------TRANS_SEQ------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_Trans_Seq);
                this.TabelNameCurrent = "TRANS_SEQ";
                for (int i = 0; i < PublicVar.Table_TRANS_SEQ_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_TRANS_SEQ_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_TRANS_SEQ_Fields[i];
                }
                Sql = Sql.replace(",VER_NO", "") + ") values ( ";
                // On success goes to step 20.
                new GetTrans_SeqTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            // Step 20, CUST_CRDT_PRD.
            case 20:
                //------------------------------------------CUST_CRDT_PRD------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_Cust_Crdt_Prd);
                this.TabelNameCurrent = "CUST_CRDT_PRD";
                for (int i = 0; i < PublicVar.Table_CUST_CRDT_PRD_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_CUST_CRDT_PRD_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_CUST_CRDT_PRD_Fields[i];
                }
                Sql = Sql.replace(",VER_NO", "") + ") values ( ";
                // On success goes to step 21.
                new GetCustCreditPreiodTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            // Step 21, GEO_LOCATIONS.
            case 21:
                //------------------------------------------GEO_LOCATIONS------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_geoLocations);
                this.TabelNameCurrent = "GEO_LOCATIONS";
                for (int i = 0; i < PublicVar.Table_GEO_LOCATIONS_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_GEO_LOCATIONS_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_GEO_LOCATIONS_Fields[i];
                }
                Sql = Sql.replace(",VER_NO", "") + ") values ( ";
                // On success goes to step 22.
                new GeoLocationsTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            // Step 22, WAREHOUSE. It reuses the geo-locations label.
            case 22:
                //------------------------------------------WAREHOUSE------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_geoLocations);
                this.TabelNameCurrent = "WAREHOUSE";
                for (int i = 0; i < PublicVar.Table_WAREHOUSE_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_WAREHOUSE_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_WAREHOUSE_Fields[i];
                }
                Sql = Sql.replace(",VER_NO", "") + ") values ( ";
                // On success goes to step 23.
                new WareHouseTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            // Step 23, VST_FAIL_REASON.
            case 23:
                //------------------------------------------VST_FAIL_REASON------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_Vist_fail_reson);
                this.TabelNameCurrent = "VST_FAIL_REASON";
                for (int i = 0; i < PublicVar.Table_VST_FAIL_REASON_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_VST_FAIL_REASON_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_VST_FAIL_REASON_Fields[i];
                }
                Sql = Sql.replace(",VER_NO", "") + ") values ( ";
                // On success goes to step 24.
                new VistFailResonsTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
            // Step 24, BRNCHUSERPRIV, the last step on both routes.
            case 24:
                //------------------------------------------BRNCHUSERPRIV------------------------------------------
                Sql = "";
                this.OperationCurrentOf = getString(R.string.msg_branch_usr_prv);
                this.TabelNameCurrent = "BRNCHUSERPRIV ";
                for (int i = 0; i < PublicVar.Table_BRNCHUSERPRIV_Fields.length; i++) {
                    if (Sql.length() == 0)
                        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_BRNCHUSERPRIV_Fields[i];
                    else
                        Sql = Sql + "," + PublicVar.Table_BRNCHUSERPRIV_Fields[i];
                }
                Sql = Sql.replace(",VER_NO", "") + ") values ( ";
                // On success the chain ends: the app restarts for Type_of_update 1, otherwise the
                // screen closes.
                new GetBranchUserPrivTask().execute();
                //-----------------------------------------------------------------------------------------------------------------
                break;
        }
    }
    /**
     * Called after the last step when Type_of_update is 1. A spinner is shown and, after 800 ms on
     * the main thread, the splash screen is requested and System.exit(0) ends this process.
     */
    private void RestartApp() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Restarting app please wait..");
        dialog.show();
        // Created on the UI thread, so the delayed runnable runs on the main looper.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

            Intent restartIntent = new Intent(UpdateData_Activity.this, Splash_Activity.class);
            // The splash request is handed to the system before the process exits below.
            startActivity(restartIntent);
            // Ends the whole process, dropping this activity and every in-memory value, including
            // the fields set during the refresh.
            System.exit(0);
           dialog.dismiss();
            }
        }, 800);
    }

    /**
     * Shows Msg in a dialog titled with the update-data string and one OK button. Every failure
     * path of the tasks ends here.
     */
    public void ShowMsg(String Msg) {
        //............. dealing with alert class  ...........
        alert.showAlertDialog(this, getString(R.string.mnu_updateData),Msg, getString(R.string.btn_Ok), false);
        //----------------------------------------------------
    }

    /**
     * Prepares the TABSYSDATE insert and starts GetSysDateTask. The date itself is appended later,
     * in GetSysDateTask or ClosedPlanSW.
     */
    private void getSysDate() {
        //------------------------------------------TABSYSDATE------------------------------------------
        Sql = "";
        // Reuses the users label, so a server-date failure is reported under that name.
        this.OperationCurrentOf = getString(R.string.msg_Users);
        // The trailing space only appears inside the generated SQL.
        this.TabelNameCurrent = "TABSYSDATE ";
        // the values appended later are the date alone: ID and VER_NO take their defaults
        Sql = "insert into " + TabelNameCurrent + " (" + PublicVar.Table_SYSDATE_Fields[1];
        // Only the second field of the system-date list is named, so the later value list holds
        // just the quoted date, e.g. "... values ( 'd')".
        Sql = Sql + ") values ( ";
        TabeFields_Current = PublicVar.Table_SYSDATE_Fields;
        // The result of this task decides whether data is wiped, the plan is closed on the server,
        // or step 1 starts at once.
        new GetSysDateTask().execute();
        //-----------------------------------------------------------------------------------------------------------------
    }

    /**
     * Runs on ClosedPlanSW's background thread. Unlike the table tasks, it reads _ErrNo and
     * _ErrMsg from the top level of the reply, not from a nested result object. JSON errors
     * propagate to the caller's catch.
     */
    private void ClosedPlan()throws JSONException, Exception
    {
        Gen_ErrNo = 1001;

        // The URL carries the plan serial read just before the task started.
        String url_str = new WsPublicVar(UpdateData_Activity.this).ClosedPlanUrl(Plan_Ser);

        HTTPURLConnection HTTPConn = new HTTPURLConnection();

        // As in every task, the reply is either a JSON body, the text "NoConnect", or null. The
        // branches below sort these three cases.
        String jsonStr = HTTPConn.WebServiceGetData(url_str);

        if (jsonStr != null &&  !jsonStr.equals("NoConnect")) {

            JSONObject jsonObj = new JSONObject(jsonStr);

            // A code of 0 lets onPostExecute close the plan locally and continue.
            Gen_ErrNo = jsonObj.getInt("_ErrNo");

            Gen_ErrMsg = jsonObj.getString("_ErrMsg");

        } else if ("NoConnect".equals(jsonStr)) {
            // Both a "NoConnect" reply and a null reply become 1002, the no-connection code.
            Gen_ErrNo = 1002;
        } else {
            Gen_ErrNo = 1002;
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
    }

    /**
     * Closes the open plan on the server when the server date differs from the stored plan date.
     * On success it marks the local plan posted and closed, wipes data, stores the server date and
     * starts step 1.
     */
    private class ClosedPlanSW extends AsyncTask<String, Void, Void> {

        private ProgressDialog progressDialog;

        protected void onPreExecute() {
            progressDialog = new ProgressDialog(UpdateData_Activity.this);
            // A spinner the user cannot dismiss while the request runs.
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_wait));
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(String... VresionName) {
            try {
                // Any exception from the call becomes 1001 with its message, which onPostExecute
                // then maps to readable text.
                ClosedPlan();
            } catch (JSONException e) {
                Gen_ErrNo = 1001;
                Gen_ErrMsg = e.getMessage();
                e.printStackTrace();
            } catch (Exception e) {
                Gen_ErrNo = 1001;
                Gen_ErrMsg = e.getMessage();
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismissed first, so any message dialog appears on its own.
            progressDialog.dismiss();
            // 1002 shows the connection message; 1001, 10 and 100 go through the substring checks.
            // Any other nonzero server code shows nothing and starts no further step.
            if (Gen_ErrNo == 1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            } else if (Gen_ErrNo == 0) {

                // Updates every PLAN_MST row, since the statement has no WHERE clause.
                DbSQLite_Mang.compileStatement("update PLAN_MST  set POSTED = 1,CLOSED=1").executeUpdateDelete();
                // The same wipe the server-date step runs when a closed plan's date differs from
                // the server date.
                DbSQLite.DeleteDataFromTable(false, true);
                // Sql still holds the TABSYSDATE prefix from getSysDate because no step has run
                // since. The raw Sys_Date is quoted into it and the value list is closed.
                DbSQLite_Mang.compileStatement(Sql + "'" + Sys_Date + "'" + ")").executeInsert();
                // The chain now continues exactly as after a matching server date.
                DownloadData(1);
            } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo==100) {
                // Low-level network texts map to the connection message. An HTML reply ("DOCTYPE")
                // maps to a server error, a null-object call to the many-rows message, and
                // anything else is shown raw with its code.
                if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                }else if(Gen_ErrMsg.contains("DOCTYPE of type java")){
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                }else if(Gen_ErrMsg.contains("Attempt to invoke virtual method")){
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_many_rows));
                }else {
                    ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                }
            }
        }


        /**
         * Nothing publishes progress in this task, so this is never called.
         */
        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Step 24, the last step. It reloads BRNCHUSERPRIV with one branch number per row and then
     * ends the chain.
     */
    class GetBranchUserPrivTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown until the first progress update switches the label to the saving text.
            OperationCurrent = getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            // The maximum stays 0 until RecordCount is known and the first update arrives.
            progressBar.setMax(0);
            progressBar.setProgress(0);
            // Reset so a count left over from the previous step does not size the bar.
            RecordCount = 0;
            tvPer.setText("");
            // Shows the progress overlay; onPostExecute hides it again.
            LinerUp.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {

                // Written from the background thread; the UI reads it only inside
                // onProgressUpdate.
                OperationCurrent = getString(R.string.msg_Save_Data_of);
                WsPublicVar wsPublicVar = new WsPublicVar(UpdateData_Activity.this);
                String url = wsPublicVar.GetBrnchUserPrivUrl();
                // Logs the request URL under the tag "MethodsUrl".
                Log.d("MethodsUrl", url);
                HTTPURLConnection sh = new HTTPURLConnection();
                String jsonStr = sh.WebServiceGetData(url);
                // The JSON branch runs only when the reply is neither null nor "NoConnect".
                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                    JSONObject reader = new JSONObject(jsonStr);

                    // This reply keeps its status under "Result", not the "_Result" key most steps
                    // read.
                    JSONObject error = reader.getJSONObject("Result");
                    Gen_ErrNo = error.getInt("_ErrNo");
                    Gen_ErrMsg = error.getString("_ErrMsg");
                    if (Gen_ErrNo == 0) {
                        // The table is emptied only after a zero code, so a failed reply keeps the
                        // previous rows.
                        DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                        contacts = reader.getJSONArray("BrnchUserPrivList");
                        // Known before the loop, so the first progress update can size the bar.
                        RecordCount = contacts.length();
                        for (int i = 0; i < contacts.length(); i++) {
                            // A cancelled task stops here and keeps the rows inserted so far.
                            if (isCancelled()) break;
                            // Published before the insert, so the bar shows the zero-based index
                            // of the row being saved. For 3 rows it shows 0, 1, 2 out of 3 and
                            // never reaches its maximum.
                            publishProgress(i);
                            JSONObject c = contacts.getJSONObject(i);
                            String Branch = c.getString("BRN_NO");
                            // Sql ends with "values ( ", so "?)" completes a one-column value
                            // list. A new statement is compiled for each row.
                            SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + "?)");
                            // BRN_NO is read as text and bound as a string.
                            stmt.bindString(1, Branch);
                            stmt.executeInsert();
                        }
                    }
                } else if (jsonStr.equals("NoConnect")) {
                    Gen_ErrNo = 1002;
                } else {
                    Gen_ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }

            } catch (Exception e) {
                // Any failure in the block, whether HTTP, JSON or SQL, becomes 1001 with the
                // exception's message.
                Gen_ErrNo = 1001;
                Gen_ErrMsg = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Set again on every update because RecordCount is only filled on the background
            // thread after parsing.
            progressBar.setMax(RecordCount);
            progressBar.setProgress(progress[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            int percentage = progress[0];
            // Reads like "2...  3": the current zero-based index, then the total.
            tvPer.setText(percentage + "...  " + RecordCount);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);
            // A missing or "NoConnect" reply ends the chain with the connection message.
            if (Gen_ErrNo == 1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            } else if (Gen_ErrNo == 1001 || Gen_ErrNo ==10 || Gen_ErrNo ==100) {
                if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                }else if(Gen_ErrMsg.contains("DOCTYPE of type java")){
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                }else if(Gen_ErrMsg.contains("Attempt to invoke virtual method")){
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_many_rows));
                }else if(Gen_ErrMsg.contains("Value Bad of type")){
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_value_bad_web_service));
                }
                else {
                    ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                }
            } else {
               // End of the chain. Type 1 restarts the whole app; any other type just closes the
               // screen.
               if(Type_of_update==1){
                   RestartApp();
               }else{
                   finish();
               }
            }
        }
    }

    /**
     * Step 23. It reloads VST_FAIL_REASON with a reason type and two descriptions per row, then
     * calls step 24.
     */
    class VistFailResonsTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            OperationCurrent =  getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            progressBar.setMax(0);
            progressBar.setProgress(0);
            RecordCount = 0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {

                OperationCurrent =  getString(R.string.msg_Save_Data_of);
                WsPublicVar wsPublicVar = new WsPublicVar(UpdateData_Activity.this);
                // This request needs no rep, user or group code.
                String url = wsPublicVar.GetVistFailReasonsUrl();

                HTTPURLConnection sh = new HTTPURLConnection();
                String jsonStr = sh.WebServiceGetData(url);
                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                    JSONObject reader = new JSONObject(jsonStr);

                    // As in step 24, the status sits under "Result".
                    JSONObject error = reader.getJSONObject("Result");
                    Gen_ErrNo = error.getInt("_ErrNo");
                    Gen_ErrMsg = error.getString("_ErrMsg");
                    if (Gen_ErrNo == 0) {
                        // TabelNameCurrent holds "VST_FAIL_REASON" here, set by case 23.
                        DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                        contacts = reader.getJSONArray("VistFailReasonsOBjctList");
                        RecordCount = contacts.length();
                        for (int i = 0; i < contacts.length(); i++) {
                            if (isCancelled()) break;
                            publishProgress(i);
                            JSONObject c = contacts.getJSONObject(i);
                            String RESON_TYP = c.getString("RESON_TYP");
                            String RESON_L_DSC = c.getString("RESON_L_DSC");
                            String RESON_F_DSC = c.getString("RESON_F_DSC");
                            // Three placeholders, filled in order with the type, the local
                            // description and the foreign description.
                            SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + "?,?,?)");
                            // RESON_TYP is read and bound as text, not as a number.
                            stmt.bindString(1, RESON_TYP);
                            stmt.bindString(2, RESON_L_DSC);
                            stmt.bindString(3, RESON_F_DSC);
                            stmt.executeInsert();
                        }
                    }
                } else if (jsonStr.equals("NoConnect")) {
                    Gen_ErrNo = 1002;
                } else {
                    Gen_ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }

            } catch (Exception e) {
                Gen_ErrNo = 1001;
                Gen_ErrMsg = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            progressBar.setMax(RecordCount);
            progressBar.setProgress(progress[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            int percentage = progress[0];
            tvPer.setText(percentage + "...  " + RecordCount);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);
            if (Gen_ErrNo == 1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            } else if (Gen_ErrNo == 1001 || Gen_ErrNo ==10 || Gen_ErrNo ==100) {
                if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                }else if(Gen_ErrMsg.contains("DOCTYPE of type java")){
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                }else if(Gen_ErrMsg.contains("Attempt to invoke virtual method")){
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_many_rows));
                }else {
                    ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                }
            } else {
                // Success leads to the last step.
                DownloadData(24);
            }
        }
    }

    /**
     * Step 22. It reloads WAREHOUSE with code and two names per row, then calls step 23.
     */
    class WareHouseTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            OperationCurrent =  getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            progressBar.setMax(0);
            progressBar.setProgress(0);
            RecordCount = 0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {

                OperationCurrent =  getString(R.string.msg_Save_Data_of);
                WsPublicVar wsPublicVar = new WsPublicVar(UpdateData_Activity.this);
                String url = wsPublicVar.GetWareHouseUrl();

                HTTPURLConnection sh = new HTTPURLConnection();
                String jsonStr = sh.WebServiceGetData(url);
                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                    JSONObject reader = new JSONObject(jsonStr);

                    // This reply keeps its status under "_Result".
                    JSONObject error = reader.getJSONObject("_Result");
                    Gen_ErrNo = error.getInt("_ErrNo");
                    Gen_ErrMsg = error.getString("_ErrMsg");
                    if (Gen_ErrNo == 0) {
                        // Deleted through TabelNameCurrent, which case 22 set to "WAREHOUSE".
                        DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                        contacts = reader.getJSONArray("_GetWareHouseDetailsOBjct");
                        RecordCount = contacts.length();
                        for (int i = 0; i < contacts.length(); i++) {
                            if (isCancelled()) break;
                            publishProgress(i);
                            JSONObject c = contacts.getJSONObject(i);
                            // getInt throws JSONException when W_CODE is missing or not a number,
                            // which ends the loop with code 1001.
                            int GetWareHouseID = c.getInt("W_CODE");
                            String GetWareHouseName = c.getString("W_NAME");
                            String GetWareHouseE_NAME = c.getString("W_E_NAME");
                            // The code is bound as a long; the two names are bound as strings.
                            SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + "?,?,?)");
                            stmt.bindLong(1, GetWareHouseID);
                            stmt.bindString(2, GetWareHouseName);
                            stmt.bindString(3, GetWareHouseE_NAME);
                            stmt.executeInsert();
                        }
                    }
                } else if (jsonStr.equals("NoConnect")) {
                    Gen_ErrNo = 1002;
                } else {
                    Gen_ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }

            } catch (Exception e) {
                Gen_ErrNo = 1001;
                Gen_ErrMsg = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            progressBar.setMax(RecordCount);
            progressBar.setProgress(progress[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            int percentage = progress[0];
            tvPer.setText(percentage + "...  " + RecordCount);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);
            if (Gen_ErrNo == 1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            } else if (Gen_ErrNo == 1001 || Gen_ErrNo ==10 || Gen_ErrNo ==100) {
                if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                }else if(Gen_ErrMsg.contains("DOCTYPE of type java")){
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                }else if(Gen_ErrMsg.contains("Attempt to invoke virtual method")){
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_many_rows));
                }else {
                    ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                }
            } else {
                // Success goes on to step 23.
                DownloadData(23);
            }
        }
    }


    /***************************************** الموقع الجغرافي ********************/
    // مضخة الموقع الجغرافي
    class GeoLocationsTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // تجهيز البيانات
            OperationCurrent = getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            // Same reset as the other tasks, written on one line.
            progressBar.setMax(0); progressBar.setProgress(0); RecordCount=0; tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try{
// عرض الرسالة
                OperationCurrent = getString(R.string.msg_Save_Data_of);
// رابط الاتصال
                WsPublicVar wspuplic = new WsPublicVar(UpdateData_Activity.this);
                // The URL needs no rep code.
                String url = wspuplic.GeoLocationsUrl();
                HTTPURLConnection sh = new HTTPURLConnection();
                String jsonStr = sh.WebServiceGetData(url);

                // Only a real body is parsed; "NoConnect" and null are handled by the branches
                // further down.
                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    /// الخطأ
                    JSONObject G_Result = jsonObj.getJSONObject("_Result");
                    Gen_ErrNo = G_Result.getInt("_ErrNo");
                    Gen_ErrMsg =G_Result.getString("_ErrMsg");
                    /// التنفيذ عندما لاتوجد أخطاء
                    if (Gen_ErrNo == 0) {

                        // TabelNameCurrent is "GEO_LOCATIONS" here.
                        DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                        // Getting JSON Array node
                        contacts = jsonObj.getJSONArray("GeoLocationList");
                        RecordCount=contacts.length();
                        // The loop condition tests for cancellation before each row, so a cancel
                        // stops it before the next insert.
                        for (int i = 0; i < contacts.length() && !isCancelled(); i++) {
                            publishProgress(i);
                            JSONObject c = contacts.getJSONObject(i);
                            // text values are escaped for use inside SQL string literals
                            String LocCountry = c.getInt("CNTRY_NO") + "," + c.getInt("PROV_NO") + "," + c.getInt("CITY_NO") + "," + c.getInt("ROUTE_NO") + "," + c.getInt("R_CODE") +
                                    ",'" + c.getString("A_NAME").replace("'", "''")+"'," +
                                    "'" + c.getString("E_NAME").replace("'", "''")+"'," +
                                    "" + c.getInt("TYP") ;
                            // Example: numbers 1,2,3,4,5, names a'b and c, type 0 give "... values
                            // ( 1,2,3,4,5,'a''b','c',0)".
                            String sqlins=Sql+LocCountry+ ")";
                            // The statement carries its values in the SQL text, so nothing is
                            // bound.
                            SQLiteStatement stmt = DbSQLite_Mang.compileStatement(sqlins);
                            stmt.executeInsert();
                        }
                    }
                }else if("NoConnect".equals(jsonStr)){
                    Gen_ErrNo=1002;
                } else {
                    Gen_ErrNo=1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            } catch (Exception ee) {
                Gen_ErrNo=1001;
                Gen_ErrMsg=ee.getMessage();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar.setMax(RecordCount);
            progressBar.setProgress(values[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            tvPer.setText(values[0] + "...  " + RecordCount);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);
            if(Gen_ErrNo==1002){
                ShowMsg(""+OperationCurrentOf+"\n"+getString(R.string.msg_Error_Connection)); ;
            }else if(Gen_ErrNo==1001 || Gen_ErrNo==10 || Gen_ErrNo==100) {
                if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")){
                    ShowMsg(""+OperationCurrentOf+"\n"+getString(R.string.msg_Error_Connection)); ;
                }else if(Gen_ErrMsg.contains("DOCTYPE of type java")){
                    ShowMsg(""+OperationCurrentOf+"\n"+getString(R.string.msg_err_conn)); ;
                }else if(Gen_ErrMsg.contains("Attempt to invoke virtual method")){
                    ShowMsg(""+OperationCurrentOf+"\n"+getString(R.string.msg_err_many_rows)); ;
                }else{
                    ShowMsg(""+OperationCurrentOf+"\n"+Gen_ErrMsg+"\n"+Gen_ErrNo); ;
                }
            }else{
                // Success goes on to step 22.
                DownloadData(22);
            }
        }
    }
    /****************************************** مدة الإائتمان للعملاء *********************************/
    class GetCustCreditPreiodTask extends AsyncTask<Void, Integer, Void> {

        /**
         * Step 20: reloads CUST_CRDT_PRD for the current rep, then calls step 21.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // تجهيز البيانات
            OperationCurrent = getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            progressBar.setMax(0); progressBar.setProgress(0);  RecordCount=0;tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try{
// عرض الرسالة
                OperationCurrent = getString(R.string.msg_Save_Data_of);
                WsPublicVar wspuplic = new WsPublicVar(UpdateData_Activity.this);
                // Limited to the rep code in Rep_code, which the users step may have replaced.
                String url = wspuplic.GetCustCreditPreiodUrl(Rep_code);
                HTTPURLConnection sh = new HTTPURLConnection();
                String jsonStr = sh.WebServiceGetData(url);

                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    /// الخطأ
                    JSONObject G_Result = jsonObj.getJSONObject("_Result");
                    // A non-zero code skips the reload and keeps the existing rows.
                    Gen_ErrNo = G_Result.getInt("_ErrNo");
                    Gen_ErrMsg =G_Result.getString("_ErrMsg");
                    /// التنفيذ عندما لاتوجد أخطاء
                    if (Gen_ErrNo == 0) {

                        DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                        // Getting JSON Array node
                        contacts = jsonObj.getJSONArray("CustCreditPreiodObjctList");
                        // The bar's maximum comes from this count.
                        RecordCount=contacts.length();
                        for (int i = 0; i < contacts.length() && !isCancelled(); i++) {
                            publishProgress(i);
                            // Thirteen values per row. Limits, balances and dates are read as text
                            // and quoted; flags, periods and percentages go in as bare integers.
                            JSONObject c = contacts.getJSONObject(i);
                            // text values are escaped for use inside SQL string literals
                            String CustCredit = "'" + c.getString("C_CODE").replace("'", "''") + "'," +
                                    "'" + c.getString("A_CY").replace("'", "''")+"'," +
                                    "" + c.getInt("CHECK_CREDIT_PERIOD") + "," +
                                    "'" + c.getString("CR_LIMIT").replace("'", "''")+"'," +
                                    "'" + c.getString("BAL_AMT").replace("'", "''")+"'," +
                                    "'" + c.getString("V_MIN_IDATE").replace("'", "''")+"'," +
                                    "" + c.getInt("CRDT_PRD") + "," +
                                    "'" + c.getString("F_ACTVDATE").replace("'", "''")+"'," +
                                    "'" + c.getString("T_ACTV_DATE").replace("'", "''")+"'," +
                                    "" + c.getInt("AR_ALLOW_SALES_PRV_DR") + "," +
                                    "" + c.getInt("MAX_BILL_DISC_PER") + "," +
                                    "" + c.getInt("MAX_BILL_ITM_DISC_PER") + "," +
                                    "'" + c.getString("PAID_INSTLLMNT_MAN").replace("'", "''")+"'" ;
                            // Closes the value list opened by the "values ( " prefix.
                            String sqlins=Sql+CustCredit + ")";
                            SQLiteStatement stmt = DbSQLite_Mang.compileStatement(sqlins);
                            stmt.executeInsert();
                        }
                    }
                }else if("NoConnect".equals(jsonStr)){
                    Gen_ErrNo=1002;
                } else {
                    Gen_ErrNo=1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            } catch (Exception ee) {
                Gen_ErrNo=1001;
                Gen_ErrMsg=ee.getMessage();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar.setMax(RecordCount);
            progressBar.setProgress(values[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            tvPer.setText(values[0] + "...  " + RecordCount);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);
            if(Gen_ErrNo==1002){
                ShowMsg(""+OperationCurrentOf+"\n"+getString(R.string.msg_Error_Connection)); ;
            }else if(Gen_ErrNo==1001 || Gen_ErrNo==10 || Gen_ErrNo==100) {
                if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")){
                    ShowMsg(""+OperationCurrentOf+"\n"+getString(R.string.msg_Error_Connection)); ;
                }else if(Gen_ErrMsg.contains("DOCTYPE of type java")){
                    ShowMsg(""+OperationCurrentOf+"\n"+getString(R.string.msg_err_conn)); ;
                }else if(Gen_ErrMsg.contains("Attempt to invoke virtual method")){
                    ShowMsg(""+OperationCurrentOf+"\n"+getString(R.string.msg_err_many_rows)); ;
                }else{
                    ShowMsg(""+OperationCurrentOf+"\n"+Gen_ErrMsg+"\n"+Gen_ErrNo); ;
                }
            }else{
                // Success goes on to step 21.
                DownloadData(21);
            }
        }
    }

    /***************************************** ريزيرفر الفواتير *************************************/
    class GetTrans_SeqTask extends AsyncTask<Void, Integer, Void> {

        /**
         * Step 19: reloads TRANS_SEQ for the current rep, then calls step 20. Case 19 may skip it
         * entirely.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // تجهيز البيانات
            OperationCurrent = getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            progressBar.setMax(0); progressBar.setProgress(0); RecordCount=0;tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try{
// عرض الرسالة
                OperationCurrent = getString(R.string.msg_Save_Data_of);
                WsPublicVar wspuplic = new WsPublicVar(UpdateData_Activity.this);
                // Built with Rep_code, like the credit-period request.
                String url = wspuplic.GetTrans_SeqUrl(Rep_code);
                HTTPURLConnection sh = new HTTPURLConnection();
                String jsonStr = sh.WebServiceGetData(url);

                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    /// الخطأ
                    JSONObject G_Result = jsonObj.getJSONObject("_Result");
                    Gen_ErrNo = G_Result.getInt("_ErrNo");
                    Gen_ErrMsg =G_Result.getString("_ErrMsg");
                    /// التنفيذ عندما لاتوجد أخطاء
                    if (Gen_ErrNo == 0) {

                        DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                        // Getting JSON Array node
                        contacts = jsonObj.getJSONArray("_List_GetTrans_SeqObjct");
                        RecordCount=contacts.length();
                        for (int i = 0; i < contacts.length() && !isCancelled(); i++) {
                            publishProgress(i);
                            JSONObject c = contacts.getJSONObject(i);
                            // Five integers joined by commas. Example: 1, 100, 2, 3, 4 give the
                            // value text "1,100,2,3,4".
                            String CustCredit = c.getInt("DOC_TYP") + "," + c.getInt("DOC_NO") + "," + c.getInt("BRN_NO") + "," + c.getInt("BILL_DOC_TYPE") + "," + c.getInt("TYP_NO") ;
                            // The local name is reused from the credit-period task; it holds the
                            // sequence values.
                            String sqlins=Sql+CustCredit + ")";
                            SQLiteStatement stmt = DbSQLite_Mang.compileStatement(sqlins);
                            stmt.executeInsert();
                        }
                    }
                }else if("NoConnect".equals(jsonStr)){
                    Gen_ErrNo=1002;
                } else {
                    Gen_ErrNo=1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            } catch (Exception ee) {
                Gen_ErrNo=1001;
                Gen_ErrMsg=ee.getMessage();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar.setMax(RecordCount);
            progressBar.setProgress(values[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            tvPer.setText(values[0] + "...  " + RecordCount);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);
            if(Gen_ErrNo==1002){
                ShowMsg(""+OperationCurrentOf+"\n"+getString(R.string.msg_Error_Connection)); ;
            }else if(Gen_ErrNo==1001 || Gen_ErrNo==10 || Gen_ErrNo==100) {
                if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")){
                    ShowMsg(""+OperationCurrentOf+"\n"+getString(R.string.msg_Error_Connection)); ;
                }else if(Gen_ErrMsg.contains("DOCTYPE of type java")){
                    ShowMsg(""+OperationCurrentOf+"\n"+getString(R.string.msg_err_conn)); ;
                }else if(Gen_ErrMsg.contains("Attempt to invoke virtual method")){
                    ShowMsg(""+OperationCurrentOf+"\n"+getString(R.string.msg_err_many_rows)); ;
                }else{
                    ShowMsg(""+OperationCurrentOf+"\n"+Gen_ErrMsg+"\n"+Gen_ErrNo); ;
                }
            }else{
                // Success goes on to step 20.
                DownloadData(20);
            }
        }
    }

    /**
     * Step 18: reloads SALES_FREE_QTY with twenty-four values per row, then calls step 19.
     */
    class GetSalesFreeQtyTask extends AsyncTask<Void,Integer,Void>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            OperationCurrent=getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent+" "+OperationCurrentOf);
            progressBar.setMax(0);
            progressBar.setProgress(0);
            RecordCount=0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);
        }


        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                OperationCurrent=getString(R.string.msg_Save_Data_of);
                WsPublicVar ws = new WsPublicVar(UpdateData_Activity.this);
                // The request carries no rep code; the rep code comes back in each row instead.
                String urlge = ws.GetSalesFreeQtyUrl();
                HTTPURLConnection sh = new HTTPURLConnection();
                String jsonStr = sh.WebServiceGetData(urlge);

                // Comparing with ==false is the same test as the negation used in the other tasks.
                if (jsonStr != null && jsonStr.equals("NoConnect")==false) {  // If HttpResponse
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    //  Block For error
                    JSONObject _Result = jsonObj.getJSONObject("_Result");
                    Gen_ErrNo = _Result.getInt("_ErrNo");
                    Gen_ErrMsg = _Result.getString("_ErrMsg");
                    // Only a zero code clears and reloads the table.
                    if(Gen_ErrNo==0)
                    { // If no error
                        //  Delete all record first
                        DbSQLite_Mang.delete("SALES_FREE_QTY ",null,null);
                        //////   END Delete  /////////
                        contacts = jsonObj.getJSONArray("_GetSalesFreeQtyOBjct");
                        // The bar's maximum comes from this count.
                        RecordCount = contacts.length();
                        // Cancellation is checked before each row.
                        for (int i=0; i< contacts.length() && isCancelled() ==false; i++) {
                            publishProgress(i);
                            JSONObject c =contacts.getJSONObject(i); // object in array
                            // Text values have their single quotes doubled for the SQL literal
                            String Columes = "'"+c.getString("_REP_CODE").replace("'", "''")+"'," ;
                            // Integer columns are appended bare, each followed by a comma.
                            Columes =  Columes+ c.getInt("_SALES_FREE_QTY_WCODE") + ",";
                            Columes =  Columes+ c.getInt("_SALES_FREE_QTY_TYPE") + ",";
                            Columes =  Columes+ c.getInt("_SALES_FREE_QTY_PERIODIC") + ",";
                            Columes =  Columes+ "'"+c.getString("_I_CODE").replace("'", "''")+"',";
                            Columes =  Columes+ "'"+c.getString("_ITM_UNT").replace("'", "''")+"',";
                            Columes =  Columes+ "'"+c.getString("_F_DATE").replace("'", "''")+"',";
                            Columes =  Columes+ "'"+c.getString("_T_DATE").replace("'", "''")+"',";
                            Columes =  Columes+ "'"+c.getString("_G_CODE").replace("'", "''")+"',";
                            Columes =  Columes+ "'"+c.getString("_C_CODE").replace("'", "''")+"',";
                            Columes =  Columes+ c.getInt("_C_CLASS") + ",";
                            Columes =  Columes+ c.getInt("_BILL_DOC_TYPE") + ",";
                            // getDouble values are appended with Double.toString, so 5 becomes
                            // "5.0" and SQLite stores a real.
                            Columes =  Columes+ c.getDouble("_F_QTY")  + ",";
                            Columes =  Columes+ c.getDouble("_T_QTY") + ",";
                            Columes =  Columes+ c.getDouble("_LOW_QTY") + ",";
                            Columes =  Columes+ c.getInt("_W_CODE") + ",";
                            Columes =  Columes+ c.getInt("_WHG_CODE")+",";
                            Columes =  Columes+ c.getDouble("_FQ_TYP_0PER_1QTY_2DUBLCT") + ",";
                            Columes =  Columes+ c.getDouble("_FREEQTY_PER") + ",";
                            Columes =  Columes+ c.getDouble("_FREEQTY_QTY") + ",";
                            Columes =  Columes+ c.getDouble("_FREEQTY_DUBLCT")  + ",";
                            Columes =  Columes+ c.getInt("_LEV_NO") + ",";
                            Columes =  Columes+ c.getInt("_ALLOW_BILL_FQTY_ONLY") + ",";
                            // The last value has no trailing comma before the closing parenthesis.
                            Columes =  Columes+ c.getInt("_ALLOW_UPDATE_FREE_QTY");
                            Columes = Columes+")";
                            // The prefix from case 18 plus this row's value list.
                            SQLiteStatement myStatement = DbSQLite_Mang.compileStatement(Sql+Columes);
                            //Execute the statement
                            myStatement.executeInsert();
                        }
                    };
                } else {
                    // Both "NoConnect" and any other failed reply become the no-connection code.
                    if(jsonStr.equals("NoConnect"))
                    { Gen_ErrNo =1002;} else
                    {
                        Gen_ErrNo =1002;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    };
                }


            } catch (Exception e) {
                Gen_ErrNo=1001;
                Gen_ErrMsg = e.getMessage();
            }
            return null;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar.setMax(RecordCount);
            progressBar.setProgress(values[0]);
            tvLoading.setText(OperationCurrent+" "+OperationCurrentOf);
            tvPer.setText(values[0]+"...  "+RecordCount);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);
            // Each branch returns early. This task checks only the connection substrings and shows
            // any other error raw.
            if(Gen_ErrNo==1002)
            {
                ShowMsg(OperationCurrentOf+"\n"+getString(R.string.msg_Error_Connection));
                return;
            }
            if (Gen_ErrNo ==1001 ||  Gen_ErrNo==10  || Gen_ErrNo==100)
            {
                if (Gen_ErrMsg.contains("failed to connect")|| Gen_ErrMsg.contains("sendto failed"))
                {
                    ShowMsg(OperationCurrentOf+"\n"+getString(R.string.msg_Error_Connection));
                    return;
                }
                ShowMsg(OperationCurrentOf+"\n"+Gen_ErrMsg+"\n"+Gen_ErrNo );
                return;
            }

            // Reached for 0 and for any server code outside the handled ones.
            DownloadData(19);
        }

    }
    //// End Class
    ///////////////////
    class GetSales_discountTask extends AsyncTask<Void,Integer,Void>
    {
        /**
         * Step 17: reloads SALES_DISCOUNT, then calls step 18.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            OperationCurrent=getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent+" "+OperationCurrentOf);
            progressBar.setMax(0);
            progressBar.setProgress(0);
            RecordCount=0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);
        }


        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                OperationCurrent=getString(R.string.msg_Save_Data_of);
                WsPublicVar ws = new WsPublicVar(UpdateData_Activity.this);
                String urlge = ws.GetSales_discountUrl();
                // Logs the discount URL under its own tag.
                Log.d("Sales_discountUrl",urlge);
                HTTPURLConnection sh = new HTTPURLConnection();
                String jsonStr = sh.WebServiceGetData(urlge);

                // Same response check as the free-quantity step.
                if (jsonStr != null && jsonStr.equals("NoConnect")==false) {  // If HttpResponse
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    //  Block For error
                    JSONObject _Result = jsonObj.getJSONObject("_Result");
                    Gen_ErrNo = _Result.getInt("_ErrNo");
                    Gen_ErrMsg = _Result.getString("_ErrMsg");
                    // Only a zero code clears and reloads the table.
                    if(Gen_ErrNo==0)
                    { // If no error
                        //  Delete all record first
                        DbSQLite_Mang.delete("SALES_DISCOUNT ",null,null);
                        //////   END Delete  /////////
                        contacts = jsonObj.getJSONArray("_GetSales_discountOBjct");
                        // The bar's maximum comes from this count.
                        RecordCount = contacts.length();
                        for (int i=0; i< contacts.length() && isCancelled() ==false; i++) {
                            publishProgress(i);
                            JSONObject c =contacts.getJSONObject(i); // object in array
                            // Text values have their single quotes doubled for the SQL literal
                            String Columes = "'"+c.getString("_REP_CODE").replace("'", "''")+"'," ;
                            Columes =  Columes+ c.getInt("_SALES_DISC_WCODE") + ",";
                            Columes =  Columes+ c.getInt("_SALES_DISC_TYPE") + ",";
                            Columes =  Columes+ "'"+c.getString("_I_CODE").replace("'", "''")+"',";
                            Columes =  Columes+ "'"+c.getString("_ITM_UNT").replace("'", "''")+"',";
                            Columes =  Columes+ "'"+c.getString("_F_DATE").replace("'", "''")+"',";
                            Columes =  Columes+ "'"+c.getString("_T_DATE").replace("'", "''")+"',";
                            Columes =  Columes+ "'"+c.getString("_G_CODE").replace("'", "''")+"',";
                            Columes =  Columes+ "'"+c.getString("_C_CODE").replace("'", "''")+"',";
                            Columes =  Columes+ c.getInt("_C_CLASS") + ",";
                            Columes =  Columes+ c.getInt("_BILL_DOC_TYPE") + ",";
                            Columes =  Columes+ c.getDouble("_F_QTY")  + ","  ;
                            Columes =  Columes+ c.getDouble("_T_QTY") + ",";
                            Columes =  Columes+ "'"+c.getString("_BATCH_NO").replace("'", "''")+"',";
                            Columes =  Columes+ c.getInt("_BRN_NO") + ",";
                            Columes =  Columes+ c.getInt("_W_CODE") + ",";
                            Columes =  Columes+ c.getInt("_WHG_CODE")+",";
                            Columes =  Columes+ c.getDouble("_DISC_TYP_0PER_1AMT") + ",";
                            Columes =  Columes+ c.getDouble("_DISC_PER") + ",";
                            Columes =  Columes+ c.getDouble("_DISC_AMT") + ",";
                            // The discount currency code is quoted like the other text values.
                            Columes =  Columes+ "'"+c.getString("_DISC_AMT_CURRENCY").replace("'", "''")+"',";
                            Columes =  Columes+ c.getDouble("_DISC_AMT_CURR_RATE") + ",";
                            Columes =  Columes+ c.getInt("_LEV_NO") + ",";
                            Columes =  Columes+ c.getDouble("_MAX_BILL_DISC_PER")+ ",";
                            Columes =  Columes+ c.getDouble("_MAX_BILL_ITM_DISC_PER")+ ",";
                            Columes =  Columes+ c.getInt("_ALLW_MOD_ITM_HAVE_DISC_IN_BILL")+ ",";
                            Columes =  Columes+ c.getInt("_ALLOW_MOD_ITM_NOT_HAVE_DISC")+ ",";
                            Columes =  Columes+ c.getInt("_ALLOW_UPD_DISC_RTBILL")+ ",";
                            // The periodic flag ends the value list.
                            Columes =  Columes+ c.getInt("_SALES_DISC_PERIODIC");
                            Columes = Columes+")";
                           // The prefix from case 17 plus this row's value list.
                           SQLiteStatement   myStatement = DbSQLite_Mang.compileStatement(Sql+Columes);
                            //Execute the statement
                            myStatement.executeInsert();
                        }
                    };
                } else {
                    if(jsonStr.equals("NoConnect"))
                    { Gen_ErrNo =1002;} else
                    {
                        Gen_ErrNo =1002;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    };
                }


            } catch (Exception e) {
                Gen_ErrNo=1001;
                Gen_ErrMsg = e.getMessage();
            }
            return null;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar.setMax(RecordCount);
            progressBar.setProgress(values[0]);
            tvLoading.setText(OperationCurrent+" "+OperationCurrentOf);
            tvPer.setText(values[0]+"...  "+RecordCount);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);
            // Connection failures return first; the substring checks below each return after
            // showing their message.
            if(Gen_ErrNo==1002)
            {
                ShowMsg(OperationCurrentOf+"\n"+getString(R.string.msg_Error_Connection));
                return;
            }
            if (Gen_ErrNo ==1001 ||  Gen_ErrNo==10  || Gen_ErrNo==100)
            {
                if (Gen_ErrMsg.contains("failed to connect")|| Gen_ErrMsg.contains("sendto failed"))
                {
                    ShowMsg(OperationCurrentOf+"\n"+getString(R.string.msg_Error_Connection));
                    return;
                }
                if(Gen_ErrMsg.contains("DOCTYPE of type java"))
                {
                    ShowMsg(OperationCurrentOf+"\n"+getString(R.string.msg_err_conn));
                    return;
                }
                if(Gen_ErrMsg.contains("Attempt to invoke virtual method"))
                {
                    ShowMsg(OperationCurrentOf+"\n"+getString(R.string.msg_err_many_rows));
                    return;
                }

                ShowMsg(OperationCurrentOf+"\n"+Gen_ErrMsg+"\n"+Gen_ErrNo );
                return;
            }

            // Reached for 0 and for any server code outside the handled ones.
            DownloadData(18);
        }

    }



    /**
     * Step 16: reloads DOC_DETAILS with language number, label number and caption, then calls step
     * 17.
     */
    class GetDocDescriptionTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            OperationCurrent = getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            progressBar.setMax(0);
            progressBar.setProgress(0);
            RecordCount = 0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                OperationCurrent = getString(R.string.msg_Save_Data_of);
                // URL and request on one line each; the reply is handled as in the other steps.
                String url = new WsPublicVar(UpdateData_Activity.this).DocDescriptionUrl();
                String jsonStr = new HTTPURLConnection().WebServiceGetData(url);

                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    JSONObject Result = jsonObj.getJSONObject("_Result");
                    Gen_ErrNo = Result.getInt("_ErrNo");
                    Gen_ErrMsg = Result.getString("_ErrMsg");

                    if (Gen_ErrNo == 0) {
                        // The trailing space in the table name matches the one DownloadData used.
                        DbSQLite_Mang.delete("DOC_DETAILS ", null, null);//حذف البيانات
                        // Getting JSON Array node
                        contacts = jsonObj.getJSONArray("_DocDescriptionObjct");
                        RecordCount = contacts.length();
                        for (int i = 0; i < contacts.length(); i++) {
                            if (isCancelled())
                                break;
                            // Boxes the index explicitly; passing i directly would box the same
                            // way.
                            publishProgress(Integer.valueOf(i));

                            JSONObject c = contacts.getJSONObject(i);
                            int LANG_NO = c.getInt("_LANG_NO");
                            int LABEL_NO = c.getInt("_LABEL_NO");
                            // Quotes in the caption are doubled before it is placed in the
                            // literal.
                            String CAPTION_DET = c.getString("_CAPTION_DET").replace("'", "''");
                            // Example: language 1, label 7 and caption x give "1,7,'x'", followed
                            // by ")".
                            String Query = LANG_NO + "," +
                                    LABEL_NO + ",'" +
                                    CAPTION_DET + "'";
                            Query += ")";
                            // Compiled and run in one line for each row.
                            DbSQLite_Mang.compileStatement(Sql + Query).executeInsert();
                        }
                    }

                } else {
                    if ("NoConnect".equals(jsonStr)) {
                        Gen_ErrNo = 1002;
                    } else {
                        Gen_ErrNo = 1002;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    }
                }
            } catch (Exception ex) {
                Gen_ErrNo = 1001;
                Gen_ErrMsg = ex.getMessage();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar.setMax(RecordCount);
            progressBar.setProgress(values[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            tvPer.setText(values[0] + "...  " + RecordCount);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);

            if (Gen_ErrNo == 1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_many_rows));
                } else {
                    ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                }

            } else {

                // Success goes on to step 17.
                DownloadData(17);
            }
        }

    }


    /**
     * Step 15: reloads CASHBOX_CURRNCEIS for the current rep, then calls step 16.
     */
    class GetCashCussinceisDetailsTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            OperationCurrent = getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            progressBar.setMax(0);
            progressBar.setProgress(0);
            RecordCount = 0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                OperationCurrent = getString(R.string.msg_Save_Data_of);
                // Built with Rep_code.
                String url = new WsPublicVar(UpdateData_Activity.this).GetCashCurrenciesDetailsUrl(Rep_code);
                String jsonStr = new HTTPURLConnection().WebServiceGetData(url);

                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    JSONObject Result = jsonObj.getJSONObject("_Result");
                    Gen_ErrNo = Result.getInt("_ErrNo");
                    Gen_ErrMsg = Result.getString("_ErrMsg");

                    if (Gen_ErrNo == 0) {
                        // Cleared only after a zero code.
                        DbSQLite_Mang.delete("CASHBOX_CURRNCEIS", null, null);//حذف البيانات
                        // Getting JSON Array node
                        contacts = jsonObj.getJSONArray("_GetCashCurrenciesDetailsOBjct");
                        // The bar's maximum comes from this count.
                        RecordCount = contacts.length();
                        for (int i = 0; i < contacts.length(); i++) {
                            if (isCancelled())
                                break;
                            publishProgress(Integer.valueOf(i));

                            JSONObject c = contacts.getJSONObject(i);
                            int REP_CODE = c.getInt("_REP_CODE");
                            int CASH_NO = c.getInt("_CASH_NO");
                            String CUR_CODE = c.getString("_CUR_CODE").replace("'", "''");
                            String CUR_NAME = c.getString("_CUR_NAME").replace("'", "''");
                            String CUR_E_NAME = c.getString("_CUR_E_NAME").replace("'", "''");
                            double CUR_RATE = c.getDouble("_CUR_RATE");
                            String CUR_FRACTION = c.getString("_CUR_FRACTION").replace("'", "''");
                            String CUR_E_FRACTION = c.getString("_CUR_E_FRACTION").replace("'", "''");
                            int L_F = c.getInt("_L_F");
                            double MAX_CUR_RATE = c.getDouble("_MAX_CUR_RATE");
                            double MIN_CUR_RATE = c.getDouble("_MIN_CUR_RATE");
                            // Eleven values: rep and cash numbers, five quoted texts, the rate,
                            // the L_F flag and the two rate limits. Doubles use Double.toString,
                            // so a rate of 1 becomes "1.0".
                            String Query = REP_CODE + "," +
                                    CASH_NO + ",'" +
                                    CUR_CODE + "','" +
                                    CUR_NAME + "','" +
                                    CUR_E_NAME + "'," +
                                    CUR_RATE + ",'" +
                                    CUR_FRACTION + "','" +
                                    CUR_E_FRACTION + "'," +
                                    L_F + "," +
                                    MAX_CUR_RATE + "," +
                                    MIN_CUR_RATE;
                            Query += ")";
                            // The prefix from case 15 plus this row's value list.
                            DbSQLite_Mang.compileStatement(Sql + Query).executeInsert();
                        }
                    }

                } else {
                    if ("NoConnect".equals(jsonStr)) {
                        Gen_ErrNo = 1002;
                    } else {
                        Gen_ErrNo = 1002;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    }
                }
            } catch (Exception ex) {
                Gen_ErrNo = 1001;
                Gen_ErrMsg = ex.getMessage();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar.setMax(RecordCount);
            progressBar.setProgress(values[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            tvPer.setText(values[0] + "...  " + RecordCount);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);

            if (Gen_ErrNo == 1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_many_rows));
                } else {
                    ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                }

            } else {
                // Success goes on to step 16.
                DownloadData(16);
            }
        }

    }




    /**
     * Gets the server date before a Type 0 refresh. Its onPostExecute compares that date with the
     * stored plan and decides how to start step 1.
     */
    class GetSysDateTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            OperationCurrent = getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            progressBar.setMax(0);
            progressBar.setProgress(0);
            RecordCount = 0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                OperationCurrent = getString(R.string.msg_Save_Data_of);
                // Needs no rep or user code.
                String url = new WsPublicVar(UpdateData_Activity.this).GetSysDateUrl();
                String jsonStr = new HTTPURLConnection().WebServiceGetData(url);
                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // The status of this reply sits under "GeneralResult".
                    JSONObject Result = jsonObj.getJSONObject("GeneralResult");
                    Gen_ErrNo = Result.getInt("_ErrNo");
                    Gen_ErrMsg = Result.getString("_ErrMsg");
                    if (Gen_ErrNo == 0) {
                        // TABSYSDATE is emptied as soon as a good reply arrives, before the date
                        // is checked. It is filled again only on the onPostExecute paths that
                        // continue.
                        DbSQLite_Mang.delete("TABSYSDATE ", null, null);//حذف البيانات
                        // The date is a top-level string, stored as received.
                        Sys_Date = jsonObj.getString("_Sys_Date");
                    }

                } else {
                    if ("NoConnect".equals(jsonStr)) {
                        Gen_ErrNo = 1002;
                    } else {
                        Gen_ErrNo = 1002;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    }
                }
            } catch (Exception ex) {
                Gen_ErrNo = 1001;
                Gen_ErrMsg = ex.getMessage();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Never called, since this task publishes no progress.
            progressBar.setMax(RecordCount);
            progressBar.setProgress(values[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            tvPer.setText(values[0] + "...  " + RecordCount);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);

            if (Gen_ErrNo == 1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_many_rows));
                } else if (Gen_ErrMsg.contains("Value Bad of type")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_value_bad_web_service));
                } else {
                    ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                }

            } else if(Gen_ErrNo == 0) {
                // A date shorter than eight characters is rejected with the wrong-date message.
                if(Sys_Date.toString().trim().length() >= 8) {
                    String NSys_Date = "";
                    // Exactly eight characters is taken as ddMMyyyy already. Any longer value is
                    // converted from dd/MM/yyyy, so a ten-character date loses its two slashes.
                    if (Sys_Date.toString().trim().length() != 8) {
                        NSys_Date = SQLiteTools.GetDateTimeOracleFormat(Sys_Date, "dd/MM/yyyy", "ddMMyyyy");//ddMMyyyy
                    } else {//DDMMRRRR
                        NSys_Date = Sys_Date;
                    }
                    // Read from PLAN_MST; used only when working with a plan.
                    int CLOSED = DbSQLite.GetValueIntFromSQLight("Select CLOSED from PLAN_MST");

                    // The stored plan date, which may be eight characters or in dd/MM/yyyy form.
                    String PLANDATE = DbSQLite.GetValueFromSQLight("Select PLANDATE from PLAN_MST");
                    // Without a plan, the plan date only decides whether data is wiped before step
                    // 1. The plan is never closed on the server on this route.
                    if (Wrk_without_pln == 1) {
                        // Only a non-empty value that is not already eight characters is
                        // converted.
                        if (PLANDATE.toString().trim().length() != 8 && PLANDATE.toString().trim().length() > 0) {
                            PLANDATE = SQLiteTools.GetDateTimeOracleFormat(PLANDATE, "dd/MM/yyyy", "ddMMyyyy").toString().trim();
                        }
                        // Same date: data is kept and only the date row is written back.
                        if (NSys_Date.toString().trim().equalsIgnoreCase(PLANDATE)) {
                            // The raw Sys_Date is stored, not the converted NSys_Date.
                            String Query = "'" + Sys_Date + "'";
                            Query += ")";
                            DbSQLite_Mang.compileStatement(Sql + Query).executeInsert();

                            DownloadData(1);

                        } else {

                            // Reached for a different date, including an empty plan date, which
                            // never equals the eight-character server date. Data is wiped before
                            // the date is stored.
                            DbSQLite.DeleteDataFromTable(false, true);
                            String Query = "'" + Sys_Date + "'";
                            Query += ")";
                            DbSQLite_Mang.compileStatement(Sql + Query).executeInsert();
                            DownloadData(1);

                        }
                    } else {
                        // With a plan, an empty plan date means no plan is stored yet, handled by
                        // the last else.
                        if (PLANDATE.toString().trim().length() > 0) {
                            if (PLANDATE.toString().trim().length() != 8) {
                                PLANDATE = SQLiteTools.GetDateTimeOracleFormat(PLANDATE, "dd/MM/yyyy", "ddMMyyyy").toString().trim();
                            }
                            // Same date: keep data, store the date, start step 1.
                            if (NSys_Date.toString().trim().equalsIgnoreCase(PLANDATE)) {
                                String Query = "'" + Sys_Date + "'";
                                Query += ")";
                                DbSQLite_Mang.compileStatement(Sql + Query).executeInsert();

                                DownloadData(1);
                            } else {// plan date differs from server date
                                // Different date and plan still open: the plan is closed on the
                                // server first, and ClosedPlanSW continues the chain.
                                if (CLOSED == 0) {
                                    Plan_Ser = DbSQLite.GetValueFromSQLight("Select PLAN_SER from PLAN_MST");
                                    new ClosedPlanSW().execute();

                                } else if (CLOSED == 1) {
                                    // Different date but plan already closed: wipe and restart
                                    // without contacting the server.
                                    DbSQLite.DeleteDataFromTable(false, true);
                                    String Query = "'" + Sys_Date + "'";
                                    Query += ")";
                                    DbSQLite_Mang.compileStatement(Sql + Query).executeInsert();

                                    DownloadData(1);
                                }
                            }
                        } else {
                            // No stored plan: just store the date and start step 1.
                            String Query = "'" + Sys_Date + "'";
                            Query += ")";
                            DbSQLite_Mang.compileStatement(Sql + Query).executeInsert();

                            DownloadData(1);
                        }
                    }
                }else{
                   // The server date was too short to use.
                   ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Server_date_wrong));
                }
            }
        }
    }




    /* =====================================================================================
    =======================================|اسعار العملات والعمولات |========================
    ==================================================================================== */
    class GetBanksCussinceisDetailsTask extends AsyncTask<Void, Integer, Void> {
        /**
         * Declared but not assigned in this task.
         */
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown until the first progress update.
            OperationCurrent =  getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf  );
            progressBar.setMax(0);
            progressBar.setProgress(0);
            RecordCount=0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {


                OperationCurrent = getString(R.string.msg_Save_Data_of);

                WsPublicVar wsPublicVar = new WsPublicVar(UpdateData_Activity.this);
                // Built with Rep_code.
                String url = wsPublicVar.GetBanksCurrenciesDetailsUrl(Rep_code );

                String jsonStr =  new HTTPURLConnection().WebServiceGetData(url);
                if (jsonStr != null   && !jsonStr.equals("NoConnect") ) {
                    // The inner try handles parse and insert errors. The outer catch handles
                    // failures before a reply exists.
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        JSONObject  _Result    = jsonObj.getJSONObject("_Result");
                        Gen_ErrNo= _Result.getInt("_ErrNo");
                        Gen_ErrMsg= _Result.getString("_ErrMsg");

                        if (Gen_ErrNo == 0 ) {
                            // Getting JSON Array node


                            DbSQLite_Mang.delete( "BANKS_CURRNCEIS",null,null);
                            // Read after the table is cleared, so a missing array leaves
                            // BANKS_CURRNCEIS empty with code 1001.
                            contacts = jsonObj.getJSONArray("_GetBanksCurrenciesDetailsOBjct");
                            RecordCount = contacts.length();
                            for (int i = 0; i < contacts.length(); i++) {
                                if (isCancelled()) break;
                                publishProgress(i);
                                JSONObject c = contacts.getJSONObject(i);

                                // Values are bound as parameters so quotes in the data cannot break the statement
                                String SqlIns = "?,?,?,?,?,?,?,?,?,?,?";
                                // Eleven placeholders plus the closing parenthesis of the values
                                // clause.
                                SqlIns = SqlIns + ")";

                                // The prefix from case 14 plus the placeholder list.
                                SQLiteStatement statement = DbSQLite_Mang.compileStatement(Sql+SqlIns);
                                // Binds in placeholder order: rep, bank, three texts, rate, two
                                // fraction texts, L_F, then the maximum and minimum rates.
                                statement.bindLong(1, c.getInt("_REP_CODE"));
                                statement.bindLong(2, c.getInt("_BANK_NO"));
                                statement.bindString(3, c.getString("_CUR_CODE"));
                                statement.bindString(4, c.getString("_CUR_NAME"));
                                statement.bindString(5, c.getString("_CUR_E_NAME"));
                                statement.bindDouble(6, c.getDouble("_CUR_RATE"));
                                statement.bindString(7, c.getString("_CUR_FRACTION"));
                                statement.bindString(8, c.getString("_CUR_E_FRACTION"));
                                statement.bindLong(9, c.getInt("_L_F"));
                                statement.bindDouble(10, c.getDouble("_MAX_CUR_RATE"));
                                // The last of the eleven bindings.
                                statement.bindDouble(11, c.getDouble("_MIN_CUR_RATE"));
                                statement.executeInsert();

                            }
                        }


                    } catch (Exception e) {
                        Gen_ErrNo=1001;
                        Gen_ErrMsg=e.getMessage();

                    }

                } else {
                    if (jsonStr.equals("NoConnect") ) {
                        Gen_ErrNo=1002;
                    } else {
                        Gen_ErrNo=1002;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    }

                }

            } catch (Exception e) {

                Gen_ErrNo=1001;
                Gen_ErrMsg=e.getMessage();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] holds the index of the record being saved
            progressBar.setMax(RecordCount);
            progressBar.setProgress(values[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf  );
            tvPer.setText(values[0] + "...  " + RecordCount);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            LinerUp.setVisibility(View.GONE);
            if ( Gen_ErrNo==1002 ) {
                ShowMsg(OperationCurrentOf+"\n" + getString(R.string.msg_Error_Connection));
                return;
            }
            // The single | on booleans evaluates every comparison but gives the same result as ||.
            if ( Gen_ErrNo==1001 | Gen_ErrNo==10 |Gen_ErrNo==100 ){
                if (Gen_ErrMsg.contains("failed to connect") | Gen_ErrMsg.contains("sendto failed")) {
                    ShowMsg(OperationCurrentOf+"\n" + getString(R.string.msg_Error_Connection));
                }else {
                    if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                        ShowMsg(OperationCurrentOf+"\n" + getString(R.string.msg_err_conn));
                    } else {
                        if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                            ShowMsg(OperationCurrentOf+"\n" + getString(R.string.msg_err_many_rows));

                        } else {
                            ShowMsg(OperationCurrentOf+"\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                        }
                    }
                }

            return;
            }

            // Reached for 0 and for any server code outside the handled ones.
            DownloadData(15);

        }
    }

             /* =====================================================================================
     =======================================|    الفروع  |========================
     ==================================================================================== */

    class GetBranchesDataTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            OperationCurrent =  getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf  );
            progressBar.setMax(0);
            progressBar.setProgress(0);
            RecordCount=0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... params) {




            try {

                OperationCurrent = getString(R.string.msg_Save_Data_of);

                WsPublicVar wsPublicVar = new WsPublicVar(UpdateData_Activity.this);
                // Needs no rep or user code.
                String url = wsPublicVar.GetBranchesDataUrl();

                String jsonStr =  new HTTPURLConnection().WebServiceGetData(url);
                if (jsonStr != null   && !jsonStr.equals("NoConnect") ) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        JSONObject  _Result    = jsonObj.getJSONObject("_Result");
                        Gen_ErrNo= _Result.getInt("_ErrNo");
                        Gen_ErrMsg= _Result.getString("_ErrMsg");

                        if (Gen_ErrNo == 0 ) {
                            // Getting JSON Array node


                            DbSQLite_Mang.delete( "BRANCH",null,null);
                            // Array key exactly as this service spells it.
                            contacts = jsonObj.getJSONArray("_GetBrachesDataOBjct");
                            RecordCount = contacts.length();
                            for (int i = 0; i < contacts.length(); i++) {
                                if (isCancelled()) break;
                                publishProgress(i);
                                JSONObject c = contacts.getJSONObject(i);



                             // Values are bound as parameters so quotes in the data cannot break the statement
                             String SQL = "?,?,?,?,?,?,?,?,?,?,?,?,?,?";



                                // Fourteen placeholders plus the closing parenthesis.
                                SQL = SQL + ")";

                                // Sql is the field holding the BRANCH prefix; SQL is the local
                                // placeholder list. They differ only in case.
                                SQLiteStatement statement = DbSQLite_Mang.compileStatement(Sql+SQL);
                                // Only the branch number is bound as a long; the other thirteen
                                // values are strings.
                                statement.bindLong(1, c.getInt("_BRN_NO"));
                                statement.bindString(2, c.getString("_CMP_LNAME"));
                                statement.bindString(3, c.getString("_CMP_FNAME"));
                                statement.bindString(4, c.getString("_BRN_LNAME"));
                                statement.bindString(5, c.getString("_BRN_FNAME"));
                                statement.bindString(6, c.getString("_BRN_LADD"));
                                statement.bindString(7, c.getString("_BRN_FADD"));
                                statement.bindString(8, c.getString("_BRN_LTELE"));
                                statement.bindString(9, c.getString("_BRN_FTELE"));
                                statement.bindString(10, c.getString("_BRN_LFAX"));
                                statement.bindString(11, c.getString("_BRN_FFAX"));
                                statement.bindString(12, c.getString("_BRN_LBOX"));
                                statement.bindString(13, c.getString("_BRN_FBOX"));
                                // The tax code fills the fourteenth placeholder.
                                statement.bindString(14, c.getString("_BRN_TAX_CODE"));
                                statement.executeInsert();

                            }
                        }


                    } catch (Exception e) {
                        Gen_ErrNo=1001;
                        Gen_ErrMsg=e.getMessage();

                    }

                } else {
                    if (jsonStr.equals("NoConnect") ) {
                        Gen_ErrNo=1002;
                    } else {
                        Gen_ErrNo=1002;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    }

                }

            } catch (Exception e) {

                Gen_ErrNo=1001;
                Gen_ErrMsg=e.getMessage();
            }



            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] holds the index of the record being saved
            progressBar.setMax(RecordCount);
            progressBar.setProgress(values[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf  );
            tvPer.setText(values[0] + "...  " + RecordCount);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            LinerUp.setVisibility(View.GONE);
            if ( Gen_ErrNo==1002 ) {
                ShowMsg(OperationCurrentOf+"\n" + getString(R.string.msg_Error_Connection));
                return;
            }
            if ( Gen_ErrNo==1001 | Gen_ErrNo==10 |Gen_ErrNo==100 ){
                if (Gen_ErrMsg.contains("failed to connect") | Gen_ErrMsg.contains("sendto failed")) {
                    ShowMsg(OperationCurrentOf+"\n" + getString(R.string.msg_Error_Connection));
                }else {
                    if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                        ShowMsg(OperationCurrentOf+"\n" + getString(R.string.msg_err_conn));
                    } else {
                        if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                            ShowMsg(OperationCurrentOf+"\n" + getString(R.string.msg_err_many_rows));

                        } else {
                            ShowMsg(OperationCurrentOf+"\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                        }
                    }
                }

                return;
            }

            // Success goes on to step 13.
            DownloadData(13);

        }
    }
             /* =====================================================================================
     =======================================|    انواع المستندات  |========================
     ==================================================================================== */
    class GetDocTypesTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            OperationCurrent =  getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf  );
            progressBar.setMax(0);
            progressBar.setProgress(0);
            RecordCount=0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... params) {




            try {

                OperationCurrent = getString(R.string.msg_Save_Data_of);

                WsPublicVar wsPublicVar = new WsPublicVar(UpdateData_Activity.this);
                // Sent with the user number, so only that user's document types come back.
                String url = wsPublicVar.GetDocTypesUrl(UserId);

                String jsonStr =  new HTTPURLConnection().WebServiceGetData(url);
                if (jsonStr != null   && !jsonStr.equals("NoConnect") ) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        JSONObject  _Result    = jsonObj.getJSONObject("_Result");
                        Gen_ErrNo= _Result.getInt("_ErrNo");
                        Gen_ErrMsg= _Result.getString("_ErrMsg");

                        if (Gen_ErrNo == 0 ) {
                            // Getting JSON Array node


                            DbSQLite_Mang.delete( "DOC_TYPES",null,null);
                            contacts = jsonObj.getJSONArray("_GetDocTypesOBjct");
                            RecordCount = contacts.length();
                            for (int i = 0; i < contacts.length(); i++) {
                                if (isCancelled()) break;
                                publishProgress(i);
                                JSONObject c = contacts.getJSONObject(i);



                                // Values are bound as parameters so quotes in the data cannot break the statement
                                String SQL = "?,?,?,?";



                                // Four placeholders: document type, type number, and two names.
                                SQL = SQL + ")";

                                // The prefix from case 11 plus the placeholder list.
                                SQLiteStatement statement = DbSQLite_Mang.compileStatement(Sql+SQL);
                                // Two numbers bound as longs, then two names as strings.
                                statement.bindLong(1, c.getInt("_DOC_TYPE"));
                                statement.bindLong(2, c.getInt("_TYP_NO"));
                                statement.bindString(3, c.getString("_TYP_L_NM"));
                                statement.bindString(4, c.getString("_TYP_F_NM"));
                                statement.executeInsert();

                            }
                        }


                    } catch (Exception e) {
                        Gen_ErrNo=1001;
                        Gen_ErrMsg=e.getMessage();

                    }

                } else {
                    if (jsonStr.equals("NoConnect") ) {
                        Gen_ErrNo=1002;
                    } else {
                        Gen_ErrNo=1002;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    }

                }

            } catch (Exception e) {

                Gen_ErrNo=1001;
                Gen_ErrMsg=e.getMessage();
            }



            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] holds the index of the record being saved
            progressBar.setMax(RecordCount);
            progressBar.setProgress(values[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf  );
            tvPer.setText(values[0] + "...  " + RecordCount);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            LinerUp.setVisibility(View.GONE);
            if ( Gen_ErrNo==1002 ) {
                ShowMsg(OperationCurrentOf+"\n" + getString(R.string.msg_Error_Connection));
                return;
            }
            if ( Gen_ErrNo==1001 | Gen_ErrNo==10 |Gen_ErrNo==100 ){
                if (Gen_ErrMsg.contains("failed to connect") | Gen_ErrMsg.contains("sendto failed")) {
                    ShowMsg(OperationCurrentOf+"\n" + getString(R.string.msg_Error_Connection));
                }else {
                    if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                        ShowMsg(OperationCurrentOf+"\n" + getString(R.string.msg_err_conn));
                    } else {
                        if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                            ShowMsg(OperationCurrentOf+"\n" + getString(R.string.msg_err_many_rows));

                        } else {
                            ShowMsg(OperationCurrentOf+"\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                        }
                    }
                }

                return;
            }

            // Success goes on to step 12.
            DownloadData(12);

        }
    }

    // GetParameters task
    class GetParametersTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            OperationCurrent = getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            progressBar.setMax(0);
            progressBar.setProgress(0);
            RecordCount = 0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                OperationCurrent = getString(R.string.msg_Save_Data_of);

                WsPublicVar X1 = new WsPublicVar(UpdateData_Activity.this);
                // Request for the single parameters record.
                String url = X1.GetParametersUrl();
                HTTPURLConnection sh = new HTTPURLConnection();
                String jsonStr = sh.WebServiceGetData(url);

                // Unlike most steps, null is tested on its own before any other check.
                if (jsonStr != null) {

                    if (jsonStr.equals("NoConnect")) {
                        Gen_ErrNo = 1002;
                    } else {

                        JSONObject jsonObj = new JSONObject(jsonStr);
                        JSONObject Result = jsonObj.getJSONObject("_Result");
                        Gen_ErrNo = Result.getInt("_ErrNo");
                        Gen_ErrMsg = Result.getString("_ErrMsg");
                        if (Gen_ErrNo == 0) {

                            // The old row is removed only after a zero code.
                            DbSQLite_Mang.delete("PARAMETERS", null, null);

                            // Replaces the in-memory flag before the next step chooses between
                            // steps 3 and 4.
                            Wrk_without_pln = jsonObj.getInt("_Wrk_without_pln");

                            // Read under a key without a leading underscore; the items and
                            // measurements steps use it.
                            use_dts_without_inv = jsonObj.getInt("use_dts_without_inv");

                            // Picks the primary key the items step gives ITEMS_MST.
                            use_One_Barcode_For_Itm = jsonObj.getInt("Use_One_Barcode_For_Itm");

                            // Save Wrk_without_pln to the shared preferences
                            OnyxDistPref.SetWrk_without_pln(String.valueOf(Wrk_without_pln));

                            // One row in the column order of the parameters field list without
                            // VER_NO. Flags are bare integers, and the texts have their quotes
                            // doubled.
                            String Txtt = jsonObj.getInt("_Use_Expire_Date") + "," + jsonObj.getInt("_Use_Batch_No") + ","
                                    + jsonObj.getInt("_Show_Disc_Per_Items_Ar") + "," + jsonObj.getInt("_Ar_Use_Free_Qty") + ","
                                    + jsonObj.getInt("_Quot_Exp_Date_Mandtry") + "," + jsonObj.getInt("_So_Exp_Date_Mandtry") + ","
                                    + jsonObj.getInt("_Si_Pay_Csh_Cst_Mandtry") + "," + jsonObj.getInt("_Use_Vat") + ","
                                    + jsonObj.getInt("_Calc_Vat_Amt_Type") + ",'" + jsonObj.getString("_Active_Vat_Date").replace("'", "''") + "'"
                                    + "," + jsonObj.getInt("_Sales_disc_periodic") + "," + jsonObj.getInt("_Sales_disc_type") + ","
                                    + jsonObj.getInt("_Sales_disc_wcode") + "," + jsonObj.getInt("_Sales_free_qty_wcode") + ","
                                    + jsonObj.getInt("_Sales_free_qty_type") + "," + jsonObj.getInt("_Sales_free_qty_periodic") + ","
                                    + jsonObj.getInt("_Si_hide_free_per") + "," + jsonObj.getInt("_Wrk_without_pln") + ","
                                    + jsonObj.getInt("_Implmnt_plan_srtroute_mndtry") + "," + jsonObj.getInt("_Auto_mobile_posting")
                                    + "," + jsonObj.getInt("Vst_Opn_Typ") + "," + jsonObj.getInt("Regn_Rng") + "," + jsonObj.getInt("Vst_Opn_Dstnc")
                                    + "," + "'" + jsonObj.getString("Cr_Bill_Apndx_Txt").replace("'", "''") + "'" + "," + "'" + jsonObj.getString("Csh_Bill_Apndx_Txt").replace("'", "''") + "'"
                                    + "," + "'" + jsonObj.getString("Cr_Rtbill_Apndx_Txt").replace("'", "''") + "'" + "," + "'" + jsonObj.getString("Csh_Rtbill_Apndx_Txt").replace("'", "''") + "'" +
                                    "," + "'" + jsonObj.getString("Csh_Rcpt_Vchr_Apndx_Txt").replace("'", "''") + "'" + "," + "'" + jsonObj.getString("Cheq_Rcpt_Vchr_Apndx_Txt").replace("'", "''") + "'" +
                                    "," + "'" + jsonObj.getString("Quot_Apndx_Txt").replace("'", "''") + "'" + "," + "'" + jsonObj.getString("Cst_Rqst_Apndx_Txt").replace("'", "''") + "'" + "," + "'" + jsonObj.getString("Whtrns_Dflt_Desc").replace("'", "''") + "'" +
                                    "," + jsonObj.getInt("Rfrsh_data_without_posting");
                            // use_dts_without_inv is the value already read above.
                            Txtt += "," + use_dts_without_inv +
                                    "," + jsonObj.getInt("Allow_mod_price") +
                                    "," + jsonObj.getInt("Must_Not_Less_Thn_Lprice") +
                                    "," + jsonObj.getInt("Must_not_highr_thn_hprice");
                            // The same key as the barcode flag read into the field above.
                            Txtt+=","+jsonObj.getInt("Use_One_Barcode_For_Itm");
                            Txtt+=","+jsonObj.getInt("AR_USE_RT_BILL_RQ_TYP");
                            Txtt+=","+jsonObj.getInt("Shw_itm_avlqty_only");
                            Txtt+=","+jsonObj.getInt("Shw_qty_in_all_wrhs");
                            Txtt+=","+jsonObj.getInt("Shw_sls_ordr_qty_clmn")+","+jsonObj.getInt("Use_barcode")+","+jsonObj.getInt("Cust_price_fixed")+","+jsonObj.getInt("Price_type");
                            // A JSON null becomes the SQL literal NULL; otherwise the double is
                            // appended, e.g. 10 becomes "10.0".
                            Txtt+=","+(jsonObj.isNull("Max_bill_disc_per") ? "NULL" : jsonObj.getDouble("Max_bill_disc_per"))+","+(jsonObj.isNull("Max_bill_itm_disc_per") ? "NULL" : jsonObj.getDouble("Max_bill_itm_disc_per"))+","+jsonObj.getInt("No_of_decimal_gl")+","+jsonObj.getInt("No_of_decimal_ar");
                            Txtt+=","+jsonObj.getInt("Use_price_include_vat")+","+jsonObj.getInt("Allw_Cncl_Doc")+","+jsonObj.getInt("Allw_rtrn_all_itm_flg");
                            // Closes the single row's value list.
                            Txtt += ")";

                            // Prefix from case 2 plus the whole row.
                            SQLiteStatement statement = DbSQLite_Mang.compileStatement(Sql + Txtt);
                            statement.executeInsert();
                        }

                    }

                } else {
                    // A null reply is reported as no connection.
                    Gen_ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }

            } catch (Exception ex) {

                Gen_ErrNo = 1001;
                Gen_ErrMsg = ex.getMessage();
            }


            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            progressBar.setMax(RecordCount);
            progressBar.setProgress(progress[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            tvPer.setText(progress[0] + "...  " + RecordCount);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);
            // 1002 shows the connection message; 1001, 10 and 100 go through the substring checks.
            if (Gen_ErrNo == 1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            } else {

                if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                    if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                    } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                    } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_many_rows));
                    } else {
                        ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                    }
                } else {
                    // Any other Type_of_update value ends the chain here without a message.
                    switch (Type_of_update) {

                        case 0:
                        {   if (Wrk_without_pln == 1) {
                                // Working without a plan skips step 3.
                                DownloadData(4);
                            } else if (Wrk_without_pln == 0) {
                                // Working with a plan goes to step 3, which may still skip itself.
                                // A flag value other than 0 or 1 starts nothing.
                                DownloadData(3);
                            }
                        }
                        break;
                        case 1:
                        {
                            // Type 1 jumps straight to the last step.
                            DownloadData(24);
                        }
                    }
                }
            }

        }

    }

    // GetPlanDetails task
    class GetPlanDetailsTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            OperationCurrent = getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            progressBar.setMax(0);
            progressBar.setProgress(0);
            RecordCount = 0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                OperationCurrent = getString(R.string.msg_Save_Data_of);

                WsPublicVar X1 = new WsPublicVar(UpdateData_Activity.this);
                // Requests the plan for the current rep and the raw server date.
                String url = X1.GetPlanDetailsUrl(Rep_code, Sys_Date);
                // Logs the request URL under the "MethodsUrl" tag.
                Log.d("MethodsUrl", url);
                HTTPURLConnection sh = new HTTPURLConnection();
                String jsonStr = sh.WebServiceGetData(url);

                // A null reply goes to the last else.
                if (jsonStr != null) {

                    if (jsonStr.equals("NoConnect")) {
                        Gen_ErrNo = 1002;
                    } else {

                        JSONObject jsonObj = new JSONObject(jsonStr);
                        JSONObject Result = jsonObj.getJSONObject("_Result");
                        Gen_ErrNo = Result.getInt("_ErrNo");
                        Gen_ErrMsg = Result.getString("_ErrMsg");
                        if (Gen_ErrNo == 0) {

                            // Both plan tables are emptied. The header row is then rebuilt from
                            // the first detail row, so an empty array leaves PLAN_MST without a
                            // row.
                            DbSQLite_Mang.delete("PLAN_DTL", null, null);
                            DbSQLite_Mang.delete("PLAN_MST", null, null);

                            contacts = jsonObj.getJSONArray("_GetPlanDetailsOBjct");
                            RecordCount = contacts.length();
                            // looping through All Contacts
                            for (int i = 0; i < contacts.length() && !isCancelled(); i++) {

                                // Published before the row is saved, like the other steps.
                                publishProgress(i);
                                JSONObject c = contacts.getJSONObject(i);

                                // The plan header is taken from the first detail row
                                if (i == 0) {
                                    // The header starts with POSTED and CLOSED at 0. A later
                                    // server-date check with a different date will therefore close
                                    // this plan through ClosedPlanSW.
                                    SQLiteStatement statement_2 = DbSQLite_Mang.compileStatement("insert into PLAN_MST(PLAN_SER,PLANDATE,POSTED,CLOSED) values ( '" + c.getString("_PLAN_SER").replace("'", "''") + "'," +
                                            "'" + c.getString("_PLANDATE").replace("'", "''") + "',0,0)");
                                    statement_2.executeInsert();
                                }
                                // C_CODE goes through DatabaseUtils.sqlEscapeString, which adds
                                // the surrounding quotes and doubles inner ones, so "a'b" becomes
                                // 'a''b'. The other texts are quoted by hand.
                                String Txt = "'" + c.getString("_PLAN_SER").replace("'", "''") +
                                        "'," + c.getInt("_PLAN_TYP") +
                                        "," + c.getInt("_REP_CODE") +
                                        ",'" + c.getString("_PLANDATE").replace("'", "''") +
                                        "'," + DatabaseUtils.sqlEscapeString(c.getString("_C_CODE")) +
                                        ",'" + c.getString("_C_A_NAME").replace("'", "''") +
                                        "','" + c.getString("_C_E_NAME").replace("'", "''") +
                                        "'," + c.getInt("_CUSTFLLOW") +
                                        "," + c.getInt("_ROUTENO") +
                                        ",'" + c.getString("_ROUTE_A_NAME").replace("'", "''") +
                                        "','" + c.getString("_ROUTE_E_NAME").replace("'", "''") +
                                        "'," + c.getInt("_R_CODE") +
                                        ",'" + c.getString("_R_A_NAME").replace("'", "''") +
                                        "','" + c.getString("_R_E_NAME").replace("'", "''") +
                                        "'," + c.getInt("_SORTINROUTE") +
                                        "," + c.getInt("_ORDERPLN") +
                                        "," + c.getInt("_QUOTATIONPLN") +
                                        "," + c.getInt("_DLVRY_GOODS") +
                                        "," + c.getInt("_DLVRY_INVOICE") +
                                        "," + c.getInt("_PRMTNPLN") +
                                        "," + c.getInt("_SALEPLN") +
                                        "," + c.getInt("_RTSALEPLN") +
                                        "," + c.getInt("_COLLPLAN") +
                                        "," + c.getDouble("_CUSTBLNC") +
                                        "," + c.getDouble("_COLCTPREC") +
                                        "," + c.getDouble("_COLCT_AMT") +
                                        "," + c.getInt("_COLCTINFOPLN") +
                                        "," + c.getInt("_INVPLAN") +
                                        "," + c.getInt("_SHOWITMSPLN") +
                                        "," + c.getInt("_OTHERPLN") +
                                        "," + c.getInt("_RECNO") + ",0";
                                // The trailing 0 added just before fills the column that follows
                                // the record number.
                                Txt = Txt + ")";

                                // The PLAN_DTL prefix from case 3 plus this row's values.
                                SQLiteStatement statement = DbSQLite_Mang.compileStatement(Sql + Txt);
                                statement.executeInsert();

                            }
                        }

                    }

                } else {
                    // A null reply is reported as no connection.
                    Gen_ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }

            } catch (Exception ex) {

                Gen_ErrNo = 1001;
                Gen_ErrMsg = ex.getMessage();
            }


            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            progressBar.setMax(RecordCount);
            progressBar.setProgress(progress[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            tvPer.setText(progress[0] + "...  " + RecordCount);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);
            if (Gen_ErrNo == 1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            } else {

                if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                    if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                    } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                    } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_many_rows));
                    } else {
                        ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                    }
                } else if (Gen_ErrNo == 2) {
                    ShowMsg(getString(R.string.msg_no_plan));
                } else if (Gen_ErrNo == 3) {
                    ShowMsg(getString(R.string.msg_this_paln_has_been_closed));
                } else if (Gen_ErrNo == 4) {
                    ShowMsg(getString(R.string.msg_this_plan_not_approved));
                } else {
                    // Reached for 0 and for any code the branches above do not name.
                    DownloadData(4);
                }
            }

        }

    }


    //-------------------------------------------------------------------------------------------
    class GetCustomersTask extends AsyncTask<Void, Integer, Void> {
        /**
         * Plan date from PLAN_MST, read on the UI thread before any customer row is saved.
         */
        String Plan_date;
        /**
         * Server date in eight-character form, used for the PLAN_MST and PLAN_DTL rows written
         * when working without a plan.
         */
        String Sys_Date_="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            OperationCurrent=getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent+ " "+OperationCurrentOf);
            progressBar.setMax(0);
            progressBar.setProgress(0);
            RecordCount=0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);

            // Read before doInBackground, so a header this task inserts is not seen by this value.
            Plan_date=DbSQLite.GetValueFromSQLight("Select PLANDATE from PLAN_MST");
            // Same rule as the server-date step: exactly eight characters is kept, anything else
            // is converted from dd/MM/yyyy.
            if ( Sys_Date.toString().trim().length() != 8 )
            {
                Sys_Date_=DbSQLite.GetDateTimeOracleFormat(Sys_Date, "dd/MM/yyyy", "ddMMyyyy");
            }
            else
            {
                Sys_Date_=Sys_Date;
            }
        }

        @Override
        protected Void doInBackground(Void ... arg0) {

            // last statement sent to the database, reported with the error
            String LastSql="";
            try {
                OperationCurrent=getString(R.string.msg_Save_Data_of);

                WsPublicVar CreateUrl=new WsPublicVar(UpdateData_Activity.this);
                // Customers of the current rep.
                String Fullurl =CreateUrl.GetCustomersUrl(Rep_code);

                // Creating service handler class instance
                HTTPURLConnection sh = new HTTPURLConnection();
                // Making a request to url and getting response
                String jsonStr = sh.WebServiceGetData(Fullurl);

                if (jsonStr != null && ! jsonStr.equals("NoConnect"))
                {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject ResultObject= jsonObj.getJSONObject("_Result");
                    Gen_ErrNo=1500;
                    Gen_ErrNo = ResultObject.getInt("_ErrNo");
                    Gen_ErrMsg= ResultObject.getString("_ErrMsg");
                    // A non-zero code returns before CUSTOMERS is emptied, so the existing rows
                    // stay.
                    if ( Gen_ErrNo != 0 ){return null;}

                    // Emptied only after a zero code.
                    DbSQLite_Mang.delete("CUSTOMERS", null, null);
                    contacts = jsonObj.getJSONArray("_GetCustomersOBjct");
                    RecordCount=contacts.length();
                    // looping through All Contacts
                    for (int i = 0; i < contacts.length(); i++) {
                        // Stops at the next row when the task is cancelled.
                        if (isCancelled()) {break;}
                        publishProgress(i);

                        JSONObject c = contacts.getJSONObject(i);

                        // On the first row only, and only when working without a plan, a missing
                        // plan header is added. PLAN_MST then has a row to go with the PLAN_DTL
                        // rows written below.
                        if ( Wrk_without_pln==1 && i==0 )
                        {
                            if ( Plan_date.toString().trim().length()==0 )
                            {
                                // Header with serial '0001', the eight-character server date, and
                                // POSTED and CLOSED at 0.
                                SQLiteStatement statement  = DbSQLite_Mang.compileStatement(
                                        "insert into PLAN_MST(PLAN_SER,PLANDATE,POSTED,CLOSED) values ( '0001'" + ",'" + Sys_Date_+ "',0,0)");
                                statement.executeInsert();
                            }
                        }

                        // Built below with numbers written into the text and text fields left as
                        // placeholders.
                        String Val_ ="";
                        // Numeric fields are written straight into the text and string fields go
                        // through ? placeholders. The 13 placeholders must stay in the same order
                        // as Val_Args.
                        Val_ =c.getInt("_REP_CODE") + ",?"
                                + ",?"
                                + ",?"
                                + ",?"
                                + "," + c.getInt("_CNTRY_NO")
                                + "," + c.getInt("_PROV_NO")
                                + "," + c.getInt("_CITY_NO")
                                + "," + c.getInt("_C_CLASS")
                                + ",?"
                                + ",?"
                                + "," + c.getInt("_R_CODE")
                                + ",?"
                                + "," + c.getInt("_CUSTFLLOW")
                                + "," + c.getInt("_ROUTE_NO")
                                + "," + c.getInt("_SORTINROUTE")
                                + ",?"
                                + ",?"
                                + ",?"
                                + "," + c.getInt("_COL_NO")
                                + ",?"
                                + "," + c.getInt("_DRIVER_NO")
                                + "," + c.getInt("_CREDIT_PERIOD")
                                + "," + c.getInt("_CSH_CST")
                                + "," + "1"
                                + ",?"
                                + "," + c.getInt("CRDT_SLS_LEV_NO") + "," + c.getInt("CSH_SLS_LEV_NO") + "," + c.getInt("VST_OPN_TYP") + ",?"
                        ;
                        // Thirteen strings in the order of the ? marks: code, two names, address,
                        // phone, mobile, contact, latitude, longitude, GPS color, account code,
                        // tax code, barcode.
                        String[] Val_Args = new String[] {
                                c.getString("_C_CODE"),
                                c.getString("_C_A_NAME"),
                                c.getString("_C_E_NAME"),
                                c.getString("_C_ADDRESS"),
                                c.getString("_C_PHONE"),
                                c.getString("_C_MOBILE"),
                                c.getString("_C_PERSON"),
                                c.getString("_LATITUDE"),
                                c.getString("_LONGITUDE"),
                                c.getString("_GPS_COLOR"),
                                c.getString("_C_A_CODE"),
                                c.getString("_C_TAX_CODE"),
                                c.getString("C_BARCODE")
                        };

                        // Without a plan, each customer can also become a plan row.
                        if ( Wrk_without_pln==1 )
                        {
                            // Customers already in PLAN_DTL keep their existing row; only missing
                            // ones get one.
                            if (! DbSQLite.isFound("select C_CODE from PLAN_DTL WHERE C_CODE=" + DatabaseUtils.sqlEscapeString(c.getString("_C_CODE")) )) {
                                // The columns follow the PLAN_DTL order used by the plan step.
                                // Serial '0001', plan type 1, rep, date, then code and both names
                                // as placeholders. The 1s fall on _CUSTFLLOW, _ORDERPLN,
                                // _QUOTATIONPLN, _SALEPLN, _RTSALEPLN, _COLLPLAN and _INVPLAN,
                                // route and region texts are '-', and _RECNO is the row number
                                // plus one.
                                String Val_plan =
                                        "'0001'"
                                                + "," + "1"
                                                + "," + c.getInt("_REP_CODE")
                                                + ",'" + Sys_Date_ + "'"
                                                + ",?"
                                                + ",?"
                                                + ",?"
                                                + "," + "1"
                                                + "," + "0"
                                                + ",'" + "-" + "'"
                                                + ",'" + "-" + "'"
                                                + "," + "0"
                                                + ",'" + "-" + "'"
                                                + ",'" + "-" + "'"
                                                + "," + "0"
                                                + "," + "1"
                                                + "," + "1"
                                                + "," + "0"
                                                + "," + "0"
                                                + "," + "0"
                                                + "," + "1"
                                                + "," + "1"
                                                + "," + "1"
                                                + "," + "0"
                                                + "," + "0"
                                                + "," + "0"
                                                + "," + "0"
                                                + "," + "1"
                                                + "," + "0"
                                                + "," + "0"
                                                + "," + (i+1)
                                                + "," + "0"
                                        ;
                                // Closes the value list after the record number and the final 0.
                                Val_plan += ")";
                                // Kept so a failure can report the statement that was being run.
                                LastSql = Sql_pln + Val_plan;
                                SQLiteStatement statement  = DbSQLite_Mang.compileStatement(Sql_pln + Val_plan);
                                // Fills the three placeholders with the customer code and both
                                // names.
                                statement.bindAllArgsAsStrings(new String[] {
                                        c.getString("_C_CODE"),
                                        c.getString("_C_A_NAME"),
                                        c.getString("_C_E_NAME")
                                });
                                statement.executeInsert();
                            }
                        }
                        // Closes the customer value list.
                        Val_ += ")";
                        // Records the customer statement for the error message.
                        LastSql = Sql + Val_;

                        SQLiteStatement statement  = DbSQLite_Mang.compileStatement(Sql + Val_);
                        // All thirteen are bound as text, including latitude and longitude.
                        statement.bindAllArgsAsStrings(Val_Args);
                        statement.executeInsert();
                    }

                }
                else {
                    if ( "NoConnect".equals(jsonStr) ) {
                        Gen_ErrNo=1002;
                    } else {
                        Gen_ErrNo=1002;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    }
                }
            } catch (final Exception e) {
                Gen_ErrNo =1001 ;
                // The message gets the last statement appended, so the raw error dialog shows the
                // SQL as well.
                Gen_ErrMsg=e.getMessage() + "\n"+ LastSql;
            }
            return null;
        }
        /**
         * Overrides AsyncTask.onProgressUpdate even without the annotation.
         */
        protected void onProgressUpdate(Integer ... progress) {
            super.onProgressUpdate(progress);
            progressBar.setMax(RecordCount);
            progressBar.setProgress(progress[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            tvPer.setText(progress[0] + "... "+" " + RecordCount);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);
            if ( Gen_ErrNo == 1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            } else if (Gen_ErrNo ==1001 || Gen_ErrNo ==10 || Gen_ErrNo ==100 ) {
                if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                } else {
                    if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                    }else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")){
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_many_rows));
                    } else
                    {
                        ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg +"\n"+ Gen_ErrNo);
                    }
                }
            } else {
                // Reached for 0, and also for non-zero server codes other than 1001, 10, 100 and
                // 1002.
                DownloadData(11);
            }
        }
    }

    //-------------------------------------------------------------------------------------------
    class GetStorageTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            OperationCurrent=getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            progressBar.setMax(0);
            progressBar.setProgress(0);
            RecordCount=0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void ... arg0) {

            try {

                OperationCurrent=getString(R.string.msg_Save_Data_of);

                WsPublicVar CreateUrl=new WsPublicVar(UpdateData_Activity.this);
                // Storage for the current rep.
                String Fullurl =CreateUrl.GetStorage_BrUrl(Rep_code);

                // Creating service handler class instance
                HTTPURLConnection sh = new HTTPURLConnection();

                // Making a request to url and getting response
                String jsonStr = sh.WebServiceGetData(Fullurl);

                // Logs the reply body; String.valueOf turns a null reply into "null".
                Log.d("GetStorageUrl", String.valueOf(jsonStr));

                if (jsonStr != null && ! jsonStr.equals("NoConnect")){

                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject ResultObject= jsonObj.getJSONObject("_Result");
                    Gen_ErrNo = ResultObject.getInt("_ErrNo");
                    Gen_ErrMsg= ResultObject.getString("_ErrMsg");
                    // A non-zero code returns before any row is touched.
                    if ( Gen_ErrNo != 0 ){return null;}
                    // Server date in ddMMyyyy for the date check below.
                    String Sys_Date_=DbSQLite.GetDateTimeOracleFormat(Sys_Date, "dd/MM/yyyy", "ddMMyyyy");

                    // With no transactions dated on the server date, the stored quantities are
                    // dropped.
                    if ( !CheckIfThereAnyOperationInPlanDate(Sys_Date_) )
                    {
                        DbSQLite_Mang.delete("REPRS_STORAGE", null, null);
                    }

                    // With no unposted bills, the stored quantities are dropped as well. Rows
                    // survive only when transactions exist on the server date and some bills are
                    // unposted.
                    if ( CheckIfSalesTransfered() )
                    {
                        DbSQLite_Mang.delete("REPRS_STORAGE", null, null);
                    }

                    contacts = jsonObj.getJSONArray("_GetStorageOBjct");
                    // The bar's maximum comes from this count.
                    RecordCount=contacts.length();

                    // looping through All Contacts
                    for (int i = 0; i < contacts.length(); i++) {
                        if (isCancelled()) {break;}
                        publishProgress(i);

                        JSONObject c = contacts.getJSONObject(i);

                        // One row is identified by item code, expiry date and batch number, each
                        // escaped and quoted by sqlEscapeString.
                        String Where_ = " WHERE I_CODE=" + DatabaseUtils.sqlEscapeString(c.getString("_I_CODE"))
                                + " and EXPIRE_DATE=" + DatabaseUtils.sqlEscapeString(c.getString("_EXPIRE_DATE"))
                                + " and BATCH_NO=" + DatabaseUtils.sqlEscapeString(c.getString("_BATCH_NO"));
                        // A new item, expiry and batch combination is inserted.
                        if (! DbSQLite.isFound("Select I_CODE from REPRS_STORAGE" + Where_)) {

                            // Group and warehouse are numbers in the text. Seven placeholders take
                            // the texts, and the downloaded quantity fills two of them.
                            String Val_ = c.getInt("_GRP_CODE")
                                    + ",?"
                                    + ",?"
                                    + ",?"
                                    + "," + c.getInt("_W_CODE")
                                    + ",?"
                                    + ",?"
                                    + ",?"
                                    + ",?"
                                    ;
                            Val_ += ")";
                            SQLiteStatement statement = DbSQLite_Mang.compileStatement(Sql + Val_);
                            // Bound in placeholder order; _AVL_QTY appears twice.
                            statement.bindAllArgsAsStrings(new String[] {
                                    c.getString("_I_CODE"),
                                    c.getString("_I_NAME"),
                                    c.getString("_I_E_NAME"),
                                    c.getString("_AVL_QTY"),
                                    c.getString("_EXPIRE_DATE"),
                                    c.getString("_BATCH_NO"),
                                    c.getString("_AVL_QTY")
                            });
                            statement.executeInsert();

                        }else
                        {

                            // Quantity stored at the last download.
                            double Upd_QTY= DbSQLite.GetDoubleValue("SELECT UPD_QTY FROM REPRS_STORAGE" + Where_);
                            // Quantity currently available on the device.
                            double AVL_QTY= DbSQLite.GetDoubleValue("SELECT AVL_QTY FROM REPRS_STORAGE" + Where_);
                            // with no available quantity stored, the last downloaded quantity is added again
                            double dif_=Upd_QTY;
                            // When the stored available quantity is 0, dif_ keeps UPD_QTY.
                            // Example: UPD_QTY 10 and AVL_QTY 0 give dif_ 10, so AVL_QTY becomes
                            // 10.
                            if ( AVL_QTY !=0 )
                            {
                                if ( AVL_QTY > 0 )
                                {
                                    // Positive stock: add only what the server gained since the
                                    // last download. Example: UPD_QTY 10, AVL_QTY 4 and server 15
                                    // give dif_ 5, so AVL_QTY becomes 9 and UPD_QTY 15. A
                                    // non-numeric _AVL_QTY throws here and gives code 1001.
                                    dif_=Double.parseDouble(c.getString("_AVL_QTY")) - Upd_QTY;
                                }
                                else
                                {
                                    // Negative stock is never topped up.
                                    dif_=0;
                                }
                            }
                            // A zero or negative difference leaves the row unchanged. Example:
                            // server 8 against UPD_QTY 10 gives dif_ -2.
                            if ( dif_ >0 )
                            {
                                // The UPDATE text is kept in its own variable, so Sql still
                                // holds the insert prefix for later rows.
                                String Sql_upd="UPDATE REPRS_STORAGE SET UPD_QTY=?"
                                        +",AVL_QTY=AVL_QTY+"
                                        +dif_
                                        +"  WHERE I_CODE=? and EXPIRE_DATE=? and BATCH_NO=?"
                                ;
                                SQLiteStatement statement = DbSQLite_Mang.compileStatement(Sql_upd);
                                statement.bindAllArgsAsStrings(new String[] {
                                        c.getString("_AVL_QTY"),
                                        c.getString("_I_CODE"),
                                        c.getString("_EXPIRE_DATE"),
                                        c.getString("_BATCH_NO")
                                });
                                // Runs the update for the one matching row key.
                                statement.executeUpdateDelete();
                            }

                        }
                    }
                }
                else {
                    if ( "NoConnect".equals(jsonStr) ) {
                        Gen_ErrNo=1002;
                    } else {
                        Gen_ErrNo=1002;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    }
                }

            } catch (final Exception e) {
                Gen_ErrNo =1001 ;
                Gen_ErrMsg=e.getMessage();
            }
            return null;
        }
        protected void onProgressUpdate(Integer ... progress) {
            super.onProgressUpdate(progress);
            progressBar.setMax(RecordCount);
            progressBar.setProgress(progress[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            // Same counter text as the other steps, with one extra space.
            tvPer.setText(progress[0] + "... "+" " + RecordCount);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);
            if ( Gen_ErrNo == 1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            } else if ( Gen_ErrNo ==1001 || Gen_ErrNo ==10 || Gen_ErrNo ==100){
                if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                } else {
                    if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                    }else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")){
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_many_rows));
                    } else
                    {
                        ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg +"\n"+ Gen_ErrNo);
                    }
                }
            } else {
                // Success goes on to step 10.
                DownloadData(10);
            }

        }
    }





    class GetMeasurmentsTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            OperationCurrent = getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent+" "+ OperationCurrentOf);
            progressBar.setMax(0);
            progressBar.setProgress(0);
            RecordCount=0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Declared outside the try so the branches below can use it.
            HTTPURLConnection sh ;
            String jsonStr;
            try {

                // Get Web Method Url
                OperationCurrent = getString(R.string.msg_Save_Data_of);
                // Needs no codes.
                String MethodsUrl = new WsPublicVar(UpdateData_Activity.this).GetMeasurmentsUrl();

                // Making a request to url and getting response
                sh = new HTTPURLConnection();
                jsonStr = sh.WebServiceGetData(MethodsUrl);

               // Null and "NoConnect" are both tested before the JSON is touched.
               if (jsonStr == null || jsonStr.equals("NoConnect")) {
                    if("NoConnect".equals(jsonStr))
                        Gen_ErrNo = 1002;
                    else {
                        Gen_ErrNo = 1002;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    }
                } else {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject  Result= jsonObj.getJSONObject("_Result");
                    Gen_ErrNo =Result.getInt("_ErrNo");
                    Gen_ErrMsg = Result.getString("_ErrMsg");

                    if(Gen_ErrNo ==0) {
                        // Emptied only after a zero code.
                        DbSQLite_Mang.delete("MEASUREMENT_UNITS", null, null);

                        // Getting JSON Array node
                        contacts = jsonObj.getJSONArray("_GetMeasurmentsOBjct");
                        // The bar's maximum comes from this count.
                        RecordCount = contacts.length();
                        // looping through all records; Sql holds the insert prefix, values are bound
                        for (int i = 0; i < contacts.length(); i++) {
                            if(isCancelled())break;
                            publishProgress(i);
                            JSONObject C_Modi = contacts.getJSONObject(i);
                            // Two placeholders: measure code and measure name.
                            String Parm = "?,?";
                            Parm = Parm + ")";
                            // The prefix from case 8 plus the placeholders.
                            SQLiteStatement Stmt = DbSQLite_Mang.compileStatement(Sql + Parm);
                            Stmt.bindString(1, C_Modi.getString("_MEASURE_CODE"));
                            Stmt.bindString(2, C_Modi.getString("_MEASURE"));
                            Stmt.executeInsert();
                        }
                    }


                }
            } catch (Exception ex) {
                Gen_ErrNo =1001;
                Gen_ErrMsg=ex.getMessage();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar.setMax(RecordCount);
            progressBar.setProgress(values[0]);
            tvLoading.setText(OperationCurrent+" "+ OperationCurrentOf);
            tvPer.setText(values[0] + "...  "+RecordCount);

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);
            if(Gen_ErrNo ==1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            }
            else if(Gen_ErrNo ==1001 || Gen_ErrNo ==10 || Gen_ErrNo ==100 ) {
                if(Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed"))
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                else if(Gen_ErrMsg.contains("DOCTYPE of type java"))
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                else if(Gen_ErrMsg.contains("Attempt to invoke virtual method"))
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_many_rows));
                else
                    ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
            }
            else {
                // With use_dts_without_inv 1 the items step has already filled REPRS_STORAGE, so
                // step 9 is skipped.
                if(use_dts_without_inv ==0)
                    DownloadData(9);
                else
                    DownloadData(10);
            }
        }
    }


    class GetItemsDetailsTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            OperationCurrent = getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent+" "+ OperationCurrentOf);
            progressBar.setMax(0);
            progressBar.setProgress(0);
            RecordCount=0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HTTPURLConnection sh ;
            String jsonStr;
            try {

                // Get Web Method Url
                OperationCurrent = getString(R.string.msg_Save_Data_of);
                // Items for the user's group.
                String MethodsUrl = new WsPublicVar(UpdateData_Activity.this).GetItemsDetailsUrl(Grp_code);



                // Logs the items URL under the "MethodsUrl" tag.
                Log.d("MethodsUrl",MethodsUrl);
                // Making a request to url and getting response
                sh = new HTTPURLConnection();
                jsonStr = sh.WebServiceGetData(MethodsUrl);

                if (jsonStr == null || jsonStr.equals("NoConnect")) {
                    if("NoConnect".equals(jsonStr))
                        Gen_ErrNo = 1002;
                    else {
                        Gen_ErrNo = 1002;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    }
                } else {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject  Result= jsonObj.getJSONObject("_Result");
                    Gen_ErrNo =Result.getInt("_ErrNo");
                    Gen_ErrMsg = Result.getString("_ErrMsg");

                    // The table is rebuilt or emptied only after a zero code.
                    if(Gen_ErrNo ==0) {

                        // Rebuild ITEMS_MST when its primary key does not match the barcode setting
                        if(use_One_Barcode_For_Itm == 0){
                            // A two-column key is replaced with (I_CODE, ITM_UNT, BARCODE), so one
                            // item unit can hold several barcodes.
                            if(SQLiteTools.getPrimaryKeyCount("ITEMS_MST")==2) {
                                // Dropping loses the old rows, which are about to be deleted
                                // anyway.
                                DbSQLite_Mang.execSQL("DROP TABLE IF EXISTS " + "ITEMS_MST");
                                // The new table has more columns than the nineteen values bound
                                // below. SRVC_ITM and VER_NO have defaults; the other extra
                                // columns stay null.
                                DbSQLite_Mang.execSQL("CREATE TABLE ITEMS_MST (GRP_CODE INTEGER,I_CODE TEXT  NOT NULL,I_NAME TEXT,I_E_NAME TEXT,ITM_UNT TEXT NOT NULL,P_SIZE INTEGER,FREE_QTY_PER REAL,DISC_PER REAL,VAT_PER REAL,ALLOW_DISC INTEGER,USE_EXP_DATE INTEGER,USE_BATCH_NO INTEGER,MAIN_UNIT INTEGER,SALE_UNIT INTEGER,G_CODE TEXT,ALLOW_FREE_QTY INTEGER,USE_QTY_FRACTION INTEGER,BARCODE TEXT,SRVC_ITM INTEGER default 0,VER_NO TEXT default '0',MNG_CODE TEXT,SUBG_CODE TEXT,ASSISTANT_NO TEXT,DETAIL_NO TEXT,GROUP_NO INTEGER,ITEM_TYPE INTEGER,GRP_CLASS_CODE TEXT," +
                                        "primary key (I_CODE,ITM_UNT,BARCODE))"); }
                        }
                        else if(use_One_Barcode_For_Itm == 1 ){
                           // A three-column key is replaced with (I_CODE, ITM_UNT). A second
                           // barcode for the same item and unit then fails with a UNIQUE error,
                           // which onPostExecute reports as duplicate items.
                           if(SQLiteTools.getPrimaryKeyCount("ITEMS_MST")==3) {
                               DbSQLite_Mang.execSQL("DROP TABLE IF EXISTS " + "ITEMS_MST");
                               DbSQLite_Mang.execSQL("CREATE TABLE ITEMS_MST (GRP_CODE INTEGER,I_CODE TEXT  NOT NULL,I_NAME TEXT,I_E_NAME TEXT,ITM_UNT TEXT NOT NULL,P_SIZE INTEGER,FREE_QTY_PER REAL,DISC_PER REAL,VAT_PER REAL,ALLOW_DISC INTEGER,USE_EXP_DATE INTEGER,USE_BATCH_NO INTEGER,MAIN_UNIT INTEGER,SALE_UNIT INTEGER,G_CODE TEXT,ALLOW_FREE_QTY INTEGER,USE_QTY_FRACTION INTEGER,BARCODE TEXT,SRVC_ITM INTEGER default 0,VER_NO TEXT default '0',MNG_CODE TEXT,SUBG_CODE TEXT,ASSISTANT_NO TEXT,DETAIL_NO TEXT,GROUP_NO INTEGER,ITEM_TYPE INTEGER,GRP_CLASS_CODE TEXT," +
                                    "primary key (I_CODE,ITM_UNT))");
                           }
                        }


                        // Runs after any rebuild, so both paths end with an empty ITEMS_MST.
                        DbSQLite_Mang.delete("ITEMS_MST", null, null);

                        // Emptied here so onPostExecute can refill it from the new items.
                        if(use_dts_without_inv ==1 )
                            DbSQLite_Mang.delete("REPRS_STORAGE", null, null);

                        // Getting JSON Array node
                        contacts = jsonObj.getJSONArray("_GetItemsDetailsOBjct");
                        // The bar's maximum comes from this count.
                        RecordCount = contacts.length();
                        // looping through all records; Sql holds the insert prefix, values are bound
                        for (int i = 0; i < contacts.length(); i++) {
                            if(isCancelled())break;
                            publishProgress(i);
                            JSONObject C_Modi = contacts.getJSONObject(i);
                            // Nineteen placeholders in item field order.
                            String Parm = "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?";
                            Parm = Parm + ")";
                            // The prefix from case 7 plus the placeholders.
                            SQLiteStatement Stmt = DbSQLite_Mang.compileStatement(Sql + Parm);
                            // Numbers bound as longs, rates and percentages as doubles, texts as
                            // strings.
                            Stmt.bindLong(1, C_Modi.getInt("_GRP_CODE"));
                            Stmt.bindString(2, C_Modi.getString("_I_CODE"));
                            Stmt.bindString(3, C_Modi.getString("_I_NAME"));
                            Stmt.bindString(4, C_Modi.getString("_I_E_NAME"));
                            Stmt.bindString(5, C_Modi.getString("_ITM_UNT"));
                            Stmt.bindLong(6, C_Modi.getInt("_P_SIZE"));
                            Stmt.bindDouble(7, C_Modi.getDouble("_FREE_QTY_PER"));
                            Stmt.bindDouble(8, C_Modi.getDouble("_DISC_PER"));
                            Stmt.bindDouble(9, C_Modi.getDouble("_VAT_PER"));
                            Stmt.bindLong(10, C_Modi.getInt("_ALLOW_DISC"));
                            Stmt.bindLong(11, C_Modi.getInt("_USE_EXP_DATE"));
                            Stmt.bindLong(12, C_Modi.getInt("_USE_BATCH_NO"));
                            Stmt.bindLong(13, C_Modi.getInt("_MAIN_UNIT"));
                            Stmt.bindLong(14, C_Modi.getInt("_SALE_UNIT"));
                            Stmt.bindString(15, C_Modi.getString("_G_CODE"));
                            Stmt.bindLong(16, C_Modi.getInt("_ALLOW_FREE_QTY"));
                            Stmt.bindLong(17, C_Modi.getInt("_USE_QTY_FRACTION"));
                            Stmt.bindString(18, C_Modi.getString("_BARCODE"));
                            // This key has no leading underscore, unlike the others.
                            Stmt.bindLong(19, C_Modi.getInt("SRVC_ITM"));
                            Stmt.executeInsert();
                        }
                    }


                }
            } catch (Exception ex) {
                Gen_ErrNo =1001;
                Gen_ErrMsg=ex.getMessage();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar.setMax(RecordCount);
            progressBar.setProgress(values[0]);
            tvLoading.setText(OperationCurrent+" "+ OperationCurrentOf);
            tvPer.setText(values[0] + "...  "+RecordCount);

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);
            if(Gen_ErrNo ==1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            }
            else if(Gen_ErrNo ==1001 || Gen_ErrNo ==10 || Gen_ErrNo ==100 ) {
                if(Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed"))
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                else if(Gen_ErrMsg.contains("DOCTYPE of type java"))
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                else if(Gen_ErrMsg.contains("Attempt to invoke virtual method"))
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_many_rows));
                else if(Gen_ErrMsg.contains("UNIQUE constraint failed: ITEMS_MST.I_CODE, ITEMS_MST.ITM_UNT")) {
                    // The UNIQUE error from the two-column key is shown as a duplicate-items
                    // message.
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_duplcaite_items));
                }
                else {
                    ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                    // Also logs the raw message.
                    Log.d("Gen_ErrMsg",Gen_ErrMsg);
                }
            }
            else
            {

                // Builds storage rows from the items just saved.
                if (use_dts_without_inv ==1)
                {
                    // DISTINCT on group, code and both names gives one row per item, even when the
                    // item has several units. Every row gets warehouse 0, zero quantities, and a
                    // fixed expiry and batch.
                    Sql =  "Insert into REPRS_STORAGE (GRP_CODE, I_CODE,I_NAME,I_E_NAME,W_CODE,AVL_QTY,UPD_QTY,EXPIRE_DATE,BATCH_NO) "+
                           "select distinct GRP_CODE,I_CODE,I_NAME,I_E_NAME,0,0,0,'01011900','0' from  ITEMS_MST";
                    // Runs the whole INSERT ... SELECT as one statement. Sql is overwritten here,
                    // but case 8 builds a fresh prefix.
                    DbSQLite_Mang.compileStatement(Sql).executeInsert();
                }
                // Success goes on to step 8.
                DownloadData(8);
            }
        }
    }


    class GetCashDetailsTask extends AsyncTask<Void, Integer, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
            OperationCurrent = getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            progressBar.setMax(0);
            progressBar.setProgress(0);
            RecordCount = 0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);
        }

        protected Void doInBackground(Void... urls) {
            try {
                OperationCurrent = getString(R.string.msg_Save_Data_of);
                // Cash boxes for the current rep.
                String _URL = new WsPublicVar(UpdateData_Activity.this).GetCashDetailsUrl(Rep_code);
                String jsonStr = new HTTPURLConnection().WebServiceGetData(_URL);
                // Null and "NoConnect" are checked before parsing.
                if (jsonStr == null || jsonStr.equals("NoConnect")) {
                    if ("NoConnect".equals(jsonStr)) {
                        Gen_ErrNo = 1002;
                    } else {
                        Gen_ErrNo = 1002;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    }
                } else {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject jsonSETTING_Result = jsonObj.getJSONObject("_Result");
                    Gen_ErrNo = jsonSETTING_Result.getInt("_ErrNo");
                    Gen_ErrMsg = jsonSETTING_Result.getString("_ErrMsg");
                    if (Gen_ErrNo == 0) {
                        // Emptied only after a zero code.
                        DbSQLite_Mang.delete("CASHBOX", null, null);
                        contacts = jsonObj.getJSONArray("_GetCashDetailsOBjct");
                        RecordCount = contacts.length();
                        // RowNo counts from 0 and is also the published progress value.
                        for (int RowNo = 0; RowNo < contacts.length(); RowNo++) {
                            if (isCancelled()) {
                                break;
                            }
                            publishProgress(RowNo);
                            // single quotes are doubled so the text stays inside its SQL literal
                            String Values = contacts.getJSONObject(RowNo).getInt("_REP_CODE") + "," + contacts.getJSONObject(RowNo).getInt("_CASH_NO") + "," + "'" + contacts.getJSONObject(RowNo).getString("_CASH_NAME").replace("'", "''") + "'," + "'" + contacts.getJSONObject(RowNo).getString("_CASH_E_NAME").replace("'", "''") + "'," + contacts.getJSONObject(RowNo).getInt("_CASH_SR") + "," + "'" + contacts.getJSONObject(RowNo).getString("_A_CODE").replace("'", "''") + "'";
                            // Six values per row: rep, cash number, two quoted names, order
                            // number, quoted account code.
                            DbSQLite_Mang.compileStatement(Sql + Values + ")").executeInsert();
                        }
                    }
                }
            } catch (Exception e) {
                Gen_ErrNo = 1001;
                Gen_ErrMsg = e.getMessage();
            }
            return null;
        }

        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar.setMax(RecordCount);
            progressBar.setProgress(values[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            tvPer.setText(values[0] + "...  " + RecordCount);
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);
            if (Gen_ErrNo == 1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_many_rows));
                } else {
                    ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                }
            } else {
                // Success goes on to step 7.
                DownloadData(7);
            }
        }
    }

    class GetBanksDetailsTask extends AsyncTask<Void, Integer, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
            OperationCurrent = getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            progressBar.setMax(0);
            progressBar.setProgress(0);
            RecordCount = 0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);
        }

        protected Void doInBackground(Void... urls) {
            try {
                OperationCurrent = getString(R.string.msg_Save_Data_of);
                // Banks for the current rep.
                String _URL = new WsPublicVar(UpdateData_Activity.this).GetBanksDetailsUrl(Rep_code);
                String jsonStr = new HTTPURLConnection().WebServiceGetData(_URL);
                if (jsonStr == null || jsonStr.equals("NoConnect")) {
                    if ("NoConnect".equals(jsonStr)) {
                        Gen_ErrNo = 1002;
                    } else {
                        Gen_ErrNo = 1002;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    }
                } else {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject jsonSETTING_Result = jsonObj.getJSONObject("_Result");
                    Gen_ErrNo = jsonSETTING_Result.getInt("_ErrNo");
                    Gen_ErrMsg = jsonSETTING_Result.getString("_ErrMsg");
                    if (Gen_ErrNo == 0) {
                        // Emptied only after a zero code.
                        DbSQLite_Mang.delete("BANKS", null, null);
                        contacts = jsonObj.getJSONArray("_GetBanksDetailsOBjct");
                        RecordCount = contacts.length();
                        for (int RowNo = 0; RowNo < contacts.length(); RowNo++) {
                            if (isCancelled()) {
                                break;
                            }
                            publishProgress(RowNo);
                            // single quotes are doubled so the text stays inside its SQL literal
                            String Values = contacts.getJSONObject(RowNo).getInt("_REP_CODE") + "," + contacts.getJSONObject(RowNo).getInt("_BANK_NO") + "," + "'" + contacts.getJSONObject(RowNo).getString("_BANK_NAME").replace("'", "''") + "'," + "'" + contacts.getJSONObject(RowNo).getString("_BANK_E_NAME").replace("'", "''") + "'," + contacts.getJSONObject(RowNo).getInt("_BANK_SR") + "," + "'" + contacts.getJSONObject(RowNo).getString("_A_CODE").replace("'", "''") + "'";
                            // Six values per row: rep, bank number, two quoted names, order
                            // number, quoted account code.
                            DbSQLite_Mang.compileStatement(Sql + Values + ")").executeInsert();
                        }
                    }
                }
            } catch (Exception e) {
                Gen_ErrNo = 1001;
                Gen_ErrMsg = e.getMessage();
            }
            return null;
        }

        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar.setMax(RecordCount);
            progressBar.setProgress(values[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            tvPer.setText(values[0] + "...  " + RecordCount);
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);
            if (Gen_ErrNo == 1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_many_rows));
                } else {
                    ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                }
            } else {
                // Success goes on to step 6.
                DownloadData(6);
            }
        }
    }

    class GetcCustomerCurrncyTask extends AsyncTask<Void, Integer, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
            OperationCurrent = getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            progressBar.setMax(0);
            progressBar.setProgress(0);
            RecordCount = 0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);
        }

        protected Void doInBackground(Void... urls) {
            try {
                OperationCurrent = getString(R.string.msg_Save_Data_of);
                // Passes 2 to the currency URL, where the EX_RATE step passes 1. Both replies
                // carry _GetCurrncyOBjct.
                String _URL = new WsPublicVar(UpdateData_Activity.this).GetCurrncyUrl(2);
                String jsonStr = new HTTPURLConnection().WebServiceGetData(_URL);
                if (jsonStr == null || jsonStr.equals("NoConnect")) {
                    if ("NoConnect".equals(jsonStr)) {
                        Gen_ErrNo = 1002;
                    } else {
                        Gen_ErrNo = 1002;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    }
                } else {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject jsonSETTING_Result = jsonObj.getJSONObject("_Result");
                    Gen_ErrNo = jsonSETTING_Result.getInt("_ErrNo");
                    Gen_ErrMsg = jsonSETTING_Result.getString("_ErrMsg");
                    if (Gen_ErrNo == 0) {
                        // Emptied only after a zero code.
                        DbSQLite_Mang.delete("CUSTOMER_EX_RATE", null, null);
                        contacts = jsonObj.getJSONArray("_GetCurrncyOBjct");
                        RecordCount = contacts.length();
                        for (int RowNo = 0; RowNo < contacts.length(); RowNo++) {
                            if (isCancelled()) {
                                break;
                            }
                            publishProgress(RowNo);
                            // single quotes are doubled so the text stays inside its SQL literal
                            String Values = "'" + contacts.getJSONObject(RowNo).getString("_C_CODE").replace("'", "''") + "','" + contacts.getJSONObject(RowNo).getString("_CUR_CODE").replace("'", "''") + "','" + contacts.getJSONObject(RowNo).getString("_CUR_NAME").replace("'", "''") + "','";
                            // Thirteen values: customer and currency codes, two names, rate, two
                            // fraction texts, L_F, the two rate limits, then GL, unposted and
                            // due-cheque balances as doubles.
                            Values = Values + contacts.getJSONObject(RowNo).getString("_CUR_E_NAME").replace("'", "''") + "'," + contacts.getJSONObject(RowNo).getDouble("_CUR_RATE") + ",'" + contacts.getJSONObject(RowNo).getString("_CUR_FRACTION").replace("'", "''") + "','" + contacts.getJSONObject(RowNo).getString("_CUR_E_FRACTION").replace("'", "''") + "'," + contacts.getJSONObject(RowNo).getInt("_L_F") + "," + contacts.getJSONObject(RowNo).getDouble("_MAX_CUR_RATE") + "," + contacts.getJSONObject(RowNo).getDouble("_MIN_CUR_RATE") + "," + contacts.getJSONObject(RowNo).getDouble("_GL_BALANCE") + "," + contacts.getJSONObject(RowNo).getDouble("_UNPOSTED_TRASNS_BALANCE") + "," + contacts.getJSONObject(RowNo).getDouble("_DUE_CHEQUE_BALANCE");
                            // The prefix from case 13 plus the value list.
                            DbSQLite_Mang.compileStatement(Sql + Values + ")").executeInsert();
                        }
                    }
                }
            } catch (Exception e) {
                Gen_ErrNo = 1001;
                Gen_ErrMsg = e.getMessage();
            }
            return null;
        }

        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar.setMax(RecordCount);
            progressBar.setProgress(values[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            tvPer.setText(values[0] + "...  " + RecordCount);
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);
            if (Gen_ErrNo == 1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_many_rows));
                } else {
                    ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                }
            } else {
                // Success goes on to step 14.
                DownloadData(14);
            }
        }
    }

    class GetCurrncyTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            OperationCurrent = getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            progressBar.setMax(0);
            progressBar.setProgress(0);
            RecordCount = 0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                OperationCurrent = getString(R.string.msg_Save_Data_of);

                WsPublicVar wsPublicVar = new WsPublicVar(UpdateData_Activity.this);
                // Creating service handler class instance
                HTTPURLConnection sh = new HTTPURLConnection();
                // Passes 1, the variant for the general rate table.
                String MethodsUrl = wsPublicVar.GetCurrncyUrl(1);
                // Making a request to url and getting response
                String jsonStr = sh.WebServiceGetData(MethodsUrl);

                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                    // The inner catch records parse and insert errors as 1001.
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);

                        JSONObject Result = jsonObj.getJSONObject("_Result");
                        Gen_ErrNo = Result.getInt("_ErrNo");
                        Gen_ErrMsg = Result.getString("_ErrMsg");

                        if (Gen_ErrNo == 0) {
                            // EX_RATE is cleared only once the server reports success (_ErrNo 0).
                            DbSQLite_Mang.delete("EX_RATE", null, null);

                            // Getting Array of currencies
                            contacts = jsonObj.getJSONArray("_GetCurrncyOBjct");
                            // The bar's maximum comes from this count.
                            RecordCount = contacts.length();
                            // looping through all data
                            for (int i = 0; i < contacts.length(); i++) {
                                if (isCancelled()) break;
                                // Report progress
                                publishProgress(i);
                                JSONObject c = contacts.getJSONObject(i);

                                // Quotes are doubled so text values stay inside their SQL literals
                                String Curency_Code = c.getString("_CUR_CODE").replace("'", "''");
                                String Curency_Name = c.getString("_CUR_NAME").replace("'", "''");
                                String Curency_EName = c.getString("_CUR_E_NAME").replace("'", "''");
                                double Curency_Rate = c.getDouble("_CUR_RATE");
                                String Curency_Fraction = c.getString("_CUR_FRACTION").replace("'", "''");
                                String Curency_EFraction = c.getString("_CUR_E_FRACTION").replace("'", "''");
                                int Curency_LF = c.getInt("_L_F");
                                double Curency_Max_Rate = c.getDouble("_MAX_CUR_RATE");
                                double Curency_Min_Rate = c.getDouble("_MIN_CUR_RATE");

                                // Nine values: code, two names, rate, two fraction texts, L_F, the
                                // maximum rate and the minimum rate.
                                String InsertOrUpdateSql = "'"
                                        + Curency_Code + "'" + ",'"
                                        + Curency_Name + "'" + ",'"
                                        + Curency_EName + "'" + ","
                                        + Curency_Rate + "" + ",'"
                                        + Curency_Fraction + "'" + ",'"
                                        + Curency_EFraction + "'" + ","
                                        + Curency_LF + ""
                                        + "," + Curency_Max_Rate + ","
                                        + Curency_Min_Rate;
                                InsertOrUpdateSql += ")";
                                // The prefix from case 4 plus the value list.
                                SQLiteStatement InsertPayRowDeSt = DbSQLite_Mang.compileStatement(Sql + InsertOrUpdateSql);
                                InsertPayRowDeSt.executeInsert();
                            }

                        }

                        //----------------Error------------------------------
                    } catch (final Exception e) {
                        Gen_ErrNo = 1001;
                        Gen_ErrMsg = e.getMessage();
                    }
                } else if ("NoConnect".equals(jsonStr)) {
                    Gen_ErrNo = 1002;
                } else {
                    Gen_ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            } catch (Exception e) {
                Gen_ErrNo = 1001;
                Gen_ErrMsg = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar.setMax(RecordCount);
            progressBar.setProgress(values[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            tvPer.setText(values[0] + "...  " + RecordCount);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);
            if (Gen_ErrNo == 1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            } else {
                // Any code other than 1001, 10, 100 or 1002 continues, including server codes that
                // left EX_RATE untouched.
                if (Gen_ErrNo != 1001 && Gen_ErrNo != 10 && Gen_ErrNo != 100) {
                    DownloadData(5);
                } else {
                    if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                    } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                    } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_many_rows));
                    } else {
                        ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                    }
                }
            }//if (Gen_ErrNo == 1002)
        }//onPostExecute(Void result)
    }

    class GetUsersDataTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            OperationCurrent = getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            progressBar.setMax(0);
            progressBar.setProgress(0);
            RecordCount = 0;
            tvPer.setText("");
            LinerUp.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                OperationCurrent = getString(R.string.msg_Save_Data_of);

                WsPublicVar wsPublicVar = new WsPublicVar(UpdateData_Activity.this);
                // Creating service handler class instance
                HTTPURLConnection sh = new HTTPURLConnection();
                // The URL takes no arguments here.
                String MethodsUrl = wsPublicVar.GetUsersUrl();
                // Logs the users URL under the "MethodsUrl" tag.
                Log.d("MethodsUrl", MethodsUrl);
                // Making a request to url and getting response
                String jsonStr = sh.WebServiceGetData(MethodsUrl);

                // Null and "NoConnect" fall through to the branches at the end.
                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        JSONObject Result = jsonObj.getJSONObject("_Result");
                        Gen_ErrNo = Result.getInt("_ErrNo");
                        Gen_ErrMsg = Result.getString("_ErrMsg");

                        // Codes 2 to 8 skip the reload and get their own messages in
                        // onPostExecute.
                        if (Gen_ErrNo == 0) {
                            // TabelNameCurrent is "USERS" here.
                            DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                            contacts = jsonObj.getJSONArray("_GetUsersOBjct");
                            RecordCount = contacts.length();
                            for (int i = 0; i < contacts.length(); i++) {
                                if (isCancelled()) break;
                                // Report progress
                                publishProgress(i);
                                JSONObject c = contacts.getJSONObject(i);
                                // The rep code comes from a user whose _WCODE_KEEPER is 0. With
                                // several such users the last one wins; with none, Rep_code keeps
                                // its preference value.
                                if (c.getInt("_WCODE_KEEPER") == 0) {
                                    Rep_code = c.getInt("_REP_CODE");
                                }
                                // Quotes are doubled so text values stay inside their SQL literals
                                String InsertOrUpdateSql = c.getInt("_USER_ID") + ","
                                        + "'" + c.getString("_USER_NAME").replace("'", "''") + "',"
                                        + "'" + c.getString("_USER_FNAME").replace("'", "''") + "',"
                                        + "'" + c.getString("_PASSWORD").replace("'", "''") + "',"
                                        + c.getInt("_REP_CODE") + ","
                                        + c.getInt("_GRP_CODE") + ","
                                        + c.getInt("_BANK_NO") + ","
                                        + c.getInt("_CASH_NO") + ","
                                        + c.getInt("_WCODE_KEEPER") + ","
                                        + c.getInt("_W_CODE") + ","
                                        + (c.isNull("WHG_CODE") ? "NULL" : c.getInt("WHG_CODE")) + ","
                                        + "'" + c.getString("_CC_CODE").replace("'", "''") + "'" + ","
                                        + c.getInt("_POST_CHEQ_TYPE_REC") + ","
                                        + "'" + c.getString("_PJ_NO").replace("'", "''") + "'" + ","
                                        + "'" + c.getString("_ACTV_NO").replace("'", "''") + "'" + ","
                                        + DbYear + "," + ActiveNo + "," + Branch_No + "," + "1" + ","
                                        + c.getInt("PRIV_CASH") + "," + c.getInt("PRIV_CRDT") + "," + c.getInt("AR_ALLOW_SALES_PRV_DR") + ","
                                        + "?";

                                // Closes the value list after the phone placeholder.
                                InsertOrUpdateSql += ")";
                                // The prefix from case 1 plus this user's values.
                                SQLiteStatement InsertPayRowDeSt = DbSQLite_Mang.compileStatement(Sql + InsertOrUpdateSql);
                                // R_PHONE fills the single placeholder at the end; everything else
                                // sits in the text.
                                InsertPayRowDeSt.bindString(1, c.getString("R_PHONE"));
                                InsertPayRowDeSt.executeInsert();
                            }//for (int i = 0; i < contacts.length(); i++) {

                        }//if (Gen_ErrNo==0)
                        //----------------Error------------------------------
                    } catch (final Exception e) {
                        Gen_ErrNo = 1001;
                        Gen_ErrMsg = e.getMessage();
                    }
                } else if ("NoConnect".equals(jsonStr)) {
                    Gen_ErrNo = 1002;
                } else {
                    Gen_ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            } catch (Exception e) {
                Gen_ErrNo = 1001;
                Gen_ErrMsg = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar.setMax(RecordCount);
            progressBar.setProgress(values[0]);
            tvLoading.setText(OperationCurrent + " " + OperationCurrentOf);
            tvPer.setText(values[0] + "...  " + RecordCount);
        }//onProgressUpdate(Integer... values)

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinerUp.setVisibility(View.GONE);
            if (Gen_ErrNo == 1002) {//No Connection
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            } else {//Connection
                // Server codes 2 to 8 each mean a setup problem with the device, user or delegate.
                // Each stops the chain with its own message.
                if (Gen_ErrNo == 2) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.ms_device_not_authorized));
                } else if (Gen_ErrNo == 3) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_this_user_not_delegate));
                } else if (Gen_ErrNo == 4) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_this_user_not_linked_to_delegate));
                } else if (Gen_ErrNo == 5) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_this_user_not_linked_to_dist_group));
                } else if (Gen_ErrNo == 6) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_this_delgate_not_linked_to_bank));
                } else if (Gen_ErrNo == 7) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_this_delgate_not_linked_to_cash));
                } else if (Gen_ErrNo == 8) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_this_delgate_not_linked_to_store));
                } else if (Gen_ErrNo != 1001 && Gen_ErrNo != 10 && Gen_ErrNo != 100) {
                    // Step 2 first saves the Rep_code chosen in doInBackground.
                    DownloadData(2);
                } else {
                    if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                    } else if (Gen_ErrMsg.contains("DOCTYPE of type java")) {
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                    } else if (Gen_ErrMsg.contains("Attempt to invoke virtual method")) {
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_many_rows));
                    } else if (Gen_ErrMsg.contains("Value Bad of type")) {
                        // The same wrong-type text as in the server-date and last steps.
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_value_bad_web_service));
                    } else {
                        ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                    }

                }
            }//if (Gen_ErrNo == 1002)
        }//onPostExecute(Void result)

    }//class GetUsersDataTask extends AsyncTask<Void, Integer, Void>


}
