/*
 * Uploads locally stored rows whose POSTED flag is 0 from the SQLite store to web service methods,
 * one request per document kind, from a started, sticky service that runs in the foreground on
 * Android O and later. onCreate reads the rep, user, branch and plan settings, builds the shared
 * connection JSON, and then either arms a repeating two-minute alarm that sends this service a
 * start command or cancels that alarm and stops. onStartCommand checks for pending rows and calls
 * UploadData(1), which walks a fixed 13-step chain. A step with pending rows runs an AsyncTask:
 * its background half builds one JSON payload and posts it, and its onPostExecute marks the rows
 * posted when the server replies 0, writes a transfer log row, shows a notice and calls the next
 * step. The steps share the Para, Op_count and per-step error code and message fields, so the code
 * relies on only one transfer running at a time.
 */
package com.jaldeto.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.HTTPURLConnection;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all upload state in instance fields. The inner AsyncTask classes are non-static, so their
 * callbacks read and write these fields and call UploadData on the same service instance.
 */
public class AutoSyncService extends Service {

    /**
     * Helper for the local SQLite store, used for every select and existence test. onCreate builds
     * one, and each onStartCommand replaces it with a new instance.
     */
    SQLiteTools DbSQLite;
    /**
     * Raw database handle taken from the helper built in onCreate. The onPostExecute callbacks run
     * their update statements through it to set POSTED from 0 to 1 after a successful upload.
     */
    SQLiteDatabase DbSQLite_Mang;
    /**
     * Preference reader that supplies the rep, user, device, project, branch, year and language
     * settings read in onCreate.
     */
    GlobalVar onyxDistPref;
    int startCount = 1;
    /**
     * Only used to take the current time as the first trigger of the repeating alarm.
     */
    Calendar cur_cal = Calendar.getInstance();
    /**
     * Number of master rows in the transfer that ran last. Each transfer method overwrites it, and
     * the matching onPostExecute passes it to InsertTransferLog, so it belongs to one transfer
     * only between that transfer and its callback.
     */
    int Op_count = 0;
    /**
     * Plan_date holds the working date after onCreate, in dd/MM/yyyy form when the stored value
     * was in the compact form.
     */
    String Plan_Ser = "", Plan_date = "";
    /**
     * lngFlag is 0 for Arabic and 1 for any other language. TransferRquestTransferData sends it
     * plus one as the language number.
     */
    int W_CODE=0, IsUserCustGpsScan, lngFlag;
    /**
     * Rep_code and User_id are parsed from preferences in onCreate. Visits, plans, targets,
     * transfer requests and customer edits are stamped with these values instead of values read
     * from their own rows.
     */
    int User_id = 0, Rep_code = 0, Wrk_without_pln = 0;
    /**
     * Para holds the JSON text of the payload being posted, and each transfer method rebuilds it
     * completely before posting. PJ_NO and ACTV_NO are copied as strings into every bill, order
     * and quotation row and every voucher row.
     */
    String Para = "", PJ_NO = "0", ACTV_NO = "0",lngReturned = "";
    JSONArray contacts = null;
    int RecordCount = 0, So_Exp_Date_Mandtry = 0, Quot_Exp_Date_Mandtry = 0;
    String Sql = "";
    String DeviceSer = "";
    /**
     * Connection block sent as the ConnPara member of most payloads. It is filled once in onCreate
     * and only read afterwards.
     */
    JSONObject ConnectionParaJson = new JSONObject();
    JSONObject connectionpara = new JSONObject();


    /**
     * Base channel id. The foreground notification uses it unchanged, and showNotification appends
     * the step number to get one channel per step.
     */
    String CHANNEL_ID = "my_channel_02";

    /**
     * Each step keeps its own code and message pair, and every code starts at 1000. A transfer
     * stores the server's _ErrNo, where 0 means success. A NoConnect reply gives 1002, and an
     * escaped exception gives 1001. onPostExecute branches on these values, and a code keeps its
     * value until that step runs again.
     */
    int Gen_ErrNo_SL = 1000;
    String Gen_ErrMsg_SL = "";
    int Gen_ErrNo_RT = 1000;
    String Gen_ErrMsg_RT = "";
    int Gen_ErrNo_RT_RQ = 1000;
    String Gen_ErrMsg_RT_RQ = "";
    int Gen_ErrNo_ORDR = 1000;
    String Gen_ErrMsg_ORDR = "";
    int Gen_ErrNo_QTN = 1000;
    String Gen_ErrMsg_QTN = "";
    int Gen_ErrNo_VCHR = 1000;
    String Gen_ErrMsg_VCHR = "";
    int Gen_ErrNo_VST = 1000;
    String Gen_ErrMsg_VST = "";
    int Gen_ErrNo_GPS_SCN = 1000;
    String Gen_ErrMsg_GPS_SCN = "";
    int Gen_ErrNo_CST_TRGT = 1000;
    String Gen_ErrMsg_CST_TRGT = "";
    int Gen_ErrNo_TRNSFR_RQ = 1000, Gen_ErrNo_REP_PLN = 1000, Gen_ErrNo_CST_DATA = 1000;
    String Gen_ErrMsg_TRNSFR_RQ = "", Gen_ErrMsg_REP_PLN = "", Gen_ErrMsg_CST_DATA = "";
    int Gen_ErrNo_CST_INV = 1000;
    String Gen_ErrMsg_CST_INV = "";

    /**
     * Both are read from the PARAMETERS table in onCreate. The repeating alarm is armed only when
     * Auto_mobile_posting is 1 and Allw_Cncl_Doc is 0.
     */
    int Auto_mobile_posting = 0, Allw_Cncl_Doc = 0;
    /**
     * Set true in each task's onPreExecute and set false again in its onPostExecute.
     */
    private boolean IsRunnig;
    /**
     * Returns null, so clients cannot bind to the service; it runs only through start requests
     * from the alarm, from UploadData and from the visits task.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs once per service instance, before the first start command. The order matters: the
     * helper and preferences are needed by the date and parameter reads, and those feed the alarm
     * decision and the connection block.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The database helper must exist before the PARAMETERS, PLAN_MST and TABSYSDATE reads
        // below, and DbSQLite_Mang is taken from it for the later update statements.
        DbSQLite = new SQLiteTools(AutoSyncService.this);
        DbSQLite_Mang = DbSQLite.database;
        onyxDistPref = new GlobalVar(AutoSyncService.this);
        // Preference values come back as text and are parsed here. A stored value that is not a
        // whole number makes parseInt throw a NumberFormatException out of onCreate.
        Rep_code = Integer.parseInt(onyxDistPref.GetRepCode("1"));
        User_id = Integer.parseInt(onyxDistPref.GetUserNo("1"));
        Wrk_without_pln = Integer.parseInt(onyxDistPref.GetWrk_without_pln("0"));
        DeviceSer = onyxDistPref.GetDeviceSer("");
        PJ_NO = onyxDistPref.GetPJ_NO("0");
        ACTV_NO = onyxDistPref.GetACTV_NO("0");
        W_CODE= Integer.parseInt(onyxDistPref.GetW_Code("0"));
        // YearNo, ActvieNo and Branch_No are fields declared further down the class. They go into
        // ConnPara and into the per-row branch fields of plans, transfer requests and customer
        // edits.
        YearNo = Integer.parseInt(onyxDistPref.GetYearNo("2015"));
        ActvieNo = Integer.parseInt(onyxDistPref.GetActiveNo("1"));
        Branch_No = Integer.parseInt(onyxDistPref.GetBranchNo("0"));
        // The PLANDATE of PLAN_MST, as returned by GetValueFromSQLight, becomes the working date.
        Plan_date = DbSQLite.GetValueFromSQLight("Select PLANDATE from PLAN_MST");

        // Both flags are read as integers here and decide, further down, whether the repeating
        // alarm is armed or cancelled.
        Auto_mobile_posting = DbSQLite.GetValueIntFromSQLight("Select Auto_mobile_posting from PARAMETERS");
        Allw_Cncl_Doc = DbSQLite.GetValueIntFromSQLight("Select Allw_Cncl_Doc from PARAMETERS");


        // When the plan date is null or only blanks, the system date stored in TABSYSDATE is used
        // in its place.
        if (!(Plan_date != null && Plan_date.trim().length() > 0))
        {
            Plan_date = DbSQLite.GetValueFromSQLight("Select SYS_DATE from TABSYSDATE");
            // A value of at most eight characters is treated as the compact ddMMyyyy form and
            // passed to GetDateTimeOracleFormat with the target pattern dd/MM/yyyy. A value that
            // already has slashes is ten characters long and is left as it is.
            if (Plan_date.trim().length() <= 8) Plan_date = DbSQLite.GetDateTimeOracleFormat(Plan_date, "ddMMyyyy", "dd/MM/yyyy");
        }
        // Applies the same length test to a date that came from PLAN_MST. A value already
        // reformatted above is ten characters long, so it passes through unchanged.
        if (Plan_date != null && Plan_date.trim().length() > 0) {
            if (Plan_date.trim().length() <= 8)
                Plan_date = DbSQLite.GetDateTimeOracleFormat(Plan_date, "ddMMyyyy", "dd/MM/yyyy");
        }
        // Only ar and en are supported. Any other device language falls back to en before it is
        // handed to GetCurrentLng.
        String selectedLang = Locale.getDefault().getLanguage();
        if (!selectedLang.equals("ar") && !selectedLang.equals("en")) {
            selectedLang = "en";
        }
        lngReturned = onyxDistPref.GetCurrentLng(selectedLang);
        // Any stored language other than ar, including en, sets lngFlag to 1. The test right below
        // makes the same assignment again.
        if (lngReturned.equals("ar"))
            lngFlag = 0;
        else
            lngFlag = 1;
        if (lngReturned.equals("ar"))
            lngFlag = 0;
        else
            lngFlag = 1;
        // On Android O and later the service is promoted to the foreground, with a notification
        // channel and a persistent notification. Any failure while doing this is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationChannel serviceChannel = new NotificationChannel(CHANNEL_ID, "Distribution mobile", NotificationManager.IMPORTANCE_DEFAULT);
                NotificationManager manager = (NotificationManager) getSystemService(
                        Context.NOTIFICATION_SERVICE);

                // Creating a channel whose id already exists does not add a second one, so
                // repeated onCreate calls reuse the same channel.
                manager.createNotificationChannel(serviceChannel);
                Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setContentTitle(getString(R.string.auto_mobile_posting))
                        .setSmallIcon(R.drawable.ic_action_refresh)
                        .setGroup("23")
                        .setContentText("")
                        .build();

                // Id 23 identifies the foreground notification. showNotification uses ids 1 to 13,
                // so the per-step notices never replace it.
                startForeground(23, notification);
            }catch (Exception e)
            {
                Log.d("notification Err",e.getMessage());
            }
        }

        // Arms the alarm only when Auto_mobile_posting is 1 and Allw_Cncl_Doc is 0. Any other
        // combination cancels the alarm and asks the service to stop.
        if (Auto_mobile_posting ==1 && Allw_Cncl_Doc==0)
        {
            Intent alarmIntent = new Intent(AutoSyncService.this, AutoSyncService.class);
            // The PendingIntent delivers a start command to this same service, so each time the
            // alarm fires, onStartCommand runs. The else branch builds the same explicit intent
            // with request code 0, so that cancel matches this alarm.
            PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, alarmIntent, 0);
            AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // 12000 * 10 = 120000 ms, which is 120 seconds between triggers.
            int interval = 12000 * 10; // 2 minutes
            cur_cal.setTimeInMillis(System.currentTimeMillis());
            // RTC_WAKEUP counts wall-clock time and wakes the device. The first trigger is the
            // current time, so the first start command comes almost at once. From API 19 on,
            // repeating alarms are inexact, so the actual spacing can drift from two minutes.
            manager.setRepeating(AlarmManager.RTC_WAKEUP, cur_cal.getTimeInMillis(), interval, pendingIntent);
        }
        else
        {

            // Builds an intent and PendingIntent equal to those of the arming branch.
            // AlarmManager.cancel only removes alarms whose PendingIntent matches, so the two must
            // stay identical.
            Intent alarmIntent = new Intent(AutoSyncService.this, AutoSyncService.class);
            PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, alarmIntent, 0);
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            am.cancel(pendingIntent);

            // The stop is requested only when the activity manager lists this service as running.
            // An exception from stopSelf is logged and not rethrown.
            if (isMyServiceRunning(AutoSyncService.class))
                try {
                    stopSelf();
                }catch (Exception e)
                {
                    Log.d("onCreate stopSelf Err",e.getMessage());
                }

        }

        // Server_Name, Host and Port are sent blank. The server gets the year, active number,
        // branch, user id and device serial from this block.
        try {
            ConnectionParaJson.put("YearNo", YearNo );
            ConnectionParaJson.put("ActvieNo", ActvieNo);
            ConnectionParaJson.put("Branch_No", Branch_No);
            ConnectionParaJson.put("Server_Name", "");
            ConnectionParaJson.put("Host", "");
            ConnectionParaJson.put("Port", "");
            ConnectionParaJson.put("UserId", User_id);
            ConnectionParaJson.put("DeviceSer", DeviceSer);
            // The same version text 3242 is also written into each row of transfer requests, rep
            // plans and customer edits, because those payloads carry no ConnPara.
            ConnectionParaJson.put("VerNo", "3242");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            connectionpara.put("ConnPara", ConnectionParaJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Adds one to startCount and otherwise keeps the default behaviour of the base class.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        startCount++;
    }

    /**
     * Runs on every start request, including those from the alarm, from the end of the chain and
     * from the visits task. It only starts a new pass when there is pending work.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Makes a new helper for this start command. DbSQLite_Mang still refers to the database
        // taken from the helper built in onCreate.
        DbSQLite = new SQLiteTools(AutoSyncService.this);

        // A pass starts only if one of the nine tables checked by
        // CheckIfThereAnyOperationNotTransfer has an unposted row. Otherwise the command only
        // returns.
        if (CheckIfThereAnyOperationNotTransfer())
            this.UploadData(1);
        // START_STICKY asks the system to recreate the service after it is killed and to call this
        // method again with a null intent, which this method does not read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Requests a stop again while the service is already being destroyed. A failure is only
        // logged, and super.onDestroy runs in every case.
        if (isMyServiceRunning(AutoSyncService.class))
            try {
                stopSelf();
            }catch (Exception e)
            {
                Log.d("onDestroy stopSelf Err",e.getMessage());
            }

        super.onDestroy();
    }

    /**
     * Returns true on the first table, in the order below, that has a row with POSTED 0. It covers
     * bills of any type, orders, quotations, vouchers, customers, customer targets, transfer
     * requests, customer inventories and closed visits. Unposted GPS scans or rep plans on their
     * own do not make it return true.
     */
    public boolean CheckIfThereAnyOperationNotTransfer() {
        if (DbSQLite.isFound("select order_no from ORDER_MST where Posted=0"))
            return true;
        else if (DbSQLite.isFound("select Quot_No from Quotation_MST where Posted=0"))
            return true;
        else if (DbSQLite.isFound("select BILL_NO from BILLS_MST where Posted=0"))
            return true;
        else if (DbSQLite.isFound("select VOUCHER_NO  from VOUCHER where Posted=0"))
            return true;
        else if (DbSQLite.isFound("select C_CODE from CUSTOMERS where Posted=0"))
            return true;
        else if (DbSQLite.isFound("select CNTRY_NO from CUST_TRGT where POSTED=0"))
            return true;
        else if (DbSQLite.isFound("select DOC_NO from RQ_TRNSFR_MST where POSTED=0"))
            return true;
        else if (DbSQLite.isFound("select Inv_No from INV_CUST_MST where posted=0"))
            return true;
        else if (DbSQLite.isFound("select VIST_NO from VIST_MST where POSTED=0 AND VIST_CLSD=1"))
            return true;
        // Reached only when none of the nine queries found a row.
        return false;
    }


    /**
     * Collects every unposted sales bill (Bill_Type 1), its detail lines and its other-charge rows
     * (BILL_TYPE 1), and posts them in one request to SaveBills. The reply goes into Gen_ErrNo_SL
     * and Gen_ErrMsg_SL. Nothing is written locally; TransferBillDatawSW marks the rows posted
     * only after a reply of 0. JSON and cursor errors propagate to the caller.
     */
    public void TransferBillData() throws JSONException, Exception {

        // Ordering by BILL_NO here and in the detail query keeps the masters and their lines in
        // the same sequence in the two arrays.
        String sqlBills_Mst = "select * from BILLS_MST where Bill_Type=1 and posted=0 order by  BILL_NO";
        Cursor c = DbSQLite.getDetails(sqlBills_Mst);
        String BILL_TYPE = "", BILL_DOC_TYPE = "", BILL_NO = "", BILL_SER = "", SI_TYPE = "", BILL_DATE = "", BILL_CURRENCY = "", BILL_RATE = "",
                C_CODE = "", C_NAME = "", DISC_AMT = "", DISC_AMT_MST = "", DISC_AMT_DTL = "", BILL_AMT = "", W_CODE = "", CASH_NO = "", R_CODE = "", REP_CODE = "", A_DESC = "", COMM_PER = "", COL_NO = "", VAT_AMT = "",
                CC_CODE = "", DRIVER_NO = "", MOBILE_NO = "0", BRN_NO = "", BRN_YEAR = "", BRN_USR = "";


        // Masters, lines and charges go into separate arrays and are tied together on the server
        // by their bill keys, not by nesting.
        JSONArray JSONArray_BILLS_MST = new JSONArray();
        JSONArray JSONArray_BILLS_DTL = new JSONArray();
        JSONArray JSONArray_OTHER_CHARGES = new JSONArray();


        // A null cursor leaves the master array empty. A payload with an empty list is still
        // posted.
        if (c != null) {
            while (c.moveToNext()) {
                JSONObject JSONObject_temp = new JSONObject();

                // Numeric columns are read as int or double and sent as strings. A NULL column
                // reads as 0 or 0.0, so a missing CASH_NO is sent as 0 and a missing BILL_RATE as
                // 0.0. A column that does not exist makes getColumnIndex return -1 and the getter
                // throw, which TransferBillDatawSW reports as code 1001.
                BILL_TYPE = String.valueOf(c.getInt(c.getColumnIndex("BILL_TYPE")));
                BILL_DOC_TYPE = String.valueOf(c.getInt(c.getColumnIndex("BILL_DOC_TYPE")));
                BILL_NO = String.valueOf(c.getInt(c.getColumnIndex("BILL_NO")));
                // Text columns are put as they are read. The put of org.json removes the key when
                // the value is null, so a NULL BILL_SER or C_NAME is left out of the row object,
                // not sent as null.
                BILL_SER = c.getString(c.getColumnIndex("BILL_SER"));
                SI_TYPE = String.valueOf(c.getInt(c.getColumnIndex("SI_TYPE")));

                BILL_DATE = c.getString(c.getColumnIndex("BILL_DATE")) != null && c.getString(c.getColumnIndex("BILL_DATE")).trim().length() > 0 ? c.getString(c.getColumnIndex("BILL_DATE")) : Plan_date;

                BILL_CURRENCY = c.getString(c.getColumnIndex("BILL_CURRENCY"));
                BILL_RATE = String.valueOf(c.getDouble(c.getColumnIndex("BILL_RATE")));
                C_CODE = c.getString(c.getColumnIndex("C_CODE"));
                C_NAME = c.getString(c.getColumnIndex("C_NAME"));
                DISC_AMT = String.valueOf(c.getDouble(c.getColumnIndex("DISC_AMT")));
                DISC_AMT_MST = String.valueOf(c.getDouble(c.getColumnIndex("DISC_AMT_MST")));
                DISC_AMT_DTL = String.valueOf(c.getDouble(c.getColumnIndex("DISC_AMT_DTL")));
                BILL_AMT = String.valueOf(c.getDouble(c.getColumnIndex("BILL_AMT")));
                W_CODE = c.getString(c.getColumnIndex("W_CODE"));
                CASH_NO = String.valueOf(c.getInt(c.getColumnIndex("CASH_NO")));
                R_CODE = String.valueOf(c.getInt(c.getColumnIndex("R_CODE")));
                REP_CODE = c.getString(c.getColumnIndex("REP_CODE"));
                A_DESC = c.getString(c.getColumnIndex("A_DESC"));
                COMM_PER = String.valueOf(c.getDouble(c.getColumnIndex("COMM_PER")));
                COL_NO = String.valueOf(c.getInt(c.getColumnIndex("COL_NO")));
                VAT_AMT = String.valueOf(c.getDouble(c.getColumnIndex("VAT_AMT")));
                CC_CODE = c.getString(c.getColumnIndex("CC_CODE"));
                DRIVER_NO = String.valueOf(c.getInt(c.getColumnIndex("DRIVER_NO")));
                MOBILE_NO = String.valueOf(c.getInt(c.getColumnIndex("MOBILE_NO")));
                BRN_NO = String.valueOf(c.getInt(c.getColumnIndex("BRN_NO")));
                BRN_YEAR = String.valueOf(c.getInt(c.getColumnIndex("BRN_YEAR")));
                BRN_USR = String.valueOf(c.getInt(c.getColumnIndex("BRN_USR")));


                // Key names here are the field names the server expects, and they are upper case
                // for bills. Orders and quotations use the mixed-case keys of their own tables.
                JSONObject_temp.put("BILL_TYPE", BILL_TYPE);
                JSONObject_temp.put("BILL_DOC_TYPE", BILL_DOC_TYPE);
                JSONObject_temp.put("BILL_NO", BILL_NO);
                JSONObject_temp.put("BILL_SER", BILL_SER);
                JSONObject_temp.put("SI_TYPE", SI_TYPE);
                // The stored date is passed to GetDateTimeOracleFormat with the source pattern
                // ddMMyyyy and the target pattern dd/MM/yyyy.
                JSONObject_temp.put("BILL_DATE", DbSQLite.GetDateTimeOracleFormat(c.getString(c.getColumnIndex("BILL_DATE")), "ddMMyyyy", "dd/MM/yyyy"));
                JSONObject_temp.put("BILL_CURRENCY", BILL_CURRENCY);
                JSONObject_temp.put("BILL_RATE", BILL_RATE);
                JSONObject_temp.put("C_CODE", C_CODE);
                JSONObject_temp.put("C_NAME", C_NAME);
                JSONObject_temp.put("DISC_AMT", DISC_AMT);
                JSONObject_temp.put("DISC_AMT_MST", DISC_AMT_MST);
                JSONObject_temp.put("DISC_AMT_DTL", DISC_AMT_DTL);
                JSONObject_temp.put("BILL_AMT", BILL_AMT);
                JSONObject_temp.put("W_CODE", W_CODE);
                JSONObject_temp.put("CASH_NO", CASH_NO);
                JSONObject_temp.put("R_CODE", R_CODE);
                JSONObject_temp.put("REP_CODE", REP_CODE);
                JSONObject_temp.put("A_DESC", A_DESC);
                JSONObject_temp.put("COMM_PER", COMM_PER);
                JSONObject_temp.put("COL_NO", COL_NO);
                JSONObject_temp.put("VAT_AMT", VAT_AMT);
                JSONObject_temp.put("CC_CODE", CC_CODE);
                // The project and activity numbers come from preferences and are the same for
                // every row of the request.
                JSONObject_temp.put("PJ_NO", PJ_NO);
                JSONObject_temp.put("ACTV_NO", ACTV_NO);
                // The due date goes through the same ddMMyyyy to dd/MM/yyyy conversion as the bill
                // date.
                JSONObject_temp.put("BILL_DUE_DATE", DbSQLite.GetDateTimeOracleFormat(c.getString(c.getColumnIndex("BILL_DUE_DATE")), "ddMMyyyy", "dd/MM/yyyy"));
                JSONObject_temp.put("DRIVER_NO", DRIVER_NO);
                JSONObject_temp.put("MOBILE_NO", MOBILE_NO);
                JSONObject_temp.put("BRN_NO", BRN_NO);
                JSONObject_temp.put("BRN_YEAR", BRN_YEAR);
                JSONObject_temp.put("BRN_USR", BRN_USR);
                // Sent as a number, unlike most master fields, which are sent as strings.
                JSONObject_temp.put("CNCL_FLG", c.getInt(c.getColumnIndex("CNCL_FLG")));


                JSONArray_BILLS_MST.put(JSONObject_temp);
            }

        }
        // Counts master rows only. Lines and charges are not part of the count written to the
        // transfer log.
        Op_count = JSONArray_BILLS_MST.length();


        // Uses the same Bill_Type and POSTED filter as the master query, so only lines of the
        // bills in this request are sent.
        String sqlBILLS_DTL = "select * from BILLS_DTL Where Bill_Type=1 and POSTED=0 " + "" + " order by  BILL_NO";
        Cursor c_BILLS_DTL = DbSQLite.getDetails(sqlBILLS_DTL);
        String I_CODE = "", I_QTY = "", P_SIZE = "", P_QTY = "", I_PRICE = "", W_CODE_DTL = "", ITM_UNT = "", RCRD_NO = "",
                BATCH_NO = "", FREE_QTY = "", DIS_PER = "", DIS_AMT = "", BARCODE = "", DIS_AMT_DTL = "",
                DIS_AMT_MST = "", VAT_PER = "", CC_CODE_DTL = "", I_PRICE_VAT = "";


        // Each line repeats the bill's type, number and serial, which is how the server pairs the
        // line with its master.
        if (c_BILLS_DTL != null) {
            while (c_BILLS_DTL.moveToNext()) {
                JSONObject JSONObject_temp = new JSONObject();

                BILL_TYPE = String.valueOf(c_BILLS_DTL.getInt(c_BILLS_DTL.getColumnIndex("BILL_TYPE")));
                BILL_DOC_TYPE = String.valueOf(c_BILLS_DTL.getInt(c_BILLS_DTL.getColumnIndex("BILL_DOC_TYPE")));
                BILL_NO = String.valueOf(c_BILLS_DTL.getInt(c_BILLS_DTL.getColumnIndex("BILL_NO")));
                BILL_SER = c_BILLS_DTL.getString(c_BILLS_DTL.getColumnIndex("BILL_SER"));
                SI_TYPE = String.valueOf(c_BILLS_DTL.getInt(c_BILLS_DTL.getColumnIndex("SI_TYPE")));
                I_CODE = c_BILLS_DTL.getString(c_BILLS_DTL.getColumnIndex("I_CODE"));
                I_QTY = String.valueOf(c_BILLS_DTL.getDouble(c_BILLS_DTL.getColumnIndex("I_QTY")));
                P_SIZE = String.valueOf(c_BILLS_DTL.getInt(c_BILLS_DTL.getColumnIndex("P_SIZE")));
                P_QTY = String.valueOf(c_BILLS_DTL.getDouble(c_BILLS_DTL.getColumnIndex("P_QTY")));
                I_PRICE = String.valueOf(c_BILLS_DTL.getDouble(c_BILLS_DTL.getColumnIndex("I_PRICE")));
                I_PRICE_VAT = String.valueOf(c_BILLS_DTL.getDouble(c_BILLS_DTL.getColumnIndex("I_PRICE_VAT")));
                W_CODE_DTL = c_BILLS_DTL.getString(c_BILLS_DTL.getColumnIndex("W_CODE"));
                ITM_UNT = c_BILLS_DTL.getString(c_BILLS_DTL.getColumnIndex("ITM_UNT"));
                RCRD_NO = String.valueOf(c_BILLS_DTL.getInt(c_BILLS_DTL.getColumnIndex("RCRD_NO")));
                BATCH_NO = c_BILLS_DTL.getString(c_BILLS_DTL.getColumnIndex("BATCH_NO"));
                FREE_QTY = String.valueOf(c_BILLS_DTL.getDouble(c_BILLS_DTL.getColumnIndex("FREE_QTY")));


                DIS_PER = String.valueOf(c_BILLS_DTL.getDouble(c_BILLS_DTL.getColumnIndex("DIS_PER")));
                DIS_AMT = String.valueOf(c_BILLS_DTL.getDouble(c_BILLS_DTL.getColumnIndex("DIS_AMT")));
                BARCODE = c_BILLS_DTL.getString(c_BILLS_DTL.getColumnIndex("BARCODE"));

                DIS_AMT_DTL = String.valueOf(c_BILLS_DTL.getDouble(c_BILLS_DTL.getColumnIndex("DIS_AMT_DTL")));
                DIS_AMT_MST = String.valueOf(c_BILLS_DTL.getDouble(c_BILLS_DTL.getColumnIndex("DISC_AMT_MST")));
                VAT_AMT = String.valueOf(c_BILLS_DTL.getDouble(c_BILLS_DTL.getColumnIndex("VAT_AMT")));

                VAT_PER = String.valueOf(c_BILLS_DTL.getDouble(c_BILLS_DTL.getColumnIndex("VAT_PER")));
                CC_CODE_DTL = c_BILLS_DTL.getString(c_BILLS_DTL.getColumnIndex("CC_CODE"));



                JSONObject_temp.put("BILL_TYPE", BILL_TYPE);
                JSONObject_temp.put("BILL_DOC_TYPE", BILL_DOC_TYPE);
                JSONObject_temp.put("BILL_NO", BILL_NO);
                JSONObject_temp.put("BILL_SER", BILL_SER);
                JSONObject_temp.put("SI_TYPE", SI_TYPE);
                JSONObject_temp.put("I_CODE", I_CODE);
                JSONObject_temp.put("I_QTY", I_QTY);
                JSONObject_temp.put("P_SIZE", P_SIZE);
                JSONObject_temp.put("P_QTY", P_QTY);
                JSONObject_temp.put("I_PRICE", I_PRICE);
                JSONObject_temp.put("I_PRICE_VAT", I_PRICE_VAT);
                JSONObject_temp.put("W_CODE", W_CODE_DTL);
                JSONObject_temp.put("ITM_UNT", ITM_UNT);
                // The line's expiry date goes through the same ddMMyyyy to dd/MM/yyyy conversion
                // as the master dates.
                JSONObject_temp.put("EXPIRE_DATE", DbSQLite.GetDateTimeOracleFormat(c_BILLS_DTL.getString(c_BILLS_DTL.getColumnIndex("EXPIRE_DATE")), "ddMMyyyy", "dd/MM/yyyy"));

                JSONObject_temp.put("BATCH_NO", BATCH_NO);
                JSONObject_temp.put("FREE_QTY", FREE_QTY);
                JSONObject_temp.put("DIS_PER", DIS_PER);
                JSONObject_temp.put("DIS_AMT", DIS_AMT);
                JSONObject_temp.put("RCRD_NO", RCRD_NO);
                JSONObject_temp.put("BARCODE", BARCODE);
                JSONObject_temp.put("DIS_AMT_DTL", DIS_AMT_DTL);
                JSONObject_temp.put("DIS_AMT_MST", DIS_AMT_MST);
                JSONObject_temp.put("VAT_AMT", VAT_AMT);
                JSONObject_temp.put("VAT_PER", VAT_PER);
                JSONObject_temp.put("CC_CODE", CC_CODE_DTL);
                JSONObject_temp.put("PJ_NO", PJ_NO);
                JSONObject_temp.put("ACTV_NO", ACTV_NO);
                // Sent as an integer flag read straight from the row.
                JSONObject_temp.put("SERVICE_ITEM", c_BILLS_DTL.getInt(c_BILLS_DTL.getColumnIndex("SERVICE_ITEM")));


                JSONArray_BILLS_DTL.put(JSONObject_temp);

            }
        }

        // Other charges of sales bills are selected with BILL_TYPE 1. TransferBillDatawSW marks
        // the same BILL_TYPE posted after success, so the two values must change together.
        String Other_Charges = "select * from OTHER_CHARGES Where BILL_TYPE=1 and POSTED=0  ORDER BY  BILL_NO";


        Cursor c_Other_Charges = DbSQLite.getDetails(Other_Charges);
        String SC_NO = "", A_CODE = "", A_CY = "", AC_RATE = "", PER = "", AMT = "", INV_ITEM = "", SC_AC_RATE = "", SC_AMT = "", SC_A_CY = "";
        if (c_Other_Charges != null) {
            while (c_Other_Charges.moveToNext()) {
                JSONObject JSONObject_temp = new JSONObject();
                // Charge rows link to their bill only through BILL_SER. The variable was last used
                // for masters and lines, and each charge row overwrites it.
                BILL_SER = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("BILL_SER"));
                SC_NO = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("SC_NO"));
                A_CODE = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("A_CODE"));
                A_CY = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("A_CY"));
                AC_RATE = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("AC_RATE"));
                PER = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("PER"));
                AMT = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("AMT"));
                INV_ITEM = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("INV_ITEM"));
                RCRD_NO = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("RCRD_NO"));
                SC_AMT = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("SC_AMT"));
                // String.valueOf on a null String chooses the Object overload and returns the text
                // null. A missing SC_AC_RATE is therefore sent as "null", while the other NULL
                // columns are dropped by put.
                SC_AC_RATE = String.valueOf(c_Other_Charges.getString(c_Other_Charges.getColumnIndex("SC_AC_RATE")));
                SC_A_CY = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("SC_A_CY"));

                JSONObject_temp.put("BILL_SER", BILL_SER);
                JSONObject_temp.put("SC_NO", SC_NO);
                JSONObject_temp.put("A_CODE", A_CODE);
                JSONObject_temp.put("A_CY", A_CY);
                JSONObject_temp.put("AC_RATE", AC_RATE);
                JSONObject_temp.put("PER", PER);
                JSONObject_temp.put("AMT", AMT);
                JSONObject_temp.put("INV_ITEM", INV_ITEM);
                JSONObject_temp.put("RCRD_NO", RCRD_NO);
                JSONObject_temp.put("SC_AMT", SC_AMT);
                JSONObject_temp.put("SC_AC_RATE", SC_AC_RATE);
                JSONObject_temp.put("SC_A_CY", SC_A_CY);
                // BILL_PY is sent as 0 on every charge row of this request.
                JSONObject_temp.put("BILL_PY", "0");
                JSONObject_temp.put("VAT_AMT", c_Other_Charges.getString(c_Other_Charges.getColumnIndex("VAT_AMT")));
                JSONObject_temp.put("VAT_PER", c_Other_Charges.getString(c_Other_Charges.getColumnIndex("VAT_PER")));


                JSONArray_OTHER_CHARGES.put(JSONObject_temp);

            }
        }


        // The payload is built as text around the serialized arrays, with the members ConnPara,
        // ListBill_MstObjct, ListBill_DtlObjct and ListOther_ChargesObjct. Backslashes are left in
        // place here, unlike the order and quotation payloads.
        Para = "{\"ConnPara\":" + ConnectionParaJson.toString() + "," + "\"ListBill_MstObjct\":" + JSONArray_BILLS_MST.toString() + "," + "\"ListBill_DtlObjct\":" + JSONArray_BILLS_DTL.toString() + "," + "\"ListOther_ChargesObjct\":" + JSONArray_OTHER_CHARGES.toString() + "" + "}";

// POSTDATA
        String BillMethodsUrl = new WsPublicVar(AutoSyncService.this).GetMethodUrl("SaveBills");
        Log.d("BillMethodsUrl", BillMethodsUrl);
        // WsPublicVar has just turned the method name SaveBills into a URL. The post below blocks,
        // which is why this method runs from doInBackground.
        HTTPURLConnection http_hURLConnection = new HTTPURLConnection();
        String jsonStrBill = http_hURLConnection.WebServicePostData(BillMethodsUrl, Para.toString());
        // A reply other than NoConnect must parse as a JSON object that has _ErrNo and _ErrMsg. If
        // it does not, JSONException propagates and the task sets code 1001.
        if (jsonStrBill != null && !jsonStrBill.equals("NoConnect")) {
            JSONObject jsonObjBill;
            jsonObjBill = new JSONObject(jsonStrBill);
            // getInt and getString throw when a key is missing, so both fields must be present in
            // the reply.
            Gen_ErrNo_SL = jsonObjBill.getInt("_ErrNo");
            Gen_ErrMsg_SL = jsonObjBill.getString("_ErrMsg");
        } else {
            if (jsonStrBill.equals("NoConnect")) {
                // NoConnect maps to 1002, which onPostExecute turns into the localized
                // connection-error message.
                Gen_ErrNo_SL = 1002;

            } else {
                Gen_ErrNo_SL = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }
        // Logs the whole payload after the post, whatever the outcome.
        Log.d("AutoSyncBillJson", Para);
    }

    /**
     * Same flow as TransferBillData, for bills of Bill_Type 3. They are posted to SaveRtBillsRq,
     * with the results in Gen_ErrNo_RT_RQ and Gen_ErrMsg_RT_RQ. Masters add the EXPORT flag and
     * leave out CNCL_FLG, and the charges are selected with BILL_TYPE 136.
     */
    private void TransferRtBillDataRq()
            throws JSONException, Exception {

        String sqlBills_Mst = "select * from BILLS_MST where Bill_Type=3 and posted=0 order by  BILL_NO";
        Cursor c = DbSQLite.getDetails(sqlBills_Mst);
        String BILL_TYPE = "", BILL_DOC_TYPE = "", BILL_NO = "", BILL_SER = "", SI_TYPE = "", BILL_CURRENCY = "", BILL_RATE = "",
                C_CODE = "", C_NAME = "", DISC_AMT = "", DISC_AMT_MST = "", DISC_AMT_DTL = "", BILL_AMT = "", W_CODE = "", CASH_NO = "", R_CODE = "", REP_CODE = "", A_DESC = "", COMM_PER = "", COL_NO = "", VAT_AMT = "",
                CC_CODE = "", DRIVER_NO = "", MOBILE_NO = "", BRN_NO = "", BRN_YEAR = "", BRN_USR = "";

        JSONArray JSONArray_BILLS_MST = new JSONArray();
        JSONArray JSONArray_BILLS_DTL = new JSONArray();
        JSONArray JSONArray_OTHER_CHARGES = new JSONArray();


        if (c != null) {
            while (c.moveToNext()) {
                JSONObject JSONObject_temp = new JSONObject();

                BILL_TYPE = String.valueOf(c.getInt(c.getColumnIndex("BILL_TYPE")));
                BILL_DOC_TYPE = String.valueOf(c.getInt(c.getColumnIndex("BILL_DOC_TYPE")));
                BILL_NO = String.valueOf(c.getInt(c.getColumnIndex("BILL_NO")));
                BILL_SER = c.getString(c.getColumnIndex("BILL_SER"));
                SI_TYPE = String.valueOf(c.getInt(c.getColumnIndex("SI_TYPE")));
                BILL_CURRENCY = c.getString(c.getColumnIndex("BILL_CURRENCY"));
                BILL_RATE = String.valueOf(c.getDouble(c.getColumnIndex("BILL_RATE")));
                C_CODE = c.getString(c.getColumnIndex("C_CODE"));
                C_NAME = c.getString(c.getColumnIndex("C_NAME"));
                DISC_AMT = String.valueOf(c.getDouble(c.getColumnIndex("DISC_AMT")));
                DISC_AMT_MST = String.valueOf(c.getDouble(c.getColumnIndex("DISC_AMT_MST")));
                DISC_AMT_DTL = String.valueOf(c.getDouble(c.getColumnIndex("DISC_AMT_DTL")));
                BILL_AMT = String.valueOf(c.getDouble(c.getColumnIndex("BILL_AMT")));
                W_CODE = c.getString(c.getColumnIndex("W_CODE"));
                CASH_NO = String.valueOf(c.getInt(c.getColumnIndex("CASH_NO")));
                R_CODE = String.valueOf(c.getInt(c.getColumnIndex("R_CODE")));
                REP_CODE = c.getString(c.getColumnIndex("REP_CODE"));
                A_DESC = c.getString(c.getColumnIndex("A_DESC"));
                COMM_PER = String.valueOf(c.getDouble(c.getColumnIndex("COMM_PER")));
                COL_NO = String.valueOf(c.getInt(c.getColumnIndex("COL_NO")));
                VAT_AMT = String.valueOf(c.getDouble(c.getColumnIndex("VAT_AMT")));
                CC_CODE = c.getString(c.getColumnIndex("CC_CODE"));
                DRIVER_NO = String.valueOf(c.getInt(c.getColumnIndex("DRIVER_NO")));
                MOBILE_NO = String.valueOf(c.getInt(c.getColumnIndex("MOBILE_NO")));
                BRN_NO = String.valueOf(c.getInt(c.getColumnIndex("BRN_NO")));
                BRN_YEAR = String.valueOf(c.getInt(c.getColumnIndex("BRN_YEAR")));
                BRN_USR = String.valueOf(c.getInt(c.getColumnIndex("BRN_USR")));


                JSONObject_temp.put("BILL_TYPE", BILL_TYPE);
                JSONObject_temp.put("BILL_DOC_TYPE", BILL_DOC_TYPE);
                JSONObject_temp.put("BILL_NO", BILL_NO);
                JSONObject_temp.put("BILL_SER", BILL_SER);
                JSONObject_temp.put("SI_TYPE", SI_TYPE);
                // The date comes from the row's BILL_DATE and goes through the ddMMyyyy to
                // dd/MM/yyyy conversion.
                JSONObject_temp.put("BILL_DATE", DbSQLite.GetDateTimeOracleFormat(c.getString(c.getColumnIndex("BILL_DATE")), "ddMMyyyy", "dd/MM/yyyy"));
                JSONObject_temp.put("BILL_CURRENCY", BILL_CURRENCY);
                JSONObject_temp.put("BILL_RATE", BILL_RATE);
                JSONObject_temp.put("C_CODE", C_CODE);
                JSONObject_temp.put("C_NAME", C_NAME);
                JSONObject_temp.put("DISC_AMT", DISC_AMT);
                JSONObject_temp.put("DISC_AMT_MST", DISC_AMT_MST);
                JSONObject_temp.put("DISC_AMT_DTL", DISC_AMT_DTL);
                JSONObject_temp.put("BILL_AMT", BILL_AMT);
                JSONObject_temp.put("W_CODE", W_CODE);
                JSONObject_temp.put("CASH_NO", CASH_NO);
                JSONObject_temp.put("R_CODE", R_CODE);
                JSONObject_temp.put("REP_CODE", REP_CODE);
                JSONObject_temp.put("A_DESC", A_DESC);
                JSONObject_temp.put("COMM_PER", COMM_PER);
                JSONObject_temp.put("COL_NO", COL_NO);
                JSONObject_temp.put("VAT_AMT", VAT_AMT);
                JSONObject_temp.put("CC_CODE", CC_CODE);
                JSONObject_temp.put("PJ_NO", PJ_NO);
                JSONObject_temp.put("ACTV_NO", ACTV_NO);
                JSONObject_temp.put("BILL_DUE_DATE", DbSQLite.GetDateTimeOracleFormat(c.getString(c.getColumnIndex("BILL_DUE_DATE")), "ddMMyyyy", "dd/MM/yyyy"));
                JSONObject_temp.put("DRIVER_NO", DRIVER_NO);
                JSONObject_temp.put("MOBILE_NO", MOBILE_NO);

                // EXPORT is sent as an integer read from the row. Sales-bill masters do not
                // include it.
                JSONObject_temp.put("EXPORT", c.getInt(c.getColumnIndex("EXPORT")));

                JSONObject_temp.put("BRN_NO", BRN_NO);
                JSONObject_temp.put("BRN_YEAR", BRN_YEAR);
                JSONObject_temp.put("BRN_USR", BRN_USR);


                JSONArray_BILLS_MST.put(JSONObject_temp);
            }
            // Assigned only when the master cursor is not null.
            Op_count = JSONArray_BILLS_MST.length();
        }


        // Lines use Bill_Type 3 as well. The charge query further down uses a different code.
        String sqlBILLS_DTL = "select * from BILLS_DTL Where Bill_Type=3 and POSTED=0 " + "order by  BILL_NO";
        Cursor c_BILLS_DTL = DbSQLite.getDetails(sqlBILLS_DTL);
        String I_CODE = "", I_QTY = "", P_SIZE = "", P_QTY = "", I_PRICE = "", W_CODE_DTL = "", ITM_UNT = "", RCRD_NO = "",
                BATCH_NO = "", FREE_QTY = "", DIS_PER = "", DIS_AMT = "", BARCODE = "", DIS_AMT_DTL = "",
                DIS_AMT_MST = "", VAT_PER = "", CC_CODE_DTL = "", I_PRICE_VAT = "";

        if (c_BILLS_DTL != null) {
            while (c_BILLS_DTL.moveToNext()) {
                JSONObject JSONObject_temp = new JSONObject();

                BILL_TYPE = String.valueOf(c_BILLS_DTL.getInt(c_BILLS_DTL.getColumnIndex("BILL_TYPE")));
                BILL_DOC_TYPE = String.valueOf(c_BILLS_DTL.getInt(c_BILLS_DTL.getColumnIndex("BILL_DOC_TYPE")));
                BILL_NO = String.valueOf(c_BILLS_DTL.getInt(c_BILLS_DTL.getColumnIndex("BILL_NO")));
                BILL_SER = c_BILLS_DTL.getString(c_BILLS_DTL.getColumnIndex("BILL_SER"));
                SI_TYPE = String.valueOf(c_BILLS_DTL.getInt(c_BILLS_DTL.getColumnIndex("SI_TYPE")));
                I_CODE = c_BILLS_DTL.getString(c_BILLS_DTL.getColumnIndex("I_CODE"));
                I_QTY = String.valueOf(c_BILLS_DTL.getDouble(c_BILLS_DTL.getColumnIndex("I_QTY")));
                P_SIZE = String.valueOf(c_BILLS_DTL.getInt(c_BILLS_DTL.getColumnIndex("P_SIZE")));
                P_QTY = String.valueOf(c_BILLS_DTL.getDouble(c_BILLS_DTL.getColumnIndex("P_QTY")));
                I_PRICE = String.valueOf(c_BILLS_DTL.getDouble(c_BILLS_DTL.getColumnIndex("I_PRICE")));
                I_PRICE_VAT = String.valueOf(c_BILLS_DTL.getDouble(c_BILLS_DTL.getColumnIndex("I_PRICE_VAT")));
                W_CODE_DTL = c_BILLS_DTL.getString(c_BILLS_DTL.getColumnIndex("W_CODE"));
                ITM_UNT = c_BILLS_DTL.getString(c_BILLS_DTL.getColumnIndex("ITM_UNT"));
                RCRD_NO = String.valueOf(c_BILLS_DTL.getInt(c_BILLS_DTL.getColumnIndex("RCRD_NO")));
                BATCH_NO = c_BILLS_DTL.getString(c_BILLS_DTL.getColumnIndex("BATCH_NO"));
                FREE_QTY = String.valueOf(c_BILLS_DTL.getDouble(c_BILLS_DTL.getColumnIndex("FREE_QTY")));


                DIS_PER = String.valueOf(c_BILLS_DTL.getDouble(c_BILLS_DTL.getColumnIndex("DIS_PER")));
                DIS_AMT = String.valueOf(c_BILLS_DTL.getDouble(c_BILLS_DTL.getColumnIndex("DIS_AMT")));
                BARCODE = c_BILLS_DTL.getString(c_BILLS_DTL.getColumnIndex("BARCODE"));
                DIS_AMT_DTL = String.valueOf(c_BILLS_DTL.getDouble(c_BILLS_DTL.getColumnIndex("DIS_AMT_DTL")));
                DIS_AMT_MST = String.valueOf(c_BILLS_DTL.getDouble(c_BILLS_DTL.getColumnIndex("DISC_AMT_MST")));
                VAT_AMT = String.valueOf(c_BILLS_DTL.getDouble(c_BILLS_DTL.getColumnIndex("VAT_AMT")));

                VAT_PER = String.valueOf(c_BILLS_DTL.getDouble(c_BILLS_DTL.getColumnIndex("VAT_PER")));
                CC_CODE_DTL = c_BILLS_DTL.getString(c_BILLS_DTL.getColumnIndex("CC_CODE"));


                JSONObject_temp.put("BILL_TYPE", BILL_TYPE);
                JSONObject_temp.put("BILL_DOC_TYPE", BILL_DOC_TYPE);
                JSONObject_temp.put("BILL_NO", BILL_NO);
                JSONObject_temp.put("BILL_SER", BILL_SER);
                JSONObject_temp.put("SI_TYPE", SI_TYPE);
                JSONObject_temp.put("I_CODE", I_CODE);
                JSONObject_temp.put("I_QTY", I_QTY);
                JSONObject_temp.put("P_SIZE", P_SIZE);
                JSONObject_temp.put("P_QTY", P_QTY);
                JSONObject_temp.put("I_PRICE", I_PRICE);
                JSONObject_temp.put("I_PRICE_VAT", I_PRICE_VAT);
                JSONObject_temp.put("W_CODE", W_CODE_DTL);
                JSONObject_temp.put("ITM_UNT", ITM_UNT);
                JSONObject_temp.put("EXPIRE_DATE", DbSQLite.GetDateTimeOracleFormat(c_BILLS_DTL.getString(c_BILLS_DTL.getColumnIndex("EXPIRE_DATE")), "ddMMyyyy", "dd/MM/yyyy"));

                JSONObject_temp.put("BATCH_NO", BATCH_NO);
                JSONObject_temp.put("FREE_QTY", FREE_QTY);
                JSONObject_temp.put("DIS_PER", DIS_PER);
                JSONObject_temp.put("DIS_AMT", DIS_AMT);
                JSONObject_temp.put("RCRD_NO", RCRD_NO);
                JSONObject_temp.put("BARCODE", BARCODE);
                JSONObject_temp.put("DIS_AMT_DTL", DIS_AMT_DTL);
                JSONObject_temp.put("DIS_AMT_MST", DIS_AMT_MST);
                JSONObject_temp.put("VAT_AMT", VAT_AMT);
                JSONObject_temp.put("VAT_PER", VAT_PER);
                JSONObject_temp.put("CC_CODE", CC_CODE_DTL);
                JSONObject_temp.put("PJ_NO", PJ_NO);
                JSONObject_temp.put("ACTV_NO", ACTV_NO);
                JSONObject_temp.put("SERVICE_ITEM", c_BILLS_DTL.getInt(c_BILLS_DTL.getColumnIndex("SERVICE_ITEM")));


                JSONArray_BILLS_DTL.put(JSONObject_temp);
            }
        }


        // Charge rows for these bills carry BILL_TYPE 136, and TransferRtBillRqDatawSW updates
        // that same value after success.
        String Other_Charges = "select * from OTHER_CHARGES Where BILL_TYPE=136 and POSTED=0  ORDER BY  BILL_NO";

        Cursor c_Other_Charges = DbSQLite.getDetails(Other_Charges);
        String SC_NO = "", A_CODE = "", A_CY = "", AC_RATE = "", PER = "", AMT = "", INV_ITEM = "", SC_AC_RATE = "", SC_AMT = "", SC_A_CY = "";
        if (c_Other_Charges != null) {
            while (c_Other_Charges.moveToNext()) {
                JSONObject JSONObject_temp = new JSONObject();
                BILL_SER = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("BILL_SER"));
                SC_NO = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("SC_NO"));
                A_CODE = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("A_CODE"));
                A_CY = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("A_CY"));
                AC_RATE = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("AC_RATE"));
                PER = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("PER"));
                AMT = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("AMT"));
                INV_ITEM = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("INV_ITEM"));
                RCRD_NO = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("RCRD_NO"));
                SC_AMT = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("SC_AMT"));
                SC_AC_RATE = String.valueOf(c_Other_Charges.getString(c_Other_Charges.getColumnIndex("SC_AC_RATE")));
                SC_A_CY = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("SC_A_CY"));

                JSONObject_temp.put("BILL_SER", BILL_SER);
                JSONObject_temp.put("SC_NO", SC_NO);
                JSONObject_temp.put("A_CODE", A_CODE);
                JSONObject_temp.put("A_CY", A_CY);
                JSONObject_temp.put("AC_RATE", AC_RATE);
                JSONObject_temp.put("PER", PER);
                JSONObject_temp.put("AMT", AMT);
                JSONObject_temp.put("INV_ITEM", INV_ITEM);
                JSONObject_temp.put("RCRD_NO", RCRD_NO);
                JSONObject_temp.put("SC_AMT", SC_AMT);
                JSONObject_temp.put("SC_AC_RATE", SC_AC_RATE);
                JSONObject_temp.put("SC_A_CY", SC_A_CY);
                JSONObject_temp.put("BILL_PY", "0");
                JSONObject_temp.put("VAT_AMT", c_Other_Charges.getString(c_Other_Charges.getColumnIndex("VAT_AMT")));
                JSONObject_temp.put("VAT_PER", c_Other_Charges.getString(c_Other_Charges.getColumnIndex("VAT_PER")));


                JSONArray_OTHER_CHARGES.put(JSONObject_temp);
            }
        }


        // Same four-member layout as the sales-bill payload, built from this method's arrays, and
        // again without backslash stripping.
        Para = "{\"ConnPara\":" + ConnectionParaJson.toString() + ",\"ListBill_MstObjct\":" + JSONArray_BILLS_MST.toString() + ",\"ListBill_DtlObjct\":" + JSONArray_BILLS_DTL.toString() + ",\"ListOther_ChargesObjct\":" + JSONArray_OTHER_CHARGES.toString() + "}";
// POSTDATA
        String BillMethodsUrl = new WsPublicVar(AutoSyncService.this).GetMethodUrl("SaveRtBillsRq");
        // The URL for SaveRtBillsRq was resolved just above, and the post runs synchronously on
        // the task's background thread.
        HTTPURLConnection http_hURLConnection = new HTTPURLConnection();
        String jsonStrBill = http_hURLConnection.WebServicePostData(BillMethodsUrl, Para.toString());
        if (jsonStrBill != null && !jsonStrBill.equals("NoConnect")) {
            JSONObject jsonObjBill;
            jsonObjBill = new JSONObject(jsonStrBill);
            Gen_ErrNo_RT_RQ = jsonObjBill.getInt("_ErrNo");
            Gen_ErrMsg_RT_RQ = jsonObjBill.getString("_ErrMsg");
        } else {
            if (jsonStrBill.equals("NoConnect")) {
                Gen_ErrNo_RT_RQ = 1002;

            } else {
                Gen_ErrNo_RT_RQ = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }
        // Logs the payload after the post.
        Log.d("ParaJson", Para);
    }


    /**
     * Uploads unposted returns (Bill_Type 2) to SaveRtBills, with the results in Gen_ErrNo_RT and
     * Gen_ErrMsg_RT. Compared with sales bills, masters also carry EXPORT and the source document
     * references. Lines carry the source line reference, sequence and stock cost, and the charges
     * are read with BILL_TYPE 3.
     */
    public void TransferRtBillData() throws JSONException, Exception {

        String sqlBills_Mst = "select * from BILLS_MST where Bill_Type=2 and posted=0 order by  BILL_NO";
        Cursor c = DbSQLite.getDetails(sqlBills_Mst);
        String BILL_TYPE = "", BILL_DOC_TYPE = "", BILL_NO = "", BILL_SER = "", SI_TYPE = "", BILL_CURRENCY = "", BILL_RATE = "",
                C_CODE = "", C_NAME = "", DISC_AMT = "", DISC_AMT_MST = "", DISC_AMT_DTL = "", BILL_AMT = "", W_CODE = "", CASH_NO = "", R_CODE = "", REP_CODE = "", A_DESC = "", COMM_PER = "", COL_NO = "", VAT_AMT = "",
                CC_CODE = "", DRIVER_NO = "", MOBILE_NO = "", DOC_NO_REF = "", DOC_SER_REF = "", BRN_NO = "", BRN_YEAR = "", BRN_USR = "";


        JSONArray JSONArray_BILLS_MST = new JSONArray();
        JSONArray JSONArray_BILLS_DTL = new JSONArray();
        JSONArray JSONArray_OTHER_CHARGES = new JSONArray();

        if (c != null) {
            while (c.moveToNext()) {
                JSONObject JSONObject_temp = new JSONObject();

                BILL_TYPE = String.valueOf(c.getInt(c.getColumnIndex("BILL_TYPE")));
                BILL_DOC_TYPE = String.valueOf(c.getInt(c.getColumnIndex("BILL_DOC_TYPE")));
                BILL_NO = String.valueOf(c.getInt(c.getColumnIndex("BILL_NO")));
                BILL_SER = c.getString(c.getColumnIndex("BILL_SER"));
                SI_TYPE = String.valueOf(c.getInt(c.getColumnIndex("SI_TYPE")));
                BILL_CURRENCY = c.getString(c.getColumnIndex("BILL_CURRENCY"));
                BILL_RATE = String.valueOf(c.getDouble(c.getColumnIndex("BILL_RATE")));
                C_CODE = c.getString(c.getColumnIndex("C_CODE"));
                C_NAME = c.getString(c.getColumnIndex("C_NAME"));
                DISC_AMT = String.valueOf(c.getDouble(c.getColumnIndex("DISC_AMT")));
                DISC_AMT_MST = String.valueOf(c.getDouble(c.getColumnIndex("DISC_AMT_MST")));
                DISC_AMT_DTL = String.valueOf(c.getDouble(c.getColumnIndex("DISC_AMT_DTL")));
                BILL_AMT = String.valueOf(c.getDouble(c.getColumnIndex("BILL_AMT")));
                W_CODE = c.getString(c.getColumnIndex("W_CODE"));
                CASH_NO = String.valueOf(c.getInt(c.getColumnIndex("CASH_NO")));
                R_CODE = String.valueOf(c.getInt(c.getColumnIndex("R_CODE")));
                REP_CODE = c.getString(c.getColumnIndex("REP_CODE"));
                A_DESC = c.getString(c.getColumnIndex("A_DESC"));
                COMM_PER = String.valueOf(c.getDouble(c.getColumnIndex("COMM_PER")));
                COL_NO = String.valueOf(c.getInt(c.getColumnIndex("COL_NO")));
                VAT_AMT = String.valueOf(c.getDouble(c.getColumnIndex("VAT_AMT")));
                CC_CODE = c.getString(c.getColumnIndex("CC_CODE"));

                DRIVER_NO = String.valueOf(c.getInt(c.getColumnIndex("DRIVER_NO")));
                MOBILE_NO = String.valueOf(c.getInt(c.getColumnIndex("MOBILE_NO")));
                // FROM_DOC_NO and FROM_DOC_SER are read as text and sent under the keys DOC_NO_REF
                // and DOC_SER_REF. They tie the return to the document it refers to.
                DOC_NO_REF = c.getString(c.getColumnIndex("FROM_DOC_NO"));
                DOC_SER_REF = c.getString(c.getColumnIndex("FROM_DOC_SER"));
                BRN_NO = String.valueOf(c.getInt(c.getColumnIndex("BRN_NO")));
                BRN_YEAR = String.valueOf(c.getInt(c.getColumnIndex("BRN_YEAR")));
                BRN_USR = String.valueOf(c.getInt(c.getColumnIndex("BRN_USR")));


                JSONObject_temp.put("BILL_TYPE", BILL_TYPE);
                JSONObject_temp.put("BILL_DOC_TYPE", BILL_DOC_TYPE);
                JSONObject_temp.put("BILL_NO", BILL_NO);
                JSONObject_temp.put("BILL_SER", BILL_SER);
                JSONObject_temp.put("SI_TYPE", SI_TYPE);
                JSONObject_temp.put("BILL_DATE", DbSQLite.GetDateTimeOracleFormat(c.getString(c.getColumnIndex("BILL_DATE")), "ddMMyyyy", "dd/MM/yyyy"));
                JSONObject_temp.put("BILL_CURRENCY", BILL_CURRENCY);
                JSONObject_temp.put("BILL_RATE", BILL_RATE);
                JSONObject_temp.put("C_CODE", C_CODE);
                JSONObject_temp.put("C_NAME", C_NAME);
                JSONObject_temp.put("DISC_AMT", DISC_AMT);
                JSONObject_temp.put("DISC_AMT_MST", DISC_AMT_MST);
                JSONObject_temp.put("DISC_AMT_DTL", DISC_AMT_DTL);
                JSONObject_temp.put("BILL_AMT", BILL_AMT);
                JSONObject_temp.put("W_CODE", W_CODE);
                JSONObject_temp.put("CASH_NO", CASH_NO);
                JSONObject_temp.put("R_CODE", R_CODE);
                JSONObject_temp.put("REP_CODE", REP_CODE);
                JSONObject_temp.put("A_DESC", A_DESC);
                JSONObject_temp.put("COMM_PER", COMM_PER);
                JSONObject_temp.put("COL_NO", COL_NO);
                JSONObject_temp.put("VAT_AMT", VAT_AMT);
                JSONObject_temp.put("CC_CODE", CC_CODE);
                JSONObject_temp.put("PJ_NO", PJ_NO);
                JSONObject_temp.put("ACTV_NO", ACTV_NO);
                JSONObject_temp.put("BILL_DUE_DATE", DbSQLite.GetDateTimeOracleFormat(c.getString(c.getColumnIndex("BILL_DUE_DATE")), "ddMMyyyy", "dd/MM/yyyy"));
                JSONObject_temp.put("DRIVER_NO", DRIVER_NO);
                JSONObject_temp.put("MOBILE_NO", MOBILE_NO);
                // EXPORT and the two references follow the due date in each return master.
                JSONObject_temp.put("EXPORT", c.getInt(c.getColumnIndex("EXPORT")));
                JSONObject_temp.put("DOC_NO_REF", DOC_NO_REF);
                JSONObject_temp.put("DOC_SER_REF", DOC_SER_REF);

                JSONObject_temp.put("BRN_NO", BRN_NO);
                JSONObject_temp.put("BRN_YEAR", BRN_YEAR);
                JSONObject_temp.put("BRN_USR", BRN_USR);

                // CNCL_FLG is sent for returns, as it is for sales bills.
                JSONObject_temp.put("CNCL_FLG", c.getInt(c.getColumnIndex("CNCL_FLG")));


                JSONArray_BILLS_MST.put(JSONObject_temp);
            }
            Op_count = JSONArray_BILLS_MST.length();
        }


        // Lines are selected with Bill_Type 2 and POSTED 0, in BILL_NO order, the same as their
        // masters.
        String sqlBILLS_DTL = "select * from BILLS_DTL Where Bill_Type=2 and POSTED=0 " + "" + "order by  BILL_NO";
        Cursor c_BILLS_DTL = DbSQLite.getDetails(sqlBILLS_DTL);
        String I_CODE = "", I_QTY = "", P_SIZE = "", P_QTY = "", I_PRICE = "", W_CODE_DTL = "", ITM_UNT = "", RCRD_NO = "",
                BATCH_NO = "", FREE_QTY = "", DIS_PER = "", DIS_AMT = "", BARCODE = "", DIS_AMT_DTL = "",
                DIS_AMT_MST = "", VAT_PER = "", CC_CODE_DTL = "", I_PRICE_VAT = "";


        if (c_BILLS_DTL != null) {
            while (c_BILLS_DTL.moveToNext()) {
                JSONObject JSONObject_temp = new JSONObject();
                BILL_TYPE = String.valueOf(c_BILLS_DTL.getInt(c_BILLS_DTL.getColumnIndex("BILL_TYPE")));
                BILL_DOC_TYPE = String.valueOf(c_BILLS_DTL.getInt(c_BILLS_DTL.getColumnIndex("BILL_DOC_TYPE")));
                BILL_NO = String.valueOf(c_BILLS_DTL.getInt(c_BILLS_DTL.getColumnIndex("BILL_NO")));
                BILL_SER = c_BILLS_DTL.getString(c_BILLS_DTL.getColumnIndex("BILL_SER"));
                SI_TYPE = String.valueOf(c_BILLS_DTL.getInt(c_BILLS_DTL.getColumnIndex("SI_TYPE")));
                I_CODE = c_BILLS_DTL.getString(c_BILLS_DTL.getColumnIndex("I_CODE"));
                I_QTY = String.valueOf(c_BILLS_DTL.getDouble(c_BILLS_DTL.getColumnIndex("I_QTY")));
                P_SIZE = String.valueOf(c_BILLS_DTL.getInt(c_BILLS_DTL.getColumnIndex("P_SIZE")));
                P_QTY = String.valueOf(c_BILLS_DTL.getDouble(c_BILLS_DTL.getColumnIndex("P_QTY")));
                I_PRICE = String.valueOf(c_BILLS_DTL.getDouble(c_BILLS_DTL.getColumnIndex("I_PRICE")));
                I_PRICE_VAT = String.valueOf(c_BILLS_DTL.getDouble(c_BILLS_DTL.getColumnIndex("I_PRICE_VAT")));
                W_CODE_DTL = c_BILLS_DTL.getString(c_BILLS_DTL.getColumnIndex("W_CODE"));
                ITM_UNT = c_BILLS_DTL.getString(c_BILLS_DTL.getColumnIndex("ITM_UNT"));
                RCRD_NO = String.valueOf(c_BILLS_DTL.getInt(c_BILLS_DTL.getColumnIndex("RCRD_NO")));
                BATCH_NO = c_BILLS_DTL.getString(c_BILLS_DTL.getColumnIndex("BATCH_NO"));
                FREE_QTY = String.valueOf(c_BILLS_DTL.getDouble(c_BILLS_DTL.getColumnIndex("FREE_QTY")));


                DIS_PER = String.valueOf(c_BILLS_DTL.getDouble(c_BILLS_DTL.getColumnIndex("DIS_PER")));
                DIS_AMT = String.valueOf(c_BILLS_DTL.getDouble(c_BILLS_DTL.getColumnIndex("DIS_AMT")));
                BARCODE = c_BILLS_DTL.getString(c_BILLS_DTL.getColumnIndex("BARCODE"));
                DIS_AMT_DTL = String.valueOf(c_BILLS_DTL.getDouble(c_BILLS_DTL.getColumnIndex("DIS_AMT_DTL")));
                DIS_AMT_MST = String.valueOf(c_BILLS_DTL.getDouble(c_BILLS_DTL.getColumnIndex("DISC_AMT_MST")));
                VAT_AMT = String.valueOf(c_BILLS_DTL.getDouble(c_BILLS_DTL.getColumnIndex("VAT_AMT")));

                VAT_PER = String.valueOf(c_BILLS_DTL.getDouble(c_BILLS_DTL.getColumnIndex("VAT_PER")));
                CC_CODE_DTL = c_BILLS_DTL.getString(c_BILLS_DTL.getColumnIndex("CC_CODE"));


                JSONObject_temp.put("BILL_TYPE", BILL_TYPE);
                JSONObject_temp.put("BILL_DOC_TYPE", BILL_DOC_TYPE);
                JSONObject_temp.put("BILL_NO", BILL_NO);
                JSONObject_temp.put("BILL_SER", BILL_SER);
                JSONObject_temp.put("SI_TYPE", SI_TYPE);
                JSONObject_temp.put("I_CODE", I_CODE);
                JSONObject_temp.put("I_QTY", I_QTY);
                JSONObject_temp.put("P_SIZE", P_SIZE);
                JSONObject_temp.put("P_QTY", P_QTY);
                JSONObject_temp.put("I_PRICE", I_PRICE);
                JSONObject_temp.put("I_PRICE_VAT", I_PRICE_VAT);
                JSONObject_temp.put("W_CODE", W_CODE_DTL);
                JSONObject_temp.put("ITM_UNT", ITM_UNT);
                JSONObject_temp.put("EXPIRE_DATE", DbSQLite.GetDateTimeOracleFormat(c_BILLS_DTL.getString(c_BILLS_DTL.getColumnIndex("EXPIRE_DATE")), "ddMMyyyy", "dd/MM/yyyy"));

                JSONObject_temp.put("BATCH_NO", BATCH_NO);
                JSONObject_temp.put("FREE_QTY", FREE_QTY);
                JSONObject_temp.put("DIS_PER", DIS_PER);
                JSONObject_temp.put("DIS_AMT", DIS_AMT);
                JSONObject_temp.put("RCRD_NO", RCRD_NO);
                JSONObject_temp.put("BARCODE", BARCODE);
                JSONObject_temp.put("DIS_AMT_DTL", DIS_AMT_DTL);
                JSONObject_temp.put("DIS_AMT_MST", DIS_AMT_MST);
                JSONObject_temp.put("VAT_AMT", VAT_AMT);
                JSONObject_temp.put("VAT_PER", VAT_PER);
                JSONObject_temp.put("CC_CODE", CC_CODE_DTL);
                JSONObject_temp.put("PJ_NO", PJ_NO);
                JSONObject_temp.put("ACTV_NO", ACTV_NO);



                // Line-level references are read directly from the row rather than through local
                // variables. A NULL value drops the key.
                JSONObject_temp.put("DOC_NO_REF", c_BILLS_DTL.getString(c_BILLS_DTL.getColumnIndex("FROM_DOC_NO")));
                JSONObject_temp.put("DOC_SER_REF", c_BILLS_DTL.getString(c_BILLS_DTL.getColumnIndex("FROM_DOC_SER")));

                // FROM_RCRD_NO is sent under SI_RCRD_NO, next to the document references above.
                JSONObject_temp.put("SI_RCRD_NO", c_BILLS_DTL.getString(c_BILLS_DTL.getColumnIndex("FROM_RCRD_NO")));

                JSONObject_temp.put("DOC_SEQUENCE_SI", c_BILLS_DTL.getString(c_BILLS_DTL.getColumnIndex("DOC_SEQUENCE_SI")));
                // STK_COST and DOC_SEQUENCE_SI are read as text and put unchanged.
                JSONObject_temp.put("STK_COST", c_BILLS_DTL.getString(c_BILLS_DTL.getColumnIndex("STK_COST")));
                JSONObject_temp.put("SERVICE_ITEM", c_BILLS_DTL.getInt(c_BILLS_DTL.getColumnIndex("SERVICE_ITEM")));

                JSONArray_BILLS_DTL.put(JSONObject_temp);
            }
        }
        // Return charges are selected with BILL_TYPE 3, not 2. TransferRtBillDatawSW marks
        // BILL_TYPE 3 posted after success.
        String Other_Charges = "select * from OTHER_CHARGES Where BILL_TYPE=3 and POSTED=0  ORDER BY  BILL_NO";
        Cursor c_Other_Charges = DbSQLite.getDetails(Other_Charges);
        String SC_NO = "", A_CODE = "", A_CY = "", AC_RATE = "", PER = "", AMT = "", INV_ITEM = "", SC_AC_RATE = "", SC_AMT = "", SC_A_CY = "";
        if (c_Other_Charges != null) {
            while (c_Other_Charges.moveToNext()) {
                JSONObject JSONObject_temp = new JSONObject();
                BILL_SER = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("BILL_SER"));
                SC_NO = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("SC_NO"));
                A_CODE = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("A_CODE"));
                A_CY = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("A_CY"));
                AC_RATE = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("AC_RATE"));
                PER = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("PER"));
                AMT = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("AMT"));
                INV_ITEM = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("INV_ITEM"));
                RCRD_NO = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("RCRD_NO"));
                SC_AMT = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("SC_AMT"));
                SC_AC_RATE = String.valueOf(c_Other_Charges.getString(c_Other_Charges.getColumnIndex("SC_AC_RATE")));
                SC_A_CY = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("SC_A_CY"));

                JSONObject_temp.put("BILL_SER", BILL_SER);
                JSONObject_temp.put("SC_NO", SC_NO);
                JSONObject_temp.put("A_CODE", A_CODE);
                JSONObject_temp.put("A_CY", A_CY);
                JSONObject_temp.put("AC_RATE", AC_RATE);
                JSONObject_temp.put("PER", PER);
                JSONObject_temp.put("AMT", AMT);
                JSONObject_temp.put("INV_ITEM", INV_ITEM);
                JSONObject_temp.put("RCRD_NO", RCRD_NO);
                JSONObject_temp.put("SC_AMT", SC_AMT);
                JSONObject_temp.put("SC_AC_RATE", SC_AC_RATE);
                JSONObject_temp.put("SC_A_CY", SC_A_CY);
                JSONObject_temp.put("BILL_PY", "0");
                JSONObject_temp.put("VAT_AMT", c_Other_Charges.getString(c_Other_Charges.getColumnIndex("VAT_AMT")));
                JSONObject_temp.put("VAT_PER", c_Other_Charges.getString(c_Other_Charges.getColumnIndex("VAT_PER")));

                JSONArray_OTHER_CHARGES.put(JSONObject_temp);
            }
        }


        // Same member names as the sales-bill payload. The server method chosen below is what
        // marks these rows as returns.
        Para = "{\"ConnPara\":" + ConnectionParaJson.toString() + ",\"ListBill_MstObjct\":" + JSONArray_BILLS_MST.toString() + ",\"ListBill_DtlObjct\":" + JSONArray_BILLS_DTL.toString() + ",\"ListOther_ChargesObjct\":" + JSONArray_OTHER_CHARGES.toString() + "}";

        // POSTDATA

        String BillMethodsUrl = new WsPublicVar(AutoSyncService.this).GetMethodUrl("SaveRtBills");
        // Posts to SaveRtBills. The reply fills Gen_ErrNo_RT and Gen_ErrMsg_RT.
        HTTPURLConnection http_hURLConnection = new HTTPURLConnection();
        String jsonStrBill = http_hURLConnection.WebServicePostData(BillMethodsUrl, Para.toString());
        if (jsonStrBill != null && !jsonStrBill.equals("NoConnect")) {
            JSONObject jsonObjBill;
            jsonObjBill = new JSONObject(jsonStrBill);
            Gen_ErrNo_RT = jsonObjBill.getInt("_ErrNo");
            Gen_ErrMsg_RT = jsonObjBill.getString("_ErrMsg");
        } else {
            if (jsonStrBill.equals("NoConnect")) {
                Gen_ErrNo_RT = 1002;

            } else {
                Gen_ErrNo_RT = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }
        Log.d("ParaJson", Para);
    }


    /**
     * Uploads every unposted order, its lines and its charges (BILL_TYPE 53) to SaveOrders. Unlike
     * the bill payloads, all backslashes are removed from the text before posting. The results go
     * to Gen_ErrNo_ORDR and Gen_ErrMsg_ORDR.
     */
    public void TransferOrderData() throws JSONException, Exception {
        String sql = "select * from ORDER_MST where posted=0 order by order_no";

        Cursor c = DbSQLite.getDetails(sql);
        String OrderType = "", OrderNo = "", OrderSer = "", OrderCur = "", CurrencyRate = "", CustCode = "", CustName = "",
                OrderDesc = "", RepCode = "", RCode = "", OrderAmt = "", CcCode = "", DisAmt = "", DisAmtMst = "",
                DisAmtDtl = "", VatAmt = "", Driver_No = "";


        JSONArray JSONArray_ORDER_MST = new JSONArray();
        JSONArray JSONArray_ORDER_DTL = new JSONArray();
        JSONArray JSONArray_OTHER_CHARGES = new JSONArray();


        JSONObject JSONObject_ORDER_MST = new JSONObject();


        if (c != null) {
            while (c.moveToNext()) {
                JSONObject JSONObject_temp = new JSONObject();

                OrderType = String.valueOf(c.getInt(c.getColumnIndex("so_type")));
                OrderNo = String.valueOf(c.getInt(c.getColumnIndex("order_no")));
                OrderSer = c.getString(c.getColumnIndex("order_ser"));
                OrderCur = c.getString(c.getColumnIndex("order_cur"));
                CurrencyRate = String.valueOf(c.getDouble(c.getColumnIndex("cur_rate")));
                CustCode = c.getString(c.getColumnIndex("c_code"));
                CustName = c.getString(c.getColumnIndex("c_name"));
                OrderDesc = c.getString(c.getColumnIndex("order_desc"));
                RepCode = c.getString(c.getColumnIndex("rep_code"));
                RCode = String.valueOf(c.getInt(c.getColumnIndex("r_code")));
                OrderAmt = String.valueOf(c.getDouble(c.getColumnIndex("order_amt")));
                CcCode = c.getString(c.getColumnIndex("cc_code"));
                DisAmt = String.valueOf(c.getDouble(c.getColumnIndex("disc_amt")));
                DisAmtMst = String.valueOf(c.getDouble(c.getColumnIndex("disc_amt_mst")));
                DisAmtDtl = String.valueOf(c.getDouble(c.getColumnIndex("disc_amt_dtl")));
                VatAmt = String.valueOf(c.getDouble(c.getColumnIndex("Vat_Amt")));
                Driver_No = String.valueOf(c.getInt(c.getColumnIndex("Driver_No")));

                JSONObject_temp.put("so_type", OrderType);
                JSONObject_temp.put("order_no", OrderNo);
                JSONObject_temp.put("order_ser", OrderSer);
                // order_date, and Order_Expire_Date below, are converted from ddMMyyyy to
                // dd/MM/yyyy in the same way as the bill dates.
                JSONObject_temp.put("order_date", DbSQLite.GetDateTimeOracleFormat(c.getString(c.getColumnIndex("order_date")), "ddMMyyyy", "dd/MM/yyyy"));
                JSONObject_temp.put("order_cur", OrderCur);
                JSONObject_temp.put("cur_rate", CurrencyRate);
                JSONObject_temp.put("c_code", CustCode);
                JSONObject_temp.put("c_name", CustName);
                JSONObject_temp.put("order_desc", OrderDesc);
                // The master's w_code is read with getInt and sent as a number. The line's W_CODE
                // below is sent as text.
                JSONObject_temp.put("w_code", c.getInt(c.getColumnIndex("w_code")));
                JSONObject_temp.put("rep_code", RepCode);
                JSONObject_temp.put("r_code", RCode);
                JSONObject_temp.put("order_amt", OrderAmt);
                JSONObject_temp.put("Cc_Code", CcCode);
                JSONObject_temp.put("disc_amt", DisAmt);
                JSONObject_temp.put("disc_amt_mst", DisAmtMst);
                JSONObject_temp.put("disc_amt_dtl", DisAmtDtl);
                JSONObject_temp.put("Vat_Amt", VatAmt);
                JSONObject_temp.put("PJ_NO", PJ_NO);
                JSONObject_temp.put("ACTV_NO", ACTV_NO);
                JSONObject_temp.put("Order_Expire_Date", DbSQLite.GetDateTimeOracleFormat(c.getString(c.getColumnIndex("Order_Expire_Date")), "ddMMyyyy", "dd/MM/yyyy"));
                JSONObject_temp.put("Driver_No", Driver_No);
                // So_Exp_Date_Mandtry starts at 0 and is not assigned anywhere in this class, so
                // every order row carries 0.
                JSONObject_temp.put("So_Exp_Date_Mandtry", So_Exp_Date_Mandtry);


                // Branch fields are read from the row as integers and sent as strings by joining
                // them to an empty string.
                JSONObject_temp.put("BRN_NO", "" + c.getInt(c.getColumnIndex("BRN_NO")));
                JSONObject_temp.put("BRN_YEAR", "" + c.getInt(c.getColumnIndex("BRN_YEAR")));
                JSONObject_temp.put("BRN_USR", "" + c.getInt(c.getColumnIndex("BRN_USR")));

                JSONArray_ORDER_MST.put(JSONObject_temp);
            }
            Op_count = JSONArray_ORDER_MST.length();
        }

        // Lines are selected by POSTED alone, not by order type, and sorted by order_no to follow
        // the master order.
        String sqlOrder_DTL = "select * from ORDER_DTL where POSTED=0 order by order_no";
        Cursor c_ORDER_DTL = DbSQLite.getDetails(sqlOrder_DTL);
        String I_CODE = "", ORDER_QTY = "", P_SIZE = "", P_QTY = "", W_CODE_DTL = "", ITM_UNT = "", RCRD_NO = "",
                BATCH_NO = "", FREE_QTY = "", DIS_PER = "", DIS_AMT = "", DIS_AMT_DTL = "",
                DIS_AMT_MST = "", VAT_AMT = "", VAT_PER = "", CC_CODE = "", PRICE = "", PRICE_BLVAT = "";
        if (c_ORDER_DTL != null) {
            while (c_ORDER_DTL.moveToNext()) {
                JSONObject JSONObject_temp = new JSONObject();

                OrderType = String.valueOf(c_ORDER_DTL.getInt(c_ORDER_DTL.getColumnIndex("so_type")));
                OrderNo = String.valueOf(c_ORDER_DTL.getInt(c_ORDER_DTL.getColumnIndex("order_no")));
                OrderSer = c_ORDER_DTL.getString(c_ORDER_DTL.getColumnIndex("order_ser"));

                I_CODE = c_ORDER_DTL.getString(c_ORDER_DTL.getColumnIndex("I_CODE"));
                // The line's I_QTY is read as a double, so a quantity of 3 is sent as 3.0.
                ORDER_QTY = String.valueOf(c_ORDER_DTL.getDouble(c_ORDER_DTL.getColumnIndex("I_QTY")));
                FREE_QTY = String.valueOf(c_ORDER_DTL.getDouble(c_ORDER_DTL.getColumnIndex("FREE_QTY")));
                ITM_UNT = c_ORDER_DTL.getString(c_ORDER_DTL.getColumnIndex("ITM_UNT"));
                P_SIZE = String.valueOf(c_ORDER_DTL.getInt(c_ORDER_DTL.getColumnIndex("P_SIZE")));
                P_QTY = String.valueOf(c_ORDER_DTL.getDouble(c_ORDER_DTL.getColumnIndex("P_QTY")));
                PRICE = String.valueOf(c_ORDER_DTL.getDouble(c_ORDER_DTL.getColumnIndex("I_PRICE")));
                PRICE_BLVAT = String.valueOf(c_ORDER_DTL.getDouble(c_ORDER_DTL.getColumnIndex("I_PRICE_VAT")));
                W_CODE_DTL = c_ORDER_DTL.getString(c_ORDER_DTL.getColumnIndex("W_CODE"));
                RCRD_NO = String.valueOf(c_ORDER_DTL.getInt(c_ORDER_DTL.getColumnIndex("RCRD_NO")));
                BATCH_NO = c_ORDER_DTL.getString(c_ORDER_DTL.getColumnIndex("BATCH_NO"));
                DIS_PER = String.valueOf(c_ORDER_DTL.getDouble(c_ORDER_DTL.getColumnIndex("DIS_PER")));
                DIS_AMT = String.valueOf(c_ORDER_DTL.getDouble(c_ORDER_DTL.getColumnIndex("DIS_AMT")));
                DIS_AMT_DTL = String.valueOf(c_ORDER_DTL.getDouble(c_ORDER_DTL.getColumnIndex("DIS_AMT_DTL")));
                DIS_AMT_MST = String.valueOf(c_ORDER_DTL.getDouble(c_ORDER_DTL.getColumnIndex("DISC_AMT_MST")));
                VAT_AMT = String.valueOf(c_ORDER_DTL.getDouble(c_ORDER_DTL.getColumnIndex("VAT_AMT")));
                VAT_PER = String.valueOf(c_ORDER_DTL.getDouble(c_ORDER_DTL.getColumnIndex("VAT_PER")));
                CC_CODE = c_ORDER_DTL.getString(c_ORDER_DTL.getColumnIndex("CC_CODE"));

                JSONObject_temp.put("so_type", OrderType);
                JSONObject_temp.put("order_no", OrderNo);
                JSONObject_temp.put("order_ser", OrderSer);
                JSONObject_temp.put("I_CODE", I_CODE);
                JSONObject_temp.put("ITM_UNT", ITM_UNT);
                JSONObject_temp.put("I_QTY", ORDER_QTY);
                JSONObject_temp.put("FREE_QTY", FREE_QTY);
                JSONObject_temp.put("P_SIZE", P_SIZE);
                JSONObject_temp.put("P_QTY", P_QTY);
                JSONObject_temp.put("I_PRICE", PRICE);
                JSONObject_temp.put("I_PRICE_VAT", PRICE_BLVAT);
                JSONObject_temp.put("W_CODE", W_CODE_DTL);
                JSONObject_temp.put("RCRD_NO", RCRD_NO);
                JSONObject_temp.put("EXPIRE_DATE", DbSQLite.GetDateTimeOracleFormat(c_ORDER_DTL.getString(c_ORDER_DTL.getColumnIndex("EXPIRE_DATE")), "ddMMyyyy", "dd/MM/yyyy"));
                JSONObject_temp.put("BATCH_NO", BATCH_NO);
                JSONObject_temp.put("DIS_PER", DIS_PER);
                JSONObject_temp.put("DIS_AMT", DIS_AMT);
                JSONObject_temp.put("DIS_AMT_DTL", DIS_AMT_DTL);
                JSONObject_temp.put("DIS_AMT_MST", DIS_AMT_MST);
                JSONObject_temp.put("VAT_AMT", VAT_AMT);
                JSONObject_temp.put("VAT_PER", VAT_PER);
                // The line's cost centre is sent under Cc_Code, spelled the same way as the master
                // key.
                JSONObject_temp.put("Cc_Code", CC_CODE);


                JSONArray_ORDER_DTL.put(JSONObject_temp);
            }
        }

        // Order charges are selected with BILL_TYPE 53. TransferOrderDataSW updates the same code
        // after success.
        String Other_Charges = "select * from OTHER_CHARGES Where BILL_TYPE=53 and POSTED=0  ORDER BY  BILL_NO";

        Cursor c_Other_Charges = DbSQLite.getDetails(Other_Charges);
        String BILL_SER = "", SC_NO = "", A_CODE = "", A_CY = "", AC_RATE = "", PER = "", AMT = "", INV_ITEM = "", SC_AC_RATE = "", SC_AMT = "", SC_A_CY = "";
        if (c_Other_Charges != null) {
            while (c_Other_Charges.moveToNext()) {
                JSONObject JSONObject_temp = new JSONObject();
                BILL_SER = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("BILL_SER"));
                SC_NO = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("SC_NO"));
                A_CODE = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("A_CODE"));
                A_CY = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("A_CY"));
                AC_RATE = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("AC_RATE"));
                PER = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("PER"));
                AMT = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("AMT"));
                INV_ITEM = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("INV_ITEM"));
                RCRD_NO = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("RCRD_NO"));
                SC_AMT = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("SC_AMT"));
                SC_AC_RATE = String.valueOf(c_Other_Charges.getString(c_Other_Charges.getColumnIndex("SC_AC_RATE")));
                SC_A_CY = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("SC_A_CY"));

                JSONObject_temp.put("BILL_SER", BILL_SER);
                JSONObject_temp.put("SC_NO", SC_NO);
                JSONObject_temp.put("A_CODE", A_CODE);
                JSONObject_temp.put("A_CY", A_CY);
                JSONObject_temp.put("AC_RATE", AC_RATE);
                JSONObject_temp.put("PER", PER);
                JSONObject_temp.put("AMT", AMT);
                JSONObject_temp.put("INV_ITEM", INV_ITEM);
                JSONObject_temp.put("RCRD_NO", RCRD_NO);
                JSONObject_temp.put("SC_AMT", SC_AMT);
                JSONObject_temp.put("SC_AC_RATE", SC_AC_RATE);
                JSONObject_temp.put("SC_A_CY", SC_A_CY);
                JSONObject_temp.put("BILL_PY", "0");
                JSONObject_temp.put("VAT_AMT", c_Other_Charges.getString(c_Other_Charges.getColumnIndex("VAT_AMT")));
                JSONObject_temp.put("VAT_PER", c_Other_Charges.getString(c_Other_Charges.getColumnIndex("VAT_PER")));


                JSONArray_OTHER_CHARGES.put(JSONObject_temp);

            }
        }


        // Payload members are ConnPara, ListOrder_MstObjct, ListOrder_DtlObjct and
        // ListOther_ChargesObjct.
        Para = "{\"ConnPara\":" + ConnectionParaJson.toString() + ",\"ListOrder_MstObjct\":" + JSONArray_ORDER_MST.toString() + ",\"ListOrder_DtlObjct\":" + JSONArray_ORDER_DTL.toString() + ",\"ListOther_ChargesObjct\":" + JSONArray_OTHER_CHARGES.toString() + "" + "}";
        // Removes every backslash from the serialized text before logging and posting. This
        // includes the escape sequences that JSONArray.toString wrote into string values.
        Para = Para.replace("\\", "");
        Log.d("ParaJson", Para);

        // Resolves the SaveOrders endpoint. The post blocks the calling background thread.
        String MethodsUrl = new WsPublicVar(AutoSyncService.this).GetMethodUrl("SaveOrders");

        HTTPURLConnection http_hURLConnection = new HTTPURLConnection();
        String jsonStrBill = http_hURLConnection.WebServicePostData(MethodsUrl, Para.toString());
        if (jsonStrBill != null && !jsonStrBill.equals("NoConnect")) {
            JSONObject jsonObjBill;
            jsonObjBill = new JSONObject(jsonStrBill);
            Gen_ErrNo_ORDR = jsonObjBill.getInt("_ErrNo");
            Gen_ErrMsg_ORDR = jsonObjBill.getString("_ErrMsg");
        } else {
            if (jsonStrBill.equals("NoConnect")) {
                Gen_ErrNo_ORDR = 1002;

            } else {
                Gen_ErrNo_ORDR = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }
    }

    /**
     * Uploads every unposted quotation, its lines and its charges (BILL_TYPE 52) to SaveQuotation.
     * Backslashes are stripped from the payload, and the reply is stored in Gen_ErrNo_QTN and
     * Gen_ErrMsg_QTN.
     */
    public void TransferQuotationData() throws JSONException, Exception {

        String sql = "select * from Quotation_MST where posted=0 order by Quot_No";

        Cursor c = DbSQLite.getDetails(sql);
        String QUATATION_TYPE = "", QUATATION_NO = "", QUATATION_SER = "", QUATATION_CUR = "", CUST_CODE = "", CUST_NAME = "",
                QUATATION_DESC = "", WCODE = "", REP_CODE = "", CC_CODE = "", DISC_AMT = "", DISC_AMT_MST = "", DISC_AMT_DTL = "", VAT_AMT = "",
                QUATATION_AMT = "", PAYMENT_TERMS = "", REQUEST_DAY = "";

        JSONArray JSONArray_Quotation_MST = new JSONArray();
        JSONArray JSONArray_Quotation_DTL = new JSONArray();
        JSONArray JSONArray_OTHER_CHARGES = new JSONArray();


        if (c != null) {
            while (c.moveToNext()) {
                JSONObject JSONObject_temp = new JSONObject();

                QUATATION_TYPE = String.valueOf(c.getInt(c.getColumnIndex("Qt_Type")));
                QUATATION_NO = String.valueOf(c.getInt(c.getColumnIndex("Quot_No")));
                QUATATION_SER = c.getString(c.getColumnIndex("Quot_Ser"));
                QUATATION_CUR = c.getString(c.getColumnIndex("Quot_Cur"));
                CUST_CODE = c.getString(c.getColumnIndex("C_Code"));
                CUST_NAME = c.getString(c.getColumnIndex("C_Name"));
                QUATATION_DESC = c.getString(c.getColumnIndex("Quot_Desc"));
                WCODE = c.getString(c.getColumnIndex("W_Code"));
                REP_CODE = c.getString(c.getColumnIndex("rep_code"));
                // Joining with an empty string turns a NULL cc_code into the text null, so the key
                // is kept rather than dropped.
                CC_CODE = "" + c.getString(c.getColumnIndex("cc_code"));
                DISC_AMT = String.valueOf(c.getDouble(c.getColumnIndex("disc_amt")));
                DISC_AMT_MST = String.valueOf(c.getDouble(c.getColumnIndex("disc_amt_mst")));
                VAT_AMT = String.valueOf(c.getDouble(c.getColumnIndex("Vat_Amt")));
                QUATATION_AMT = String.valueOf(c.getDouble(c.getColumnIndex("Quot_amt")));
                PAYMENT_TERMS = c.getString(c.getColumnIndex("Pay_Terms"));
                REQUEST_DAY = String.valueOf(c.getInt(c.getColumnIndex("Req_Day")));
                DISC_AMT_DTL = String.valueOf(c.getDouble(c.getColumnIndex("disc_amt_dtl")));

                JSONObject_temp.put("Qt_Type", QUATATION_TYPE);
                JSONObject_temp.put("Quot_No", QUATATION_NO);
                JSONObject_temp.put("Quot_Ser", QUATATION_SER);
                // Quot_Date, and Quot_Expire_Date below, use the same ddMMyyyy to dd/MM/yyyy
                // conversion.
                JSONObject_temp.put("Quot_Date", DbSQLite.GetDateTimeOracleFormat(c.getString(c.getColumnIndex("Quot_Date")), "ddMMyyyy", "dd/MM/yyyy"));
                JSONObject_temp.put("Quot_Cur", QUATATION_CUR);
                // cur_rate is put as a double straight from the cursor, so a rate of 1 is sent as
                // the number 1.0, not as a string.
                JSONObject_temp.put("cur_rate", c.getDouble(c.getColumnIndex("cur_rate")));
                JSONObject_temp.put("C_Code", CUST_CODE);
                JSONObject_temp.put("C_Name", CUST_NAME);
                JSONObject_temp.put("W_Code", WCODE);
                JSONObject_temp.put("Quot_Desc", QUATATION_DESC);
                JSONObject_temp.put("Quot_amt", QUATATION_AMT);
                JSONObject_temp.put("cc_code", CC_CODE);
                JSONObject_temp.put("rep_code", REP_CODE);
                JSONObject_temp.put("disc_amt", DISC_AMT);
                JSONObject_temp.put("disc_amt_mst", DISC_AMT_MST);
                JSONObject_temp.put("disc_amt_dtl", DISC_AMT_DTL);
                JSONObject_temp.put("Vat_Amt", VAT_AMT);
                JSONObject_temp.put("Req_Day", REQUEST_DAY);
                JSONObject_temp.put("Pay_Terms", PAYMENT_TERMS);
                JSONObject_temp.put("PJ_NO", PJ_NO);
                JSONObject_temp.put("ACTV_NO", ACTV_NO);
                JSONObject_temp.put("Quot_Expire_Date", DbSQLite.GetDateTimeOracleFormat(c.getString(c.getColumnIndex("Quot_Expire_Date")), "ddMMyyyy", "dd/MM/yyyy"));
                // Quot_Exp_Date_Mandtry starts at 0 and is not assigned in this class, so each row
                // sends 0.
                JSONObject_temp.put("Quot_Exp_Date_Mandtry", Quot_Exp_Date_Mandtry);

                JSONObject_temp.put("BRN_NO", "" + c.getInt(c.getColumnIndex("BRN_NO")));
                JSONObject_temp.put("BRN_YEAR", "" + c.getInt(c.getColumnIndex("BRN_YEAR")));
                JSONObject_temp.put("BRN_USR", "" + c.getInt(c.getColumnIndex("BRN_USR")));



                JSONArray_Quotation_MST.put(JSONObject_temp);
            }
            Op_count = JSONArray_Quotation_MST.length();
        }

        // Lines are selected by POSTED alone and ordered by Quot_No, like their masters.
        String sqlQuotation_DTL = "select * from Quotation_DTL where POSTED=0 order by Quot_No";
        Cursor c_Quotation_DTL = DbSQLite.getDetails(sqlQuotation_DTL);


        // The quantity and price variables start as 0, and every line read overwrites them.
        String I_Code = "", I_Qty = "0", P_Size = "", P_Qty = "0", I_Price = "0", W_Code = "", Rcrd_No = "", Free_Qty = "",
                Batch_No = "", DIS_PER = "", DIS_AMT = "", DIS_AMT_MST = "", VAT_PER = "",
                DIS_AMT_DTL = "", PRICE_BLVAT = "", ITM_UNT = "";

        if (c_Quotation_DTL != null) {
            while (c_Quotation_DTL.moveToNext()) {
                JSONObject JSONObject_temp = new JSONObject();

                QUATATION_TYPE = String.valueOf(c_Quotation_DTL.getInt(c_Quotation_DTL.getColumnIndex("Qt_Type")));
                QUATATION_NO = String.valueOf(c_Quotation_DTL.getInt(c_Quotation_DTL.getColumnIndex("Quot_No")));
                QUATATION_SER = c_Quotation_DTL.getString(c_Quotation_DTL.getColumnIndex("Quot_Ser"));

                I_Code = c_Quotation_DTL.getString(c_Quotation_DTL.getColumnIndex("I_Code"));
                I_Qty = String.valueOf(c_Quotation_DTL.getDouble(c_Quotation_DTL.getColumnIndex("I_Qty")));
                ITM_UNT = c_Quotation_DTL.getString(c_Quotation_DTL.getColumnIndex("ITM_UNT"));
                P_Size = String.valueOf(c_Quotation_DTL.getInt(c_Quotation_DTL.getColumnIndex("P_Size")));
                P_Qty = String.valueOf(c_Quotation_DTL.getDouble(c_Quotation_DTL.getColumnIndex("P_Qty")));
                I_Price = String.valueOf(c_Quotation_DTL.getDouble(c_Quotation_DTL.getColumnIndex("I_Price")));
                PRICE_BLVAT = String.valueOf(c_Quotation_DTL.getDouble(c_Quotation_DTL.getColumnIndex("I_PRICE_VAT")));
                W_Code = c_Quotation_DTL.getString(c_Quotation_DTL.getColumnIndex("W_Code"));
                Rcrd_No = String.valueOf(c_Quotation_DTL.getInt(c_Quotation_DTL.getColumnIndex("Rcrd_No")));
                Free_Qty = String.valueOf(c_Quotation_DTL.getDouble(c_Quotation_DTL.getColumnIndex("Free_Qty")));
                Batch_No = c_Quotation_DTL.getString(c_Quotation_DTL.getColumnIndex("BATCH_NO"));
                DIS_PER = String.valueOf(c_Quotation_DTL.getDouble(c_Quotation_DTL.getColumnIndex("Dis_Per")));
                DIS_AMT = String.valueOf(c_Quotation_DTL.getDouble(c_Quotation_DTL.getColumnIndex("Dis_Amt")));
                DIS_AMT_MST = String.valueOf(c_Quotation_DTL.getDouble(c_Quotation_DTL.getColumnIndex("disc_amt_mst")));
                VAT_PER = String.valueOf(c_Quotation_DTL.getDouble(c_Quotation_DTL.getColumnIndex("Vat_Per")));
                DIS_AMT_DTL = String.valueOf(c_Quotation_DTL.getDouble(c_Quotation_DTL.getColumnIndex("Dis_Amt_Dtl")));
                VAT_AMT = String.valueOf(c_Quotation_DTL.getDouble(c_Quotation_DTL.getColumnIndex("Vat_Amt")));

                JSONObject_temp.put("Qt_Type", QUATATION_TYPE);
                JSONObject_temp.put("Quot_No", QUATATION_NO);
                JSONObject_temp.put("Quot_Ser", QUATATION_SER);

                JSONObject_temp.put("I_Code", I_Code);
                JSONObject_temp.put("ITM_UNT", ITM_UNT);
                JSONObject_temp.put("I_Qty", I_Qty);
                JSONObject_temp.put("P_Size", P_Size);
                JSONObject_temp.put("P_Qty", P_Qty);
                JSONObject_temp.put("I_Price", I_Price);
                JSONObject_temp.put("I_PRICE_VAT", PRICE_BLVAT);
                JSONObject_temp.put("W_Code", W_Code);
                JSONObject_temp.put("Rcrd_No", Rcrd_No);
                JSONObject_temp.put("Free_Qty", Free_Qty);
                JSONObject_temp.put("EXPIRE_DATE", DbSQLite.GetDateTimeOracleFormat(c_Quotation_DTL.getString(c_Quotation_DTL.getColumnIndex("EXPIRE_DATE")), "ddMMyyyy", "dd/MM/yyyy"));
                JSONObject_temp.put("BATCH_NO", Batch_No);
                // The line's cost centre is read from cc_code and sent under Cc_Code. A NULL value
                // drops the key.
                JSONObject_temp.put("Cc_Code", c_Quotation_DTL.getString(c_Quotation_DTL.getColumnIndex("cc_code")));
                JSONObject_temp.put("DIS_PER", DIS_PER);
                JSONObject_temp.put("DIS_AMT", DIS_AMT);
                JSONObject_temp.put("DIS_AMT_DTL", DIS_AMT_DTL);
                JSONObject_temp.put("DIS_AMT_MST", DIS_AMT_MST);
                JSONObject_temp.put("VAT_AMT", VAT_AMT);
                JSONObject_temp.put("VAT_PER", VAT_PER);


                JSONArray_Quotation_DTL.put(JSONObject_temp);
            }
        }

        // Quotation charges use BILL_TYPE 52, the value TransferQuotationDataSW marks posted.
        String Other_Charges = "select * from OTHER_CHARGES Where BILL_TYPE=52 and POSTED=0  ORDER BY  BILL_NO";

        Cursor c_Other_Charges = DbSQLite.getDetails(Other_Charges);
        String BILL_SER = "", RCRD_NO = "", SC_NO = "", A_CODE = "", A_CY = "", AC_RATE = "", PER = "", AMT = "", INV_ITEM = "", SC_AC_RATE = "", SC_AMT = "", SC_A_CY = "";
        if (c_Other_Charges != null) {
            while (c_Other_Charges.moveToNext()) {
                JSONObject JSONObject_temp = new JSONObject();
                BILL_SER = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("BILL_SER"));
                SC_NO = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("SC_NO"));
                A_CODE = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("A_CODE"));
                A_CY = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("A_CY"));
                AC_RATE = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("AC_RATE"));
                PER = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("PER"));
                AMT = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("AMT"));
                INV_ITEM = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("INV_ITEM"));
                RCRD_NO = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("RCRD_NO"));
                SC_AMT = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("SC_AMT"));
                SC_AC_RATE = String.valueOf(c_Other_Charges.getString(c_Other_Charges.getColumnIndex("SC_AC_RATE")));
                SC_A_CY = c_Other_Charges.getString(c_Other_Charges.getColumnIndex("SC_A_CY"));

                JSONObject_temp.put("BILL_SER", BILL_SER);
                JSONObject_temp.put("SC_NO", SC_NO);
                JSONObject_temp.put("A_CODE", A_CODE);
                JSONObject_temp.put("A_CY", A_CY);
                JSONObject_temp.put("AC_RATE", AC_RATE);
                JSONObject_temp.put("PER", PER);
                JSONObject_temp.put("AMT", AMT);
                JSONObject_temp.put("INV_ITEM", INV_ITEM);
                JSONObject_temp.put("RCRD_NO", RCRD_NO);
                JSONObject_temp.put("SC_AMT", SC_AMT);
                JSONObject_temp.put("SC_AC_RATE", SC_AC_RATE);
                JSONObject_temp.put("SC_A_CY", SC_A_CY);
                JSONObject_temp.put("BILL_PY", "0");
                JSONObject_temp.put("VAT_AMT", c_Other_Charges.getString(c_Other_Charges.getColumnIndex("VAT_AMT")));
                JSONObject_temp.put("VAT_PER", c_Other_Charges.getString(c_Other_Charges.getColumnIndex("VAT_PER")));


                JSONArray_OTHER_CHARGES.put(JSONObject_temp);
            }
        }


        // Members are ConnPara, ListQuotation_MstObjct, ListQuotation_DtlObjct and
        // ListOther_ChargesObjct. The next line strips backslashes, as for orders.
        Para = "{\"ConnPara\":" + ConnectionParaJson.toString() + ",\"ListQuotation_MstObjct\":" + JSONArray_Quotation_MST.toString() + ",\"ListQuotation_DtlObjct\":" + JSONArray_Quotation_DTL.toString() + ",\"ListOther_ChargesObjct\":" + JSONArray_OTHER_CHARGES.toString() + "" + "}";
        Para = Para.replace("\\", "");
        Log.d("ParaJson", Para);

        // POSTDATA
        String MethodsUrl = new WsPublicVar(AutoSyncService.this).GetMethodUrl("SaveQuotation");

        // Posts to the SaveQuotation endpoint resolved just above.
        HTTPURLConnection http_hURLConnection = new HTTPURLConnection();
        String jsonStrBill = http_hURLConnection.WebServicePostData(MethodsUrl, Para.toString());
        if (jsonStrBill != null && !jsonStrBill.equals("NoConnect")) {
            JSONObject jsonObjBill;
            jsonObjBill = new JSONObject(jsonStrBill);
            Gen_ErrNo_QTN = jsonObjBill.getInt("_ErrNo");
            Gen_ErrMsg_QTN = jsonObjBill.getString("_ErrMsg");
        } else {
            if (jsonStrBill.equals("NoConnect")) {
                Gen_ErrNo_QTN = 1002;
            } else {
                Gen_ErrNo_QTN = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }

    }


    /**
     * Uploads every unposted voucher to SaveVouchers as one flat list, with no line or charge
     * arrays. The reply goes to Gen_ErrNo_VCHR and Gen_ErrMsg_VCHR.
     */
    public void TransferVoucherData() throws JSONException, Exception {
        String sqlVoucher = "select * from VOUCHER where posted =0 order by VOUCHER_NO";

        Cursor c = DbSQLite.getDetails(sqlVoucher);
        String  VOUCHER_TYPE="",VOUCHER_PAY_TYPE="",VOUCHER_NO="",VOUCHER_SER="",V_TYPE_NO="",CASH_BANK_NO="",CASH_BANK_SR="",
                A_CY="",EX_RATE="",CASH_AMT="",CASH_AMTF="",
                C_CODE="",A_CODE="",CHEQUE_NO="",
                A_DESC="",COMM_PER="",CC_CODE="",REP_CODE="";

        JSONArray JSONArray_VOUCHER = new JSONArray();
        if (c != null) {
            while (c.moveToNext()) {
                    JSONObject JSONObject_temp = new JSONObject();

                VOUCHER_TYPE = String.valueOf(c.getInt(c.getColumnIndex("VOUCHER_TYPE")));
                VOUCHER_PAY_TYPE = String.valueOf(c.getInt(c.getColumnIndex("VOUCHER_PAY_TYPE")));
                VOUCHER_NO = String.valueOf(c.getInt(c.getColumnIndex("VOUCHER_NO")));
                VOUCHER_SER = c.getString(c.getColumnIndex("VOUCHER_SER"));
                V_TYPE_NO = String.valueOf(c.getInt(c.getColumnIndex("V_TYPE_NO")));
                CASH_BANK_NO = String.valueOf(c.getInt(c.getColumnIndex("CASH_BANK_NO")));
                CASH_BANK_SR = String.valueOf(c.getInt(c.getColumnIndex("CASH_BANK_SR")));
                A_CY = c.getString(c.getColumnIndex("A_CY"));
                EX_RATE = String.valueOf(c.getDouble(c.getColumnIndex("EX_RATE")));
                CASH_AMT = String.valueOf(c.getDouble(c.getColumnIndex("CASH_AMT")));
                CASH_AMTF = String.valueOf(c.getDouble(c.getColumnIndex("CASH_AMTF")));
                C_CODE = c.getString(c.getColumnIndex("C_CODE"));
                A_CODE = c.getString(c.getColumnIndex("A_CODE"));
                // CHEQUE_NO is read with getInt and sent as a string, so a NULL cheque number is
                // sent as 0.
                CHEQUE_NO = String.valueOf(c.getInt(c.getColumnIndex("CHEQUE_NO")));
                A_DESC = c.getString(c.getColumnIndex("A_DESC"));
                COMM_PER = String.valueOf(c.getDouble(c.getColumnIndex("COMM_PER")));
                CC_CODE = c.getString(c.getColumnIndex("CC_CODE"));
                REP_CODE = c.getString(c.getColumnIndex("REP_CODE"));


                JSONObject_temp.put("VOUCHER_TYPE",VOUCHER_TYPE);
                JSONObject_temp.put("VOUCHER_PAY_TYPE",VOUCHER_PAY_TYPE);
                JSONObject_temp.put("VOUCHER_NO",VOUCHER_NO);
                JSONObject_temp.put("VOUCHER_SER",VOUCHER_SER);
                JSONObject_temp.put("V_TYPE_NO",V_TYPE_NO);
                JSONObject_temp.put("CASH_BANK_NO",CASH_BANK_NO);
                JSONObject_temp.put("CASH_BANK_SR",CASH_BANK_SR);
                JSONObject_temp.put("A_CY",A_CY);
                JSONObject_temp.put("EX_RATE",EX_RATE);
                // VOUCHER_DATE, and VALUE_DATE below, are converted from ddMMyyyy to dd/MM/yyyy.
                JSONObject_temp.put("VOUCHER_DATE",DbSQLite.GetDateTimeOracleFormat(c.getString(c.getColumnIndex("VOUCHER_DATE")), "ddMMyyyy", "dd/MM/yyyy"));
                JSONObject_temp.put("CASH_AMT",CASH_AMT);
                JSONObject_temp.put("CASH_AMTF",CASH_AMTF);
                JSONObject_temp.put("C_CODE",C_CODE);
                JSONObject_temp.put("A_CODE",A_CODE);
                JSONObject_temp.put("CHEQUE_NO",CHEQUE_NO);
                JSONObject_temp.put("VALUE_DATE",DbSQLite.GetDateTimeOracleFormat(c.getString(c.getColumnIndex("VALUE_DATE")), "ddMMyyyy", "dd/MM/yyyy"));
                JSONObject_temp.put("A_DESC",A_DESC);
                JSONObject_temp.put("COMM_PER",COMM_PER);
                JSONObject_temp.put("CC_CODE",CC_CODE);

                // COL_NO is sent as a number read with getInt, while REP_CODE is sent as the text
                // stored on the row.
                JSONObject_temp.put("COL_NO", c.getInt(c.getColumnIndex("COL_NO")));
                JSONObject_temp.put("REP_CODE", REP_CODE);

                JSONObject_temp.put("PJ_NO", PJ_NO);
                JSONObject_temp.put("ACTV_NO", ACTV_NO);

                // The CHEQUE_POST column is sent under the key CHEQ_TYPE.
                JSONObject_temp.put("CHEQ_TYPE", c.getInt(c.getColumnIndex("CHEQUE_POST")));


                JSONObject_temp.put("BRN_NO", "" + c.getInt(c.getColumnIndex("BRN_NO")));
                JSONObject_temp.put("BRN_YEAR", "" + c.getInt(c.getColumnIndex("BRN_YEAR")));
                JSONObject_temp.put("BRN_USR", "" + c.getInt(c.getColumnIndex("BRN_USR")));



                    JSONArray_VOUCHER.put(JSONObject_temp);
            }
            // Assigned only when the cursor is not null.
            Op_count=JSONArray_VOUCHER.length();
        }

        // Payload members are ConnPara and ListVoucherObjct only.
        Para="{\"ConnPara\":"+ConnectionParaJson.toString()+","+
                "\"ListVoucherObjct\":"+JSONArray_VOUCHER.toString()+""+"}";

        Log.d("ParaJson", Para);
        // Sets the code to 1001 before posting. It stays 1001 unless a reply or a NoConnect result
        // assigns a code, which is the same value an exception would leave.
        Gen_ErrNo_VCHR=1001;
 // POSTDATA
        String MethodsUrl = new WsPublicVar(AutoSyncService.this).GetMethodUrl("SaveVouchers");
        // Posts to the SaveVouchers endpoint resolved on the line above.
        HTTPURLConnection http_hURLConnection = new HTTPURLConnection();
        String jsonStrBill = http_hURLConnection.WebServicePostData(MethodsUrl, Para.toString());
        if (jsonStrBill != null && !jsonStrBill.equals("NoConnect")) {
            JSONObject jsonObjBill;
            jsonObjBill = new JSONObject(jsonStrBill);
            Gen_ErrNo_VCHR = jsonObjBill.getInt("_ErrNo");
            Gen_ErrMsg_VCHR = jsonObjBill.getString("_ErrMsg");
        } else {
            if (jsonStrBill.equals("NoConnect")) {
                Gen_ErrNo_VCHR = 1002;
            } else {
                Gen_ErrNo_VCHR = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }
    }

    /**
     * Uploads closed, unposted visits (VIST_CLSD 1) and every unposted visit detail row to
     * SaveVists. The reply is stored in Gen_ErrNo_VST and Gen_ErrMsg_VST.
     */
    public void TransferVisitData() throws JSONException, Exception {
        // Only closed visits are sent. The success update in TransferVistsSW uses the same POSTED
        // 0 and VIST_CLSD 1 filter.
        String sqlVST = "select * from VIST_MST where POSTED=0 AND VIST_CLSD=1 Order by  VIST_NO ";
        String VST_NO = "", C_CODE = "", VST_STS = "", VST_CNCL_RSN = "";
        List<JSONObject> jsonList = new ArrayList<JSONObject>();

        Cursor c = DbSQLite.getDetails(sqlVST);
        JSONArray JSONArray_VST_MST = new JSONArray();
        if (c != null) {
            while (c.moveToNext()) {
                JSONObject JSONObject_temp = new JSONObject();

                VST_NO = String.valueOf(c.getInt(c.getColumnIndex("VIST_NO")));
                C_CODE = c.getString(c.getColumnIndex("C_CODE"));
                VST_STS = String.valueOf(c.getInt(c.getColumnIndex("VIST_TYPE")));
                VST_CNCL_RSN = c.getString(c.getColumnIndex("VIST_RESON_CANCEL"));

                JSONObject_temp.put("VST_NO", VST_NO);
                JSONObject_temp.put("C_CODE", C_CODE);
                // The rep code and user id come from the service fields set in onCreate, not from
                // the visit row.
                JSONObject_temp.put("REP_CODE", Rep_code);
                // Arrival and leave times are stored as yyyy-MM-dd HH:mm:ss and sent with the
                // target pattern dd/MM/yyyy HH:mm:ss.
                JSONObject_temp.put("ARIVL_TM", DbSQLite.GetDateTimeOracleFormat(c.getString(c.getColumnIndex("AR_TIME")), "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm:ss"));
                JSONObject_temp.put("LVD_TM", DbSQLite.GetDateTimeOracleFormat(c.getString(c.getColumnIndex("LV_TIME")), "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm:ss"));
                // The spent time is sent as stored, without conversion.
                JSONObject_temp.put("SPND_TM", c.getString(c.getColumnIndex("SPND_TIME")));
                JSONObject_temp.put("VST_STS", VST_STS);
                JSONObject_temp.put("VST_CNCL_RSN", VST_CNCL_RSN);
                JSONObject_temp.put("AD_U_ID", User_id);

                jsonList.add(JSONObject_temp);
                JSONArray_VST_MST.put(JSONObject_temp);
            }
        }
        // Counts master rows. It is set even when the cursor is null, and is then 0.
        Op_count = JSONArray_VST_MST.length();

        // Details are filtered by POSTED only, not by the master's VIST_CLSD flag, and only three
        // columns are read.
        String sqlVST_DTL = "select VIST_NO,DOC_TYPE,DOC_NO from VIST_DTL where POSTED=0 order by VIST_NO";
        String DOC_REF_NO = "";

        Cursor c_VST_DTL = DbSQLite.getDetails(sqlVST_DTL);
        JSONArray JSONArray_VST_DTL = new JSONArray();


        if (c_VST_DTL != null) {
            while (c_VST_DTL.moveToNext()) {
                JSONObject JSONObject_temp = new JSONObject();


                DOC_REF_NO = c_VST_DTL.getString(c_VST_DTL.getColumnIndex("DOC_NO"));

                // VIST_NO and DOC_TYPE are sent as integers and DOC_NO as text, together with the
                // service's user id and device serial.
                JSONObject_temp.put("VST_NO", c_VST_DTL.getInt(c_VST_DTL.getColumnIndex("VIST_NO")));
                JSONObject_temp.put("DOC_TYPE_REF", c_VST_DTL.getInt(c_VST_DTL.getColumnIndex("DOC_TYPE")));
                JSONObject_temp.put("DOC_NO_REF", DOC_REF_NO);
                JSONObject_temp.put("AD_U_ID", User_id);
                JSONObject_temp.put("AD_TRMNL_NM", DeviceSer);

                JSONArray_VST_DTL.put(JSONObject_temp);
            }
        }
        // Members are ConnPara, ListVists_MstObjct and ListVist_DtlObjct.
        Para = "{\"ConnPara\":" + ConnectionParaJson.toString() + ",\"ListVists_MstObjct\":" + JSONArray_VST_MST.toString() + "" + ",\"ListVist_DtlObjct\":" + JSONArray_VST_DTL.toString() + "" + "}";


// POSTDATA
        String MethodsUrl = new WsPublicVar(AutoSyncService.this).GetMethodUrl("SaveVists");
        // Logs the SaveVists URL before the blocking post.
        Log.d("MethodsUrl", MethodsUrl);
        HTTPURLConnection http_hURLConnection = new HTTPURLConnection();
        String jsonStrBill = http_hURLConnection.WebServicePostData(MethodsUrl, Para.toString());

        // Same reply handling as the other transfers. A parsed reply sets the visit step's code
        // and message.
        if (jsonStrBill != null && !jsonStrBill.equals("NoConnect")) {
            JSONObject jsonObjBill;
            jsonObjBill = new JSONObject(jsonStrBill);
            Gen_ErrNo_VST = jsonObjBill.getInt("_ErrNo");
            Gen_ErrMsg_VST = jsonObjBill.getString("_ErrMsg");
        } else {
            if (jsonStrBill.equals("NoConnect")) {
                Gen_ErrNo_VST = 1002;

            } else {
                Gen_ErrNo_VST = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }
        Log.d("AutoSyncBillJson", Para);
    }

    /**
     * Uploads every unposted customer GPS scan to SaveCustGpsScan. The results go to
     * Gen_ErrNo_GPS_SCN and Gen_ErrMsg_GPS_SCN.
     */
    public void TransferCustGpsScanData() throws JSONException, Exception {
        String sqlScanGps = "select * from SCAN_CUST_GPS where POSTED=0 Order by  ID ";

        Cursor c = DbSQLite.getDetails(sqlScanGps);
        JSONArray JSONArray_Gps_Scan = new JSONArray();

        if (c != null) {
            while (c.moveToNext()) {
                JSONObject JSONObject_temp = new JSONObject();

                // REP_CODE here comes from the scan row, unlike visits, which use the service's
                // Rep_code.
                JSONObject_temp.put("REP_CODE", c.getString(c.getColumnIndex("REP_CODE")));
                JSONObject_temp.put("POINT_DESC", c.getString(c.getColumnIndex("POINT_DESC")));
                JSONObject_temp.put("POINT_GPS_LAT", c.getString(c.getColumnIndex("POINT_GPS_LAT")));
                JSONObject_temp.put("POINT_GPS_LONG", c.getString(c.getColumnIndex("POINT_GPS_LONG")));
                // The scan date is sent blank on every row.
                JSONObject_temp.put("POINT_SCAN_DATE", "");

                JSONArray_Gps_Scan.put(JSONObject_temp);
            }
        }
        // Counts scan rows, which is 0 for a null cursor.
        Op_count = JSONArray_Gps_Scan.length();
        // Members are ConnPara and ListCust_Gps_Scan.
        Para = "{\"ConnPara\":" + ConnectionParaJson.toString() + ",\"ListCust_Gps_Scan" + "\":" + JSONArray_Gps_Scan.toString() + "}";
// POSTDATA
        String MethodsUrl = new WsPublicVar(AutoSyncService.this).GetMethodUrl("SaveCustGpsScan");
        // Logs the SaveCustGpsScan URL before posting.
        Log.d("MethodsUrl", MethodsUrl);
        HTTPURLConnection http_hURLConnection = new HTTPURLConnection();
        String jsonStrBill = http_hURLConnection.WebServicePostData(MethodsUrl, Para.toString());

        if (jsonStrBill != null && !jsonStrBill.equals("NoConnect")) {
            JSONObject jsonObjBill;
            jsonObjBill = new JSONObject(jsonStrBill);
            Gen_ErrNo_GPS_SCN = jsonObjBill.getInt("_ErrNo");
            Gen_ErrMsg_GPS_SCN = jsonObjBill.getString("_ErrMsg");
        } else {
            if (jsonStrBill.equals("NoConnect")) {
                Gen_ErrNo_GPS_SCN = 1002;
            } else {
                Gen_ErrNo_GPS_SCN = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }
        Log.d("AutoSyncBillJson", Para);
    }

    /**
     * Uploads every unposted customer target to SaveCustomerTarget. The results go to
     * Gen_ErrNo_CST_TRGT and Gen_ErrMsg_CST_TRGT.
     */
    public void TransferCustTrgtData() throws JSONException, Exception {
        String sqlTrgt = "select * from CUST_TRGT where POSTED=0 ORDER BY ID ";

        Cursor c = DbSQLite.getDetails(sqlTrgt);
        JSONArray JSONArrayTrgt = new JSONArray();

        if (c != null) {
            while (c.moveToNext()) {
                JSONObject JSONObject_temp = new JSONObject();

                // A country, province, city or route number of 0, which is also what a NULL column
                // reads as, is sent as the text NULL. A non-zero value is sent as its digits, so a
                // CITY_NO of 12 is sent as "12".
                String Cntry_no = "NULL", Prov_no = "NULL", City_no = "NULL", R_code = "NULL";
                if (c.getInt(c.getColumnIndex("CNTRY_NO")) != 0)
                    Cntry_no = String.valueOf(c.getInt(c.getColumnIndex("CNTRY_NO")));
                if (c.getInt(c.getColumnIndex("PROV_NO")) != 0)
                    Prov_no = String.valueOf(c.getInt(c.getColumnIndex("PROV_NO")));
                if (c.getInt(c.getColumnIndex("CITY_NO")) != 0)
                    City_no = String.valueOf(c.getInt(c.getColumnIndex("CITY_NO")));
                if (c.getInt(c.getColumnIndex("R_CODE")) != 0)
                    R_code = String.valueOf(c.getInt(c.getColumnIndex("R_CODE")));

                // Rep_code is the service field, sent as a number. Names, contacts and the
                // responsible person's details are copied from the row as text.
                JSONObject_temp.put("Rep_code", Rep_code);
                JSONObject_temp.put("C_l_nm", c.getString(c.getColumnIndex("C_L_NM")));
                JSONObject_temp.put("C_f_nm", c.getString(c.getColumnIndex("C_F_NM")));
                JSONObject_temp.put("C_address", c.getString(c.getColumnIndex("C_ADDRESS")));
                JSONObject_temp.put("Cntry_no", Cntry_no);
                JSONObject_temp.put("Prov_no", Prov_no);
                JSONObject_temp.put("City_no", City_no);
                JSONObject_temp.put("R_code", R_code);
                JSONObject_temp.put("Longitude", c.getString(c.getColumnIndex("LONGITUDE")));
                JSONObject_temp.put("Latitude", c.getString(c.getColumnIndex("LATITUDE")));
                JSONObject_temp.put("C_phone", c.getString(c.getColumnIndex("C_PHONE")));
                JSONObject_temp.put("C_fax", c.getString(c.getColumnIndex("C_FAX")));
                JSONObject_temp.put("C_box", c.getString(c.getColumnIndex("C_BOX")));
                JSONObject_temp.put("C_person", c.getString(c.getColumnIndex("C_PERSON")));
                JSONObject_temp.put("C_e_mail", c.getString(c.getColumnIndex("C_E_MAIL")));
                JSONObject_temp.put("C_web_site", c.getString(c.getColumnIndex("C_WEB_SITE")));
                JSONObject_temp.put("C_mobile", c.getString(c.getColumnIndex("C_MOBILE")));
                JSONObject_temp.put("Rspns_prsn", c.getString(c.getColumnIndex("RSPNS_PRSN")));
                JSONObject_temp.put("Rspns_job", c.getString(c.getColumnIndex("RSPNS_JOB")));
                JSONObject_temp.put("Rspns_prsn_phone", c.getString(c.getColumnIndex("RSPNS_PRSN_PHONE")));
                JSONObject_temp.put("Rspns_prsn_fax", c.getString(c.getColumnIndex("RSPNS_PRSN_FAX")));
                JSONObject_temp.put("Rspns_prsn_box", c.getString(c.getColumnIndex("RSPNS_PRSN_BOX")));
                JSONObject_temp.put("Rspns_prsn_e_mail", c.getString(c.getColumnIndex("RSPNS_PRSN_E_MAIL")));


                JSONArrayTrgt.put(JSONObject_temp);
            }
        }
        Op_count = JSONArrayTrgt.length();
        // Members are ConnPara and ListCustTrgtObjct.
        Para = "{\"ConnPara\":" + ConnectionParaJson.toString() + ",\"ListCustTrgtObjct" + "\":" + JSONArrayTrgt.toString() + "}";
// POSTDATA
        String MethodsUrl = new WsPublicVar(AutoSyncService.this).GetMethodUrl("SaveCustomerTarget");
        // Logs the SaveCustomerTarget URL before posting.
        Log.d("MethodsUrl", MethodsUrl);
        HTTPURLConnection http_hURLConnection = new HTTPURLConnection();
        String jsonStrBill = http_hURLConnection.WebServicePostData(MethodsUrl, Para.toString());

        if (jsonStrBill != null && !jsonStrBill.equals("NoConnect")) {
            JSONObject jsonObjBill;
            jsonObjBill = new JSONObject(jsonStrBill);
            Gen_ErrNo_CST_TRGT = jsonObjBill.getInt("_ErrNo");
            Gen_ErrMsg_CST_TRGT = jsonObjBill.getString("_ErrMsg");
        } else {
            if (jsonStrBill.equals("NoConnect")) {
                Gen_ErrNo_CST_TRGT = 1002;

            } else {
                Gen_ErrNo_CST_TRGT = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }
        Log.d("AutoSyncBillJson", Para);
    }

    /**
     * Uploads every unposted warehouse transfer request and its lines to SaveRqTransfer. The
     * payload has no ConnPara, so the branch, year, rep, device and version go into each master
     * row instead.
     */
    public void TransferRquestTransferData() throws JSONException, Exception {
        String sqlRqTrnsfr = "select * from RQ_TRNSFR_MST where POSTED=0 order by DOC_NO";
        Cursor c = DbSQLite.getDetails(sqlRqTrnsfr);
        JSONArray JSONArray_RQTRNSFR_MST = new JSONArray();
        if (c != null) {
            while (c.moveToNext()) {
                JSONObject JSONObject_temp = new JSONObject();

                JSONObject_temp.put("DOC_NO", c.getInt(c.getColumnIndex("DOC_NO")));
                // lngFlag is 0 for Arabic and 1 otherwise, so P_LNG_NO is 1 for Arabic and 2 for
                // any other language.
                JSONObject_temp.put("P_LNG_NO", (lngFlag+1));
                JSONObject_temp.put("P_REP_CODE", Rep_code);
                JSONObject_temp.put("P_TYP_NO", c.getInt(c.getColumnIndex("TYP_NO")));
                JSONObject_temp.put("P_F_W_CODE", c.getInt(c.getColumnIndex("F_W_CODE")));
                // P_BRN_YEAR, P_BRN_USR and P_BRN_NO are the service's year, active and branch
                // numbers, not columns of the row.
                JSONObject_temp.put("P_BRN_YEAR", YearNo);
                JSONObject_temp.put("P_BRN_USR", ActvieNo);
                JSONObject_temp.put("P_BRN_NO", Branch_No);
                JSONObject_temp.put("P_DOC_DSC", c.getString(c.getColumnIndex("DOC_DSC")));
                JSONObject_temp.put("P_AD_TRMNL_NM", DeviceSer);
                JSONObject_temp.put("VerNo", "3242");
                JSONArray_RQTRNSFR_MST.put(JSONObject_temp);
            }
            // Assigned only when the master cursor is not null.
            Op_count = JSONArray_RQTRNSFR_MST.length();
        }


        String sqlRqTRNSFR_DTL = "select * from RQ_TRNSFR_DTL Where POSTED=0 order by DOC_NO";
        Cursor c_RQTRNSFR_DTL = DbSQLite.getDetails(sqlRqTRNSFR_DTL);

        JSONArray JSONArray_RQTRNSFR_DTL = new JSONArray();

        if (c_RQTRNSFR_DTL != null) {
            while (c_RQTRNSFR_DTL.moveToNext()) {
                JSONObject JSONObject_temp = new JSONObject();

                JSONObject_temp.put("DOC_NO", c_RQTRNSFR_DTL.getInt(c_RQTRNSFR_DTL.getColumnIndex("DOC_NO")));
                // Joining with an empty string sends a NULL item code or unit as the text null.
                JSONObject_temp.put("P_I_CODE", "" + c_RQTRNSFR_DTL.getString(c_RQTRNSFR_DTL.getColumnIndex("I_CODE")));
                JSONObject_temp.put("P_ITM_UNT", "" + c_RQTRNSFR_DTL.getString(c_RQTRNSFR_DTL.getColumnIndex("ITM_UNT")));
                // The requested quantity is read with getInt and sent as a number. The expiry date
                // below goes through the ddMMyyyy to dd/MM/yyyy conversion.
                JSONObject_temp.put("P_I_QTY", c_RQTRNSFR_DTL.getInt(c_RQTRNSFR_DTL.getColumnIndex("I_QTY")));
                JSONObject_temp.put("P_EXPIRE_DATE", DbSQLite.GetDateTimeOracleFormat(c_RQTRNSFR_DTL.getString(c_RQTRNSFR_DTL.getColumnIndex("EXPIRE_DATE")), "ddMMyyyy", "dd/MM/yyyy"));
                JSONObject_temp.put("P_BATCH_NO", c_RQTRNSFR_DTL.getString(c_RQTRNSFR_DTL.getColumnIndex("BATCH_NO")));
                JSONObject_temp.put("P_BARCODE", c_RQTRNSFR_DTL.getString(c_RQTRNSFR_DTL.getColumnIndex("BARCODE")));


                JSONArray_RQTRNSFR_DTL.put(JSONObject_temp);
            }
        }

        // The payload has only ListRqTransferMst and ListRqTransferDtl. Backslashes are removed
        // from its text, as for orders.
        Para = "{\"ListRqTransferMst\":" + JSONArray_RQTRNSFR_MST.toString() + ",\"ListRqTransferDtl" + "\":" + JSONArray_RQTRNSFR_DTL.toString() + "}";
        Para = Para.replace("\\", "");
        Log.d("ParaJson", Para);
        String POSTDATA_Url = new WsPublicVar(AutoSyncService.this).GetMethodUrl("SaveRqTransfer");

        HTTPURLConnection http_hURLConnection = new HTTPURLConnection();
        // Posts to the SaveRqTransfer URL. The reply sets Gen_ErrNo_TRNSFR_RQ and
        // Gen_ErrMsg_TRNSFR_RQ.
        String jsonStrBill = http_hURLConnection.WebServicePostData(POSTDATA_Url, Para.toString());
        if (jsonStrBill != null && !jsonStrBill.equals("NoConnect")) {
            JSONObject jsonObjBill;
            jsonObjBill = new JSONObject(jsonStrBill);
            Gen_ErrNo_TRNSFR_RQ = jsonObjBill.getInt("_ErrNo");
            Gen_ErrMsg_TRNSFR_RQ = jsonObjBill.getString("_ErrMsg");
        } else {
            if (jsonStrBill.equals("NoConnect")) {
                Gen_ErrNo_TRNSFR_RQ = 1002;
            } else {
                Gen_ErrNo_TRNSFR_RQ = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }
    }

    /**
     * Uploads unposted rep plans, and every plan detail row, to SaveRepPlan. The results go to
     * Gen_ErrNo_REP_PLN and Gen_ErrMsg_REP_PLN. The payload has no ConnPara, so the connection
     * fields go into each master row.
     */
    private void TransferRepPlan()
            throws JSONException, Exception {


        String sqlRepPlan_MST = "select * from REP_PLAN_MST where POSTED=0 order by  PLN_NO";
        Cursor c = DbSQLite.getDetails(sqlRepPlan_MST);


        JSONArray JSONArray_REP_PLAN_MST = new JSONArray();
        JSONArray JSONArray_REP_PLAN_DTL = new JSONArray();


        if (c != null) {
            while (c.moveToNext()) {
                JSONObject JSONObject_temp = new JSONObject();

                // PLN_NO is sent as DOC_NO in both the master and the detail rows, which is what
                // links them.
                JSONObject_temp.put("DOC_NO", c.getInt(c.getColumnIndex("PLN_NO")));

                // Plan dates are stored with the pattern dd-MM-yyyy, unlike the compact ddMMyyyy
                // of the document tables.
                JSONObject_temp.put("DOC_DATE", DbSQLite.GetDateTimeOracleFormat(c.getString(c.getColumnIndex("PLN_DATE")), "dd-MM-yyyy", "dd/MM/yyyy"));

                JSONObject_temp.put("REP_CODE", Rep_code);
                JSONObject_temp.put("BRN_YEAR", YearNo);
                JSONObject_temp.put("BRN_USR", ActvieNo);
                JSONObject_temp.put("BRN_NO", Branch_No);
                // The company number is fixed at 1. The rep, year, branch, user and device come
                // from the service fields.
                JSONObject_temp.put("CMP_NO", 1);
                JSONObject_temp.put("AD_U_ID", User_id);
                JSONObject_temp.put("AD_TRMNL_NM", DeviceSer);
                JSONObject_temp.put("VerNo", "3242");


                JSONArray_REP_PLAN_MST.put(JSONObject_temp);
            }
        }

        // Counts plan masters, which is 0 for a null cursor.
        Op_count = JSONArray_REP_PLAN_MST.length();


        // Detail rows are read without a POSTED filter, and TransferRepPlanSW marks only
        // REP_PLAN_MST posted.
        String sqlRepPlan_DTL = "select * from REP_PLAN_DTL order by  PLN_NO";
        Cursor c_RepPlan_DTL = DbSQLite.getDetails(sqlRepPlan_DTL);
        String C_CODE_DTL = "", R_CODE = "", ROUTE_NO = "", COLLECT_RQST_FLG = "", SALES_FLG = "",
                SALES_RTRN_FLG = "", COLLECT_FLG = "", INV_STK_CST_FLG = "";

        if (c_RepPlan_DTL != null) {
            while (c_RepPlan_DTL.moveToNext()) {
                JSONObject JSONObject_temp = new JSONObject();

                C_CODE_DTL = c_RepPlan_DTL.getString(c_RepPlan_DTL.getColumnIndex("C_CODE"));
                R_CODE = String.valueOf(c_RepPlan_DTL.getInt(c_RepPlan_DTL.getColumnIndex("R_CODE")));
                ROUTE_NO = c_RepPlan_DTL.getString(c_RepPlan_DTL.getColumnIndex("ROUTE_NO"));
                // Local flag columns are renamed for the server: ORDER_FLG becomes
                // COLLECT_RQST_FLG, SALE_FLG becomes SALES_FLG, RT_SALE_FLG becomes
                // SALES_RTRN_FLG, COLCT_FLG becomes COLLECT_FLG and INV_FLG becomes
                // INV_STK_CST_FLG.
                COLLECT_RQST_FLG = String.valueOf(c_RepPlan_DTL.getInt(c_RepPlan_DTL.getColumnIndex("ORDER_FLG")));
                SALES_FLG = String.valueOf(c_RepPlan_DTL.getInt(c_RepPlan_DTL.getColumnIndex("SALE_FLG")));
                SALES_RTRN_FLG = String.valueOf(c_RepPlan_DTL.getInt(c_RepPlan_DTL.getColumnIndex("RT_SALE_FLG")));
                COLLECT_FLG = String.valueOf(c_RepPlan_DTL.getInt(c_RepPlan_DTL.getColumnIndex("COLCT_FLG")));
                INV_STK_CST_FLG = String.valueOf(c_RepPlan_DTL.getInt(c_RepPlan_DTL.getColumnIndex("INV_FLG")));

                JSONObject_temp.put("DOC_NO", c_RepPlan_DTL.getInt(c_RepPlan_DTL.getColumnIndex("PLN_NO")));
                JSONObject_temp.put("C_CODE", C_CODE_DTL);
                JSONObject_temp.put("R_CODE", R_CODE);
                JSONObject_temp.put("ROUTE_NO", ROUTE_NO);
                JSONObject_temp.put("COLLECT_RQST_FLG", COLLECT_RQST_FLG);
                // QOUT_FLG is put directly as an integer under QT_PRICES_FLG, while the other
                // flags are sent as strings.
                JSONObject_temp.put("QT_PRICES_FLG", c_RepPlan_DTL.getInt(c_RepPlan_DTL.getColumnIndex("QOUT_FLG")));
                JSONObject_temp.put("SALES_FLG", SALES_FLG);
                JSONObject_temp.put("SALES_RTRN_FLG", SALES_RTRN_FLG);
                JSONObject_temp.put("COLLECT_FLG", COLLECT_FLG);
                JSONObject_temp.put("INV_STK_CST_FLG", INV_STK_CST_FLG);


                JSONArray_REP_PLAN_DTL.put(JSONObject_temp);
            }
        }

        // Members are ListRepPlanMst and ListRepPlanDtl, without backslash stripping.
        Para = "{\"ListRepPlanMst\":" + JSONArray_REP_PLAN_MST.toString() + ",\"ListRepPlanDtl\":" + JSONArray_REP_PLAN_DTL.toString() + "}";
// POSTDATA
        String POSTDATA_Url = new WsPublicVar(AutoSyncService.this).GetMethodUrl("SaveRepPlan");
        // Logs the SaveRepPlan URL. The reply text is logged after the post.
        Log.d("BillMethodsUrl", POSTDATA_Url);
        HTTPURLConnection http_hURLConnection = new HTTPURLConnection();
        String jsonStrBill = http_hURLConnection.WebServicePostData(POSTDATA_Url, Para.toString());
        Log.d("jsonStr", jsonStrBill);
        if (jsonStrBill != null && !jsonStrBill.equals("NoConnect")) {
            JSONObject jsonObjBill;
            jsonObjBill = new JSONObject(jsonStrBill);
            Gen_ErrNo_REP_PLN = jsonObjBill.getInt("_ErrNo");
            Gen_ErrMsg_REP_PLN = jsonObjBill.getString("_ErrMsg");
        } else {
            if (jsonStrBill.equals("NoConnect")) {
                Gen_ErrNo_REP_PLN = 1002;

            } else {
                Gen_ErrNo_REP_PLN = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }
        Log.d("AutoSyncBillJson", Para);
    }

    /**
     * Uploads customer rows with POSTED 0 to UpdateCustomersData. Only the contact and GPS fields
     * are sent, plus connection fields on each row. The results go to Gen_ErrNo_CST_DATA and
     * Gen_ErrMsg_CST_DATA.
     */
    public void TransferCustData() throws JSONException, Exception {
        String sqlScanGps = "select * from CUSTOMERS where POSTED=0 Order by  C_CODE ";

        Cursor c = DbSQLite.getDetails(sqlScanGps);
        JSONArray JSONArray_UP_CUST_DATA_MST = new JSONArray();

        if (c != null) {
            while (c.moveToNext()) {
                JSONObject JSONObject_temp = new JSONObject();


                // Each field is copied as text. A NULL column drops its key, so the server
                // receives only the fields the row holds.
                JSONObject_temp.put("C_CODE", c.getString(c.getColumnIndex("C_CODE")));
                JSONObject_temp.put("C_ADDRESS", c.getString(c.getColumnIndex("C_ADDRESS")));
                JSONObject_temp.put("C_PHONE", c.getString(c.getColumnIndex("C_PHONE")));
                JSONObject_temp.put("C_MOBILE", c.getString(c.getColumnIndex("C_MOBILE")));
                JSONObject_temp.put("C_PERSON", c.getString(c.getColumnIndex("C_PERSON")));
                JSONObject_temp.put("LATITUDE", c.getString(c.getColumnIndex("LATITUDE")));
                JSONObject_temp.put("LONGITUDE", c.getString(c.getColumnIndex("LONGITUDE")));
                JSONObject_temp.put("GPS_COLOR", c.getString(c.getColumnIndex("GPS_COLOR")));
                JSONObject_temp.put("BRN_YEAR", YearNo);
                JSONObject_temp.put("BRN_USR", ActvieNo);
                JSONObject_temp.put("BRN_NO", Branch_No);
                JSONObject_temp.put("CMP_NO", 1);
                // UP_U_ID and UP_TRMNL_NM carry the service's user id and device serial. The
                // branch fields and version are also stamped from service fields.
                JSONObject_temp.put("UP_U_ID", User_id);
                JSONObject_temp.put("UP_TRMNL_NM", DeviceSer);
                JSONObject_temp.put("VerNo", "3242");

                JSONArray_UP_CUST_DATA_MST.put(JSONObject_temp);
            }
        }
        Op_count = JSONArray_UP_CUST_DATA_MST.length();
        // The payload holds only ListUpCustData.
        Para = "{\"ListUpCustData\":" + JSONArray_UP_CUST_DATA_MST.toString() + "}";
// POSTDATA
        String MethodsUrl = new WsPublicVar(AutoSyncService.this).GetMethodUrl("UpdateCustomersData");
        // Logs the UpdateCustomersData URL before posting.
        Log.d("MethodsUrl", MethodsUrl);
        HTTPURLConnection http_hURLConnection = new HTTPURLConnection();
        String jsonStrBill = http_hURLConnection.WebServicePostData(MethodsUrl, Para.toString());

        if (jsonStrBill != null && !jsonStrBill.equals("NoConnect")) {
            JSONObject jsonObjBill;
            jsonObjBill = new JSONObject(jsonStrBill);
            Gen_ErrNo_CST_DATA = jsonObjBill.getInt("_ErrNo");
            Gen_ErrMsg_CST_DATA = jsonObjBill.getString("_ErrMsg");
        } else {
            if (jsonStrBill.equals("NoConnect")) {
                Gen_ErrNo_CST_DATA = 1002;

            } else {
                Gen_ErrNo_CST_DATA = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }
        Log.d("UpdateCustData", Para);
    }

    /**
     * Uploads unposted customer inventory counts, and every inventory detail row, to
     * SaveCustomerInv. Backslashes are stripped from the payload text, and the results go to
     * Gen_ErrNo_CST_INV and Gen_ErrMsg_CST_INV.
     */
    public void TransferCustomerInventoryData() throws JSONException, Exception {
        String sql_INV_CUST_MST = "select * from INV_CUST_MST where posted =0 order by Inv_No";
        String Inv_Date = "";

        Cursor c = DbSQLite.getDetails(sql_INV_CUST_MST);
        JSONArray JSONArray_CustomerInv_MST = new JSONArray();
        if (c != null) {
            while (c.moveToNext()) {
                JSONObject JSONObject_temp = new JSONObject();

                // Takes the trimmed text of Inv_date. A NULL value makes toString throw a
                // NullPointerException, which TransferCustomerInventorySW reports as code 1001.
                Inv_Date = c.getString(c.getColumnIndex("Inv_date")).toString().trim();
                // Restore the leading zero of single-digit days
                if (Inv_Date.length() == 7)
                    Inv_Date = "0" + Inv_Date;
                // Inv_No is sent twice, as INV_NO and as REF_NO.
                JSONObject_temp.put("INV_NO", "" + c.getInt(c.getColumnIndex("Inv_No")));
                JSONObject_temp.put("REF_NO", "" + c.getInt(c.getColumnIndex("Inv_No")));
                // After padding, the eight-character ddMMyyyy text is converted to dd/MM/yyyy.
                JSONObject_temp.put("DOC_DATE", DbSQLite.GetDateTimeOracleFormat(Inv_Date, "ddMMyyyy", "dd/MM/yyyy"));
                JSONObject_temp.put("C_CODE", c.getString(c.getColumnIndex("c_code")));
                JSONObject_temp.put("REP_CODE", c.getString(c.getColumnIndex("rep_code")));
                JSONObject_temp.put("DOC_DESC", c.getString(c.getColumnIndex("Inv_desc")));
                // F_TIME and T_TIME keep only the HH:mm:ss part of the stored yyyy-MM-dd HH:mm:ss
                // value.
                JSONObject_temp.put("F_TIME", DbSQLite.GetDateTimeOracleFormat(c.getString(c.getColumnIndex("f_time")), "yyyy-MM-dd HH:mm:ss", "HH:mm:ss"));
                JSONObject_temp.put("T_TIME", DbSQLite.GetDateTimeOracleFormat(c.getString(c.getColumnIndex("t_time")), "yyyy-MM-dd HH:mm:ss", "HH:mm:ss"));

                // Inv_desc is sent twice, as DOC_DESC above and under its own name here.
                JSONObject_temp.put("Inv_desc", c.getString(c.getColumnIndex("Inv_desc")));
                JSONArray_CustomerInv_MST.put(JSONObject_temp);
            }
        }
        Op_count = JSONArray_CustomerInv_MST.length();


        // Details are read without a POSTED filter, and TransferCustomerInventorySW marks only
        // INV_CUST_MST posted.
        String sql_INV_CUST_DTL = "select * from INV_CUST_DTL order by Inv_No";
        Cursor c_INV_CUST_DTL = DbSQLite.getDetails(sql_INV_CUST_DTL);
        String EXPIRE_DATE = "";

        JSONArray JSONArray_CustomerInv_DTL = new JSONArray();

        if (c_INV_CUST_DTL != null) {
            while (c_INV_CUST_DTL.moveToNext()) {
                JSONObject JSONObject_temp = new JSONObject();

                JSONObject_temp.put("INV_NO", "" + c_INV_CUST_DTL.getInt(c_INV_CUST_DTL.getColumnIndex("Inv_No")));
                JSONObject_temp.put("I_CODE", c_INV_CUST_DTL.getString(c_INV_CUST_DTL.getColumnIndex("I_CODE")));
                JSONObject_temp.put("ITM_UNT", c_INV_CUST_DTL.getString(c_INV_CUST_DTL.getColumnIndex("ITM_UNT")));
                JSONObject_temp.put("I_QTY", "" + c_INV_CUST_DTL.getDouble(c_INV_CUST_DTL.getColumnIndex("I_QTY")));
                JSONObject_temp.put("P_SIZE", "" + c_INV_CUST_DTL.getInt(c_INV_CUST_DTL.getColumnIndex("P_SIZE")));
                JSONObject_temp.put("P_QTY", "" + c_INV_CUST_DTL.getDouble(c_INV_CUST_DTL.getColumnIndex("P_QTY")));
                JSONObject_temp.put("RCRD_NO", "" + c_INV_CUST_DTL.getInt(c_INV_CUST_DTL.getColumnIndex("RCRD_NO")));
                // A NULL EXPIRE_DATE makes toString throw here, in the same way as Inv_date above.
                EXPIRE_DATE = c_INV_CUST_DTL.getString(c_INV_CUST_DTL.getColumnIndex("EXPIRE_DATE")).toString().trim();
                // The sentinel timestamp compared here is not in ddMMyyyy form, so it is mapped
                // directly to its dd/MM/yyyy spelling. Any other value goes through the usual
                // ddMMyyyy conversion.
                if (EXPIRE_DATE.equalsIgnoreCase("1900-01-01 00:00:00.0"))
                    EXPIRE_DATE = "01/01/1900";
                else
                    EXPIRE_DATE = DbSQLite.GetDateTimeOracleFormat(c_INV_CUST_DTL.getString(c_INV_CUST_DTL.getColumnIndex("EXPIRE_DATE")), "ddMMyyyy", "dd/MM/yyyy");

                JSONObject_temp.put("EXPIRE_DATE", EXPIRE_DATE);
                JSONObject_temp.put("BATCH_NO", c_INV_CUST_DTL.getString(c_INV_CUST_DTL.getColumnIndex("BATCH_NO")));
                JSONObject_temp.put("I_DSC", c_INV_CUST_DTL.getString(c_INV_CUST_DTL.getColumnIndex("I_DSC")));


                JSONArray_CustomerInv_DTL.put(JSONObject_temp);
            }

        }

        // Members are ConnPara, ListCustInv_Mst and ListCustInv_Dtl.
        Para = "{\"ConnPara\":" + ConnectionParaJson.toString() + "," + "\"ListCustInv_Mst\":" + JSONArray_CustomerInv_MST.toString() + "," + "\"ListCustInv_Dtl\":" + JSONArray_CustomerInv_DTL.toString() + "}";
        Para = Para.replace("\\", "");
// POSTDATA
        String BillMethodsUrl = new WsPublicVar(AutoSyncService.this).GetMethodUrl("SaveCustomerInv");
        // Logs the SaveCustomerInv URL before the blocking post.
        Log.d("BillMethodsUrl", BillMethodsUrl);
        HTTPURLConnection http_hURLConnection = new HTTPURLConnection();
        String jsonStrBill = http_hURLConnection.WebServicePostData(BillMethodsUrl, Para.toString());
        if (jsonStrBill != null && !jsonStrBill.equals("NoConnect")) {
            JSONObject jsonObjBill;
            jsonObjBill = new JSONObject(jsonStrBill);
            Gen_ErrNo_CST_INV = jsonObjBill.getInt("_ErrNo");
            Gen_ErrMsg_CST_INV = jsonObjBill.getString("_ErrMsg");
        } else {
            if (jsonStrBill.equals("NoConnect")) {
                Gen_ErrNo_CST_INV = 1002;
            } else {
                Gen_ErrNo_CST_INV = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }


        // Logs the payload after the post, whatever the outcome.
        Log.d("AutoSyncBillJson", Para);

    }

    // Posts each pending document type in turn; every task moves on to the next step when it finishes.
    public  void UploadData(int step)
       {
           // Each case queries one table on the calling thread, which is the main thread when
           // called from onStartCommand or onPostExecute. If rows are pending, it starts that
           // step's AsyncTask and returns, and the task's onPostExecute later calls the next step.
           // If nothing is pending, it recurses straight into the next case, so a pass with no
           // work runs cases 1 to 13 in one call.
           switch(step)
           {


               case 1:
               {
                   // Case 1 first requests that the running service stop. The pass below continues
                   // on this same instance.
                   if (isMyServiceRunning(AutoSyncService.class))
                       try {
                           stopSelf();
                       }catch (Exception e)
                       {
                           Log.d("Down stop Self Err",e.getMessage());
                       }

                   // Step 1 handles sales bills, BILL_TYPE 1.
                   if (DbSQLite.isFound("select BILL_NO from BILLS_MST where BILL_TYPE=1 and posted=0"))
                       new TransferBillDatawSW().execute();
                   else
                       UploadData(2);
               }
               break;
               case 2:
               {
                   // Step 2 handles returns, BILL_TYPE 2.
                   if (DbSQLite.isFound("select BILL_NO from BILLS_MST where BILL_TYPE=2 and  posted=0"))
                       new TransferRtBillDatawSW().execute();
                   else
                       UploadData(3);
               }
               break;
               case 3:
               {
                   // Step 3 handles orders.
                   if (DbSQLite.isFound("select order_no from ORDER_MST where posted=0"))
                       new TransferOrderDataSW().execute();
                   else
                       UploadData(4);
               }
               break;
               case 4:
               {
                   // Step 4 handles quotations.
                   if (DbSQLite.isFound("select Quot_No from Quotation_MST where posted=0"))
                       new TransferQuotationDataSW().execute();
                   else
                       UploadData(5);
               }
               break;
               case 5:
               {
                   // Step 5 handles vouchers.
                   if (DbSQLite.isFound("select VOUCHER_NO from VOUCHER where posted=0"))
                       new TransferVoucherDataW().execute();
                   else
                       UploadData(6);
               }
               break;
               case 6:
               {
                   // Step 6 handles visits, tested here by POSTED only.
                   if (DbSQLite.isFound("select VIST_NO from VIST_MST where posted=0"))
                       new TransferVistsSW().execute();
                   else
                       UploadData(7);
               }
               break;
               case 7:
               {
                   // Step 7 handles customer GPS scans.
                   if (DbSQLite.isFound("select ID from SCAN_CUST_GPS where posted=0"))
                       new TransferCustGpsScanSW().execute();
                   else
                       UploadData(8);
               }
               break;
               case 8:
               {
                   // Step 8 handles customer targets.
                   if (DbSQLite.isFound("select Id from CUST_TRGT where POSTED=0"))
                       new TransferCustTrgtSW().execute();
                   else
                       UploadData(9);
               }
               break;
               case 9:
               {
                   // Step 9 handles warehouse transfer requests.
                   if (DbSQLite.isFound("select DOC_NO from RQ_TRNSFR_MST where POSTED=0"))
                       new TransferRquestTransferSW().execute();
                   else
                       UploadData(10);
               }
               break;
               case 10:
               {
                   // Step 10 handles rep plans.
                   if (DbSQLite.isFound("select PLN_NO from REP_PLAN_MST where POSTED=0"))
                       new TransferRepPlanSW().execute();
                   else
                       UploadData(11);
               }
               break;
               case 11:
               {
                   // Step 11 handles edited customers.
                   if (DbSQLite.isFound("select C_CODE from CUSTOMERS where POSTED=0"))
                       new TransferCustDataSW().execute();
                   else
                       UploadData(12);
               }
               break;
               case 12:
               {
                   // Step 12 handles customer inventories.
                   if (DbSQLite.isFound("select c_code from INV_CUST_MST where posted=0"))
                       new TransferCustomerInventorySW().execute();
                   else
                       UploadData(13);
               }
               break;
               case 13:
               {

                   // Step 13 handles bills of BILL_TYPE 3. When none are pending, the pass ends by
                   // starting this service again. That delivers a new start command, and
                   // onStartCommand begins another pass from step 1 only if
                   // CheckIfThereAnyOperationNotTransfer still finds work.
                   if (DbSQLite.isFound("select BILL_NO from BILLS_MST where BILL_TYPE=3 and  posted=0"))
                       new TransferRtBillRqDatawSW().execute();
                   else try {

                       // Android O and later use startForegroundService here, and the service is
                       // then expected to call startForeground, which onCreate does.
                       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                           Intent serviceIntent = new Intent(AutoSyncService.this, AutoSyncService.class);

                           startForegroundService(serviceIntent);
                       }
                       else
                       {
                           Intent serviceIntent = new Intent(AutoSyncService.this, AutoSyncService.class);
                           // Older versions use a plain startService.
                           startService(serviceIntent);
                       }




                   } catch (Exception e) {
                       // A refused start is only printed, and the pass ends.
                       e.printStackTrace();
                   }

               }
               break;
           }
       }

    /**
     * Year, active and branch numbers from preferences, set in onCreate. Java fields are visible
     * to every method wherever they are declared.
     */
    int YearNo = 0, ActvieNo = 0, Branch_No = 0;

    /**
     * Step 12 task. It runs TransferCustomerInventoryData off the main thread, then on the main
     * thread marks INV_CUST_MST posted on success, logs the outcome under step 12 with tag CSTINV,
     * and continues with step 13.
     */
    public class TransferCustomerInventorySW extends AsyncTask<String, Void, Void> {


        @Override
        protected void onPreExecute() {

            // Runs on the main thread before doInBackground starts.
            IsRunnig =true;
        }

        @Override
        protected Void doInBackground(String... p1) {
            // Both catch blocks do the same thing: they set code 1001 and keep the exception's
            // message for onPostExecute to classify.
            try {
                TransferCustomerInventoryData();
            } catch (JSONException e2) {
                Gen_ErrNo_CST_INV = 1001;
                Gen_ErrMsg_CST_INV = e2.getMessage();
                e2.printStackTrace();
            } catch (Exception e2) {
                Gen_ErrNo_CST_INV = 1001;
                Gen_ErrMsg_CST_INV = e2.getMessage();
                e2.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {

            // 1002 (NoConnect) becomes the localized connection message, and no rows are touched.
            if (Gen_ErrNo_CST_INV == 1002) {
                Gen_ErrMsg_CST_INV = getString(R.string.msg_Error_Connection);
            } else if (Gen_ErrNo_CST_INV == 0) {
                // On success every unposted master is marked posted. Inventory detail rows have no
                // update here.
                DbSQLite_Mang.compileStatement(
                        "update INV_CUST_MST  set posted = 1 where  posted=0").executeUpdateDelete();
                // Notification id 12 replaces any earlier notice from this step.
                showNotification(12,getString(R.string.C_cstmr_invntry), Gen_ErrMsg_CST_INV);

            } else if (Gen_ErrNo_CST_INV == 1001 || Gen_ErrNo_CST_INV == 10) {
                // An exception text containing "failed to connect" or "sendto failed" is shown as
                // the connection message. One containing "DOCTYPE of type java", the org.json
                // error for a reply that is an HTML page, is shown as msg_err_conn. Any other text
                // gets the code appended, so "timeout" becomes "timeout 1001". Codes other than 0,
                // 10, 1001 and 1002 keep the server's message unchanged.
                if (Gen_ErrMsg_CST_INV.contains("failed to connect") || Gen_ErrMsg_CST_INV.contains("sendto failed"))
                    Gen_ErrMsg_CST_INV = getString(R.string.msg_Error_Connection);
                else if (Gen_ErrMsg_CST_INV.contains("DOCTYPE of type java"))
                    Gen_ErrMsg_CST_INV = getString(R.string.msg_err_conn);
                else
                    Gen_ErrMsg_CST_INV += " " + Gen_ErrNo_CST_INV;
            }


            // Every outcome is logged, with the step number, a tag, the message, the code, and
            // Op_count from the transfer that just ran.
            SQLiteTools.InsertTransferLog(12, "CSTINV", SQLiteTools.getDate(), Gen_ErrMsg_CST_INV, Gen_ErrNo_CST_INV, Op_count, "", 0);
            IsRunnig = false;
            // Continues the chain with step 13.
            UploadData(13);

        }
    }


    /**
     * Step 2 task for returns. On a 0 reply it marks the returns, their lines, their BILL_TYPE 3
     * charges and the DOC_TYPE 2 item movements posted. It then logs under tag RTSL and moves on
     * to step 3.
     */
    public class TransferRtBillDatawSW extends AsyncTask<String, Void, Void> {


        @Override
        protected void onPreExecute() {

            IsRunnig =true;
        }

        @Override
        protected Void doInBackground(String... p1) {
            try {
                // Any failure is recorded as 1001 in Gen_ErrNo_RT, so that onPostExecute sees it.
                TransferRtBillData();
            } catch (JSONException e2) {
                Gen_ErrNo_RT = 1001;
                Gen_ErrMsg_RT = e2.getMessage();
                e2.printStackTrace();
            } catch (Exception e2) {
                Gen_ErrNo_RT = 1001;
                Gen_ErrMsg_RT = e2.getMessage();
                e2.printStackTrace();
            }

            return null;

        }

        protected void onProgressUpdate(Void... values) {



        }

        @Override
        protected void onPostExecute(Void result) {

            if (Gen_ErrNo_RT == 1002) {
                Gen_ErrMsg_RT = getString(R.string.msg_Error_Connection);
            } else if (Gen_ErrNo_RT == 0) {
                // Each update is limited to POSTED 0 rows with the codes used when selecting. The
                // ITEM_MOVEMENT rows were not part of the payload, but they are marked here as
                // well.
                DbSQLite_Mang.compileStatement("update BILLS_MST  set posted = 1 where Bill_Type=2 and posted=0").executeUpdateDelete();
                DbSQLite_Mang.compileStatement("update BILLS_DTL   set POSTED = 1 where Bill_Type=2 and POSTED=0").executeUpdateDelete();
                // The charges of returns use code 3, matching the select in TransferRtBillData.
                DbSQLite_Mang.compileStatement("update OTHER_CHARGES   set POSTED = 1 where Bill_Type=3 and POSTED=0").executeUpdateDelete();
                DbSQLite_Mang.compileStatement("update ITEM_MOVEMENT  set POSTED = 1 where DOC_TYPE=2 and POSTED=0").executeUpdateDelete();


                // Notification id 2, with the server's message as text.
                showNotification(2,getString(R.string.custSalesReturn), Gen_ErrMsg_RT);
            } else if (Gen_ErrNo_RT == 1001 || Gen_ErrNo_RT == 10) {
                // Same message classification as the other tasks. Only the text changes, never the
                // code.
                if (Gen_ErrMsg_RT.contains("failed to connect") || Gen_ErrMsg_RT.contains("sendto failed"))
                    Gen_ErrMsg_RT = getString(R.string.msg_Error_Connection);
                else if (Gen_ErrMsg_RT.contains("DOCTYPE of type java"))
                    Gen_ErrMsg_RT = getString(R.string.msg_err_conn);
                else
                    Gen_ErrMsg_RT += " " + Gen_ErrNo_RT;
            }
            // Logged under step 2 with tag RTSL.
            SQLiteTools.InsertTransferLog(2, "RTSL", SQLiteTools.getDate(), Gen_ErrMsg_RT, Gen_ErrNo_RT, Op_count, "", 0);

            IsRunnig = false;
            // Moves on to orders.
            UploadData(3);
        }
    }
    /**
     * Step 13 task for BILL_TYPE 3 bills, the last task of the chain.
     */
    public class TransferRtBillRqDatawSW extends AsyncTask<String, Void, Void> {


        @Override
        protected void onPreExecute() {

            IsRunnig =true;
        }

        @Override
        protected Void doInBackground(String... p1) {
            try {
                // Any failure becomes 1001 in Gen_ErrNo_RT_RQ, with the exception's message.
                TransferRtBillDataRq();
            } catch (JSONException e2) {
                Gen_ErrNo_RT_RQ = 1001;
                Gen_ErrMsg_RT_RQ = e2.getMessage();
                e2.printStackTrace();
            } catch (Exception e2) {
                Gen_ErrNo_RT_RQ = 1001;
                Gen_ErrMsg_RT_RQ = e2.getMessage();
                e2.printStackTrace();
            }

            return null;

        }

        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(Void result) {

            if (Gen_ErrNo_RT_RQ == 1002) {
                Gen_ErrMsg_RT_RQ = getString(R.string.msg_Error_Connection);
            } else if (Gen_ErrNo_RT_RQ == 0) {
                // Marks the masters and lines of BILL_TYPE 3 posted.
                DbSQLite_Mang.compileStatement("update BILLS_MST  set posted = 1 where Bill_Type=3 and posted=0").executeUpdateDelete();
                DbSQLite_Mang.compileStatement("update BILLS_DTL   set POSTED = 1 where Bill_Type=3 and POSTED=0").executeUpdateDelete();
                // Charges use code 136, matching the select in TransferRtBillDataRq.
                DbSQLite_Mang.compileStatement("update OTHER_CHARGES   set POSTED = 1 where Bill_Type=136 and POSTED=0").executeUpdateDelete();

                // Notification id 13.
                showNotification(13,getString(R.string.sc_return_sls_rq_pln), Gen_ErrMsg_RT_RQ);
            } else if (Gen_ErrNo_RT_RQ == 1001 || Gen_ErrNo_RT_RQ == 10) {
                if (Gen_ErrMsg_RT_RQ.contains("failed to connect") || Gen_ErrMsg_RT_RQ.contains("sendto failed"))
                    Gen_ErrMsg_RT_RQ = getString(R.string.msg_Error_Connection);
                else if (Gen_ErrMsg_RT_RQ.contains("DOCTYPE of type java"))
                    Gen_ErrMsg_RT_RQ = getString(R.string.msg_err_conn);
                else
                    Gen_ErrMsg_RT_RQ += " " + Gen_ErrNo_RT_RQ;
            }
            // Logged under step 13 with tag RTSLRQ.
            SQLiteTools.InsertTransferLog(13, "RTSLRQ", SQLiteTools.getDate(), Gen_ErrMsg_RT_RQ, Gen_ErrNo_RT_RQ, Op_count, "", 0);

            // Step 13 is the last in the chain, so this task calls no further UploadData step
            // and the pass ends here.
            IsRunnig = false;
        }
    }
    /**
     * Step 1 task for sales bills, the first task of a pass that has work.
     */
    public class TransferBillDatawSW extends AsyncTask<String, Void, Void> {


        @Override
        protected void onPreExecute() {
            IsRunnig =true;
        }

        @Override
        protected Void doInBackground(String... p1) {
            try {
                // Any failure becomes 1001 in Gen_ErrNo_SL, with the exception's message.
                TransferBillData();
            } catch (JSONException e2) {
                Gen_ErrNo_SL = 1001;
                Gen_ErrMsg_SL = e2.getMessage();
                e2.printStackTrace();
            } catch (Exception e2) {
                Gen_ErrNo_SL = 1001;
                Gen_ErrMsg_SL = e2.getMessage();
                e2.printStackTrace();
            }

            return null;

        }

        protected void onProgressUpdate(Void... values) {


        }


        @Override
        protected void onPostExecute(Void result) {

            if (Gen_ErrNo_SL == 1002) {
                Gen_ErrMsg_SL = getString(R.string.msg_Error_Connection);
            } else if (Gen_ErrNo_SL == 0) {
                // Marks BILL_TYPE 1 masters and lines posted.
                DbSQLite_Mang.compileStatement("update BILLS_MST  set posted = 1 where Bill_Type=1 and posted=0").executeUpdateDelete();
                DbSQLite_Mang.compileStatement("update BILLS_DTL   set POSTED = 1 where Bill_Type=1 and POSTED=0").executeUpdateDelete();
                // Marks the charges of BILL_TYPE 1 posted, and the item movements of DOC_TYPE 1 on
                // the next line.
                DbSQLite_Mang.compileStatement("update OTHER_CHARGES   set POSTED = 1 where Bill_Type=1 and POSTED=0").executeUpdateDelete();
                DbSQLite_Mang.compileStatement("update ITEM_MOVEMENT  set POSTED = 1 where DOC_TYPE=1 and POSTED=0").executeUpdateDelete();
                // Notification id 1, with the server's message as text.
                showNotification(1,getString(R.string.imp_pln_invoice), Gen_ErrMsg_SL);
            } else if (Gen_ErrNo_SL == 1001 || Gen_ErrNo_SL == 10) {
                if (Gen_ErrMsg_SL.contains("failed to connect") || Gen_ErrMsg_SL.contains("sendto failed"))
                    Gen_ErrMsg_SL = getString(R.string.msg_Error_Connection);
                else if (Gen_ErrMsg_SL.contains("DOCTYPE of type java"))
                    Gen_ErrMsg_SL = getString(R.string.msg_err_conn);
                else
                    Gen_ErrMsg_SL += " " + Gen_ErrNo_SL;
            }
            // Logged under step 1 with tag SL.
            SQLiteTools.InsertTransferLog(1, "SL", SQLiteTools.getDate(), Gen_ErrMsg_SL, Gen_ErrNo_SL, Op_count, "", 0);
            IsRunnig = false;
            // Continues with returns.
            UploadData(2);
        }
    }
    /**
     * Step 3 task for orders.
     */
    public class TransferOrderDataSW extends AsyncTask<String, Void, Void> {


        @Override
        protected void onPreExecute() {

            IsRunnig =true;
        }

        @Override
        protected Void doInBackground(String... p1) {
            try {
                // Any failure becomes 1001 in Gen_ErrNo_ORDR.
                TransferOrderData();
            } catch (JSONException e2) {
                Gen_ErrNo_ORDR = 1001;
                Gen_ErrMsg_ORDR = e2.getMessage();
                e2.printStackTrace();
            } catch (Exception e2) {
                Gen_ErrNo_ORDR = 1001;
                Gen_ErrMsg_ORDR = e2.getMessage();
                e2.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {

            if (Gen_ErrNo_ORDR == 1002) {
                Gen_ErrMsg_ORDR = getString(R.string.msg_Error_Connection);
            } else if (Gen_ErrNo_ORDR == 0) {
                // Marks all unposted orders and order lines posted.
                DbSQLite_Mang.compileStatement("update ORDER_MST  set posted = 1 where posted=0").executeUpdateDelete();
                DbSQLite_Mang.compileStatement("update ORDER_DTL  set POSTED = 1 where POSTED=0").executeUpdateDelete();
                // Charges use BILL_TYPE 53, matching the select in TransferOrderData.
                DbSQLite_Mang.compileStatement("update OTHER_CHARGES  set POSTED = 1 where BILL_TYPE=53 AND POSTED=0").executeUpdateDelete();
                showNotification(3,getString(R.string.imp_pln_order), Gen_ErrMsg_ORDR);

            } else if (Gen_ErrNo_ORDR == 1001 || Gen_ErrNo_ORDR == 10) {
                if (Gen_ErrMsg_ORDR.contains("failed to connect") || Gen_ErrMsg_ORDR.contains("sendto failed"))
                    Gen_ErrMsg_ORDR = getString(R.string.msg_Error_Connection);
                else if (Gen_ErrMsg_ORDR.contains("DOCTYPE of type java"))
                    Gen_ErrMsg_ORDR = getString(R.string.msg_err_conn);
                else
                    Gen_ErrMsg_ORDR += " " + Gen_ErrNo_ORDR;
            }

            IsRunnig = false;

            // Logged under step 3 with tag ORDR.
            SQLiteTools.InsertTransferLog(3, "ORDR", SQLiteTools.getDate(), Gen_ErrMsg_ORDR, Gen_ErrNo_ORDR, Op_count, "", 0);
            // Continues with quotations.
            UploadData(4);
        }
    }
    /**
     * Step 4 task for quotations.
     */
    public class TransferQuotationDataSW extends AsyncTask<String, Void, Void> {


        @Override
        protected void onPreExecute() {

            IsRunnig =true;
        }

        @Override
        protected Void doInBackground(String... p1) {
            try {
                TransferQuotationData();
            } catch (JSONException e2) {
                Gen_ErrNo_QTN = 1001;
                Gen_ErrMsg_QTN = e2.getMessage();
                e2.printStackTrace();
            } catch (Exception e2) {
                Gen_ErrNo_QTN = 1001;
                Gen_ErrMsg_QTN = e2.getMessage();
                e2.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {

            if (Gen_ErrNo_QTN == 1002) {
                Gen_ErrMsg_QTN = getString(R.string.msg_Error_Connection);
            } else if (Gen_ErrNo_QTN == 0) {
                // Marks quotations and their lines posted.
                DbSQLite_Mang.compileStatement("update Quotation_MST  set posted = 1 where posted=0").executeUpdateDelete();
                DbSQLite_Mang.compileStatement("update Quotation_DTL  set POSTED = 1 where POSTED=0").executeUpdateDelete();
                // Charges use BILL_TYPE 52, matching TransferQuotationData.
                DbSQLite_Mang.compileStatement("update OTHER_CHARGES  set POSTED = 1 where BILL_TYPE=52 AND POSTED=0").executeUpdateDelete();
                showNotification(4,getString(R.string.imp_pln_quatation), Gen_ErrMsg_QTN);
            } else if (Gen_ErrNo_QTN == 1001 || Gen_ErrNo_QTN == 10) {
                if (Gen_ErrMsg_QTN.contains("failed to connect") || Gen_ErrMsg_QTN.contains("sendto failed"))
                    Gen_ErrMsg_QTN = getString(R.string.msg_Error_Connection);
                else if (Gen_ErrMsg_QTN.contains("DOCTYPE of type java"))
                    Gen_ErrMsg_QTN = getString(R.string.msg_err_conn);
                else
                    Gen_ErrMsg_QTN += " " + Gen_ErrNo_QTN;
            }
            IsRunnig = false;
            // Logged under step 4 with tag QOUT, then step 5 follows.
            SQLiteTools.InsertTransferLog(4, "QOUT", SQLiteTools.getDate(), Gen_ErrMsg_QTN, Gen_ErrNo_QTN, Op_count, "", 0);
            UploadData(5);

        }
    }
    /**
     * Step 5 task for vouchers. It is private, unlike most task classes, which makes no difference
     * to the call from UploadData inside this class.
     */
    private class TransferVoucherDataW extends AsyncTask<String, Void, Void> {


        @Override
        protected void onPreExecute() {


            IsRunnig =true;
        }

        @Override
        protected Void doInBackground(String... p1) {
            try {
                TransferVoucherData();
            } catch (JSONException e2) {
                Gen_ErrNo_VCHR = 1001;
                Gen_ErrMsg_VCHR = e2.getMessage();
                e2.printStackTrace();
            } catch (Exception e2) {
                Gen_ErrNo_VCHR = 1001;
                Gen_ErrMsg_VCHR = e2.getMessage();
                e2.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {

            if (Gen_ErrNo_VCHR == 1002) {
                Gen_ErrMsg_VCHR = getString(R.string.msg_Error_Connection);
            } else if (Gen_ErrNo_VCHR == 0) {
                // Only the VOUCHER table needs updating, because vouchers have no line or charge
                // tables.
                DbSQLite_Mang.compileStatement("update VOUCHER  set posted = 1 where posted=0").executeUpdateDelete();
                showNotification(5,getString(R.string.sc_receiptvoucher_pln), Gen_ErrMsg_VCHR);
            } else if (Gen_ErrNo_VCHR == 1001 || Gen_ErrNo_VCHR == 10) {
                if (Gen_ErrMsg_VCHR.contains("failed to connect") || Gen_ErrMsg_VCHR.contains("sendto failed"))
                    Gen_ErrMsg_VCHR = getString(R.string.msg_Error_Connection);
                else if (Gen_ErrMsg_VCHR.contains("DOCTYPE of type java"))
                    Gen_ErrMsg_VCHR = getString(R.string.msg_err_conn);
                else
                    Gen_ErrMsg_VCHR += " " + Gen_ErrNo_VCHR;
            }

            IsRunnig = false;
            // Logged under step 5 with tag VOCHR, then step 6 follows.
            SQLiteTools.InsertTransferLog(5, "VOCHR", SQLiteTools.getDate(), Gen_ErrMsg_VCHR, Gen_ErrNo_VCHR, Op_count, "", 0);

            UploadData(6);
        }
    }
    /**
     * Step 6 task for visits.
     */
    public class TransferVistsSW extends AsyncTask<String, Void, Void> {

        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPreExecute() {
            IsRunnig =true;
        }

        @Override
        protected Void doInBackground(String... p1) {
            try {
                TransferVisitData();
            } catch (JSONException e2) {
                Gen_ErrNo_VST = 1001;
                Gen_ErrMsg_VST = e2.getMessage();
                e2.printStackTrace();
            } catch (Exception e2) {
                Gen_ErrNo_VST = 1001;
                Gen_ErrMsg_VST = e2.getMessage();
                e2.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {

            // On a connection failure this callback returns at once. No log row is written,
            // IsRunnig stays true and step 7 is not called, so the pass ends here.
            if (Gen_ErrNo_VST == 1002) {
                Gen_ErrMsg_VST = getString(R.string.msg_Error_Connection);
                return;
            } else if (Gen_ErrNo_VST == 0) {
                // Marks closed visits posted, and on the next line every unposted visit detail
                // row.
                DbSQLite_Mang.compileStatement("update VIST_MST  set posted = 1 where  POSTED=0 AND VIST_CLSD=1").executeUpdateDelete();
                DbSQLite_Mang.compileStatement("update VIST_DTL  set posted = 1 where  POSTED=0").executeUpdateDelete();
                showNotification(6,getString(R.string.sc_vists), Gen_ErrMsg_VST);
                // After a successful upload it also sends the service a new start command. That
                // runs onStartCommand, which begins another pass from step 1 when work remains,
                // while this pass continues with step 7.
                Intent serviceIntent = new Intent(AutoSyncService.this, AutoSyncService.class);
                startService(serviceIntent);

            } else if (Gen_ErrNo_VST == 1001 || Gen_ErrNo_VST == 10) {
                if (Gen_ErrMsg_VST.contains("failed to connect") || Gen_ErrMsg_VST.contains("sendto failed"))
                    Gen_ErrMsg_VST = getString(R.string.msg_Error_Connection);
                else if (Gen_ErrMsg_VST.contains("DOCTYPE of type java"))
                    Gen_ErrMsg_VST = getString(R.string.msg_err_conn);
                else
                    Gen_ErrMsg_VST += " " + Gen_ErrNo_VST;
            }
            // Logged under step 6 with tag VST.
            SQLiteTools.InsertTransferLog(6, "VST", SQLiteTools.getDate(), Gen_ErrMsg_VST, Gen_ErrNo_VST, Op_count, "", 0);
            IsRunnig = false;
            // Continues with GPS scans.
            UploadData(7);
        }

    }
    /**
     * Step 7 task for GPS scans.
     */
    public class TransferCustGpsScanSW extends AsyncTask<String, Void, Void> {


        @Override
        protected void onPreExecute() {
            IsRunnig =true;
        }

        @Override
        protected Void doInBackground(String... p1) {
            try {
                TransferCustGpsScanData();
            } catch (JSONException e2) {
                Gen_ErrNo_GPS_SCN = 1001;
                Gen_ErrMsg_GPS_SCN = e2.getMessage();
                e2.printStackTrace();
            } catch (Exception e2) {
                Gen_ErrNo_GPS_SCN = 1001;
                Gen_ErrMsg_GPS_SCN = e2.getMessage();
                e2.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {

            if (Gen_ErrNo_GPS_SCN == 1002) {
                Gen_ErrMsg_GPS_SCN = getString(R.string.msg_Error_Connection);

            } else if (Gen_ErrNo_GPS_SCN == 0) {
                // Marks every unposted scan posted.
                DbSQLite_Mang.compileStatement("update SCAN_CUST_GPS  set posted = 1 where  POSTED=0").executeUpdateDelete();
                showNotification(7,getString(R.string.bs_get_GPS), Gen_ErrMsg_GPS_SCN);
            } else if (Gen_ErrNo_GPS_SCN == 1001 || Gen_ErrNo_GPS_SCN == 10) {
                if (Gen_ErrMsg_GPS_SCN.contains("failed to connect") || Gen_ErrMsg_GPS_SCN.contains("sendto failed"))
                    Gen_ErrMsg_GPS_SCN = getString(R.string.msg_Error_Connection);
                else if (Gen_ErrMsg_GPS_SCN.contains("DOCTYPE of type java"))
                    Gen_ErrMsg_GPS_SCN = getString(R.string.msg_err_conn);
                else
                    Gen_ErrMsg_GPS_SCN += " " + Gen_ErrNo_GPS_SCN;
            }
            // Logged under step 7 with tag CSTSCN, then step 8 follows.
            SQLiteTools.InsertTransferLog(7, "CSTSCN", SQLiteTools.getDate(), Gen_ErrMsg_GPS_SCN, Gen_ErrNo_GPS_SCN, Op_count, "", 0);

            IsRunnig = false;
            UploadData(8);

        }
    }
    /**
     * Step 8 task for customer targets.
     */
    public class TransferCustTrgtSW extends AsyncTask<String, Void, Void> {


        @Override
        protected void onPreExecute() {
            IsRunnig =true;
        }

        @Override
        protected Void doInBackground(String... p1) {
            try {
                TransferCustTrgtData();
            } catch (JSONException e2) {
                Gen_ErrNo_CST_TRGT = 1001;
                Gen_ErrMsg_CST_TRGT = e2.getMessage();
                e2.printStackTrace();
            } catch (Exception e2) {
                Gen_ErrNo_CST_TRGT = 1001;
                Gen_ErrMsg_CST_TRGT = e2.getMessage();
                e2.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {

            if (Gen_ErrNo_CST_TRGT == 1002) {
                Gen_ErrMsg_CST_TRGT = getString(R.string.msg_Error_Connection);
            } else if (Gen_ErrNo_CST_TRGT == 0) {
                // Marks every unposted target posted.
                DbSQLite_Mang.compileStatement("update CUST_TRGT  set POSTED = 1 where  POSTED=0").executeUpdateDelete();
                showNotification(8,getString(R.string.Scr_Customer_target), Gen_ErrMsg_CST_TRGT);
            } else if (Gen_ErrNo_CST_TRGT == 1001 || Gen_ErrNo_CST_TRGT == 10) {
                if (Gen_ErrMsg_CST_TRGT.contains("failed to connect") || Gen_ErrMsg_CST_TRGT.contains("sendto failed"))
                    Gen_ErrMsg_CST_TRGT = getString(R.string.msg_Error_Connection);
                else if (Gen_ErrMsg_CST_TRGT.contains("DOCTYPE of type java"))
                    Gen_ErrMsg_CST_TRGT = getString(R.string.msg_err_conn);
                else
                    Gen_ErrMsg_CST_TRGT += " " + Gen_ErrNo_CST_TRGT;
            }

            IsRunnig = false;
            // Logged under step 8 with tag CSTTRGT, then step 9 follows.
            SQLiteTools.InsertTransferLog(8, "CSTTRGT", SQLiteTools.getDate(), Gen_ErrMsg_CST_TRGT, Gen_ErrNo_CST_TRGT, Op_count, "", 0);
            UploadData(9);
        }
    }
    /**
     * Step 9 task for warehouse transfer requests.
     */
    public class TransferRquestTransferSW extends AsyncTask<String, Void, Void> {


        @Override
        protected void onPreExecute() {

            IsRunnig =true;
        }

        @Override
        protected Void doInBackground(String... p1) {
            try {
                TransferRquestTransferData();
            } catch (JSONException e2) {
                Gen_ErrNo_TRNSFR_RQ = 1001;
                Gen_ErrMsg_TRNSFR_RQ = e2.getMessage();
                e2.printStackTrace();
            } catch (Exception e2) {
                Gen_ErrNo_TRNSFR_RQ = 1001;
                Gen_ErrMsg_TRNSFR_RQ = e2.getMessage();
                e2.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {

            if (Gen_ErrNo_TRNSFR_RQ == 1002) {
                Gen_ErrMsg_TRNSFR_RQ = getString(R.string.msg_Error_Connection);
            } else if (Gen_ErrNo_TRNSFR_RQ == 0) {
                // Marks the request masters and their lines posted.
                DbSQLite_Mang.compileStatement("update RQ_TRNSFR_MST  set POSTED = 1 where POSTED=0").executeUpdateDelete();
                DbSQLite_Mang.compileStatement("update RQ_TRNSFR_DTL  set POSTED = 1 where POSTED=0").executeUpdateDelete();
                showNotification(9,getString(R.string.Scr_Warehouse_transfer_request), Gen_ErrMsg_TRNSFR_RQ);
            } else if (Gen_ErrNo_TRNSFR_RQ == 1001 || Gen_ErrNo_TRNSFR_RQ == 10) {
                if (Gen_ErrMsg_TRNSFR_RQ.contains("failed to connect") || Gen_ErrMsg_TRNSFR_RQ.contains("sendto failed"))
                    Gen_ErrMsg_TRNSFR_RQ = getString(R.string.msg_Error_Connection);
                else if (Gen_ErrMsg_TRNSFR_RQ.contains("DOCTYPE of type java"))
                    Gen_ErrMsg_TRNSFR_RQ = getString(R.string.msg_err_conn);
                else
                    Gen_ErrMsg_TRNSFR_RQ += " " + Gen_ErrNo_TRNSFR_RQ;
            }

            IsRunnig = false;
            // Logged under step 9 with tag RQSTTRNSFR, then step 10 follows.
            SQLiteTools.InsertTransferLog(9, "RQSTTRNSFR", SQLiteTools.getDate(), Gen_ErrMsg_TRNSFR_RQ, Gen_ErrNo_TRNSFR_RQ, Op_count, "", 0);

            UploadData(10);
        }
    }
    /**
     * Step 10 task for rep plans. It is private, like the voucher task.
     */
    private class TransferRepPlanSW extends AsyncTask<String, Void, Void> {


        @Override
        protected void onPreExecute() {

            IsRunnig =true;
        }

        @Override
        protected Void doInBackground(String... p1) {
            try {
                TransferRepPlan();
            } catch (JSONException e2) {
                Gen_ErrNo_REP_PLN = 1001;
                Gen_ErrMsg_REP_PLN = e2.getMessage();
                e2.printStackTrace();
            } catch (Exception e2) {
                Gen_ErrNo_REP_PLN = 1001;
                Gen_ErrMsg_REP_PLN = e2.getMessage();
                e2.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {

            if (Gen_ErrNo_REP_PLN == 1002) {
                Gen_ErrMsg_REP_PLN = getString(R.string.msg_Error_Connection);
            } else if (Gen_ErrNo_REP_PLN == 0) {
                // Only REP_PLAN_MST is updated.
                DbSQLite_Mang.compileStatement("update REP_PLAN_MST  set POSTED = 1 where POSTED=0").executeUpdateDelete();
                showNotification(10,getString(R.string.Scr_Rep_Plan), Gen_ErrMsg_REP_PLN);
            } else if (Gen_ErrNo_REP_PLN == 1001 || Gen_ErrNo_REP_PLN == 10) {
                if (Gen_ErrMsg_REP_PLN.contains("failed to connect") || Gen_ErrMsg_REP_PLN.contains("sendto failed"))
                    Gen_ErrMsg_REP_PLN = getString(R.string.msg_Error_Connection);
                else if (Gen_ErrMsg_REP_PLN.contains("DOCTYPE of type java"))
                    Gen_ErrMsg_REP_PLN = getString(R.string.msg_err_conn);
                else
                    Gen_ErrMsg_REP_PLN += " " + Gen_ErrNo_REP_PLN;
            }

            IsRunnig = false;
            // Logged under step 10 with tag PLAN, then step 11 follows.
            SQLiteTools.InsertTransferLog(10, "PLAN", SQLiteTools.getDate(), Gen_ErrMsg_REP_PLN, Gen_ErrNo_REP_PLN, Op_count, "", 0);
            UploadData(11);
        }
    }
    /**
     * Step 11 task for edited customers.
     */
    public class TransferCustDataSW extends AsyncTask<String, Void, Void> {


        @Override
        protected void onPreExecute() {
            IsRunnig =true;
        }

        @Override
        protected Void doInBackground(String... p1) {
            try {
                TransferCustData();
            } catch (JSONException e2) {
                Gen_ErrNo_CST_DATA = 1001;
                Gen_ErrMsg_CST_DATA = e2.getMessage();
                e2.printStackTrace();
            } catch (Exception e2) {
                Gen_ErrNo_CST_DATA = 1001;
                Gen_ErrMsg_CST_DATA = e2.getMessage();
                e2.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {

            if (Gen_ErrNo_CST_DATA == 1002) {
                Gen_ErrMsg_CST_DATA = getString(R.string.msg_Error_Connection);
            } else if (Gen_ErrNo_CST_DATA == 0) {
                // Marks every customer row with POSTED 0 as posted.
                DbSQLite_Mang.compileStatement("update CUSTOMERS  set POSTED = 1 where POSTED=0").executeUpdateDelete();

                showNotification(11,getString(R.string.mnu_customerData), Gen_ErrMsg_CST_DATA);
            } else if (Gen_ErrNo_CST_DATA == 1001 || Gen_ErrNo_CST_DATA == 10) {
                if (Gen_ErrMsg_CST_DATA.contains("failed to connect") || Gen_ErrMsg_CST_DATA.contains("sendto failed"))
                    Gen_ErrMsg_CST_DATA = getString(R.string.msg_Error_Connection);
                else if (Gen_ErrMsg_CST_DATA.contains("DOCTYPE of type java"))
                    Gen_ErrMsg_CST_DATA = getString(R.string.msg_err_conn);
                else
                    Gen_ErrMsg_CST_DATA += " " + Gen_ErrNo_CST_DATA;
            }

            IsRunnig = false;
            // Logged under step 11 with tag CSTUPD, then step 12 follows.
            SQLiteTools.InsertTransferLog(11, "CSTUPD", SQLiteTools.getDate(), Gen_ErrMsg_CST_DATA, Gen_ErrNo_CST_DATA, Op_count, "", 0);
            UploadData(12);
        }
    }

    /**
     * Returns true when a running service reported by the activity manager has the given class
     * name. From Android O on, getRunningServices returns only the caller's own services, which is
     * enough to check this one.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service the call can report.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Compares fully qualified class names, so a class with the same simple name in
            // another package does not match.
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Posts or replaces a per-step notice. The step number serves as both the notification id and
     * the channel suffix, so each step keeps one notice, which its next result overwrites.
     */
    public void showNotification(int NotificationId, String title, String text) {
        NotificationManager mNM = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later a channel named CHANNEL_ID plus the id is created. For example, id 5
            // gives my_channel_025. Creating an existing channel again does not make a duplicate.
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID + NotificationId,
                    "Distribution mobile",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            mNM.createNotificationChannel(serviceChannel);
        }


        // The content intent is null, so tapping opens nothing, and setAutoCancel clears the
        // notice on tap. The group key is the id as text.
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID + NotificationId).setContentTitle(title).setSmallIcon(R.drawable.ic_action_refresh).setAutoCancel(true).setGroup("" + NotificationId).setContentIntent(null).setContentText(text).build();


        // Posting with the same id replaces this step's previous notice.
        mNM.notify(NotificationId, notification);

    }


}
