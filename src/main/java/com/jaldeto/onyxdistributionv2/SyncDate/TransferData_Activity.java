package com.jaldeto.onyxdistributionv2.SyncDate;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldeto.gen.AlertDialogManager;
import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.HTTPURLConnection;
import com.jaldeto.gen.PublicVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.grid.CustomGridData;
import com.jaldeto.grid.CustomGridHeader;
import com.jaldeto.model.DocsMatch;
import com.jaldeto.model.RequstPostObject;
import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pushes unposted local sales bills (Bill_Type=1) and return bills (Bill_Type=2) to the web
 * service as one JSON post per bill type. Each transfer records the server's reply in its own
 * error number and message fields.
 *
 * Routines that read pending orders and quotations from the local database, build a JSON
 * payload with their detail and other-charges rows, and post it to the web service,
 * recording the returned error number and message.
 *
 * Screen that pushes unposted local records to the server one kind at a time; each task's success
 * marks its rows posted, adds a row to the result grid and starts the next step through
 * UploadData with a step number.
 */
// Background tasks that send orders, quotations, vouchers and visits to the server,
// then mark the local rows as posted, add a line to the grid and show errors to the user.
public class TransferData_Activity extends AppCompatActivity {


    //region Global Var
    /**
     * Operation label put in front of every error message, so the user can see which step failed.
     *
     * Put at the start of every error message so the user can see which transfer failed.
     */
    String MsgRecCnt, OperationCurrent, OperationCurrentOf, TabelNameCurrent;
    /**
     * Language code read from preferences in onCreate, with default_lng passed as the fallback.
     * Only its comparison with "ar" is used, to set lngFlag.
     */
    String lngReturned = "";
    SQLiteTools DbSQLite;
    /**
     * Handle taken from the static SQLiteTools.database right after the SQLiteTools constructor
     * runs. Every posted=1 update, and the credit-period delete and inserts, go through this
     * handle, while reads use getDetails and isFound.
     */
    SQLiteDatabase DbSQLite_Mang;

    Typeface mFont;
    ViewGroup root;
    /**
     * Once onCreate has read lngReturned, lngFlag is 0 for "ar" and 1 for any other language.
     * Transfer_typ comes from the launching intent: 0 selects the upload chain and the two-column
     * grid, and 1 selects the document-matching view with four columns. Any other value sets up no
     * grid header at all.
     */
    int lngFlag, Transfer_typ = 0;

    AlertDialogManager alert;
    List<String> listColumnNames, ListColData;
    /**
     * Per-column pixel widths and column positions, handed to both grid adapters;
     * prepareGridColumnsWidth fills entry i for column i. Their length is taken from
     * Grid_Columns_Count, so onCreate makes them length 2. MatchingPrepareGridColumnsHeader
     * replaces them with length-4 arrays before it writes positions 2 and 3.
     */
    int[] headerCellsWidth, headerColsIndex;
    ArrayList<List<String>> headerColumns;
    // list of grid
    ArrayList<List<String>> columnData;
    GridView grid_Header, grid_Data;
    ArrayList<List<String>> COLS_LST_DATA;
    GlobalVar onyxDistPref;// get data from Variables class
    /**
     * Filled once in onCreate, after setLoginDefaultData, so year, active number and branch hold
     * the USERS values when a row was found. Most payloads embed its toString under "ConnPara".
     * The rep-plan, transfer-request and customer-update bodies do not; they carry branch, year
     * and user inside each row instead.
     */
    JSONObject ConnectionParaJson = new JSONObject();
    /**
     * Wraps ConnectionParaJson under the same "ConnPara" key as a standalone object. The transfer
     * methods build their wrapper by string concatenation around ConnectionParaJson.toString().
     */
    JSONObject connectionpara = new JSONObject();
    /**
     * Holds the last request body that was built. Each transfer method overwrites it, so after
     * both have run it holds the return-bill payload.
     *
     * Sent as-is in every master and detail row of both transfers. It stays "0" unless something
     * else sets it before a transfer runs.
     */
    String Para = "", DeviceSer = "", PJ_NO = "0", ACTV_NO = "0";
    /**
     * Count of master rows in the last payload. The sales transfer sets it even when the cursor is
     * null, which gives 0. The return transfer sets it only inside its null check, so a null
     * cursor there leaves the previous value in place.
     *
     * Both transfer methods overwrite this value. It holds the master-row count of whichever
     * transfer last ran with a non-null cursor.
     *
     * Row height passed to every CustomGridData adapter built in this class.
     */
    // set configuration of grid
    /**
     * Shown as the count column of the row each task adds to the grid after a successful transfer.
     *
     * Grid column positions index headerCellsWidth and headerColsIndex, so each must be below
     * Grid_Columns_Count. The two-column layout uses c_op_type 0 and c_op_cnt 1. The matching
     * layout renumbers them to 0..3.
     */
    int So_Exp_Date_Mandtry = 0, Quot_Exp_Date_Mandtry = 0, GridColumnWidth = 0, Grid_Columns_Count = 2, c_op_type = 0, c_op_cnt = 1, c_doc_no = 2, c_status = 3, c_doc_ser = 4, Col_HightHeader = 80, Col_HightData = 80, Op_count = 0;
    /**
     * Plan key that ClosedPlan passes to WsPublicVar.ClosedPlanUrl when it builds the plan-closing
     * address.
     */
    String Plan_Ser = "";
    int W_CODE = 0;
    /**
     * PLANDATE of the PLAN_MST row, read once in onCreate through GetValueFromSQLight.
     */
    String Plan_date = "";
    /**
     * The initializers are always replaced in onCreate. User_id and Rep_code come from preferences
     * first, then setLoginDefaultData may overwrite them from USERS. Wrk_without_pln is read
     * twice, and the PARAMETERS value read in setLoginDefaultData is the one kept.
     * IsUserCustGpsScan decides in onOptionsItemSelected whether the chain starts at step 7
     * instead of step 1.
     */
    int User_id = 0, Rep_code = 0, IsUserCustGpsScan = 0, Wrk_without_pln = 0;
    /**
     * Server array shared by two readers. DocsMatchTransfer stores the DocsMatchList reply here,
     * and DocsMatchTransferWs turns it into grid rows. GetCustCreditPreiodTask stores the
     * credit-period list here while it inserts it. DocsMatchTransfer replaces it only when the
     * reply code is 0.
     */
    JSONArray contacts = null;
    /**
     * Size of the last server list placed in contacts. GetCustCreditPreiodTask uses it as the
     * progress bar maximum and in the record-count text.
     */
    int RecordCount = 0;
    /**
     * Insert prefix for CUST_CRDT_PRD, of the form "insert into CUST_CRDT_PRD (cols) values ( ".
     * Step 14 of UploadData builds it, and GetCustCreditPreiodTask appends each row's values to
     * it. UploadData builds it before starting that task, so the order matters if the task is
     * started from anywhere else.
     */
    String Sql = "";
    /**
     * Written into ConnPara and into the rep-plan, transfer-request and customer-update bodies.
     * The preference values are read first, and setLoginDefaultData replaces them from USERS when
     * a matching row exists.
     */
    int YearNo = 0, ActvieNo = 0, Branch_No = 0;
    /* Error Validation Block */
    int Gen_ErrNo_SL = 1000;
    String Gen_ErrMsg_SL = "";
    /**
     * Result of the return-bill transfer for type 2, set the same way and read by
     * TransferRtBillDatawSW.
     */
    int Gen_ErrNo_RT = 1000;
    String Gen_ErrMsg_RT = "";
    /**
     * Result of the type 3 bill transfer done by TransferRtBillDataRq, read by
     * TransferRtBillRqDatawSW, which also gives 1500 its own message.
     */
    int Gen_ErrNo_RT_RQ = 1000;
    String Gen_ErrMsg_RT_RQ = "";
    /**
     * The default is 1000 until a transfer runs. After a call it holds the server's "_ErrNo", or
     * 1002 when no reply was obtained.
     *
     * Each transfer keeps its own error code and message. 1000 is the starting value, 0 means
     * success, 1001 is set here when an exception is caught, and 1002, 1500 and 10 are codes that
     * onPostExecute also handles.
     */
    int Gen_ErrNo_ORDR = 1000;// Order
    String Gen_ErrMsg_ORDR = "";// Order
    int Gen_ErrNo_QTN = 1000;// Quotation
    String Gen_ErrMsg_QTN = "";// Quotation
    int Gen_ErrNo_VCHR = 1000;// Collection
    String Gen_ErrMsg_VCHR = "";// Collection
    int Gen_ErrNo_VST = 1000;// Custumer_visit
    String Gen_ErrMsg_VST = "";// Custumer_visit

    /**
     * Result of the customer GPS-scan transfer, step 7 of the chain.
     */
    int Gen_ErrNo_GPS_SCN = 1000;
    String Gen_ErrMsg_GPS_SCN = "";

    /**
     * Result of the customer-target transfer, step 8 of the chain.
     */
    int Gen_ErrNo_CST_TRGT = 1000;
    String Gen_ErrMsg_CST_TRGT = "";

    /**
     * Result of the warehouse transfer-request step 9. Its task handles 1500 in addition to the
     * codes the other tasks match.
     */
    int Gen_ErrNo_TRNSFR_RQ = 1000;
    String Gen_ErrMsg_TRNSFR_RQ = "";

    /**
     * Result of the representative-plan transfer, step 10 of the chain.
     */
    int Gen_ErrNo_REP_PLN = 1000;
    String Gen_ErrMsg_REP_PLN = "";

    /**
     * Result of the customer-data update, step 11 of the chain.
     */
    int Gen_ErrNo_CST_DATA = 1000;
    String Gen_ErrMsg_CST_DATA = "";

    /**
     * Result of the customer-inventory transfer, step 12 of the chain.
     */
    int Gen_ErrNo_CST_INV = 1000;
    String Gen_ErrMsg_CST_INV = "";

    /**
     * Result of ClosedPlan. ClosedPlanSW marks the local plan closed and finishes the screen only
     * when this is 0.
     */
    int Gen_ErrNo_CLOSE_PLN = 1000;
    String Gen_ErrMsg_CLOSE_PLN = "";

    /**
     * Result of the credit-period download in step 14. Besides 1001 and 1002, its onPostExecute
     * also matches 10 and 100.
     */
    int Gen_ErrNo_CST_PRD = 1000;
    String Gen_ErrMsg_CST_PRD = "";

    /**
     * Result of the document-matching request. Code 0 is the only value that makes
     * DocsMatchTransferWs rebuild the grid.
     */
    int Gen_ErrNo_DOC_MTCH = 1000;
    String Gen_ErrMsg_DOC_MTCH = "";
    //endregion


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_data);
        // Makes US the JVM default locale before anything else, so default-locale formatting later
        // in this process follows US conventions. It also means Locale.getDefault() further down
        // reports English.
        Locale.setDefault(Locale.US);

        getSupportActionBar().setTitle(R.string.sc_trnsfr_data);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Customise the back button

        alert = new AlertDialogManager();
        // The next line reads the static database field, so the SQLiteTools constructor has to run
        // first.
        DbSQLite = new SQLiteTools(this); // create db
        DbSQLite_Mang = SQLiteTools.database;

        onyxDistPref = new GlobalVar(this);
        // Preference values are stored as strings and parsed with Integer.parseInt. A stored value
        // that is not an integer throws NumberFormatException, which onCreate does not catch.
        Wrk_without_pln = Integer.parseInt(onyxDistPref.GetWrk_without_pln("0"));
        DeviceSer = onyxDistPref.GetDeviceSer("");// DeviceSer
        PJ_NO = onyxDistPref.GetPJ_NO("0");
        ACTV_NO = onyxDistPref.GetACTV_NO("0");
        W_CODE = Integer.parseInt(onyxDistPref.GetW_Code("0"));
        // User number and representative code fall back to "1" when nothing is stored. Both may be
        // replaced by setLoginDefaultData below.
        User_id = Integer.parseInt(onyxDistPref.GetUserNo("1"));
        Rep_code = Integer.parseInt(onyxDistPref.GetRepCode("1"));


        root = (ViewGroup) findViewById(R.id.tranferDataId);
        mFont = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
        // Hands the root layout, the bundled font and lngFlag to GlobalVar.setFont. lngFlag still
        // holds its initial 0 at this point, because it is set from the language preference
        // further down.
        onyxDistPref.setFont(root, mFont, lngFlag);

        // Locale.US was made the default at the top of onCreate, so this reads "en". The check
        // below maps any language other than "ar" or "en" to "en".
        String default_lng = Locale.getDefault().getLanguage(); //system locality
        if (!default_lng.equals("ar") && !default_lng.equals("en")) // if system locality is not 'ar' or 'en' then make it 'en'.
            default_lng = "en";

        // Yields 0 when the launching intent carries no Transfer_typ extra, which selects upload
        // mode.
        Transfer_typ = getIntent().getIntExtra("Transfer_typ", 0);

        // default_lng is passed as the fallback for when no language preference has been saved.
        lngReturned = onyxDistPref.GetCurrentLng(default_lng);//language returned en or ar


        // "ar" gives 0 and every other code gives 1. TransferRquestTransferData later sends
        // lngFlag + 1, so the server receives 1 for Arabic and 2 otherwise.
        if (lngReturned.equals("ar")) {
            lngFlag = 0;
        } else {
            lngFlag = 1;
        }
        if (lngReturned.equals("ar")) {
            lngFlag = 0;
        } else {
            lngFlag = 1;
        }
        grid_Header = (GridView) findViewById(R.id.grid_Header);
        grid_Data = (GridView) findViewById(R.id.grid_Data);
        // Two-element arrays for the upload layout. MatchingPrepareGridColumnsHeader allocates new
        // ones when the matching layout is chosen.
        headerCellsWidth = new int[Grid_Columns_Count];
        headerColsIndex = new int[Grid_Columns_Count];

        // Only upload mode gets its two-column header here. The matching header is built further
        // down, after the connection block has been filled.
        if (Transfer_typ == 0)
            prepareGridColumnsHeader();

        // Branch year and active number have fixed fallbacks when nothing is stored, and
        // setLoginDefaultData may replace both from USERS.
        YearNo = Integer.parseInt(onyxDistPref.GetYearNo("2015"));
        ActvieNo = Integer.parseInt(onyxDistPref.GetActiveNo("1"));
        Branch_No = Integer.parseInt(onyxDistPref.GetBranchNo("0"));
        // userNo is read here, before setLoginDefaultData, and it is what ConnPara carries as
        // UserId. User_id itself may change afterwards to USERS column 0.
        int userNo = Integer.parseInt(onyxDistPref.GetUserNo("1"));
        IsUserCustGpsScan = Integer.parseInt(onyxDistPref.GetIsUserCustGpsScan("0"));
        // Plan date and the two expiry-date flags come from single-value lookups. The flags are
        // copied into every order and quotation master as So_Exp_Date_Mandtry and
        // Quot_Exp_Date_Mandtry.
        Plan_date = DbSQLite.GetValueFromSQLight("Select PLANDATE from PLAN_MST");
        So_Exp_Date_Mandtry = DbSQLite.GetValueIntFromSQLight("SELECT So_Exp_Date_Mandtry FROM PARAMETERS");
        Quot_Exp_Date_Mandtry = DbSQLite.GetValueIntFromSQLight("SELECT Quot_Exp_Date_Mandtry FROM PARAMETERS");
        // Must run before the ConnPara block below, because that block reads YearNo, ActvieNo and
        // Branch_No, which this call may replace from the USERS table.
        setLoginDefaultData();
        DbSQLite.UpdateDocsDate();


        //ConnPara
        try {
            // Server_Name, Host and Port are sent as empty or zero. Each transfer takes its post
            // address from WsPublicVar.GetMethodUrl.
            ConnectionParaJson.put("YearNo", YearNo);
            ConnectionParaJson.put("ActvieNo", ActvieNo);
            ConnectionParaJson.put("Branch_No", Branch_No);
            ConnectionParaJson.put("Server_Name", "");
            ConnectionParaJson.put("Host", "");
            ConnectionParaJson.put("Port", 0);
            ConnectionParaJson.put("UserId", userNo);
            ConnectionParaJson.put("DeviceSer", DeviceSer);
            ConnectionParaJson.put("VerNo", "3242");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // A JSONException from either block is only printed. onCreate continues with whatever
            // keys were added before the failure.
            connectionpara.put("ConnPara", ConnectionParaJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Matching mode builds its four-column header and starts the request at once. The request
        // therefore runs when the screen opens and again each time the menu action is chosen.
        if (Transfer_typ == 1) {
            MatchingPrepareGridColumnsHeader();
            new DocsMatchTransferWs().execute();
        }


    }

    /**
     * Switches the grid to four columns: type name, document number, status, and a zero-width
     * series column. Widths are shares of the display width. On a 1080-pixel display the columns
     * get 540, 216, 324 and 0 pixels, and GridColumnWidth ends at 1080. Row and header height is 5
     * percent of the display height, for example 96 pixels on a 1920-pixel display.
     */
    public void MatchingPrepareGridColumnsHeader() {
        // Set before the arrays below are allocated, because their length is taken from it.
        Grid_Columns_Count = 4;

        headerCellsWidth = new int[Grid_Columns_Count];
        headerColsIndex = new int[Grid_Columns_Count];

        // Reassigns the column positions for this layout. c_op_cnt is not reassigned and keeps 1,
        // the same position c_doc_no takes here.
        c_op_type = 0;
        c_doc_no = 1;
        c_status = 2;
        c_doc_ser = 3;
        // prepareGridColumnsWidth adds to GridColumnWidth, so it is reset before the four widths
        // are added.
        GridColumnWidth = 0;


        listColumnNames = new ArrayList<String>();
        listColumnNames.add(getResources().getString(R.string.c_op_type));
        listColumnNames.add(getResources().getString(R.string.C_doc_no));
        listColumnNames.add(getResources().getString(R.string.c_status));
        // The fourth header cell is a literal, not a string resource. DocsMatchTransferWs puts the
        // document series into this column.
        listColumnNames.add("doc_ser");

        columnData = new ArrayList<List<String>>();

        headerColumns = new ArrayList<List<String>>();
        headerColumns.add(listColumnNames);

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int hight = display.getHeight();

        // setup column width
        prepareGridColumnsWidth(c_op_type, (width * 50) / 100);
        prepareGridColumnsWidth(c_doc_no, (width * 20) / 100);
        prepareGridColumnsWidth(c_status, (width * 30) / 100);

        // Width 0 keeps the series value in each row but gives it no display width.
        prepareGridColumnsWidth(c_doc_ser, 0);


        // setup column height
        Col_HightData = Col_HightHeader = (hight * 5) / 100;

        // Both grids use the summed width, so header cells line up with data cells.
        grid_Header.setColumnWidth(GridColumnWidth);
        grid_Data.setColumnWidth(GridColumnWidth);

        // Only the header adapter is set here. grid_Data gets its adapter when DocsMatchTransferWs
        // handles a reply.
        grid_Header.setAdapter(new CustomGridHeader(this, headerColumns, headerCellsWidth, headerColsIndex, Col_HightHeader));
    }

    /**
     * Overrides the preference-based login values from the first USERS row whose WCODE_KEEPER is
     * 0, then saves them back to preferences. If the cursor is null or empty, the fields keep what
     * onCreate read. If a lookup throws, the exception is swallowed: fields assigned before the
     * throw keep their new values, and no preference is written.
     */
    public void setLoginDefaultData() {
        // Replaces the preference value of Wrk_without_pln read at the start of onCreate.
        Wrk_without_pln = DbSQLite.GetValueIntFromSQLight("SELECT Wrk_without_pln FROM PARAMETERS");
        Cursor mcursor = DbSQLite.getDetails("select * FROM USERS WHERE  WCODE_KEEPER =0");

        try {
            if (mcursor != null) {
                if (mcursor.getCount() > 0) {
                    // When several users have WCODE_KEEPER 0, only the first row returned is used.
                    mcursor.moveToFirst();
                    YearNo = (mcursor.getInt(mcursor.getColumnIndex("BRN_YEAR")));
                    ActvieNo = (mcursor.getInt(mcursor.getColumnIndex("BRN_USR")));
                    // User id is read by position, from column 0 of USERS, while every other value
                    // is looked up by column name.
                    User_id = (mcursor.getInt(0));
                    Branch_No = (mcursor.getInt(mcursor.getColumnIndex("BRN_NO")));
                    Rep_code = (mcursor.getInt(mcursor.getColumnIndex("REP_CODE")));
                    W_CODE = (mcursor.getInt(mcursor.getColumnIndex("W_CODE")));
                    PJ_NO = mcursor.getString(mcursor.getColumnIndex("PJ_NO"));
                    ACTV_NO = mcursor.getString(mcursor.getColumnIndex("ACTV_NO"));

                    // The GPS-scan flag is always reset to 0 here, so UploadData(7) only runs if
                    // IsUserCustGpsScan was already 1 from the earlier preference read.
                    onyxDistPref.SetIsUserCustGpsScan("0");
                    // Written back so that later reads of these preferences see the USERS values,
                    // not the ones that were stored before.
                    onyxDistPref.SetRepCode("" + Rep_code);
                    onyxDistPref.SetPJ_NO(PJ_NO);
                    onyxDistPref.SetACTV_NO(ACTV_NO);
                    onyxDistPref.setW_Code("" + W_CODE);
                    onyxDistPref.SetActiveNoValue(String.valueOf(ActvieNo));
                    onyxDistPref.SetYearNoValue(String.valueOf(YearNo));
                    onyxDistPref.SetBranchNoValue(String.valueOf(Branch_No));
                    onyxDistPref.SetUserNoValue(String.valueOf(User_id));


                }
            }
        } catch (Exception e) {


        }
    }

    // Prepare the columns width for the GridView
    private void prepareGridColumnsHeader() {
        // Reset so the two widths below are summed from zero. On a 1080-pixel display the
        // operation-name column gets 864 pixels and the count column 216, for a total of 1080.
        GridColumnWidth = 0;

        listColumnNames = new ArrayList<String>();
        listColumnNames.add(getResources().getString(R.string.c_op_type));
        listColumnNames.add(getResources().getString(R.string.c_op_cnt));

        columnData = new ArrayList<List<String>>();

        headerColumns = new ArrayList<List<String>>();
        headerColumns.add(listColumnNames);

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int hight = display.getHeight();

        // setup column width
        prepareGridColumnsWidth(c_op_type, (width * 80) / 100);
        // c_op_cnt is 1 here, so both entries fit in the length-2 arrays allocated in onCreate.
        prepareGridColumnsWidth(c_op_cnt, (width * 20) / 100);

        // setup column height
        Col_HightData = Col_HightHeader = (hight * 5) / 100;

        grid_Header.setColumnWidth(GridColumnWidth);
        grid_Data.setColumnWidth(GridColumnWidth);

        // grid_Data has no adapter until the first successful step appends a row.
        grid_Header.setAdapter(new CustomGridHeader(this, headerColumns, headerCellsWidth, headerColsIndex, Col_HightHeader));
    }

    /**
     * Records one column's width and position, then adds the width to GridColumnWidth. colIndex
     * must be below the current array length, or the write throws ArrayIndexOutOfBoundsException.
     * Callers reset GridColumnWidth first, so setting the layout up again does not double the
     * total.
     */
    private void prepareGridColumnsWidth(int colIndex, int width) {
        headerCellsWidth[colIndex] = width;
        headerColsIndex[colIndex] = colIndex;
        GridColumnWidth += width;
    }


    ///Inflate the menu; this adds items to the action bar if it is present.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the menu that holds transferItems, the action handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_transfer, menu);
        return true;
    }

    /**
     * Sets the given language on the resource configuration. Strings looked up through these
     * resources afterwards follow it; this method does not refresh text that is already on screen.
     */
    public void setLocale(String lang) {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.locale = new Locale(lang);
        resources.updateConfiguration(config, dm);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.


        switch (item.getItemId()) {
            // Home is enabled as "up" in onCreate and behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                break;
            // Transfer action. What it does depends on the mode chosen from the intent in
            // onCreate.
            case R.id.transferItems:
                if (Transfer_typ == 0) {
                    // With the GPS-scan flag at 1, the chain starts at step 7. That skips steps 1
                    // to 6 and the pending-data check; steps 7 to 14 still run in order.
                    if (IsUserCustGpsScan == 1) {
                        UploadData(7);
                    } else {
                        // Starts at step 1 only when at least one checked table has unposted rows;
                        // otherwise the user sees msg_no_data_to_transfer. A chain that completes
                        // always ends with step 14, which replaces the credit-period table and
                        // closes the screen.
                        if (CheckIfThereAnyOperationNotTransfer())
                            UploadData(1);
                        else
                            ShowMsg(getString(R.string.msg_no_data_to_transfer));
                    }
                } else if (Transfer_typ == 1) {
                    // Each tap starts a new request task. On success its onPostExecute clears the
                    // grid and refills it.
                    new DocsMatchTransferWs().execute();
                }

                break;
        }


        // The superclass result is returned for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Sends unposted customer inventory counts to SaveCustomerInv: INV_CUST_MST masters and
     * INV_CUST_DTL lines, both read with posted=0. The reply code goes to Gen_ErrNo_CST_INV. JSON
     * and other exceptions propagate to TransferCustomerInventorySW, which stores 1001 and the
     * exception message.
     */
    public void TransferCustomerInventoryData() throws JSONException, Exception {
        String PP_EXDATE = "";
        // Masters are ordered by Inv_No, so the array follows document numbers. A null cursor
        // gives an empty array, not an error.
        Cursor mcursor = DbSQLite.getDetails("select * from INV_CUST_MST where posted =0 order by Inv_No");
        JSONObject jsonobject_INV_CUST_MST;
        JSONArray jArray_ListCustInv_Mst = new JSONArray();
        if (mcursor != null) {
            while (mcursor.moveToNext()) {
                jsonobject_INV_CUST_MST = new JSONObject();

                // The stored date is trimmed before its length is checked. A null column here
                // throws NullPointerException, which the task reports as 1001.
                String INV_DATE = mcursor.getString(mcursor.getColumnIndex("Inv_date")).toString().trim();
                // A seven-character date is one character short of the ddMMyyyy pattern, so a
                // leading zero is added to give the eight characters the date helper parses.
                if (INV_DATE.length() == 7) {
                    INV_DATE = "0" + INV_DATE;
                }
                jsonobject_INV_CUST_MST.put("INV_NO", "" + mcursor.getInt(mcursor.getColumnIndex("Inv_No")));
                // REF_NO repeats the document number. Inv_desc is sent twice, once as DOC_DESC and
                // once under its own name.
                jsonobject_INV_CUST_MST.put("REF_NO", "" + mcursor.getInt(mcursor.getColumnIndex("Inv_No")));
                // The date helper converts from the first pattern to the second, so ddMMyyyy text
                // is sent as dd/MM/yyyy.
                jsonobject_INV_CUST_MST.put("DOC_DATE", DbSQLite.GetDateTimeOracleFormat(INV_DATE, "ddMMyyyy", "dd/MM/yyyy"));
                jsonobject_INV_CUST_MST.put("C_CODE", mcursor.getString(mcursor.getColumnIndex("c_code")));// c_code
                jsonobject_INV_CUST_MST.put("REP_CODE", mcursor.getString(mcursor.getColumnIndex("rep_code")));
                jsonobject_INV_CUST_MST.put("DOC_DESC", mcursor.getString(mcursor.getColumnIndex("Inv_desc")));
                // From and to times are stored as full timestamps and sent as time of day only, in
                // HH:mm:ss form.
                jsonobject_INV_CUST_MST.put("F_TIME", DbSQLite.GetDateTimeOracleFormat(mcursor.getString(mcursor.getColumnIndex("f_time")), "yyyy-MM-dd HH:mm:ss", "HH:mm:ss"));
                jsonobject_INV_CUST_MST.put("T_TIME", DbSQLite.GetDateTimeOracleFormat(mcursor.getString(mcursor.getColumnIndex("t_time")), "yyyy-MM-dd HH:mm:ss", "HH:mm:ss"));
                jsonobject_INV_CUST_MST.put("Inv_desc", mcursor.getString(mcursor.getColumnIndex("Inv_desc")));
                jArray_ListCustInv_Mst.put(jsonobject_INV_CUST_MST);
            }
        }

        //INV_CUST_DTL
        mcursor = DbSQLite.getDetails("select * from INV_CUST_DTL WHERE POSTED=0 order by Inv_No");
        JSONObject jsonobject_INV_CUST_DTL;
        JSONArray jArray_ListCustInv_Dtl = new JSONArray();

        // Detail rows are read independently of the master query. Each carries its INV_NO, the key
        // it shares with its master row.
        if (mcursor != null) {
            while (mcursor.moveToNext()) {
                jsonobject_INV_CUST_DTL = new JSONObject();
                jsonobject_INV_CUST_DTL.put("INV_NO", "" + mcursor.getInt(mcursor.getColumnIndex("Inv_No")));
                jsonobject_INV_CUST_DTL.put("I_CODE", mcursor.getString(mcursor.getColumnIndex("I_CODE")));
                jsonobject_INV_CUST_DTL.put("ITM_UNT", mcursor.getString(mcursor.getColumnIndex("ITM_UNT")));
                jsonobject_INV_CUST_DTL.put("I_QTY", "" + mcursor.getDouble(mcursor.getColumnIndex("I_QTY")));
                jsonobject_INV_CUST_DTL.put("P_SIZE", "" + mcursor.getInt(mcursor.getColumnIndex("P_SIZE")));
                jsonobject_INV_CUST_DTL.put("P_QTY", "" + mcursor.getDouble(mcursor.getColumnIndex("P_QTY")));
                jsonobject_INV_CUST_DTL.put("RCRD_NO", "" + mcursor.getInt(mcursor.getColumnIndex("RCRD_NO")));
                PP_EXDATE = mcursor.getString(mcursor.getColumnIndex("EXPIRE_DATE")).toString().trim();
                // The fixed placeholder timestamp is not in ddMMyyyy form, so it is mapped
                // straight to its dd/MM/yyyy text instead of going through the date helper.
                if (PP_EXDATE.equalsIgnoreCase("1900-01-01 00:00:00.0")) {
                    PP_EXDATE = "01/01/1900";
                } else {
                    PP_EXDATE = DbSQLite.GetDateTimeOracleFormat(mcursor.getString(mcursor.getColumnIndex("EXPIRE_DATE")), "ddMMyyyy", "dd/MM/yyyy");
                }

                jsonobject_INV_CUST_DTL.put("EXPIRE_DATE", PP_EXDATE);
                jsonobject_INV_CUST_DTL.put("BATCH_NO", mcursor.getString(mcursor.getColumnIndex("BATCH_NO")));
                jsonobject_INV_CUST_DTL.put("I_DSC", mcursor.getString(mcursor.getColumnIndex("I_DSC")));

                jArray_ListCustInv_Dtl.put(jsonobject_INV_CUST_DTL);
            }
        }
        Para = "{\"ConnPara\":" + ConnectionParaJson.toString() + ",\"ListCustInv_Mst\":" + jArray_ListCustInv_Mst.toString()
                + ",\"ListCustInv_Dtl\":" + jArray_ListCustInv_Dtl.toString() + "}";
        // Every backslash is removed from the finished body, as in the order, quotation and
        // transfer-request bodies.
        Para = Para.replace("\\", "");

        WsPublicVar MethodsUrl = new WsPublicVar(this);
        String tagLogin = MethodsUrl.GetMethodUrl("SaveCustomerInv");
        Log.d("BillMethodsUrl", tagLogin);

        HTTPURLConnection WebServiceObjectlogin = new HTTPURLConnection();

        String jsonStr = WebServiceObjectlogin
                .WebServicePostData(tagLogin, Para.toString());

        // The reply is parsed only when it is non-null and not the "NoConnect" marker. A reply
        // without _ErrNo or _ErrMsg throws JSONException, which the task turns into 1001.
        if (jsonStr != null && !jsonStr.equals("NoConnect")) {
            JSONObject jsonObj = new JSONObject(jsonStr);
            Gen_ErrNo_CST_INV = jsonObj.getInt("_ErrNo");
            Gen_ErrMsg_CST_INV = jsonObj.getString("_ErrMsg");
        } else if ("NoConnect".equals(jsonStr)) {
            // The "NoConnect" marker and a null reply both become 1002, which the task shows as a
            // connection error. Only the null case is logged.
            Gen_ErrNo_CST_INV = 1002;
        } else {
            Gen_ErrNo_CST_INV = 1002;
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
        Log.d("BillJson", Para);
    }

    /**
     * Builds the representative inventory payload from every REP_INV row into Para and logs it.
     * This method does not post the body and sets no error code.
     */
    public void TranferDelegateInventory() throws JSONException, Exception {
        // REP_INV
        Cursor mcursor = DbSQLite.getDetails("select * from REP_INV");
        JSONObject jsonobject;
        JSONArray jArray_ListREP_INVObjct = new JSONArray();
        if (mcursor != null) {
            while (mcursor.moveToNext()) {
                jsonobject = new JSONObject();
                // columns are read by position
                jsonobject.put("I_CODE", "" + mcursor.getInt(0));
                jsonobject.put("ITM_UNT", "" + mcursor.getInt(1));
                jsonobject.put("AVL_QTY", "" + mcursor.getInt(2));
                jsonobject.put("INV_QTY", "" + mcursor.getInt(3));
                jsonobject.put("P_SIZE", "" + mcursor.getInt(4));
                jsonobject.put("EXPIRE_DATE", mcursor.getString(5));
                jsonobject.put("BATCH_NO", mcursor.getString(6));
                jsonobject.put("RECNO", mcursor.getInt(7));

                jArray_ListREP_INVObjct.put(jsonobject);

            }
        }

        // Overwrites Para, replacing whatever payload an earlier transfer left there.
        Para = "{\"ConnPara\":" + ConnectionParaJson.toString()
                + ",\"ListREP_INVObjct\":" + jArray_ListREP_INVObjct.toString()
                + "}";
        Para = Para.replace("\\", "");
        Log.d("ParaJson", Para);
    }

    /**
     * Sends unposted SCAN_CUST_GPS points (step 7) to SaveCustGpsScan and stores the reply in
     * Gen_ErrNo_GPS_SCN and Gen_ErrMsg_GPS_SCN.
     */
    public void TransferCustGpsScanData() throws JSONException, Exception {
        Cursor mcursor;
        JSONObject jsonobject_ReqTransfer;
        // Points are ordered by ID. On success the task marks every posted=0 row of this table as
        // posted.
        mcursor = DbSQLite.getDetails("select * from SCAN_CUST_GPS where POSTED=0 Order by  ID ");
        JSONArray jArray_ListTrnfrReq = new JSONArray();
        if (mcursor != null) {
            while (mcursor.moveToNext()) {
                jsonobject_ReqTransfer = new JSONObject();
                jsonobject_ReqTransfer.put("REP_CODE", mcursor.getString(mcursor.getColumnIndex("REP_CODE")));
                jsonobject_ReqTransfer.put("POINT_DESC", mcursor.getString(mcursor.getColumnIndex("POINT_DESC")));
                jsonobject_ReqTransfer.put("POINT_GPS_LAT", mcursor.getString(mcursor.getColumnIndex("POINT_GPS_LAT")));
                jsonobject_ReqTransfer.put("POINT_GPS_LONG", mcursor.getString(mcursor.getColumnIndex("POINT_GPS_LONG")));
                // The scan date is sent as an empty string; it is not read from the row.
                jsonobject_ReqTransfer.put("POINT_SCAN_DATE", "");
                jArray_ListTrnfrReq.put(jsonobject_ReqTransfer);
            }
        }

        // Set even when the cursor is null, which gives 0. The task shows this count in its grid
        // row.
        Op_count = jArray_ListTrnfrReq.length();
        // No replace is applied to this body, so its backslashes are posted as built.
        Para = "{\"ConnPara\":" + ConnectionParaJson.toString() + ",\"ListCust_Gps_Scan\":" + jArray_ListTrnfrReq.toString() + "}";
        WsPublicVar MethodsUrl = new WsPublicVar(this);
        String tagQuot = MethodsUrl.GetMethodUrl("SaveCustGpsScan");
        Log.d("MethodsUrl", tagQuot);

        HTTPURLConnection WebServiceObjectQuot = new HTTPURLConnection();


        String jsonStr = WebServiceObjectQuot.WebServicePostData(tagQuot,
                Para.toString());

        if (jsonStr != null && !jsonStr.equals("NoConnect")) {
            JSONObject jsonObj = new JSONObject(jsonStr);
            Gen_ErrNo_GPS_SCN = jsonObj.getInt("_ErrNo");
            Gen_ErrMsg_GPS_SCN = jsonObj.getString("_ErrMsg");
        } else if ("NoConnect".equals(jsonStr)) {
            Gen_ErrNo_GPS_SCN = 1002;
        } else {
            Gen_ErrNo_GPS_SCN = 1002;
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
        Log.d("BillJson", Para);
    }





    //region TransferBillData
    private void TransferBillData() throws JSONException, Exception {


        // Reads unposted sales bills (Bill_Type 1) ordered by BILL_NO. Masters, lines and other
        // charges are sent together in a single SaveBills post.
        Cursor cur = SQLiteTools.getDetails("select * from BILLS_MST where Bill_Type=1 and posted=0 order by  BILL_NO");

        JSONArray ArraySiMst = new JSONArray();


        if (cur != null) {


            while (cur.moveToNext()) { // منذ وضع مؤشر السجلات على السجل الأول

                JSONObject JsonObjectMst = new JSONObject();

                // Most numeric columns are sent as text by appending "". CNCL_FLG at the end of
                // the row goes as a JSON number.
                JsonObjectMst.put("BILL_TYPE", cur.getInt(cur.getColumnIndex("BILL_TYPE")) + "");
                JsonObjectMst.put("BILL_DOC_TYPE", cur.getInt(cur.getColumnIndex("BILL_DOC_TYPE")) + "");
                JsonObjectMst.put("BILL_NO", cur.getInt(cur.getColumnIndex("BILL_NO")) + "");
                JsonObjectMst.put("BILL_SER", cur.getString(cur.getColumnIndex("BILL_SER")));
                JsonObjectMst.put("SI_TYPE", cur.getInt(cur.getColumnIndex("SI_TYPE")) + "");
                JsonObjectMst.put("BILL_DATE", SQLiteTools.GetDateTimeOracleFormat(cur.getString(cur.getColumnIndex("BILL_DATE")), "ddMMyyyy", "dd/MM/yyyy"));
                JsonObjectMst.put("BILL_CURRENCY", cur.getString(cur.getColumnIndex("BILL_CURRENCY")));
                JsonObjectMst.put("BILL_RATE", cur.getDouble(cur.getColumnIndex("BILL_RATE")) + "");
                JsonObjectMst.put("C_CODE", cur.getString(cur.getColumnIndex("C_CODE")));
                JsonObjectMst.put("C_NAME", cur.getString(cur.getColumnIndex("C_NAME")));
                JsonObjectMst.put("DISC_AMT", cur.getDouble(cur.getColumnIndex("DISC_AMT")) + "");
                JsonObjectMst.put("DISC_AMT_MST", cur.getDouble(cur.getColumnIndex("DISC_AMT_MST")) + "");
                JsonObjectMst.put("DISC_AMT_DTL", cur.getDouble(cur.getColumnIndex("DISC_AMT_DTL")) + "");
                JsonObjectMst.put("BILL_AMT", cur.getDouble(cur.getColumnIndex("BILL_AMT")) + "");
                JsonObjectMst.put("W_CODE", cur.getString(cur.getColumnIndex("W_CODE")));
                JsonObjectMst.put("CASH_NO", cur.getInt(cur.getColumnIndex("CASH_NO")) + "");
                JsonObjectMst.put("R_CODE", cur.getInt(cur.getColumnIndex("R_CODE")) + "");
                JsonObjectMst.put("REP_CODE", cur.getString(cur.getColumnIndex("REP_CODE")));
                JsonObjectMst.put("A_DESC", cur.getString(cur.getColumnIndex("A_DESC")));
                JsonObjectMst.put("COMM_PER", cur.getDouble(cur.getColumnIndex("COMM_PER")) + "");
                JsonObjectMst.put("COL_NO", cur.getInt(cur.getColumnIndex("COL_NO")) + "");
                JsonObjectMst.put("VAT_AMT", cur.getDouble(cur.getColumnIndex("VAT_AMT")) + "");
                JsonObjectMst.put("CC_CODE", cur.getString(cur.getColumnIndex("CC_CODE")));
                // Project and activity numbers come from the login fields set in onCreate, not
                // from the bill row, so every bill in the batch carries the same two values.
                JsonObjectMst.put("PJ_NO", PJ_NO);
                JsonObjectMst.put("ACTV_NO", ACTV_NO);
                JsonObjectMst.put("BILL_DUE_DATE", SQLiteTools.GetDateTimeOracleFormat(cur.getString(cur.getColumnIndex("BILL_DUE_DATE")), "ddMMyyyy", "dd/MM/yyyy"));
                JsonObjectMst.put("DRIVER_NO", cur.getInt(cur.getColumnIndex("DRIVER_NO")) + "");
                JsonObjectMst.put("MOBILE_NO", cur.getInt(cur.getColumnIndex("MOBILE_NO")) + "");
                JsonObjectMst.put("BRN_NO", cur.getInt(cur.getColumnIndex("BRN_NO")) + "");
                JsonObjectMst.put("BRN_YEAR", cur.getInt(cur.getColumnIndex("BRN_YEAR")) + "");
                JsonObjectMst.put("BRN_USR", cur.getInt(cur.getColumnIndex("BRN_USR")) + "");
                JsonObjectMst.put("CNCL_FLG", cur.getInt(cur.getColumnIndex("CNCL_FLG")));



                ArraySiMst.put(JsonObjectMst); // تمرير  json  إلى القسم الخاص ب json


            }
        }

        // Set after the null check, so a null cursor gives 0. TransferBillDatawSW shows this
        // number in its grid row.
        Op_count = ArraySiMst.length();


        // Lines of every unposted type 1 bill, ordered like the masters. Each line carries BILL_NO
        // and BILL_SER, the same keys as its master.
        String sql_sp_StockInDtl = "select * from BILLS_DTL Where Bill_Type=1 and POSTED=0  order by  BILL_NO";


        Cursor sp_StockInDtl = SQLiteTools.getDetails(sql_sp_StockInDtl);

        JSONArray ArraySiDtl = new JSONArray();


        if (sp_StockInDtl != null) {


            while (sp_StockInDtl.moveToNext()) { // منذ وضع مؤشر السجلات على السجل الأول

                JSONObject JsonObjectDtl = new JSONObject();

                JsonObjectDtl.put("BILL_TYPE", sp_StockInDtl.getInt(sp_StockInDtl.getColumnIndex("BILL_TYPE")) + "");
                JsonObjectDtl.put("BILL_DOC_TYPE", sp_StockInDtl.getInt(sp_StockInDtl.getColumnIndex("BILL_DOC_TYPE")) + "");
                JsonObjectDtl.put("BILL_NO", sp_StockInDtl.getInt(sp_StockInDtl.getColumnIndex("BILL_NO")) + "");
                JsonObjectDtl.put("BILL_SER", sp_StockInDtl.getString(sp_StockInDtl.getColumnIndex("BILL_SER")));
                JsonObjectDtl.put("SI_TYPE", sp_StockInDtl.getInt(sp_StockInDtl.getColumnIndex("SI_TYPE")) + "");
                JsonObjectDtl.put("I_CODE", sp_StockInDtl.getString(sp_StockInDtl.getColumnIndex("I_CODE")));
                JsonObjectDtl.put("I_QTY", sp_StockInDtl.getDouble(sp_StockInDtl.getColumnIndex("I_QTY")) + "");
                JsonObjectDtl.put("P_SIZE", sp_StockInDtl.getInt(sp_StockInDtl.getColumnIndex("P_SIZE")) + "");
                JsonObjectDtl.put("P_QTY", sp_StockInDtl.getDouble(sp_StockInDtl.getColumnIndex("P_QTY")) + "");
                JsonObjectDtl.put("I_PRICE", sp_StockInDtl.getDouble(sp_StockInDtl.getColumnIndex("I_PRICE")) + "");
                JsonObjectDtl.put("I_PRICE_VAT", sp_StockInDtl.getDouble(sp_StockInDtl.getColumnIndex("I_PRICE_VAT")) + "");
                JsonObjectDtl.put("W_CODE", sp_StockInDtl.getString(sp_StockInDtl.getColumnIndex("W_CODE")));
                JsonObjectDtl.put("ITM_UNT", sp_StockInDtl.getString(sp_StockInDtl.getColumnIndex("ITM_UNT")));
                JsonObjectDtl.put("EXPIRE_DATE", SQLiteTools.GetDateTimeOracleFormat(sp_StockInDtl.getString(sp_StockInDtl.getColumnIndex("EXPIRE_DATE")), "ddMMyyyy", "dd/MM/yyyy"));
                JsonObjectDtl.put("BATCH_NO", sp_StockInDtl.getString(sp_StockInDtl.getColumnIndex("BATCH_NO")));
                JsonObjectDtl.put("FREE_QTY", sp_StockInDtl.getDouble(sp_StockInDtl.getColumnIndex("FREE_QTY")) + "");
                JsonObjectDtl.put("DIS_PER", sp_StockInDtl.getDouble(sp_StockInDtl.getColumnIndex("DIS_PER")) + "");
                JsonObjectDtl.put("DIS_AMT", sp_StockInDtl.getDouble(sp_StockInDtl.getColumnIndex("DIS_AMT")) + "");
                JsonObjectDtl.put("RCRD_NO", sp_StockInDtl.getInt(sp_StockInDtl.getColumnIndex("RCRD_NO")) + "");
                JsonObjectDtl.put("BARCODE", sp_StockInDtl.getString(sp_StockInDtl.getColumnIndex("BARCODE")));
                JsonObjectDtl.put("DIS_AMT_DTL", sp_StockInDtl.getDouble(sp_StockInDtl.getColumnIndex("DIS_AMT_DTL")) + "");
                // The DIS_AMT_MST key is filled from the DISC_AMT_MST column; the key and column
                // names differ.
                JsonObjectDtl.put("DIS_AMT_MST", sp_StockInDtl.getDouble(sp_StockInDtl.getColumnIndex("DISC_AMT_MST")) + "");
                JsonObjectDtl.put("VAT_AMT", sp_StockInDtl.getDouble(sp_StockInDtl.getColumnIndex("VAT_AMT")) + "");
                JsonObjectDtl.put("VAT_PER", sp_StockInDtl.getDouble(sp_StockInDtl.getColumnIndex("VAT_PER")) + "");
                JsonObjectDtl.put("CC_CODE", sp_StockInDtl.getString(sp_StockInDtl.getColumnIndex("CC_CODE")));
                JsonObjectDtl.put("PJ_NO", PJ_NO);
                JsonObjectDtl.put("ACTV_NO", ACTV_NO);
                JsonObjectDtl.put("SERVICE_ITEM", sp_StockInDtl.getInt(sp_StockInDtl.getColumnIndex("SERVICE_ITEM")));

                ArraySiDtl.put(JsonObjectDtl); // تمرير  json  إلى القسم الخاص ب json

            }
        }



        /////////////////////////////////////////////
        ////    جلب بيانات التكاليف الاخرى      /////
        /////////////////////////////////////////////

        String sql_other_charges = "select * from OTHER_CHARGES Where BILL_TYPE=1 and POSTED=0  ORDER BY  BILL_NO";
        // Sales-bill charges are stored under BILL_TYPE 1. The return and return-request transfers
        // read types 3 and 136, and orders and quotations read 53 and 52.
        Cursor sp_other_charges = SQLiteTools.getDetails(sql_other_charges);

        JSONArray ArraySiOtherCharges = new JSONArray();

        if (sp_other_charges != null) {
            while (sp_other_charges.moveToNext()) { // منذ وضع مؤشر السجلات على السجل الأول

                JSONObject JsonObjectOtherCharges = new JSONObject();

                //تمرير قيمة الحقل ل json  مصحوبة باسم حقل قاعدة البيانات
                JsonObjectOtherCharges.put("BILL_SER", sp_other_charges.getString(sp_other_charges.getColumnIndex("BILL_SER")));
                JsonObjectOtherCharges.put("SC_NO", sp_other_charges.getString(sp_other_charges.getColumnIndex("SC_NO")));
                JsonObjectOtherCharges.put("A_CODE", sp_other_charges.getString(sp_other_charges.getColumnIndex("A_CODE")));
                JsonObjectOtherCharges.put("A_CY", sp_other_charges.getString(sp_other_charges.getColumnIndex("A_CY")));
                JsonObjectOtherCharges.put("AC_RATE", sp_other_charges.getString(sp_other_charges.getColumnIndex("AC_RATE")));
                JsonObjectOtherCharges.put("PER", sp_other_charges.getString(sp_other_charges.getColumnIndex("PER")));
                JsonObjectOtherCharges.put("AMT", sp_other_charges.getString(sp_other_charges.getColumnIndex("AMT")));
                JsonObjectOtherCharges.put("INV_ITEM", sp_other_charges.getString(sp_other_charges.getColumnIndex("INV_ITEM")));
                JsonObjectOtherCharges.put("RCRD_NO", sp_other_charges.getString(sp_other_charges.getColumnIndex("RCRD_NO")));
                JsonObjectOtherCharges.put("SC_AMT", sp_other_charges.getString(sp_other_charges.getColumnIndex("SC_AMT")));
                JsonObjectOtherCharges.put("SC_AC_RATE", sp_other_charges.getString(sp_other_charges.getColumnIndex("SC_AC_RATE")) + "");
                JsonObjectOtherCharges.put("SC_A_CY", sp_other_charges.getString(sp_other_charges.getColumnIndex("SC_A_CY")));
                // BILL_PY is always sent as "0" and is not read from the table.
                JsonObjectOtherCharges.put("BILL_PY", "0");
                JsonObjectOtherCharges.put("VAT_AMT", sp_other_charges.getString(sp_other_charges.getColumnIndex("VAT_AMT")));
                JsonObjectOtherCharges.put("VAT_PER", sp_other_charges.getString(sp_other_charges.getColumnIndex("VAT_PER")));


                ArraySiOtherCharges.put(JsonObjectOtherCharges); // تمرير  json  إلى القسم الخاص ب json

            }
        }


        // Charge rows carry BILL_SER but no BILL_NO, so BILL_SER is their only link to a bill in
        // this body.
        Para = "{\"ConnPara\":" + ConnectionParaJson.toString() + ",\"ListBill_MstObjct\":" + ArraySiMst.toString() + ",\"ListBill_DtlObjct\":" + ArraySiDtl.toString() + ",\"ListOther_ChargesObjct\":" + ArraySiOtherCharges.toString() + "}";

        WsPublicVar wsPublicVar = new WsPublicVar(this);
        // The service address is looked up by method name. SaveBills handles sales bills;
        // SaveRtBills and SaveRtBillsRq handle the two return kinds.
        String BillMethodsUrl = wsPublicVar.GetMethodUrl("SaveBills");
        Log.d("BillMethodsUrl", BillMethodsUrl);
        HTTPURLConnection _connectionManager = new HTTPURLConnection();
        String jsonStr = _connectionManager.WebServicePostData(BillMethodsUrl, Para.toString());

        // Reply handling follows the pattern shared by the transfers: parse when a reply is
        // present, set 1002 when it is null or the "NoConnect" marker.
        if (jsonStr != null && !jsonStr.equals("NoConnect")) {

            JSONObject jsonObj = new JSONObject(jsonStr);

            Gen_ErrNo_SL = jsonObj.getInt("_ErrNo");
            Gen_ErrMsg_SL = jsonObj.getString("_ErrMsg");


        } else if ("NoConnect".equals(jsonStr)) {

            Gen_ErrNo_SL = 1002; // خطأ في الاتصال بسبب عدم توفر الانترنت
        }

        else {

            Gen_ErrNo_SL = 1002;
            Log.e("ServiceHandler", "Couldn't get any data from the url");

        }
        Log.d("BillJson", Para);
    }

    //endregion


    //region TransferRtBillData
    private void TransferRtBillData() throws JSONException, Exception {

        // Same layout as TransferBillData, but for Bill_Type 2, posted to SaveRtBills, with extra
        // reference fields on masters and lines.
        Cursor cur = SQLiteTools.getDetails("select * from BILLS_MST where Bill_Type=2 and posted=0 order by  BILL_NO");


        JSONArray ArraySiMst = new JSONArray();

        if (cur != null) {


            while (cur.moveToNext()) { // منذ وضع مؤشر السجلات على السجل الأول

                JSONObject JsonObjectMst = new JSONObject();

                JsonObjectMst.put("BILL_TYPE", cur.getInt(cur.getColumnIndex("BILL_TYPE")) + "");
                JsonObjectMst.put("BILL_DOC_TYPE", cur.getInt(cur.getColumnIndex("BILL_DOC_TYPE")) + "");
                JsonObjectMst.put("BILL_NO", cur.getInt(cur.getColumnIndex("BILL_NO")) + "");
                JsonObjectMst.put("BILL_SER", cur.getString(cur.getColumnIndex("BILL_SER")));
                JsonObjectMst.put("SI_TYPE", cur.getInt(cur.getColumnIndex("SI_TYPE")) + "");
                JsonObjectMst.put("BILL_DATE", SQLiteTools.GetDateTimeOracleFormat(cur.getString(cur.getColumnIndex("BILL_DATE")), "ddMMyyyy", "dd/MM/yyyy"));
                JsonObjectMst.put("BILL_CURRENCY", cur.getString(cur.getColumnIndex("BILL_CURRENCY")));
                JsonObjectMst.put("BILL_RATE", cur.getDouble(cur.getColumnIndex("BILL_RATE")) + "");
                JsonObjectMst.put("C_CODE", cur.getString(cur.getColumnIndex("C_CODE")));
                JsonObjectMst.put("C_NAME", cur.getString(cur.getColumnIndex("C_NAME")));
                JsonObjectMst.put("DISC_AMT", cur.getDouble(cur.getColumnIndex("DISC_AMT")) + "");
                JsonObjectMst.put("DISC_AMT_MST", cur.getDouble(cur.getColumnIndex("DISC_AMT_MST")) + "");
                JsonObjectMst.put("DISC_AMT_DTL", cur.getDouble(cur.getColumnIndex("DISC_AMT_DTL")) + "");
                JsonObjectMst.put("BILL_AMT", cur.getDouble(cur.getColumnIndex("BILL_AMT")) + "");
                JsonObjectMst.put("W_CODE", cur.getString(cur.getColumnIndex("W_CODE")));
                JsonObjectMst.put("CASH_NO", cur.getInt(cur.getColumnIndex("CASH_NO")) + "");
                JsonObjectMst.put("R_CODE", cur.getInt(cur.getColumnIndex("R_CODE")) + "");
                JsonObjectMst.put("REP_CODE", cur.getString(cur.getColumnIndex("REP_CODE")));
                JsonObjectMst.put("A_DESC", cur.getString(cur.getColumnIndex("A_DESC")));
                JsonObjectMst.put("COMM_PER", cur.getDouble(cur.getColumnIndex("COMM_PER")) + "");
                JsonObjectMst.put("COL_NO", cur.getInt(cur.getColumnIndex("COL_NO")) + "");
                JsonObjectMst.put("VAT_AMT", cur.getDouble(cur.getColumnIndex("VAT_AMT")) + "");
                JsonObjectMst.put("CC_CODE", cur.getString(cur.getColumnIndex("CC_CODE")));
                JsonObjectMst.put("PJ_NO", PJ_NO);
                JsonObjectMst.put("ACTV_NO", ACTV_NO);
                JsonObjectMst.put("BILL_DUE_DATE", SQLiteTools.GetDateTimeOracleFormat(cur.getString(cur.getColumnIndex("BILL_DUE_DATE")), "ddMMyyyy", "dd/MM/yyyy"));
                JsonObjectMst.put("DRIVER_NO", cur.getInt(cur.getColumnIndex("DRIVER_NO")) + "");
                JsonObjectMst.put("MOBILE_NO", cur.getInt(cur.getColumnIndex("MOBILE_NO")) + "");
                // Return masters add EXPORT and the source-document reference, read from
                // FROM_DOC_NO and FROM_DOC_SER and sent as DOC_NO_REF and DOC_SER_REF.
                JsonObjectMst.put("EXPORT", cur.getInt(cur.getColumnIndex("EXPORT")));
                JsonObjectMst.put("DOC_NO_REF", cur.getString(cur.getColumnIndex("FROM_DOC_NO")));
                JsonObjectMst.put("DOC_SER_REF", cur.getString(cur.getColumnIndex("FROM_DOC_SER")));
                JsonObjectMst.put("BRN_NO", cur.getInt(cur.getColumnIndex("BRN_NO")) + "");
                JsonObjectMst.put("BRN_YEAR", cur.getInt(cur.getColumnIndex("BRN_YEAR")) + "");
                JsonObjectMst.put("BRN_USR", cur.getInt(cur.getColumnIndex("BRN_USR")) + "");
                JsonObjectMst.put("CNCL_FLG", cur.getInt(cur.getColumnIndex("CNCL_FLG")));


                ArraySiMst.put(JsonObjectMst); // تمرير  json  إلى القسم الخاص ب json


            }
            Op_count = ArraySiMst.length();
        }

        // Lines of every unposted type 2 bill, in BILL_NO order like the masters.
        String sql_sp_BillDtl = "select * from BILLS_DTL Where Bill_Type=2 and POSTED=0 order by  BILL_NO";
        Cursor sp_StockInDtl = SQLiteTools.getDetails(sql_sp_BillDtl);


        JSONArray ArraySiDtl = new JSONArray();


        if (sp_StockInDtl != null) {

            //region TableBillDetails

            while (sp_StockInDtl.moveToNext()) { // منذ وضع مؤشر السجلات على السجل الأول

                JSONObject JsonObjectDtl = new JSONObject();

                JsonObjectDtl.put("BILL_TYPE", sp_StockInDtl.getInt(sp_StockInDtl.getColumnIndex("BILL_TYPE")) + "");
                JsonObjectDtl.put("BILL_DOC_TYPE", sp_StockInDtl.getInt(sp_StockInDtl.getColumnIndex("BILL_DOC_TYPE")) + "");
                JsonObjectDtl.put("BILL_NO", sp_StockInDtl.getInt(sp_StockInDtl.getColumnIndex("BILL_NO")) + "");
                JsonObjectDtl.put("BILL_SER", sp_StockInDtl.getString(sp_StockInDtl.getColumnIndex("BILL_SER")));
                JsonObjectDtl.put("SI_TYPE", sp_StockInDtl.getInt(sp_StockInDtl.getColumnIndex("SI_TYPE")) + "");
                JsonObjectDtl.put("I_CODE", sp_StockInDtl.getString(sp_StockInDtl.getColumnIndex("I_CODE")));
                JsonObjectDtl.put("I_QTY", sp_StockInDtl.getDouble(sp_StockInDtl.getColumnIndex("I_QTY")) + "");
                JsonObjectDtl.put("P_SIZE", sp_StockInDtl.getInt(sp_StockInDtl.getColumnIndex("P_SIZE")) + "");
                JsonObjectDtl.put("P_QTY", sp_StockInDtl.getDouble(sp_StockInDtl.getColumnIndex("P_QTY")) + "");
                JsonObjectDtl.put("I_PRICE", sp_StockInDtl.getDouble(sp_StockInDtl.getColumnIndex("I_PRICE")) + "");
                JsonObjectDtl.put("I_PRICE_VAT", sp_StockInDtl.getDouble(sp_StockInDtl.getColumnIndex("I_PRICE_VAT")) + "");
                JsonObjectDtl.put("W_CODE", sp_StockInDtl.getString(sp_StockInDtl.getColumnIndex("W_CODE")));
                JsonObjectDtl.put("ITM_UNT", sp_StockInDtl.getString(sp_StockInDtl.getColumnIndex("ITM_UNT")));
                JsonObjectDtl.put("EXPIRE_DATE", SQLiteTools.GetDateTimeOracleFormat(sp_StockInDtl.getString(sp_StockInDtl.getColumnIndex("EXPIRE_DATE")), "ddMMyyyy", "dd/MM/yyyy"));
                JsonObjectDtl.put("BATCH_NO", sp_StockInDtl.getString(sp_StockInDtl.getColumnIndex("BATCH_NO")));
                JsonObjectDtl.put("FREE_QTY", sp_StockInDtl.getDouble(sp_StockInDtl.getColumnIndex("FREE_QTY")) + "");
                JsonObjectDtl.put("DIS_PER", sp_StockInDtl.getDouble(sp_StockInDtl.getColumnIndex("DIS_PER")) + "");
                JsonObjectDtl.put("DIS_AMT", sp_StockInDtl.getDouble(sp_StockInDtl.getColumnIndex("DIS_AMT")) + "");
                JsonObjectDtl.put("RCRD_NO", sp_StockInDtl.getInt(sp_StockInDtl.getColumnIndex("RCRD_NO")) + "");
                JsonObjectDtl.put("BARCODE", sp_StockInDtl.getString(sp_StockInDtl.getColumnIndex("BARCODE")));
                JsonObjectDtl.put("DIS_AMT_DTL", sp_StockInDtl.getDouble(sp_StockInDtl.getColumnIndex("DIS_AMT_DTL")) + "");
                JsonObjectDtl.put("DIS_AMT_MST", sp_StockInDtl.getDouble(sp_StockInDtl.getColumnIndex("DISC_AMT_MST")) + "");
                JsonObjectDtl.put("VAT_AMT", sp_StockInDtl.getDouble(sp_StockInDtl.getColumnIndex("VAT_AMT")) + "");
                JsonObjectDtl.put("VAT_PER", sp_StockInDtl.getDouble(sp_StockInDtl.getColumnIndex("VAT_PER")) + "");
                JsonObjectDtl.put("CC_CODE", sp_StockInDtl.getString(sp_StockInDtl.getColumnIndex("CC_CODE")));
                JsonObjectDtl.put("PJ_NO", PJ_NO);
                JsonObjectDtl.put("ACTV_NO", ACTV_NO);
                JsonObjectDtl.put("DOC_NO_REF", sp_StockInDtl.getString(sp_StockInDtl.getColumnIndex("FROM_DOC_NO")));
                JsonObjectDtl.put("DOC_SER_REF", sp_StockInDtl.getString(sp_StockInDtl.getColumnIndex("FROM_DOC_SER")));
                // Lines refer back to the sold line: FROM_RCRD_NO is sent as SI_RCRD_NO, and
                // DOC_SEQUENCE_SI and STK_COST are sent as read.
                JsonObjectDtl.put("SI_RCRD_NO", sp_StockInDtl.getString(sp_StockInDtl.getColumnIndex("FROM_RCRD_NO")));
                JsonObjectDtl.put("DOC_SEQUENCE_SI", sp_StockInDtl.getString(sp_StockInDtl.getColumnIndex("DOC_SEQUENCE_SI")));
                JsonObjectDtl.put("STK_COST", sp_StockInDtl.getString(sp_StockInDtl.getColumnIndex("STK_COST")));
                JsonObjectDtl.put("SERVICE_ITEM", sp_StockInDtl.getInt(sp_StockInDtl.getColumnIndex("SERVICE_ITEM")));


                ArraySiDtl.put(JsonObjectDtl); // تمرير  json  إلى القسم الخاص ب json


            }
            //endregion
        }


        /////////////////////////////////////////////
        ////    جلب بيانات التكاليف الاخرى      /////
        /////////////////////////////////////////////

        String sql_other_charges = "select * from OTHER_CHARGES Where BILL_TYPE=3 and POSTED=0  ORDER BY  BILL_NO";
        // Return-bill charges are read under BILL_TYPE 3, the same value TransferRtBillDatawSW
        // uses when it marks them posted.
        Cursor sp_other_charges = SQLiteTools.getDetails(sql_other_charges);

        JSONArray ArraySiOtherCharges = new JSONArray();

        if (sp_other_charges != null) {
            while (sp_other_charges.moveToNext()) { // منذ وضع مؤشر السجلات على السجل الأول

                JSONObject JsonObjectOtherCharges = new JSONObject();

                //تمرير قيمة الحقل ل json  مصحوبة باسم حقل قاعدة البيانات
                JsonObjectOtherCharges.put("BILL_SER", sp_other_charges.getString(sp_other_charges.getColumnIndex("BILL_SER")));
                JsonObjectOtherCharges.put("SC_NO", sp_other_charges.getString(sp_other_charges.getColumnIndex("SC_NO")));
                JsonObjectOtherCharges.put("A_CODE", sp_other_charges.getString(sp_other_charges.getColumnIndex("A_CODE")));
                JsonObjectOtherCharges.put("A_CY", sp_other_charges.getString(sp_other_charges.getColumnIndex("A_CY")));
                JsonObjectOtherCharges.put("AC_RATE", sp_other_charges.getString(sp_other_charges.getColumnIndex("AC_RATE")));
                JsonObjectOtherCharges.put("PER", sp_other_charges.getString(sp_other_charges.getColumnIndex("PER")));
                JsonObjectOtherCharges.put("AMT", sp_other_charges.getString(sp_other_charges.getColumnIndex("AMT")));
                JsonObjectOtherCharges.put("INV_ITEM", sp_other_charges.getString(sp_other_charges.getColumnIndex("INV_ITEM")));
                JsonObjectOtherCharges.put("RCRD_NO", sp_other_charges.getString(sp_other_charges.getColumnIndex("RCRD_NO")));
                JsonObjectOtherCharges.put("SC_AMT", sp_other_charges.getString(sp_other_charges.getColumnIndex("SC_AMT")));
                JsonObjectOtherCharges.put("SC_AC_RATE", sp_other_charges.getString(sp_other_charges.getColumnIndex("SC_AC_RATE")) + "");
                JsonObjectOtherCharges.put("SC_A_CY", sp_other_charges.getString(sp_other_charges.getColumnIndex("SC_A_CY")));
                JsonObjectOtherCharges.put("BILL_PY", "0");
                JsonObjectOtherCharges.put("VAT_AMT", sp_other_charges.getString(sp_other_charges.getColumnIndex("VAT_AMT")));
                JsonObjectOtherCharges.put("VAT_PER", sp_other_charges.getString(sp_other_charges.getColumnIndex("VAT_PER")));


                ArraySiOtherCharges.put(JsonObjectOtherCharges); // تمرير  json  إلى القسم الخاص ب json

            }
        }


        Para = "{\"ConnPara\":" + ConnectionParaJson.toString() + ",\"ListBill_MstObjct\":" + ArraySiMst.toString() + ",\"ListBill_DtlObjct\":" + ArraySiDtl.toString() + ",\"ListOther_ChargesObjct\":" + ArraySiOtherCharges.toString() + "}";

        WsPublicVar wsPublicVar = new WsPublicVar(this);
        // As in TransferBillData, the body is posted without backslash stripping.
        String BillMethodsUrl = wsPublicVar.GetMethodUrl("SaveRtBills");
        HTTPURLConnection _connectionManager = new HTTPURLConnection();
        String jsonStr = _connectionManager.WebServicePostData(BillMethodsUrl, Para.toString());

        if (jsonStr != null && !jsonStr.equals("NoConnect")) {

            JSONObject jsonObj = new JSONObject(jsonStr);

            Gen_ErrNo_RT = jsonObj.getInt("_ErrNo");
            Gen_ErrMsg_RT = jsonObj.getString("_ErrMsg");


        } else if ("NoConnect".equals(jsonStr)) {

            Gen_ErrNo_RT = 1002; // خطأ في الاتصال بسبب عدم توفر الانترنت
        }

        else {

            Gen_ErrNo_RT = 1002;
            Log.e("ServiceHandler", "Couldn't get any data from the url");

        }
        Log.d("ParaJson", Para);
    }
    //endregion


    private void TransferOrderData() throws JSONException,Exception
    {
        // Reads unposted sales orders ordered by order_no. Masters, lines and type 53 charges go
        // in a single SaveOrders post, and the reply lands in Gen_ErrNo_ORDR.
        Cursor CurData;
        CurData =SQLiteTools.getDetails("select * from ORDER_MST where posted=0 order by order_no");
        JSONArray jArray = new JSONArray();
        if(CurData!=null){
            JSONObject jObj = new JSONObject();
            while (CurData.moveToNext()) {
                jObj = new JSONObject();
                // Order keys are mostly lower case, unlike the bill payloads. The exact spellings,
                // such as Cc_Code and Vat_Amt, are what the body carries.
                jObj.put("so_type","" + CurData.getInt(CurData.getColumnIndex("so_type")));
                jObj.put("order_no", ""+ CurData.getInt(CurData.getColumnIndex("order_no")));
                jObj.put("order_ser", CurData.getString(CurData.getColumnIndex("order_ser")));
                jObj.put("order_date", SQLiteTools.GetDateTimeOracleFormat(CurData.getString(CurData.getColumnIndex("order_date")),"ddMMyyyy","dd/MM/yyyy"));
                jObj.put("order_cur", CurData.getString(CurData.getColumnIndex("order_cur")));
                jObj.put("cur_rate", ""+CurData.getDouble(CurData.getColumnIndex("cur_rate")));
                jObj.put("c_code", CurData.getString(CurData.getColumnIndex("c_code")));
                jObj.put("c_name", CurData.getString(CurData.getColumnIndex("c_name")));
                jObj.put("order_desc", CurData.getString(CurData.getColumnIndex("order_desc")));
                jObj.put("w_code", CurData.getString(CurData.getColumnIndex("w_code")));
                jObj.put("rep_code", CurData.getString(CurData.getColumnIndex("rep_code")));
                jObj.put("r_code", ""+CurData.getInt(CurData.getColumnIndex("r_code")));
                jObj.put("order_amt",""+CurData.getDouble(CurData.getColumnIndex("order_amt")));
                jObj.put("Cc_Code",CurData.getString(CurData.getColumnIndex("cc_code")));
                jObj.put("disc_amt",""+CurData.getDouble(CurData.getColumnIndex("disc_amt")));
                jObj.put("disc_amt_mst",""+CurData.getDouble(CurData.getColumnIndex("disc_amt_mst")));
                jObj.put("disc_amt_dtl",""+CurData.getDouble(CurData.getColumnIndex("disc_amt_dtl")));
                jObj.put("Vat_Amt",""+CurData.getDouble(CurData.getColumnIndex("Vat_Amt")));
                jObj.put("PJ_NO",PJ_NO);
                jObj.put("ACTV_NO",ACTV_NO);
                jObj.put("Order_Expire_Date" ,SQLiteTools.GetDateTimeOracleFormat(CurData.getString(CurData.getColumnIndex("Order_Expire_Date")),"ddMMyyyy","dd/MM/yyyy"));
                jObj.put("Driver_No" ,""+CurData.getInt(CurData.getColumnIndex("Driver_No")));
                // The PARAMETERS flag read in onCreate is copied into every master as a JSON
                // number.
                jObj.put("So_Exp_Date_Mandtry" ,So_Exp_Date_Mandtry);
                jObj.put("BRN_NO" ,""+CurData.getInt(CurData.getColumnIndex("BRN_NO")));
                jObj.put("BRN_YEAR" ,""+CurData.getInt(CurData.getColumnIndex("BRN_YEAR")));
                jObj.put("BRN_USR" ,""+CurData.getInt(CurData.getColumnIndex("BRN_USR")));
                jArray.put(jObj);
            }
            // Set inside the null check, so a null cursor leaves Op_count at the value from the
            // previous step.
            Op_count=jArray.length();
        }

        Cursor CurDetail;
        // Lines of every unposted order, read separately from the masters. Each line carries
        // order_no and order_ser.
        CurDetail =SQLiteTools.getDetails("select * from ORDER_DTL where POSTED=0 order by order_no");
        JSONArray jArray2 = new JSONArray();
        JSONObject jObj2 = new JSONObject();
        if(CurDetail!=null){
            while (CurDetail.moveToNext()) {
                jObj2 = new JSONObject();
                jObj2.put("so_type","" + CurDetail.getInt(CurDetail.getColumnIndex("so_type")));
                jObj2.put("order_no", ""+ CurDetail.getInt(CurDetail.getColumnIndex("order_no")));
                jObj2.put("order_ser", CurDetail.getString(CurDetail.getColumnIndex("order_ser")));
                jObj2.put("I_CODE", CurDetail.getString(CurDetail.getColumnIndex("I_CODE")));
                jObj2.put("ITM_UNT", CurDetail.getString(CurDetail.getColumnIndex("ITM_UNT")));
                jObj2.put("I_QTY", ""+CurDetail.getDouble(CurDetail.getColumnIndex("I_QTY")));
                jObj2.put("FREE_QTY", ""+CurDetail.getDouble(CurDetail.getColumnIndex("FREE_QTY")));
                jObj2.put("P_SIZE", ""+CurDetail.getInt(CurDetail.getColumnIndex("P_SIZE")));
                jObj2.put("P_QTY",""+CurDetail.getDouble(CurDetail.getColumnIndex("P_QTY")));
                jObj2.put("I_PRICE",""+CurDetail.getDouble(CurDetail.getColumnIndex("I_PRICE")));
                jObj2.put("I_PRICE_VAT",""+CurDetail.getDouble(CurDetail.getColumnIndex("I_PRICE_VAT")));
                jObj2.put("W_CODE",CurDetail.getString(CurDetail.getColumnIndex("W_CODE")));
                jObj2.put("RCRD_NO",""+CurDetail.getInt(CurDetail.getColumnIndex("RCRD_NO")));
                jObj2.put("EXPIRE_DATE" ,SQLiteTools.GetDateTimeOracleFormat(CurDetail.getString(CurDetail.getColumnIndex("EXPIRE_DATE")),"ddMMyyyy","dd/MM/yyyy"));
                jObj2.put("BATCH_NO" ,CurDetail.getString(CurDetail.getColumnIndex("BATCH_NO")));
                jObj2.put("DIS_PER" ,""+CurDetail.getDouble(CurDetail.getColumnIndex("DIS_PER")));
                jObj2.put("DIS_AMT" ,""+CurDetail.getDouble(CurDetail.getColumnIndex("DIS_AMT")));
                jObj2.put("DIS_AMT_DTL" ,""+CurDetail.getDouble(CurDetail.getColumnIndex("DIS_AMT_DTL")));
                jObj2.put("DIS_AMT_MST" ,""+CurDetail.getDouble(CurDetail.getColumnIndex("DISC_AMT_MST")));
                jObj2.put("VAT_AMT" ,""+CurDetail.getDouble(CurDetail.getColumnIndex("VAT_AMT")));
                jObj2.put("VAT_PER" ,""+CurDetail.getDouble(CurDetail.getColumnIndex("VAT_PER")));
                jObj2.put("Cc_Code",CurDetail.getString(CurDetail.getColumnIndex("CC_CODE")));
                jArray2.put(jObj2);
            }
        }

        Cursor cursor;
        // Order charges are stored under BILL_TYPE 53, and TransferOrderDataSW marks the same type
        // posted.
        cursor=SQLiteTools.getDetails("select * from OTHER_CHARGES Where BILL_TYPE=53 and POSTED=0  ORDER BY  BILL_NO");
        JSONArray jArray3;
        jArray3 = new JSONArray();
        JSONObject jObj3;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                jObj3=new JSONObject();
                jObj3.put("BILL_SER",cursor.getString(cursor.getColumnIndex("BILL_SER")));
                jObj3.put("SC_NO", cursor.getString(cursor.getColumnIndex("SC_NO")));
                jObj3.put("A_CODE",cursor.getString(cursor.getColumnIndex("A_CODE")));
                jObj3.put("A_CY", cursor.getString(cursor.getColumnIndex("A_CY")));
                jObj3.put("AC_RATE", cursor.getString(cursor.getColumnIndex("AC_RATE")));
                jObj3.put("PER", cursor.getString(cursor.getColumnIndex("PER")));
                jObj3.put("AMT",cursor.getString(cursor.getColumnIndex("AMT")));
                jObj3.put("INV_ITEM",cursor.getString(cursor.getColumnIndex("INV_ITEM")));
                jObj3.put("RCRD_NO",cursor.getString(cursor.getColumnIndex("RCRD_NO")));
                jObj3.put("SC_AMT",cursor.getString(cursor.getColumnIndex("SC_AMT")));
                jObj3.put("SC_AC_RATE",""+cursor.getString(cursor.getColumnIndex("SC_AC_RATE")));
                jObj3.put("SC_A_CY",cursor.getString(cursor.getColumnIndex("SC_A_CY")));
                jObj3.put("BILL_PY","0");
                jObj3.put("VAT_AMT",cursor.getString(cursor.getColumnIndex("VAT_AMT")));
                jObj3.put("VAT_PER",cursor.getString(cursor.getColumnIndex("VAT_PER")));
                jArray3.put(jObj3);
            }
        }

        //Service Call
        Para="{\"ConnPara\":" + ConnectionParaJson.toString()
                + ",\"ListOrder_MstObjct\":" + jArray.toString()
                + ",\"ListOrder_DtlObjct\":" + jArray2.toString()
                + ",\"ListOther_ChargesObjct\":" + jArray3.toString()
                + "}";
        // Every backslash is removed before posting, as in the inventory and transfer-request
        // bodies.
        Para=Para.replace("\\","");
        Log.d("ParaJson",Para);
        String Url=new WsPublicVar(TransferData_Activity.this).GetMethodUrl("SaveOrders");
        HTTPURLConnection httpurl=new HTTPURLConnection();
        String Rtn=httpurl.WebServicePostData(Url,Para.toString());
        // The reply is parsed only when present and not the "NoConnect" marker. Both other cases
        // give 1002, and only the null case is logged.
        if((Rtn!=null) && (!Rtn.equals("NoConnect"))){
            JSONObject jJsonResult = new JSONObject(Rtn);
            Gen_ErrNo_ORDR=jJsonResult.getInt("_ErrNo");
            Gen_ErrMsg_ORDR=jJsonResult.getString("_ErrMsg");
        }
        else if("NoConnect".equals(Rtn)){
            Gen_ErrNo_ORDR=1002;
        }
        else {
            Gen_ErrNo_ORDR=1002;
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
    }

    /**
     * Sends unposted quotations from Quotation_MST, Quotation_DTL and OTHER_CHARGES type 52 to
     * SaveQuotation. The reply is kept in Gen_ErrNo_QTN and Gen_ErrMsg_QTN.
     */
    public void TransferQuotationData()throws JSONException,Exception {
        Cursor CurData;
        //----------------------- Transfer Master Orders Quotation  -----------



        CurData = SQLiteTools.getDetails("select * from Quotation_MST where posted=0 order by Quot_No");
        JSONArray jArray = new JSONArray();
        if (CurData != null) {
            JSONObject jObj = new JSONObject();
            while (CurData.moveToNext()) {
                jObj = new JSONObject();
                jObj.put("Qt_Type","" + CurData.getInt(CurData.getColumnIndex("Qt_Type")));
                jObj.put("Quot_No", "" + CurData.getInt(CurData.getColumnIndex("Quot_No")));
                jObj.put("Quot_Ser", CurData.getString(CurData.getColumnIndex("Quot_Ser")));
                jObj.put("Quot_Date", SQLiteTools.GetDateTimeOracleFormat(CurData.getString(CurData.getColumnIndex("Quot_Date")),"ddMMyyyy","dd/MM/yyyy"));
                jObj.put("Quot_Cur", CurData.getString(CurData.getColumnIndex("Quot_Cur")));
                // cur_rate goes as a JSON number here, while the order payload sends its rate as
                // text.
                jObj.put("cur_rate", CurData.getDouble(CurData.getColumnIndex("cur_rate")));
                jObj.put("C_Code", CurData.getString(CurData.getColumnIndex("C_Code")));
                jObj.put("C_Name", CurData.getString(CurData.getColumnIndex("C_Name")));
                jObj.put("W_Code", CurData.getString(CurData.getColumnIndex("W_Code")));
                jObj.put("Quot_Desc", CurData.getString(CurData.getColumnIndex("Quot_Desc")));
                jObj.put("Quot_amt", "" + CurData.getDouble(CurData.getColumnIndex("Quot_amt")));
                // Because of the "" prefix, a null cc_code is sent as the text "null" rather than
                // a JSON null.
                jObj.put("cc_code","" + CurData.getString(CurData.getColumnIndex("cc_code")));
                jObj.put("rep_code", CurData.getString(CurData.getColumnIndex("rep_code")));
                jObj.put("disc_amt", "" + CurData.getDouble(CurData.getColumnIndex("disc_amt")));
                jObj.put("disc_amt_mst", "" + CurData.getDouble(CurData.getColumnIndex("disc_amt_mst")));
                jObj.put("disc_amt_dtl", "" + CurData.getDouble(CurData.getColumnIndex("disc_amt_dtl")));
                jObj.put("Vat_Amt", "" + CurData.getDouble(CurData.getColumnIndex("Vat_Amt")));
                jObj.put("Req_Day", "" + CurData.getInt(CurData.getColumnIndex("Req_Day")));
                jObj.put("Pay_Terms", CurData.getString(CurData.getColumnIndex("Pay_Terms")));
                jObj.put("PJ_NO",PJ_NO);
                jObj.put("ACTV_NO",ACTV_NO);
                jObj.put("Quot_Expire_Date" ,SQLiteTools.GetDateTimeOracleFormat(CurData.getString(CurData.getColumnIndex("Quot_Expire_Date")),"ddMMyyyy","dd/MM/yyyy"));
                // Expiry-date flag from PARAMETERS, read once in onCreate and sent as a number.
                jObj.put("Quot_Exp_Date_Mandtry" ,Quot_Exp_Date_Mandtry);
                jObj.put("BRN_NO" ,""+CurData.getInt(CurData.getColumnIndex("BRN_NO")));
                jObj.put("BRN_YEAR" ,""+CurData.getInt(CurData.getColumnIndex("BRN_YEAR")));
                jObj.put("BRN_USR" ,""+CurData.getInt(CurData.getColumnIndex("BRN_USR")));

                jArray.put(jObj);
            }
            // Set inside the null check, as in the order transfer, so a null cursor keeps the
            // previous count.
            Op_count=jArray.length();
        }

        //----------------------- TransferData Detail  -------------------------
        Cursor CurDetails;
        // Lines of every unposted quotation, read separately from the masters and keyed by
        // Qt_Type, Quot_No and Quot_Ser.
        CurDetails =SQLiteTools.getDetails("select * from Quotation_DTL where POSTED=0 order by Quot_No");
        JSONArray jArray2 = new JSONArray();
        JSONObject jObj2 = new JSONObject();
        if (CurDetails != null){
            while (CurDetails.moveToNext()) {
                jObj2=new JSONObject();
                jObj2.put("Qt_Type","" + CurDetails.getInt(CurDetails.getColumnIndex("Qt_Type")));
                jObj2.put("Quot_No", ""+ CurDetails.getInt(CurDetails.getColumnIndex("Quot_No")));
                jObj2.put("Quot_Ser", CurDetails.getString(CurDetails.getColumnIndex("Quot_Ser")));
                jObj2.put("I_Code", CurDetails.getString(CurDetails.getColumnIndex("I_Code")));
                jObj2.put("ITM_UNT", CurDetails.getString(CurDetails.getColumnIndex("ITM_UNT")));
                jObj2.put("I_Qty", ""+CurDetails.getDouble(CurDetails.getColumnIndex("I_Qty")));
                jObj2.put("P_Size", ""+CurDetails.getInt(CurDetails.getColumnIndex("P_Size")));
                jObj2.put("P_Qty",""+CurDetails.getDouble(CurDetails.getColumnIndex("P_Qty")));
                jObj2.put("I_Price",""+CurDetails.getDouble(CurDetails.getColumnIndex("I_Price")));
                jObj2.put("I_PRICE_VAT",""+CurDetails.getDouble(CurDetails.getColumnIndex("I_PRICE_VAT")));
                jObj2.put("W_Code",CurDetails.getString(CurDetails.getColumnIndex("W_Code")));
                jObj2.put("Rcrd_No",""+CurDetails.getInt(CurDetails.getColumnIndex("Rcrd_No")));
                jObj2.put("Free_Qty",""+CurDetails.getDouble(CurDetails.getColumnIndex("Free_Qty")));
                jObj2.put("EXPIRE_DATE" ,SQLiteTools.GetDateTimeOracleFormat(CurDetails.getString(CurDetails.getColumnIndex("EXPIRE_DATE")),"ddMMyyyy","dd/MM/yyyy"));
                jObj2.put("BATCH_NO" ,CurDetails.getString(CurDetails.getColumnIndex("BATCH_NO")));
                jObj2.put("Cc_Code",CurDetails.getString(CurDetails.getColumnIndex("cc_code")));

                jObj2.put("DIS_PER" ,""+CurDetails.getDouble(CurDetails.getColumnIndex("Dis_Per")));
                jObj2.put("DIS_AMT" ,""+CurDetails.getDouble(CurDetails.getColumnIndex("Dis_Amt")));
                jObj2.put("DIS_AMT_DTL" ,""+CurDetails.getDouble(CurDetails.getColumnIndex("Dis_Amt_Dtl")));
                // Line keys are written in upper case, while the columns are read by their
                // mixed-case names; DIS_AMT_MST comes from disc_amt_mst.
                jObj2.put("DIS_AMT_MST" ,""+CurDetails.getDouble(CurDetails.getColumnIndex("disc_amt_mst")));
                jObj2.put("VAT_AMT" ,""+CurDetails.getDouble(CurDetails.getColumnIndex("Vat_Amt")));
                jObj2.put("VAT_PER" ,""+CurDetails.getDouble(CurDetails.getColumnIndex("Vat_Per")));

                jArray2.put(jObj2);
            }
        }

        //----------------------- Transfer Other_Charges  ----------------------
        Cursor cursor;
        // Quotation charges use BILL_TYPE 52, the value TransferQuotationDataSW marks posted.
        cursor=SQLiteTools.getDetails("select * from OTHER_CHARGES Where BILL_TYPE=52 and POSTED=0  ORDER BY  BILL_NO");
        JSONArray jArray3;
        jArray3 = new JSONArray();
        JSONObject jObj3;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                jObj3=new JSONObject();
                jObj3.put("BILL_SER",cursor.getString(cursor.getColumnIndex("BILL_SER")));
                jObj3.put("SC_NO", cursor.getString(cursor.getColumnIndex("SC_NO")));
                jObj3.put("A_CODE",cursor.getString(cursor.getColumnIndex("A_CODE")));
                jObj3.put("A_CY", cursor.getString(cursor.getColumnIndex("A_CY")));
                jObj3.put("AC_RATE", cursor.getString(cursor.getColumnIndex("AC_RATE")));
                jObj3.put("PER", cursor.getString(cursor.getColumnIndex("PER")));
                jObj3.put("AMT",cursor.getString(cursor.getColumnIndex("AMT")));
                jObj3.put("INV_ITEM",cursor.getString(cursor.getColumnIndex("INV_ITEM")));
                jObj3.put("RCRD_NO",cursor.getString(cursor.getColumnIndex("RCRD_NO")));
                jObj3.put("SC_AMT",cursor.getString(cursor.getColumnIndex("SC_AMT")));
                jObj3.put("SC_AC_RATE",""+cursor.getString(cursor.getColumnIndex("SC_AC_RATE")));
                jObj3.put("SC_A_CY",cursor.getString(cursor.getColumnIndex("SC_A_CY")));
                jObj3.put("BILL_PY","0");
                jObj3.put("VAT_AMT",cursor.getString(cursor.getColumnIndex("VAT_AMT")));
                jObj3.put("VAT_PER",cursor.getString(cursor.getColumnIndex("VAT_PER")));
                jArray3.put(jObj3);
            }
        }

        //Service Call
        Para="{\"ConnPara\":" + ConnectionParaJson.toString()
                + ",\"ListQuotation_MstObjct\":" + jArray.toString()
                + ",\"ListQuotation_DtlObjct\":" + jArray2.toString()
                + ",\"ListOther_ChargesObjct\":" + jArray3.toString()
                + "}";
        Para=Para.replace("\\","");
        Log.d("ParaJson",Para);
        // Posted to SaveQuotation after the backslash stripping above.
        String Url=new WsPublicVar(TransferData_Activity.this).GetMethodUrl("SaveQuotation");
        HTTPURLConnection httpurl=new HTTPURLConnection();
        String Rtn=httpurl.WebServicePostData(Url,Para.toString());
        if((Rtn!=null) && (!Rtn.equals("NoConnect"))){
            JSONObject jJsonResult = new JSONObject(Rtn);
            Gen_ErrNo_QTN=jJsonResult.getInt("_ErrNo");
            Gen_ErrMsg_QTN=jJsonResult.getString("_ErrMsg");
        }
        else if("NoConnect".equals(Rtn)){
            Gen_ErrNo_QTN=1002;
        }
        else {
            Gen_ErrNo_QTN=1002;
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
    }


    /**
     * Sends unposted vouchers, ordered by VOUCHER_NO, to SaveVouchers. There is no detail list:
     * the body holds only the voucher array under ListVoucherObjct.
     */
    private void TransferVoucherData() throws JSONException, Exception {
        String SLlct = "select * from VOUCHER where posted =0 order by VOUCHER_NO";
        Cursor c = SQLiteTools.getDetails(SLlct);
        JSONObject Vch_obj;
        JSONArray jsonArray = new JSONArray();
        if (c != null) {
            while (c.moveToNext()) {
                Vch_obj = new JSONObject();

                Vch_obj.put("VOUCHER_TYPE", c.getInt(c.getColumnIndex("VOUCHER_TYPE")) + "");
                Vch_obj.put("VOUCHER_PAY_TYPE", c.getInt(c.getColumnIndex("VOUCHER_PAY_TYPE")) + "");
                Vch_obj.put("VOUCHER_NO", c.getInt(c.getColumnIndex("VOUCHER_NO")) + "");
                Vch_obj.put("VOUCHER_SER", c.getString(c.getColumnIndex("VOUCHER_SER")));
                Vch_obj.put("V_TYPE_NO", c.getInt(c.getColumnIndex("V_TYPE_NO")) + "");
                Vch_obj.put("CASH_BANK_NO", c.getInt(c.getColumnIndex("CASH_BANK_NO")) + "");
                Vch_obj.put("CASH_BANK_SR", c.getInt(c.getColumnIndex("CASH_BANK_SR")) + "");
                Vch_obj.put("A_CY", c.getString(c.getColumnIndex("A_CY")));
                Vch_obj.put("EX_RATE", c.getDouble(c.getColumnIndex("EX_RATE")) + "");
                Vch_obj.put("VOUCHER_DATE", SQLiteTools.GetDateTimeOracleFormat(c.getString(c.getColumnIndex("VOUCHER_DATE")), "ddMMyyyy", "dd/MM/yyyy"));
                Vch_obj.put("CASH_AMT", c.getDouble(c.getColumnIndex("CASH_AMT")) + "");
                Vch_obj.put("CASH_AMTF", c.getDouble(c.getColumnIndex("CASH_AMTF")) + "");
                Vch_obj.put("C_CODE", c.getString(c.getColumnIndex("C_CODE")));
                Vch_obj.put("A_CODE", c.getString(c.getColumnIndex("A_CODE")));
                Vch_obj.put("CHEQUE_NO", c.getInt(c.getColumnIndex("CHEQUE_NO")) + "");
                Vch_obj.put("VALUE_DATE", SQLiteTools.GetDateTimeOracleFormat(c.getString(c.getColumnIndex("VALUE_DATE")), "ddMMyyyy", "dd/MM/yyyy"));
                Vch_obj.put("A_DESC", c.getString(c.getColumnIndex("A_DESC")));
                Vch_obj.put("COMM_PER", c.getDouble(c.getColumnIndex("COMM_PER")) + "");
                Vch_obj.put("CC_CODE", c.getString(c.getColumnIndex("CC_CODE")));
                Vch_obj.put("COL_NO", c.getInt(c.getColumnIndex("COL_NO")));
                Vch_obj.put("REP_CODE", c.getString(c.getColumnIndex("REP_CODE")));
                Vch_obj.put("PJ_NO", PJ_NO);
                Vch_obj.put("ACTV_NO", ACTV_NO);
                // CHEQ_TYPE is filled from the CHEQUE_POST column.
                Vch_obj.put("CHEQ_TYPE", c.getInt(c.getColumnIndex("CHEQUE_POST")));
                Vch_obj.put("BRN_NO", c.getInt(c.getColumnIndex("BRN_NO")) + "");
                Vch_obj.put("BRN_YEAR", c.getInt(c.getColumnIndex("BRN_YEAR")) + "");
                Vch_obj.put("BRN_USR", c.getInt(c.getColumnIndex("BRN_USR")) + "");

                jsonArray.put(Vch_obj);
            }
            // Set inside the null check, so a null cursor keeps the previous count.
            Op_count = jsonArray.length();
        }
        Para = "{\"ConnPara\":" + ConnectionParaJson.toString() + "," + "\"ListVoucherObjct\":"
                + jsonArray.toString() + "}";
        Log.d("ParaJson", Para);

        // Preset to 1001 before the call, so a throw from the post leaves 1001 even before the
        // task's catch sets it again.
        Gen_ErrNo_VCHR = 1001;
        WsPublicVar cInfo = new WsPublicVar(TransferData_Activity.this);
        // No replace is applied to this body, so it is posted with its backslashes.
        String methodUrl = cInfo.GetMethodUrl("SaveVouchers");
        HTTPURLConnection sh = new HTTPURLConnection();
        String jsonStr = sh.WebServicePostData(methodUrl, Para.toString());
        if (jsonStr != null && !jsonStr.equals("NoConnect")) {
            JSONObject jsonResObj = new JSONObject(jsonStr);
            Gen_ErrNo_VCHR = jsonResObj.getInt("_ErrNo");
            Gen_ErrMsg_VCHR = jsonResObj.getString("_ErrMsg");
        } else if ("NoConnect".equals(jsonStr)) {
            Gen_ErrNo_VCHR = 1002;
        } else {
            Gen_ErrNo_VCHR = 1002;
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
    }

    /**
     * Sends unposted customer visits and their document links to SaveVists. Masters come from
     * VIST_MST and links from VIST_DTL, both read with POSTED=0.
     */
    public void TransferVisitData() throws JSONException, Exception {
        String SLct = "select * from VIST_MST where POSTED=0 Order by  VIST_NO ";
        Cursor c = SQLiteTools.getDetails(SLct);
        JSONObject VstMst_obj;
        List<JSONObject> VstTrnsf_Mst_List = new ArrayList<JSONObject>();

        JSONArray jsonArray_Mst = new JSONArray();
    /*********************************** Visit Master **********************************/
        if (c != null) {
            while (c.moveToNext()) {
                VstMst_obj = new JSONObject();
                VstMst_obj.put("VST_NO", c.getInt(c.getColumnIndex("VIST_NO")) + "");
                VstMst_obj.put("C_CODE", c.getString(c.getColumnIndex("C_CODE")));
                // REP_CODE and AD_U_ID come from the login fields, not from the visit row.
                VstMst_obj.put("REP_CODE", Rep_code);
                // Arrival and leave times are stored as full timestamps and converted from
                // yyyy-MM-dd HH:mm:ss to dd/MM/yyyy HH:mm:ss. Spend time is sent as stored.
                VstMst_obj.put("ARIVL_TM", SQLiteTools.GetDateTimeOracleFormat(c.getString(c.getColumnIndex("AR_TIME")), "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm:ss"));
                VstMst_obj.put("LVD_TM", SQLiteTools.GetDateTimeOracleFormat(c.getString(c.getColumnIndex("LV_TIME")), "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm:ss"));
                VstMst_obj.put("SPND_TM", c.getString(c.getColumnIndex("SPND_TIME")));
                VstMst_obj.put("VST_STS", c.getInt(c.getColumnIndex("VIST_TYPE")) + "");
                VstMst_obj.put("VST_CNCL_RSN", c.getString(c.getColumnIndex("VIST_RESON_CANCEL")));
                VstMst_obj.put("AD_U_ID", User_id);
                // Each master is kept in VstTrnsf_Mst_List as well as in the array; only the array
                // goes into the body.
                VstTrnsf_Mst_List.add(VstMst_obj);
                jsonArray_Mst.put(VstMst_obj);

            }
        }
        // Set outside the null check, so a null cursor gives 0.
        Op_count = jsonArray_Mst.length();
    /*********************************** Visit Detail **********************************/
        String SLct2 = "select VIST_NO,DOC_TYPE,DOC_NO from VIST_DTL where POSTED=0 order by VIST_NO";
        JSONObject VstDtl_obj;
        // Only the visit number and the referenced document type and number are selected. User and
        // terminal are added to each link below.
        Cursor c2 = SQLiteTools.getDetails(SLct2);
        JSONArray jsonArray_Dtl = new JSONArray();
        if (c2 != null) {
            while (c2.moveToNext()) {
                VstDtl_obj = new JSONObject();
                VstDtl_obj.put("VST_NO", c2.getInt(c2.getColumnIndex("VIST_NO")));
                VstDtl_obj.put("DOC_TYPE_REF", c2.getInt(c2.getColumnIndex("DOC_TYPE")));
                VstDtl_obj.put("DOC_NO_REF", c2.getString(c2.getColumnIndex("DOC_NO")));
                VstDtl_obj.put("AD_U_ID", User_id);
                // The terminal name is the device serial read from preferences in onCreate.
                VstDtl_obj.put("AD_TRMNL_NM", DeviceSer);
                jsonArray_Dtl.put(VstDtl_obj);
            }
        }
        // The body carries ConnPara plus the two visit lists, with no backslash stripping.
        Para = "{\"ConnPara\":" + ConnectionParaJson.toString() + "," +
                "\"ListVists_MstObjct\":" + jsonArray_Mst.toString() + ",\"ListVist_DtlObjct\":"
                + jsonArray_Dtl.toString() + "}";

        WsPublicVar cInfo = new WsPublicVar(TransferData_Activity.this);
        String methodUrl = cInfo.GetMethodUrl("SaveVists");
        Log.d("MethodsUrl", methodUrl);
        HTTPURLConnection sh = new HTTPURLConnection();
        String jsonStr = sh.WebServicePostData(methodUrl, Para.toString());
        if (jsonStr != null && !jsonStr.equals("NoConnect")) {
            JSONObject jsonResObj = new JSONObject(jsonStr);
            Gen_ErrNo_VST = jsonResObj.getInt("_ErrNo");
            Gen_ErrMsg_VST = jsonResObj.getString("_ErrMsg");
        } else if ("NoConnect".equals(jsonStr)) {
            Gen_ErrNo_VST = 1002;
        } else {
            Gen_ErrNo_VST = 1002;
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }

        Log.d("BillJson", Para);

    }

    /**
     * Sends unposted target customers from CUST_TRGT to SaveCustomerTarget. Each row becomes one
     * object, and there is no detail list.
     */
    public void TransferCustTrgtData() throws JSONException, Exception {
        String SLct = "select * from CUST_TRGT where POSTED=0 ORDER BY ID ";
        Cursor c = SQLiteTools.getDetails(SLct);

        JSONObject CustTrgt_obj;
        JSONArray jsonArray = new JSONArray();

        if (c != null) {
            while (c.moveToNext()) {
                //*********************************** Customer Target **********************************/
                String CNTRY_NO = "NULL", PROV_NO = "NULL", CITY_NO = "NULL", R_CODE = "NULL";
                // A stored 0 in CNTRY_NO, PROV_NO, CITY_NO or R_CODE is sent as the text "NULL";
                // any other value is sent as its digits. For example, 0 becomes "NULL" and 12
                // becomes "12".
                if (c.getInt(c.getColumnIndex("CNTRY_NO")) != 0)
                    CNTRY_NO = String.valueOf(c.getInt(c.getColumnIndex("CNTRY_NO")));
                if (c.getInt(c.getColumnIndex("PROV_NO")) != 0)
                    PROV_NO = String.valueOf(c.getInt(c.getColumnIndex("PROV_NO")));
                if (c.getInt(c.getColumnIndex("CITY_NO")) != 0)
                    CITY_NO = String.valueOf(c.getInt(c.getColumnIndex("CITY_NO")));
                if (c.getInt(c.getColumnIndex("R_CODE")) != 0)
                    R_CODE = String.valueOf(c.getInt(c.getColumnIndex("R_CODE")));

                CustTrgt_obj = new JSONObject();
                // Rep_code comes from the login field, not from the row.
                CustTrgt_obj.put("Rep_code", Rep_code);
                CustTrgt_obj.put("C_l_nm", c.getString(c.getColumnIndex("C_L_NM")));
                CustTrgt_obj.put("C_f_nm", c.getString(c.getColumnIndex("C_F_NM")));
                CustTrgt_obj.put("C_address", c.getString(c.getColumnIndex("C_ADDRESS")));

                CustTrgt_obj.put("Cntry_no", CNTRY_NO);
                CustTrgt_obj.put("Prov_no", PROV_NO);
                CustTrgt_obj.put("City_no", CITY_NO);

                CustTrgt_obj.put("R_code", R_CODE);
                CustTrgt_obj.put("Longitude", c.getString(c.getColumnIndex("LONGITUDE")));
                CustTrgt_obj.put("Latitude", c.getString(c.getColumnIndex("LATITUDE")));
                CustTrgt_obj.put("C_phone", c.getString(c.getColumnIndex("C_PHONE")));
                CustTrgt_obj.put("C_fax", c.getString(c.getColumnIndex("C_FAX")));
                CustTrgt_obj.put("C_box", c.getString(c.getColumnIndex("C_BOX")));

                CustTrgt_obj.put("C_person", c.getString(c.getColumnIndex("C_PERSON")));
                CustTrgt_obj.put("C_e_mail", c.getString(c.getColumnIndex("C_E_MAIL")));
                CustTrgt_obj.put("C_web_site", c.getString(c.getColumnIndex("C_WEB_SITE")));
                CustTrgt_obj.put("C_mobile", c.getString(c.getColumnIndex("C_MOBILE")));

                CustTrgt_obj.put("Rspns_prsn", c.getString(c.getColumnIndex("RSPNS_PRSN")));
                CustTrgt_obj.put("Rspns_job", c.getString(c.getColumnIndex("RSPNS_JOB")));
                CustTrgt_obj.put("Rspns_prsn_phone", c.getString(c.getColumnIndex("RSPNS_PRSN_PHONE")));
                CustTrgt_obj.put("Rspns_prsn_fax", c.getString(c.getColumnIndex("RSPNS_PRSN_FAX")));
                CustTrgt_obj.put("Rspns_prsn_box", c.getString(c.getColumnIndex("RSPNS_PRSN_BOX")));
                CustTrgt_obj.put("Rspns_prsn_e_mail", c.getString(c.getColumnIndex("RSPNS_PRSN_E_MAIL")));

                jsonArray.put(CustTrgt_obj);
            }
        }
        // Set outside the null check, so a null cursor gives 0.
        Op_count = jsonArray.length();
        Para = "{\"ConnPara\":" + ConnectionParaJson.toString() + "," + "\"ListCustTrgtObjct\":"
                + jsonArray.toString() + "}";

        WsPublicVar cInfo = new WsPublicVar(TransferData_Activity.this);
        // The body holds ConnPara and the target list, posted without backslash stripping.
        String methodUrl = cInfo.GetMethodUrl("SaveCustomerTarget");
        Log.d("MethodsUrl", methodUrl);
        HTTPURLConnection sh = new HTTPURLConnection();
        String jsonStr = sh.WebServicePostData(methodUrl, Para.toString());
        if (jsonStr != null && !jsonStr.equals("NoConnect")) {
            JSONObject jsonResObj = new JSONObject(jsonStr);
            Gen_ErrNo_CST_TRGT = jsonResObj.getInt("_ErrNo");
            Gen_ErrMsg_CST_TRGT = jsonResObj.getString("_ErrMsg");
        } else if ("NoConnect".equals(jsonStr)) {
            Gen_ErrNo_CST_TRGT = 1002;
        } else {
            Gen_ErrNo_CST_TRGT = 1002;
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }

        Log.d("BillJson", Para);

    }

    /**
     * Sends unposted warehouse transfer requests to SaveRqTransfer: masters from RQ_TRNSFR_MST and
     * lines from RQ_TRNSFR_DTL. This body has no ConnPara; branch, year, user, terminal and
     * version travel inside each master instead.
     */
    public void TransferRquestTransferData() throws JSONException, Exception {
        JSONObject TransferRqMst_obj;
        JSONObject TransferRqDtl_obj;

        String SLct = "select * from RQ_TRNSFR_MST where POSTED=0 order by DOC_NO";
        Cursor c = SQLiteTools.getDetails(SLct);
        JSONArray jsonArray = new JSONArray();
        if (c != null) {
            while (c.moveToNext()) {
                TransferRqMst_obj = new JSONObject();
                TransferRqMst_obj.put("DOC_NO", c.getInt(c.getColumnIndex("DOC_NO")));
                // The language number is lngFlag + 1: 1 for "ar" and 2 for any other language.
                TransferRqMst_obj.put("P_LNG_NO", lngFlag + 1);
                TransferRqMst_obj.put("P_REP_CODE", Rep_code);
                TransferRqMst_obj.put("P_TYP_NO", c.getInt(c.getColumnIndex("TYP_NO")));
                TransferRqMst_obj.put("P_F_W_CODE", c.getInt(c.getColumnIndex("F_W_CODE")));
                // Year, active number and branch are the login values from onCreate, not columns
                // of the request row.
                TransferRqMst_obj.put("P_BRN_YEAR", YearNo);
                TransferRqMst_obj.put("P_BRN_USR", ActvieNo);
                TransferRqMst_obj.put("P_BRN_NO", Branch_No);
                TransferRqMst_obj.put("P_DOC_DSC", c.getString(c.getColumnIndex("DOC_DSC")));
                TransferRqMst_obj.put("P_AD_TRMNL_NM", DeviceSer);
                TransferRqMst_obj.put("VerNo", "3242");
                jsonArray.put(TransferRqMst_obj);
            }
            // Set inside the null check, so a null cursor keeps the previous count.
            Op_count = jsonArray.length();
        }

        String SLct2 = "select * from RQ_TRNSFR_DTL Where POSTED=0 order by DOC_NO";
        Cursor c2 = SQLiteTools.getDetails(SLct2);
        JSONArray jsonArray2 = new JSONArray();
        if (c2 != null) {
            while (c2.moveToNext()) {
                TransferRqDtl_obj = new JSONObject();
                TransferRqDtl_obj.put("DOC_NO", c2.getInt(c2.getColumnIndex("DOC_NO")));
                TransferRqDtl_obj.put("P_I_CODE", c2.getString(c2.getColumnIndex("I_CODE")) + "");
                TransferRqDtl_obj.put("P_ITM_UNT", c2.getString(c2.getColumnIndex("ITM_UNT")) + "");
                // Quantity is read with getInt, so the value sent is always a whole number.
                TransferRqDtl_obj.put("P_I_QTY", c2.getInt(c2.getColumnIndex("I_QTY")));
                TransferRqDtl_obj.put("P_EXPIRE_DATE", SQLiteTools.GetDateTimeOracleFormat(c2.getString(c2.getColumnIndex("EXPIRE_DATE")), "ddMMyyyy", "dd/MM/yyyy"));
                TransferRqDtl_obj.put("P_BATCH_NO", c2.getString(c2.getColumnIndex("BATCH_NO")));
                TransferRqDtl_obj.put("P_BARCODE", c2.getString(c2.getColumnIndex("BARCODE")));
                jsonArray2.put(TransferRqDtl_obj);
            }
        }

        // Only the two request lists form the body; the backslash stripping below applies to all
        // of it.
        Para = "{\"ListRqTransferMst\":" + jsonArray.toString() + "," +
                "\"ListRqTransferDtl\":" + jsonArray2.toString() + "}";

        // drop the escape backslashes added by the JSON serialization
        Para = Para.replace("\\", "");
        Log.d("ParaJson", Para);

        WsPublicVar cInfo = new WsPublicVar(TransferData_Activity.this);
        String methodUrl = cInfo.GetMethodUrl("SaveRqTransfer");
        HTTPURLConnection sh = new HTTPURLConnection();
        String jsonStr = sh.WebServicePostData(methodUrl, Para.toString());
        if (jsonStr != null && !jsonStr.equals("NoConnect")) {
            JSONObject jsonResObj = new JSONObject(jsonStr);
            Gen_ErrNo_TRNSFR_RQ = jsonResObj.getInt("_ErrNo");
            Gen_ErrMsg_TRNSFR_RQ = jsonResObj.getString("_ErrMsg");
        } else if ("NoConnect".equals(jsonStr)) {
            Gen_ErrNo_TRNSFR_RQ = 1002;
        } else {
            Gen_ErrNo_TRNSFR_RQ = 1002;
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
    }

    /**
     * Sends representative plans to SaveRepPlan: masters from REP_PLAN_MST with POSTED=0, and
     * lines from REP_PLAN_DTL. The body has no ConnPara; each master carries branch, year, user,
     * terminal and version.
     */
    private void TransferRepPlan() throws JSONException, Exception {
        String Slct = "select * from REP_PLAN_MST where POSTED=0 order by  PLN_NO";
        Cursor c = SQLiteTools.getDetails(Slct);
        JSONObject MstPlanobj;
        JSONArray jsonArray = new JSONArray();
        if (c != null) {
            while (c.moveToNext()) {
                MstPlanobj = new JSONObject();
                MstPlanobj.put("DOC_NO", c.getInt(c.getColumnIndex("PLN_NO")));
                // Plan dates are stored as dd-MM-yyyy, unlike the ddMMyyyy bill dates, and sent as
                // dd/MM/yyyy.
                MstPlanobj.put("DOC_DATE", SQLiteTools.GetDateTimeOracleFormat(c.getString(c.getColumnIndex("PLN_DATE")), "dd-MM-yyyy", "dd/MM/yyyy"));
                MstPlanobj.put("REP_CODE", Rep_code);
                MstPlanobj.put("BRN_YEAR", YearNo);
                MstPlanobj.put("BRN_USR", ActvieNo);
                MstPlanobj.put("BRN_NO", Branch_No);
                // Company number is fixed at 1, the same value DocsMatchTransfer and
                // TransferCustData send.
                MstPlanobj.put("CMP_NO", 1);
                MstPlanobj.put("AD_U_ID", User_id);
                MstPlanobj.put("AD_TRMNL_NM", DeviceSer);
                MstPlanobj.put("VerNo", "3242");
                jsonArray.put(MstPlanobj);
            }
        }
        // Set outside the null check, so a null cursor gives 0.
        Op_count = jsonArray.length();
        // This line query has no POSTED condition, so every REP_PLAN_DTL row is sent each time the
        // step runs. TransferRepPlanSW marks only the master table posted.
        String SLct2 = "select * from REP_PLAN_DTL order by  PLN_NO";
        JSONObject DtlPlanObj;
        Cursor c2 = SQLiteTools.getDetails(SLct2);
        JSONArray jsonArray2 = new JSONArray();
        if (c2 != null) {
            while (c2.moveToNext()) {
                DtlPlanObj = new JSONObject();
                DtlPlanObj.put("DOC_NO", c2.getInt(c2.getColumnIndex("PLN_NO")));
                DtlPlanObj.put("C_CODE", c2.getString(c2.getColumnIndex("C_CODE")));
                DtlPlanObj.put("R_CODE", c2.getInt(c2.getColumnIndex("R_CODE")) + "");
                DtlPlanObj.put("ROUTE_NO", c2.getString(c2.getColumnIndex("ROUTE_NO")));
                // Local flag columns are renamed for the server: ORDER_FLG is sent as
                // COLLECT_RQST_FLG, QOUT_FLG as QT_PRICES_FLG, COLCT_FLG as COLLECT_FLG and
                // INV_FLG as INV_STK_CST_FLG. QT_PRICES_FLG goes as a number, the others as text.
                DtlPlanObj.put("COLLECT_RQST_FLG", c2.getInt(c2.getColumnIndex("ORDER_FLG")) + "");
                DtlPlanObj.put("QT_PRICES_FLG", c2.getInt(c2.getColumnIndex("QOUT_FLG")));
                DtlPlanObj.put("SALES_FLG", c2.getInt(c2.getColumnIndex("SALE_FLG")) + "");
                DtlPlanObj.put("SALES_RTRN_FLG", c2.getInt(c2.getColumnIndex("RT_SALE_FLG")) + "");
                DtlPlanObj.put("COLLECT_FLG", c2.getInt(c2.getColumnIndex("COLCT_FLG")) + "");
                DtlPlanObj.put("INV_STK_CST_FLG", c2.getInt(c2.getColumnIndex("INV_FLG")) + "");
                jsonArray2.put(DtlPlanObj);
            }
        }

        Para = "{\"ListRepPlanMst\":" + jsonArray.toString() + "," +
                "\"ListRepPlanDtl\":" + jsonArray2.toString() + "}";

        WsPublicVar cInfo = new WsPublicVar(TransferData_Activity.this);
        String methodUrl = cInfo.GetMethodUrl("SaveRepPlan");
        Log.d("BillMethodsUrl", methodUrl);
        HTTPURLConnection sh = new HTTPURLConnection();
        String jsonStr = sh.WebServicePostData(methodUrl, Para.toString());
        // The raw reply is logged through String.valueOf, which prints "null" when nothing came
        // back.
        Log.d("jsonStr", String.valueOf(jsonStr));
        if (jsonStr != null && !jsonStr.equals("NoConnect")) {
            JSONObject jsonResObj = new JSONObject(jsonStr);
            Gen_ErrNo_REP_PLN = jsonResObj.getInt("_ErrNo");
            Gen_ErrMsg_REP_PLN = jsonResObj.getString("_ErrMsg");
        } else if ("NoConnect".equals(jsonStr)) {
            Gen_ErrNo_REP_PLN = 1002;
        } else {
            Gen_ErrNo_REP_PLN = 1002;
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }

        Log.d("BillJson", Para);


    }


/**
 * Sends the contact and location fields of unposted CUSTOMERS rows to UpdateCustomersData, one
 * object per customer keyed by C_CODE. Only the fields listed below are sent.
 */
public void TransferCustData() throws JSONException,
Exception {
Cursor cr;
cr = SQLiteTools
 .getDetails("select * from CUSTOMERS where POSTED=0 Order by  C_CODE ");
JSONArray itemsObj = new JSONArray();
JSONObject Obj_ItemFild = null;
// The loop runs until moveToNext returns false; i only counts iterations.
if (cr != null)
for (int i = 0; cr.moveToNext(); i++) {
Obj_ItemFild = new JSONObject();
Obj_ItemFild.put(
		"C_CODE",
		cr.getString(cr
										.getColumnIndex("C_CODE")));
Obj_ItemFild.put(
		"C_ADDRESS",
		cr.getString(cr
				.getColumnIndex("C_ADDRESS")));
Obj_ItemFild.put(
		"C_PHONE",
		cr.getString(cr
				.getColumnIndex("C_PHONE")));
Obj_ItemFild.put(
		"C_MOBILE",
		cr.getString(cr
				.getColumnIndex("C_MOBILE")));
Obj_ItemFild.put(
		"C_PERSON",
		cr.getString(cr
				.getColumnIndex("C_PERSON")));
Obj_ItemFild.put(
		"LATITUDE",
		cr.getString(cr
				.getColumnIndex("LATITUDE")));
Obj_ItemFild.put(
		"LONGITUDE",
		cr.getString(cr
				.getColumnIndex("LONGITUDE")));
Obj_ItemFild.put(
		"GPS_COLOR",
		cr.getString(cr
				.getColumnIndex("GPS_COLOR")));
// Branch, company 1, user and terminal come from the login fields and are the same for every
// customer.
Obj_ItemFild.put("BRN_YEAR", YearNo);
Obj_ItemFild.put("BRN_USR", ActvieNo);
Obj_ItemFild.put("BRN_NO", Branch_No);
Obj_ItemFild.put("CMP_NO", 1);
Obj_ItemFild.put("UP_U_ID", User_id);
Obj_ItemFild.put("UP_TRMNL_NM", DeviceSer);
Obj_ItemFild.put("VerNo", "3242");
itemsObj.put(Obj_ItemFild);
}
// Set outside the null check, so 0 when the cursor is null.
Op_count = itemsObj.length();
// The body is only the customer list, with no ConnPara.
Para = "{\"ListUpCustData\":" + itemsObj.toString() + "}";
String MethodsUrl = (new WsPublicVar(TransferData_Activity.this)).GetMethodUrl("UpdateCustomersData");
Log.d("MethodsUrl", MethodsUrl);
String postReciverAnwen = (new HTTPURLConnection())
		.WebServicePostData(MethodsUrl, Para
				.toString());
// Reply handling follows the other transfers, with the two 1002 cases nested inside the else.
if (postReciverAnwen != null && (!postReciverAnwen.equals("NoConnect"))) {
JSONObject JReut = new JSONObject(
		postReciverAnwen);
Gen_ErrNo_CST_DATA = JReut.getInt("_ErrNo");
Gen_ErrMsg_CST_DATA = JReut.getString("_ErrMsg");
} else {
if ("NoConnect".equals(postReciverAnwen)) {
Gen_ErrNo_CST_DATA = 1002;
} else {
Gen_ErrNo_CST_DATA = 1002;
Log.e("ServiceHandler",
		"Couldn't get any data from the url");
}
}
Log.d("UpdateCustData", Para);
}
/**
 * Sends unposted Bill_Type 3 bills, their lines and OTHER_CHARGES type 136 to SaveRtBillsRq in one
 * post, and stores the reply in Gen_ErrNo_RT_RQ. Masters carry EXPORT but no source reference, and
 * lines have no FROM_ fields, unlike TransferRtBillData.
 */
private void TransferRtBillDataRq() throws JSONException, Exception {
	// get all return request bills
	Cursor cr = SQLiteTools
	.getDetails("select * from BILLS_MST where Bill_Type=3 and posted=0 order by  BILL_NO");
	JSONArray itemsObj = new JSONArray();
	JSONObject Obj_ItemFild;
	if (cr != null) {
	while (cr.moveToNext()) {
	Obj_ItemFild = new JSONObject();
	
	Obj_ItemFild.put("BILL_TYPE",""+cr.getInt(cr.getColumnIndex("BILL_TYPE")));
	
	Obj_ItemFild.put("BILL_DOC_TYPE",
	""+cr.getInt(cr.getColumnIndex("BILL_DOC_TYPE")));
	
	Obj_ItemFild.put("BILL_NO",""+cr.getInt(cr.getColumnIndex("BILL_NO")));
	
	Obj_ItemFild.put("BILL_SER",
	cr.getString(cr.getColumnIndex("BILL_SER")));
	
	Obj_ItemFild.put("SI_TYPE",
	""+cr.getInt(cr.getColumnIndex("SI_TYPE")));
	
	Obj_ItemFild.put(
	"BILL_DATE",
	SQLiteTools.GetDateTimeOracleFormat(cr.getString(cr
	.getColumnIndex("BILL_DATE")),"ddMMyyyy", "dd/MM/yyyy"));
	
	Obj_ItemFild.put("BILL_CURRENCY",
	cr.getString(cr.getColumnIndex("BILL_CURRENCY")));
	
	Obj_ItemFild.put("BILL_RATE",
	""+cr.getDouble(cr.getColumnIndex("BILL_RATE")));
	
	Obj_ItemFild.put("C_CODE",
	cr.getString(cr.getColumnIndex("C_CODE")));
	
	Obj_ItemFild.put("C_NAME",
	cr.getString(cr.getColumnIndex("C_NAME")));
	
	Obj_ItemFild.put(
	"DISC_AMT",
	""+cr.getDouble(cr.getColumnIndex("DISC_AMT")));
	
	Obj_ItemFild.put(
	"DISC_AMT_MST",
	""+cr.getDouble(cr
	.getColumnIndex("DISC_AMT_MST")));
	
	Obj_ItemFild.put(
	"DISC_AMT_DTL",
	""+cr.getDouble(cr
	.getColumnIndex("DISC_AMT_DTL")));
	
	Obj_ItemFild
	.put("BILL_AMT",
	""+cr.getDouble(cr.getColumnIndex("BILL_AMT")));
	
	Obj_ItemFild.put("W_CODE",
	cr.getString(cr.getColumnIndex("W_CODE")));
	
	Obj_ItemFild.put("CASH_NO",
	""+cr.getInt(cr.getColumnIndex("CASH_NO")));
	
	Obj_ItemFild.put("R_CODE",
	""+cr.getInt(cr.getColumnIndex("R_CODE")));
	
	Obj_ItemFild.put("REP_CODE",
	cr.getString(cr.getColumnIndex("REP_CODE")));
	
	Obj_ItemFild.put("A_DESC",
	cr.getString(cr.getColumnIndex("A_DESC")));
	
	Obj_ItemFild.put(
	"COMM_PER",
	""+cr.getDouble(cr.getColumnIndex("COMM_PER")));
	
	Obj_ItemFild.put("COL_NO",
	""+cr.getInt(cr.getColumnIndex("COL_NO")));
	
	Obj_ItemFild
	.put("VAT_AMT",
	""+cr.getDouble(cr.getColumnIndex("VAT_AMT")));
	
	Obj_ItemFild.put("CC_CODE",
	cr.getString(cr.getColumnIndex("CC_CODE")));//Cost Center
	
	// Project and activity numbers come from the login fields, not the row, as in the other bill
	// payloads.
	Obj_ItemFild.put("PJ_NO", PJ_NO);
	
	Obj_ItemFild.put("ACTV_NO", ACTV_NO);
	
	Obj_ItemFild.put(
	"BILL_DUE_DATE",
	SQLiteTools.GetDateTimeOracleFormat(cr.getString(cr
	.getColumnIndex("BILL_DUE_DATE")),"ddMMyyyy", "dd/MM/yyyy"));
	
	Obj_ItemFild.put("DRIVER_NO",
	""+cr.getInt(cr.getColumnIndex("DRIVER_NO")));
	
	Obj_ItemFild.put("MOBILE_NO",
	""+cr.getInt(cr.getColumnIndex("MOBILE_NO")));
	
	Obj_ItemFild.put("EXPORT",
	cr.getInt(cr.getColumnIndex("EXPORT")));
	
	Obj_ItemFild.put("BRN_NO",
	""+cr.getInt(cr.getColumnIndex("BRN_NO")));
	
	Obj_ItemFild.put("BRN_YEAR",
	""+cr.getInt(cr.getColumnIndex("BRN_YEAR")));
	
	Obj_ItemFild.put("BRN_USR",
	""+cr.getInt(cr.getColumnIndex("BRN_USR")));
	
	itemsObj.put(Obj_ItemFild);
	}
	// Set inside the null check, so a null master cursor keeps the previous count.
	Op_count = itemsObj.length();
	}
	// bill details
	cr = SQLiteTools
	.getDetails("select * from BILLS_DTL Where Bill_Type=3  and POSTED=0 order by  BILL_NO");
	JSONArray bill_Dtl_ItemObjc = new JSONArray();
	// Without braces, the while loop is the whole body of this if, so a null cursor goes straight
	// to the charges query.
	if (cr != null)
	while (cr.moveToNext()) {
	Obj_ItemFild = new JSONObject();
	
	Obj_ItemFild.put("BILL_TYPE",""+cr.getInt(cr.getColumnIndex("BILL_TYPE")));
	Obj_ItemFild.put("BILL_DOC_TYPE",""+cr.getInt(cr.getColumnIndex("BILL_DOC_TYPE")));
	
	Obj_ItemFild.put("BILL_NO",""+cr.getInt(cr.getColumnIndex("BILL_NO")));
	Obj_ItemFild .put("BILL_SER",cr.getString(cr.getColumnIndex("BILL_SER")));
	
	Obj_ItemFild.put("SI_TYPE",""+cr.getInt(cr.getColumnIndex("SI_TYPE")));
	
	Obj_ItemFild.put("I_CODE",cr.getString(cr.getColumnIndex("I_CODE")));
	
	Obj_ItemFild.put("I_QTY",""+cr.getDouble(cr.getColumnIndex("I_QTY")));
	
	Obj_ItemFild.put("P_SIZE",""+cr.getInt(cr.getColumnIndex("P_SIZE")));
	
	Obj_ItemFild.put("P_QTY",""+cr.getDouble(cr .getColumnIndex("P_QTY")));
	
	Obj_ItemFild.put("I_PRICE",""+cr.getDouble(cr.getColumnIndex("I_PRICE")));
	
	Obj_ItemFild.put("I_PRICE_VAT",""+cr.getDouble(cr .getColumnIndex("I_PRICE_VAT")));
	
	Obj_ItemFild.put("W_CODE",cr.getString(cr.getColumnIndex("W_CODE")));
	
	Obj_ItemFild.put("ITM_UNT",cr.getString(cr.getColumnIndex("ITM_UNT")));
	
	Obj_ItemFild.put("EXPIRE_DATE",SQLiteTools.GetDateTimeOracleFormat(cr.getString(cr
	.getColumnIndex("EXPIRE_DATE")),"ddMMyyyy", "dd/MM/yyyy"));
	
	Obj_ItemFild.put("BATCH_NO",cr.getString(cr.getColumnIndex("BATCH_NO")));
	
	Obj_ItemFild.put("FREE_QTY",""+cr.getDouble(cr .getColumnIndex("FREE_QTY")));
	
	Obj_ItemFild.put("DIS_PER",""+cr.getDouble(cr.getColumnIndex("DIS_PER")));
	
	Obj_ItemFild.put("DIS_AMT",""+cr.getDouble(cr.getColumnIndex("DIS_AMT")));
	
	Obj_ItemFild.put("RCRD_NO",""+cr.getInt(cr.getColumnIndex("RCRD_NO")));
	
	Obj_ItemFild.put("BARCODE",cr.getString(cr.getColumnIndex("BARCODE")));
	
	Obj_ItemFild.put("DIS_AMT_DTL",""+cr.getDouble(cr .getColumnIndex("DIS_AMT_DTL")));
	
	Obj_ItemFild.put("DIS_AMT_MST",""+cr.getDouble(cr.getColumnIndex("DISC_AMT_MST")));
	
	Obj_ItemFild.put("VAT_AMT",""+cr.getDouble(cr.getColumnIndex("VAT_AMT")));
	
	Obj_ItemFild.put("VAT_PER",""+cr.getDouble(cr.getColumnIndex("VAT_PER")));
	
	Obj_ItemFild.put("CC_CODE",cr.getString(cr.getColumnIndex("CC_CODE")));
	
	Obj_ItemFild.put("PJ_NO", PJ_NO);
	
	Obj_ItemFild.put("ACTV_NO", ACTV_NO);
	
	Obj_ItemFild.put("SERVICE_ITEM",cr.getInt(cr.getColumnIndex("SERVICE_ITEM")));
	
	bill_Dtl_ItemObjc.put(Obj_ItemFild);
	}
	// other charges of the bills (BILL_TYPE=136)
	cr = SQLiteTools
	.getDetails("select * from OTHER_CHARGES Where BILL_TYPE=136 and POSTED=0  ORDER BY  BILL_NO");
	JSONArray O_Chrage_ItemObjc = new JSONArray();
	if (cr != null)
	while (cr.moveToNext()) {
	Obj_ItemFild = new JSONObject();
	Obj_ItemFild.put("BILL_SER",cr.getString(cr.getColumnIndex("BILL_SER")));
	Obj_ItemFild.put("SC_NO",cr.getString(cr.getColumnIndex("SC_NO")));
	Obj_ItemFild.put("A_CODE",cr.getString(cr.getColumnIndex("A_CODE")));
	Obj_ItemFild.put("A_CY",cr.getString(cr.getColumnIndex("A_CY")));
	Obj_ItemFild.put("AC_RATE",cr.getString(cr .getColumnIndex("AC_RATE")));
	Obj_ItemFild.put("PER",cr.getString(cr .getColumnIndex("PER")));
	Obj_ItemFild.put("AMT",cr.getString(cr .getColumnIndex("AMT")));
	Obj_ItemFild.put("INV_ITEM",cr.getString(cr.getColumnIndex("INV_ITEM")));
	Obj_ItemFild.put("RCRD_NO",cr.getString(cr .getColumnIndex("RCRD_NO")));
	Obj_ItemFild.put("SC_AMT",cr.getString(cr .getColumnIndex("SC_AMT")));
	Obj_ItemFild.put("SC_AC_RATE",""+cr.getString(cr .getColumnIndex("SC_AC_RATE")));
	Obj_ItemFild.put("SC_A_CY",cr.getString(cr .getColumnIndex("SC_A_CY")));
	Obj_ItemFild.put("BILL_PY","0");
	Obj_ItemFild.put("VAT_AMT",cr.getString(cr .getColumnIndex("VAT_AMT")));
	Obj_ItemFild.put("VAT_PER",cr.getString(cr .getColumnIndex("VAT_PER")));
	O_Chrage_ItemObjc.put(Obj_ItemFild);
	}
	// Summarize all BackGround DAta in One Req Obj JSONString
	Para = "{\"ConnPara\":"+ConnectionParaJson.toString()+",\"ListBill_MstObjct\":" + itemsObj.toString()+ ",\"ListBill_DtlObjct\":" +
	 bill_Dtl_ItemObjc.toString()+ ",\"ListOther_ChargesObjct\":" +
	 O_Chrage_ItemObjc.toString()+ "}";
	 // Posted without backslash stripping, like the other bill bodies.
	 String MethodsUrl = (new WsPublicVar(TransferData_Activity.this)).GetMethodUrl("SaveRtBillsRq");
	String postReciverAnwen =
	(new HTTPURLConnection()).WebServicePostData(MethodsUrl,  Para.toString());
	if (postReciverAnwen != null &&
	(!postReciverAnwen.equals("NoConnect"))) {
	JSONObject JReut = new JSONObject(postReciverAnwen);
	Gen_ErrNo_RT_RQ=JReut.getInt("_ErrNo");
	Gen_ErrMsg_RT_RQ=JReut.getString("_ErrMsg");
	} else {
	if ("NoConnect".equals(postReciverAnwen)) {
	Gen_ErrNo_RT_RQ=1002;
	} else {
	Gen_ErrNo_RT_RQ=1002;
	Log.e("ServiceHandler",
	"Couldn't get any data from the url");
	}
	}	
	Log.d("ParaJson", Para);
}

/**
 * Shows sMsg in a dialog titled with the mnu_updateData string and an OK button, through
 * AlertDialogManager. Every task error and the no-data notice are shown this way.
 */
public void ShowMsg(String sMsg) {

	 
alert.showAlertDialog(TransferData_Activity.this, TransferData_Activity.this
.getString(R.string.mnu_updateData), sMsg,TransferData_Activity.this
.getString(R.string.btn_Ok), false);
}

/**
 * Returns true at the first of ten tables that has an unposted row, checking them in the order
 * listed. onOptionsItemSelected uses it to decide between starting the chain at step 1 and showing
 * the no-data message.
 */
public boolean CheckIfThereAnyOperationNotTransfer()
{
	
	if (SQLiteTools.isFound("select order_no from ORDER_MST where Posted=0"))
		return true;
	if (SQLiteTools.isFound("select Quot_No from Quotation_MST where Posted=0"))
		return true;
	// Any bill type counts here, while the chain sends types 1, 2 and 3 in separate steps.
	if (SQLiteTools.isFound("select BILL_NO from BILLS_MST where Posted=0"))
		return true;
	if (SQLiteTools.isFound("select VOUCHER_NO  from VOUCHER where Posted=0"))
		return true;
	if (SQLiteTools.isFound("select C_CODE from CUSTOMERS where Posted=0"))
		return true;
	
	// CUST_TRGT is tested through its CNTRY_NO column, while UploadData tests the same table
	// through Id; both look only for POSTED=0.
	if (SQLiteTools.isFound("select CNTRY_NO from CUST_TRGT where POSTED=0"))
			return true;
	
	if (SQLiteTools.isFound("select DOC_NO from RQ_TRNSFR_MST where POSTED=0"))
		return true;
	
	if (SQLiteTools.isFound("select Inv_No from INV_CUST_MST where posted=0"))
		return true;
	
	if (SQLiteTools.isFound("select VIST_NO from VIST_MST where POSTED=0"))
			return true;
	
	if (SQLiteTools.isFound("select PLN_NO from REP_PLAN_MST where POSTED=0"))
		return true;

return false;
}

/**
 * Runs step index_Upload of the upload chain, 1 to 14. A step with posted=0 rows starts its own
 * task, and only that task can move the chain on, so one step runs at a time. A step with nothing
 * to send calls the next index at once. If step 1 and 2 are both empty, the chain reaches step 3
 * through two nested calls. Any index outside 1 to 14 does nothing and ends the chain.
 */
public void UploadData(int index_Upload) {
// Runs on the UI thread, called from the menu or from a task's onPostExecute, so the isFound query
// of each step runs there too.
switch (index_Upload) {
// Step 1, sales bills of type 1. OperationCurrentOf is set before the task starts, because every
// error message in the task begins with it.
case 1:
if (SQLiteTools
.isFound("select BILL_NO from BILLS_MST where BILL_TYPE=1 and posted=0")) {// SalesInvoice
	
	OperationCurrentOf=getString(R.string.imp_pln_invoice);
 
// The task's success path calls UploadData(2); its failure paths end the chain with a message.
new	TransferBillDatawSW().execute();
break;
} else {
// nothing to send, continue with the next operation
UploadData((index_Upload + 1));
// Each case ends in break, so no case falls through into the next. Moving to a later step happens
// only through a recursive call or a task's onPostExecute.
break;
}

// Step 2, return bills of type 2; success continues with step 3.
case 2:
if (SQLiteTools
.isFound("select BILL_NO from BILLS_MST where BILL_TYPE=2 and  posted=0")) {// Sales return
	OperationCurrentOf=getString(R.string.impl_salesretItm);
	
	 
new TransferRtBillDatawSW().execute();
} else {
UploadData((index_Upload + 1));
}
break;
// Step 3, sales orders. Example: with only vouchers pending, UploadData(1) finds nothing at steps
// 1 to 4 and recurses through 2, 3 and 4 to 5, where TransferVoucherDataW starts. The nested calls
// then return.
case 3:
if (SQLiteTools
.isFound("select order_no from ORDER_MST where posted=0")) {// Sales Ordet
OperationCurrentOf=getString(R.string.imp_pln_order);
new TransferOrderDataSW().execute();
} else {
UploadData((index_Upload + 1));
}
break;
// Step 4, quotations; success continues with step 5.
case 4:
if (SQLiteTools
.isFound("select Quot_No from Quotation_MST where posted=0")) {// Sales Quatation
	
	OperationCurrentOf=getString(R.string.imp_pln_quatation);
	new TransferQuotationDataSW().execute();
} else {
UploadData((index_Upload + 1));
}
break;
// Step 5, vouchers; success continues with step 6.
case 5:
if (SQLiteTools
.isFound("select VOUCHER_NO from VOUCHER where posted=0")) {// Voucher
	
	OperationCurrentOf=getString(R.string.imp_pln_voucher);
	new TransferVoucherDataW().execute();
} else {
UploadData((index_Upload + 1));
}
break;

// Step 6, customer visits; success continues with step 7.
case 6:
	if (SQLiteTools
			.isFound("select VIST_NO from VIST_MST where posted=0")) {// Customer visits
		OperationCurrentOf=getString(R.string.Cp_Cust_Visits);
		new TransferVistsSW().execute();
		} else {
				UploadData((index_Upload + 1));
		}
		break;
		
// Step 7 is also where the menu action starts when the GPS-scan flag is 1.
case 7:
	if (SQLiteTools
			.isFound("select ID from SCAN_CUST_GPS where posted=0")) {// Customer GPS scan
		OperationCurrentOf=getString(R.string.Scr_Scan_cust_gps);
		new TransferCustGpsScanSW().execute();
		} else {
				UploadData((index_Upload + 1));
		}
	break;
		
// Step 8, customer targets; success continues with step 9.
case 8:
if (SQLiteTools.isFound("select Id from CUST_TRGT where POSTED=0")) {// Customer target
	
	OperationCurrentOf=getString(R.string.Scr_Customer_target);
	new TransferCustTrgtSW().execute();
} else {
UploadData((index_Upload + 1));
}
break;
	
// Step 9, warehouse transfer requests; success continues with step 10.
case 9:
if (SQLiteTools.isFound("select DOC_NO from RQ_TRNSFR_MST where POSTED=0")) {//  Warehouse transfer request
	
	OperationCurrentOf=getString(R.string.Scr_Warehouse_transfer_request);
	new TransferRquestTransferSW().execute();
} else {
UploadData((index_Upload + 1));
}
break;
		
// Step 10, representative plans; success continues with step 11.
case 10:
if (SQLiteTools.isFound("select PLN_NO from REP_PLAN_MST where POSTED=0")) {//REP_PLAN_MST Plan Start
	
	OperationCurrentOf=getString(R.string.Scr_Rep_Plan);
	new TransferRepPlanSW().execute();
} else {
UploadData((index_Upload + 1));
}
break;
// Step 11, customer data; success continues with step 12.
case 11:
if (SQLiteTools
.isFound("select C_CODE from CUSTOMERS where POSTED=0")) {// Customer data
	
	OperationCurrentOf=getString(R.string.mnu_customerData);
	 new  TransferCustDataSW().execute();
} else {
UploadData((index_Upload + 1));
}
break;

case 12:
	// Step 12, customer inventory. The label set here is the customer-data string, while the grid
	// row added on success uses the customer-inventory string.
	if (SQLiteTools.isFound("select c_code from INV_CUST_MST where posted=0")) {// Customer inventory
		
		OperationCurrentOf=getString(R.string.mnu_customerData);
		new TransferCustomerInventorySW().execute();
	} else {
		UploadData((index_Upload + 1));
	}
break;
// Step 13, bills of type 3, the last upload step; success continues with step 14.
case 13:
if (SQLiteTools
.isFound("select BILL_NO from BILLS_MST where BILL_TYPE=3 and  posted=0")) {// Return Item to Warehouse 
	 
	 OperationCurrentOf=getString(R.string.sc_return_sls_rq_pln);
new TransferRtBillRqDatawSW().execute();
} else {
UploadData((index_Upload + 1));
}
break;
// Step 14 has no pending-data check, so every chain that reaches it downloads credit periods.
case 14:
//Call Update Cust Credit Preiod when all Op Downloaded 
Sql = "";
OperationCurrentOf=getString(R.string.msg_Cust_Crdt_Prd);
TabelNameCurrent="CUST_CRDT_PRD";
// Builds the insert prefix from the field list. With fields A, B and C, Sql becomes "insert into
// CUST_CRDT_PRD (A,B,C" and the line after the loop closes it as "insert into CUST_CRDT_PRD
// (A,B,C) values ( ". An empty field list leaves Sql as "" plus ") values ( ".
for (int i = 0; i < PublicVar.Table_CUST_CRDT_PRD_Fields.length; i++) {

	if (Sql.length() == 0)
		Sql = "insert into " + TabelNameCurrent + " ("
				+ PublicVar.Table_CUST_CRDT_PRD_Fields[i];
	else
		Sql = Sql + "," + PublicVar.Table_CUST_CRDT_PRD_Fields[i];
}
	// Leaves the values list open; each row in GetCustCreditPreiodTask supplies its values and the
	// closing parenthesis.
	Sql = Sql + ") values ( ";
	
	// The task finishes the activity when its codes allow, so no step follows this one.
	new GetCustCreditPreiodTask().execute();
	break;
	
default:
break;
}
}

/**
 * Posts to the plan-closing address built from Plan_Ser and stores the reply code in
 * Gen_ErrNo_CLOSE_PLN. The body is the current Para, which is the payload left by whichever
 * transfer built one last.
 */
private void ClosedPlan() throws JSONException,
		Exception {
	// Preset to 1001, so a throw before the reply is parsed leaves a failure code in place.
	Gen_ErrNo_CLOSE_PLN = 1001;
	String MethodsUrl = (new WsPublicVar(TransferData_Activity.this)).ClosedPlanUrl(Plan_Ser);
	String postReciverAnwen = (new HTTPURLConnection()).WebServicePostData(
			MethodsUrl, Para.toString());
	if (postReciverAnwen != null && (!postReciverAnwen.equals("NoConnect"))) {
		JSONObject JReut = new JSONObject(postReciverAnwen);
		Gen_ErrNo_CLOSE_PLN=JReut.getInt("_ErrNo");
		Gen_ErrMsg_CLOSE_PLN=JReut.getString("_ErrMsg");
	} else 
	{
		if ("NoConnect".equals(postReciverAnwen)) {
			Gen_ErrNo_CLOSE_PLN = 1002;
		} else 
		{
			Gen_ErrNo_CLOSE_PLN=1002;
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}
	}
}



    /**
     * Sends the local document list from V_ALL_DOCS_MATCH to DocsTransferMatching. On code 0 it
     * keeps the server's DocsMatchList in contacts. Unlike the upload steps, this reply nests its
     * result under ResponceObject._Result.
     */
    public void DocsMatchTransfer() throws JSONException, Exception {
        List<DocsMatch> DocsMatchObj=new ArrayList<DocsMatch>();
        RequstPostObject requstPostObject=new RequstPostObject();
        // Company is fixed at 1; branch, active number and year are the login values from
        // onCreate.
        requstPostObject.setBRN_CMP(1);
        requstPostObject.setBRN_NO(Branch_No);
        requstPostObject.setBRN_USR(ActvieNo);
        requstPostObject.setBRN_YEAR(YearNo);
        requstPostObject.setVER_NO("3242");

        // This local Sql hides the field of the same name, so the credit-period insert prefix is
        // not touched.
        String Sql="SELECT * FROM V_ALL_DOCS_MATCH  ORDER BY DOC_TYP,DOC_NO";

        Cursor Cur = SQLiteTools.getDetails(Sql);
        JSONArray BillJSONArray = new JSONArray();
        DocsMatch DocsInfo=null;
        // Documents are read in type then number order. Each becomes a DocsMatch holding number,
        // type, series and the POSTED flag as text.
        if (Cur != null) {
            while (Cur.moveToNext()) {
                DocsInfo=new DocsMatch();
                DocsInfo.setDOC_NO(Cur.getString(Cur.getColumnIndex("DOC_NO")));
                DocsInfo.setDOC_TYP(Cur.getString(Cur.getColumnIndex("DOC_TYP")));
                DocsInfo.setDOC_SER(Cur.getString(Cur.getColumnIndex("DOC_SER")));
                DocsInfo.setPOSTED(Cur.getString(Cur.getColumnIndex("POSTED")));

                DocsMatchObj.add(DocsInfo);
            }
        }

        // With no local documents, the list is not set on the request object.
        if(DocsMatchObj.size()>0)
            requstPostObject.setDocsMatchList(DocsMatchObj);

        WsPublicVar Ws_PublicVar = new WsPublicVar(TransferData_Activity.this);
        String url = Ws_PublicVar.GetMethodUrl("DocsTransferMatching");
        Log.d("BillMethodsUrl", url);
        Log.d("requstPostObject", requstPostObject.toString());

        HTTPURLConnection httpConnec = new HTTPURLConnection();
        // The body is requstPostObject.toString(), the same string logged just above.
        String jsonStr = httpConnec.WebServicePostData(url,requstPostObject.toString());
        if(jsonStr != null && !jsonStr.equals("NoConnect")){
            JSONObject jsonObj = new JSONObject(jsonStr);
            // A missing key at any level throws JSONException, which DocsMatchTransferWs records
            // as 1001 with the exception message.
            JSONObject objTransferDoc = jsonObj.getJSONObject("ResponceObject");

            JSONObject JsonBaseResult = objTransferDoc.getJSONObject("_Result");
            Gen_ErrNo_DOC_MTCH= JsonBaseResult.getInt("_ErrNo");
            Gen_ErrMsg_DOC_MTCH= JsonBaseResult.getString("_ErrMsg");
            // contacts is replaced only on code 0, so a failed call leaves the previous list in
            // place.
            if(Gen_ErrNo_DOC_MTCH==0) {
                contacts = objTransferDoc.getJSONArray("DocsMatchList");
            }
        }else if("NoConnect".equals(jsonStr))
            Gen_ErrNo_DOC_MTCH=1002;
        else {
            Gen_ErrNo_DOC_MTCH=1002;
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
    }

    /**
     * Runs DocsMatchTransfer off the UI thread behind a spinner that cannot be cancelled. On code
     * 0 it fills the four-column grid with one row per returned document.
     */
    private class DocsMatchTransferWs extends AsyncTask<String, Void, Void> {
        private ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TransferData_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Set progressdialog message
            progressDialog.setMessage(getString(R.string.msg_wait));
            progressDialog.show();
        }
        // Call after onPreExecute method
        @Override
        protected Void doInBackground(String... arg0) {

            // Both catch blocks store 1001 and the exception message for onPostExecute to
            // classify.
            try {
                DocsMatchTransfer();

            } catch (JSONException e) {
                Gen_ErrNo_DOC_MTCH=1001;
                Gen_ErrMsg_DOC_MTCH=e.getMessage();
                e.printStackTrace();
            }catch (Exception e) {
                Gen_ErrNo_DOC_MTCH=1001;
                Gen_ErrMsg_DOC_MTCH=e.getMessage();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismiss the progress dialog
            progressDialog.dismiss();
            // Show Alert Message
            if(Gen_ErrNo_DOC_MTCH==1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            }else if(Gen_ErrNo_DOC_MTCH==0){
                String DOC_TYP,DOC_NO,DOC_SER,DOC_NAME,STATUS_DOC;
                // RecordCount takes the reply size, while the loop below reads contacts.length()
                // directly.
                RecordCount=contacts.length();
                // Old rows are cleared and the empty list is pushed to the grid first, so a reply
                // with no documents leaves an empty grid.
                if(columnData.size()>0) {
                    columnData.clear();
                    grid_Data.setAdapter(new CustomGridData( TransferData_Activity.this,columnData,headerCellsWidth,headerColsIndex,Col_HightData));
                }
                JSONObject jsonObj;
                for (int J = 0; J < contacts.length(); J++) {
                    // isCancelled is checked for each document, so a cancel stops adding rows
                    // partway through.
                    if (isCancelled())
                        break;
                    try {
                        jsonObj = contacts.getJSONObject(J);
                        ListColData = new ArrayList<String>();
                        DOC_TYP=jsonObj.getString("DOC_TYP");
                        // The server's document type code is turned into a display name through
                        // SQLiteTools, and the row shows that name.
                        DOC_TYP=SQLiteTools.GetDocTypeNameByMatching(DOC_TYP);
                        DOC_NAME=DOC_TYP;
                        DOC_NO=jsonObj.getString("DOC_NO");
                        // The status text is derived from the reply's TRNSFRD and POSTED values
                        // through SQLiteTools.
                        STATUS_DOC=SQLiteTools.GetDocMatchingStatusName(jsonObj.getInt("TRNSFRD"),jsonObj.getInt("POSTED"));
                        DOC_SER=jsonObj.getString("DOC_SER");

                        ListColData.add(DOC_NAME);
                        ListColData.add(DOC_NO);
                        ListColData.add(STATUS_DOC);
                        // Cell order must match the header: name, number, status, series. The
                        // series column has width 0.
                        ListColData.add(DOC_SER);

                        columnData.add(ListColData);
                    } catch (JSONException e) {
                        // A document with a missing key is skipped, and the remaining documents
                        // are still added.
                        e.printStackTrace();
                    }
                }
                // The adapter is rebuilt once, after all rows have been added.
                grid_Data.setAdapter(new CustomGridData(TransferData_Activity.this,columnData,headerCellsWidth,headerColsIndex,Col_HightData));

            }else if (Gen_ErrNo_DOC_MTCH==1001 || Gen_ErrNo_DOC_MTCH==10){
                // Exception messages are matched by text. Socket connection failures get the
                // connection message, and an org.json parse error on a reply that starts with a
                // DOCTYPE gets msg_err_conn. Anything else is shown raw with its code.
                if(Gen_ErrMsg_DOC_MTCH.contains("failed to connect") || Gen_ErrMsg_DOC_MTCH.contains("sendto failed"))
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                else if(Gen_ErrMsg_DOC_MTCH.contains("DOCTYPE of type java"))
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                else
                    ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg_DOC_MTCH+"\n"+Gen_ErrNo_DOC_MTCH);
            }

        }
    }


    /**
     * Final upload step. Downloads the representative's customer credit periods, replaces all rows
     * of CUST_CRDT_PRD with them, and closes the screen, showing a dialog that counts the rows.
     */
    class GetCustCreditPreiodTask extends AsyncTask<Void, Integer, Void> {
        Dialog dialog;
        public TextView tvLoading;
        public TextView tvPer;
        public TextView tvRcnt;
        ProgressBar progressBar;
        Button btnCancel;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Custom dialog with a progress bar and counters. setCancelable(false) keeps back
            // presses from closing it, so only its cancel button does.
            dialog = new Dialog(TransferData_Activity.this);
            dialog.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.progressdialog);
            progressBar=(ProgressBar) dialog.findViewById(R.id.progressBar1);
            tvLoading= (TextView) dialog.findViewById(R.id.tv1);
            tvPer=(TextView) dialog.findViewById(R.id.tvper);
            tvRcnt=(TextView) dialog.findViewById(R.id.tvRecCnt);
            btnCancel = (Button)dialog.findViewById(R.id.btncancel);
            // Shows the "preparing" text while the request runs. doInBackground switches
            // OperationCurrent to the save message, which appears at the first progress update.
            OperationCurrent= getString(R.string.msg_Prepareing_Data_of);
            tvLoading.setText(OperationCurrent + " "+ OperationCurrentOf);
            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The cancel button only closes the dialog; the task keeps running and
                    // onPostExecute still runs.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Holds the current row's value list, so the catch block can add it to the error
            // message.
            String xSql="";
            try {
                OperationCurrent= getString(R.string.msg_Save_Data_of);

                WsPublicVar Ws_PublicVar = new WsPublicVar(TransferData_Activity.this);
                // GET request whose address carries the representative code.
                String url = Ws_PublicVar.GetCustCreditPreiodUrl(Rep_code);
                HTTPURLConnection httpConnec = new HTTPURLConnection();
                String jsonStr = httpConnec.WebServiceGetData(url);
                if(jsonStr != null && !jsonStr.equals("NoConnect")){
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject JsonBaseResult = jsonObj.getJSONObject("_Result");
                    Gen_ErrNo_CST_PRD= JsonBaseResult.getInt("_ErrNo");
                    Gen_ErrMsg_CST_PRD= JsonBaseResult.getString("_ErrMsg");
                    // A nonzero server code returns early without touching the table, so the
                    // existing credit-period rows stay.
                    if(Gen_ErrNo_CST_PRD!=0) {
                        return null;
                    }else{

                        // Old rows are deleted only after the server answered 0. If an insert
                        // fails later, the table keeps only the rows inserted before the failure.
                        DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                        contacts = jsonObj.getJSONArray("CustCreditPreiodObjctList");
                        RecordCount=contacts.length();
                        for (int j = 0; j < contacts.length(); j++) {
                            if (isCancelled())
                                break;
                            // Progress is published before row j is inserted, so with 50 rows the
                            // bar moves from 0 to 49.
                            publishProgress(j);
                            JSONObject post = contacts.getJSONObject(j);
                            // Example values part for CHECK_CREDIT_PERIOD 1, CRDT_PRD 30,
                            // AR_ALLOW_SALES_PRV_DR 0 and discounts 10 and 5:
                            // "?,?,1,?,?,?,30,?,?,0,10,5,?,3242)". That is 14 values with 8
                            // placeholders, so the field list must name 14 columns in this order.
                            xSql="";
                            // Text values are bound as parameters, numbers are written inline
                            xSql= "?,?,"+post.getInt("CHECK_CREDIT_PERIOD")
                                    +",?,?,?,"+post.getInt("CRDT_PRD")
                                    +",?,?,"+post.getInt("AR_ALLOW_SALES_PRV_DR")
                                    +","+post.getInt("MAX_BILL_DISC_PER")
                                    +","+post.getInt("MAX_BILL_ITM_DISC_PER")
                                    +",?,3242";
                            // Closes the values list opened by the ") values ( " at the end of
                            // Sql.
                            xSql= xSql+")";

                            // A new statement is compiled for each row from the shared prefix plus
                            // that row's values.
                            SQLiteStatement statement = DbSQLite_Mang.compileStatement(Sql+xSql);
                            // Binding positions 1 to 8 follow the placeholders left to right:
                            // C_CODE, A_CY, CR_LIMIT, BAL_AMT, V_MIN_IDATE, F_ACTVDATE,
                            // T_ACTV_DATE, PAID_INSTLLMNT_MAN.
                            statement.bindString(1, post.getString("C_CODE"));
                            statement.bindString(2, post.getString("A_CY"));
                            statement.bindString(3, post.getString("CR_LIMIT"));
                            statement.bindString(4, post.getString("BAL_AMT"));
                            statement.bindString(5, post.getString("V_MIN_IDATE"));
                            statement.bindString(6, post.getString("F_ACTVDATE"));
                            statement.bindString(7, post.getString("T_ACTV_DATE"));
                            statement.bindString(8, post.getString("PAID_INSTLLMNT_MAN"));
                            statement.executeInsert();
                        }


                    }
                }else if("NoConnect".equals(jsonStr))
                    Gen_ErrNo_CST_PRD=1002;
                else {
                    Gen_ErrNo_CST_PRD=1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }

            }catch (Exception e) {
                // Any failure, network or SQL, gives 1001. The message gets the SQL text of the
                // row being built, and the error dialog then shows it.
                Gen_ErrNo_CST_PRD=1001;
                Gen_ErrMsg_CST_PRD=e.getMessage()+"\n"+Sql+xSql;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... pr) {
            super.onProgressUpdate(pr);
            // The maximum is set again on every update from RecordCount, which doInBackground sets
            // before the first publish.
            progressBar.setMax(RecordCount);
            progressBar.setProgress(pr[0]);
            tvLoading.setText(OperationCurrent + " "+ OperationCurrentOf);
            tvPer.setText(pr[0] + " ");
            tvRcnt.setText(MsgRecCnt + "...  " + RecordCount + " -- " + pr[0] + " ");

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // Only 1002, 1001, 10 and 100 show a message. Code 0, and any other server code, reach
            // finish() and close the screen.
            if(Gen_ErrNo_CST_PRD==1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            }else if(Gen_ErrNo_CST_PRD==1001 || Gen_ErrNo_CST_PRD ==10 || Gen_ErrNo_CST_PRD==100){
                if(Gen_ErrMsg_CST_PRD.contains("failed to connect") || Gen_ErrMsg_CST_PRD.contains("sendto failed"))
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                else if(Gen_ErrMsg_CST_PRD.contains("DOCTYPE of type java"))
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                else
                    ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg_CST_PRD+"\n"+Gen_ErrNo_CST_PRD);
            } else
                finish();


        }
    }


    /**
     * Runs ClosedPlan behind a spinner. On code 0 it marks PLAN_MST posted and closed, clears
     * local data through SQLiteTools.DeleteDataFromTable, and finishes the activity.
     */
    private class ClosedPlanSW extends AsyncTask<String, Void, Void> {
        private ProgressDialog progressDialog;


        @Override
        protected Void doInBackground(String... arg0) {

            try {
                // Both catch blocks store 1001 and the exception message.
                ClosedPlan();
            } catch (JSONException e) {
                Gen_ErrNo_CLOSE_PLN=1001;
                Gen_ErrMsg_CLOSE_PLN=e.getMessage();
                e.printStackTrace();
            }catch (Exception e) {
                Gen_ErrNo_CLOSE_PLN=1001;
                Gen_ErrMsg_CLOSE_PLN=e.getMessage();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TransferData_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Set progressdialog message
            progressDialog.setMessage(getString(R.string.msg_wait));
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismiss the progress dialog
            progressDialog.dismiss();
            // Show Alert Message
            if(Gen_ErrNo_CLOSE_PLN==1002) {
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
            }else if(Gen_ErrNo_CLOSE_PLN==0){
                // The update has no condition, so it applies to every PLAN_MST row.
                String xSql_ExecNonQuery="update PLAN_MST  set POSTED = 1,CLOSED=1";
                DbSQLite_Mang.compileStatement(xSql_ExecNonQuery).executeUpdateDelete();
                SQLiteTools.DeleteDataFromTable(false,true);
                // The screen closes only after the local plan has been updated and the tables
                // cleared.
                finish();
            }else if (Gen_ErrNo_CLOSE_PLN==1001 || Gen_ErrNo_CLOSE_PLN==10){
                if(Gen_ErrMsg_CLOSE_PLN.contains("failed to connect") || Gen_ErrMsg_CLOSE_PLN.contains("sendto failed"))
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));
                else if(Gen_ErrMsg_CLOSE_PLN.contains("DOCTYPE of type java"))
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_err_conn));
                else
                    ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg_CLOSE_PLN+"\n"+Gen_ErrNo_CLOSE_PLN);
            }

        }


    }


    /**
     * Sends sales-return bills. On success it moves on to UploadData(14); on any failure the
     * chain stops here.
     */
    private class TransferRtBillRqDatawSW extends AsyncTask<String, Void, Void> {
        private ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(String... sUrl) {

            try {
                // Runs the type 3 bill transfer. The catch blocks record 1001 and the exception
                // text.
                TransferRtBillDataRq();
            } catch (JSONException e) {
                Gen_ErrNo_RT_RQ=1001;
                Gen_ErrMsg_RT_RQ=e.getMessage();
                e.printStackTrace();
            } catch (Exception e) {
                Gen_ErrNo_RT_RQ=1001;
                Gen_ErrMsg_RT_RQ=e.getMessage();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... progress) {

        }

        @Override
        protected void onPostExecute(Void result) {

            progressDialog.dismiss();

            // Each failure branch returns at once, so nothing after it runs and the chain stops at
            // this step.
            if (Gen_ErrNo_RT_RQ==1002){
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection)) ;
                return;
            }
            if (Gen_ErrNo_RT_RQ==0){
                // The three updates cover the same rows the payload was read from: type 3 masters
                // and lines, and type 136 charges.
                DbSQLite_Mang.compileStatement("update BILLS_MST  set posted = 1 where Bill_Type=3 and posted=0").executeUpdateDelete();
                DbSQLite_Mang.compileStatement("update BILLS_DTL   set POSTED = 1 where Bill_Type=3 and POSTED=0").executeUpdateDelete();
                DbSQLite_Mang.compileStatement("update OTHER_CHARGES   set POSTED = 1 where Bill_Type=136 and POSTED=0").executeUpdateDelete();

                ListColData = new ArrayList<>();
                // The grid row for this step reuses the sales-return label.
                ListColData.add(getString(R.string.impl_salesretItm));
                ListColData.add(Op_count + "");
                columnData.add(ListColData);
                grid_Data.setAdapter(new CustomGridData(TransferData_Activity.this, columnData, headerCellsWidth, headerColsIndex, Col_HightData));

                // Success moves to the credit-period step, the last in the chain.
                UploadData(14);
            }
            else {
                // 1500 gets the msg_Error_no_detials message with the operation label.
                if (Gen_ErrNo_RT_RQ==1500){
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_no_detials)) ;
                    return;
                }
                // 1001 comes from the catch blocks and 10 from the server; both go through the
                // same message matching.
                if (Gen_ErrNo_RT_RQ==1001 || Gen_ErrNo_RT_RQ==10) {
                    String strTmp = "";
                    if ((Gen_ErrMsg_RT_RQ.contains("failed to connect")) || (Gen_ErrMsg_RT_RQ.contains("sendto failed"))) {
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection)) ;
                        return;
                    } else {
                        strTmp = Gen_ErrMsg_RT_RQ;

                        if (strTmp.contains("DOCTYPE of type java")) {
                            strTmp = getString(R.string.msg_err_conn);
                            ShowMsg(OperationCurrentOf + "\n" + strTmp) ;
                            return;
                        }

                        ShowMsg(OperationCurrentOf  + "\n" + strTmp + "\n" + Gen_ErrNo_RT_RQ);
                        return;
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Spinner shown while the post runs; onPostExecute dismisses it before anything else.
            progressDialog = new ProgressDialog(TransferData_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_wait));
            progressDialog.show();

        }

    }

    /**
     * Sends customer records. On success it marks CUSTOMERS posted and moves on to
     * UploadData(12).
     */
    private class TransferCustDataSW  extends AsyncTask<String, Void, Void> {
        private ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(String... sUrl) {

            try {
                // Runs TransferCustData in the background. On failure 1001 and the exception text
                // are stored.
                TransferCustData();
            } catch (JSONException e) {
                Gen_ErrNo_CST_DATA=1001;
                Gen_ErrMsg_CST_DATA=e.getMessage();
                e.printStackTrace();
            } catch (Exception e) {
                Gen_ErrNo_CST_DATA=1001;
                Gen_ErrMsg_CST_DATA=e.getMessage();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... progress) {

        }

        @Override
        protected void onPostExecute(Void result) {

            progressDialog.dismiss();

            if (Gen_ErrNo_CST_DATA==1002){
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection)) ;
                return;
            }
            if (Gen_ErrNo_CST_DATA==0){

                // Marks all rows still at POSTED=0, the same condition the payload was read with.
                DbSQLite_Mang.compileStatement("update CUSTOMERS  set POSTED = 1 where POSTED=0").executeUpdateDelete();
                ListColData = new ArrayList<>();
                ListColData.add(getString(R.string.mnu_customerData));
                ListColData.add(Op_count + "");
                columnData.add(ListColData);
                grid_Data.setAdapter(new CustomGridData(TransferData_Activity.this, columnData, headerCellsWidth, headerColsIndex, Col_HightData));

                // Success moves to customer inventory, step 12.
                UploadData(12);
            }
            else if (Gen_ErrNo_CST_DATA==1001 || Gen_ErrNo_CST_DATA==10)  {
                // Same text matching as the other tasks: connection failures, a DOCTYPE parse
                // error, or the raw message with its code.
                String strTmp = "";
                if ((Gen_ErrMsg_CST_DATA.contains("failed to connect")) || (Gen_ErrMsg_CST_DATA.contains("sendto failed"))) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection)) ;
                    return;
                } else {
                    strTmp = Gen_ErrMsg_CST_DATA;

                    if (strTmp.contains("DOCTYPE of type java")) {
                        strTmp = getString(R.string.msg_err_conn);
                        ShowMsg(OperationCurrentOf + "\n" + strTmp) ;
                        return;
                    }

                    ShowMsg(OperationCurrentOf  + "\n" + strTmp + "\n" + Gen_ErrNo_CST_DATA);
                    return;
                }
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TransferData_Activity.this);
            progressDialog.setCancelable(false);

            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_wait));
            progressDialog.show();
        }

    }

    /**
     * Sends representative plans. On success it marks REP_PLAN_MST posted and moves on to
     * UploadData(11).
     */
    private class TransferRepPlanSW  extends AsyncTask<String, Void, Void> {
        private ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(String... sUrl) {

            try {
                // Runs TransferRepPlan. JSON and other exceptions become 1001 with their message.
                TransferRepPlan();
            } catch (JSONException e) {
                Gen_ErrNo_REP_PLN=1001;
                Gen_ErrMsg_REP_PLN=e.getMessage();
                e.printStackTrace();
            } catch (Exception e) {
                Gen_ErrNo_REP_PLN=1001;
                Gen_ErrMsg_REP_PLN=e.getMessage();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... progress) {

        }

        @Override
        protected void onPostExecute(Void result) {

            progressDialog.dismiss();

            if (Gen_ErrNo_REP_PLN==1002){
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection)) ;
                return;
            }
            if (Gen_ErrNo_REP_PLN==0){

                // Only the master table is marked; REP_PLAN_DTL rows are left as they are.
                DbSQLite_Mang.compileStatement("update REP_PLAN_MST  set POSTED = 1 where POSTED=0").executeUpdateDelete();
                ListColData = new ArrayList<>();
                ListColData.add(getString(R.string.Scr_Rep_Plan));
                ListColData.add(Op_count + "");
                columnData.add(ListColData);
                grid_Data.setAdapter(new CustomGridData(TransferData_Activity.this, columnData, headerCellsWidth, headerColsIndex, Col_HightData));

                // Success moves to customer data, step 11.
                UploadData(11);
            }
            else if (Gen_ErrNo_REP_PLN==1001 || Gen_ErrNo_REP_PLN==10)  {
                String strTmp = "";
                if ((Gen_ErrMsg_REP_PLN.contains("failed to connect")) || (Gen_ErrMsg_REP_PLN.contains("sendto failed"))) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection)) ;
                    return;
                } else {
                    strTmp = Gen_ErrMsg_REP_PLN;

                    if (strTmp.contains("DOCTYPE of type java")) {
                        strTmp = getString(R.string.msg_err_conn);
                        ShowMsg(OperationCurrentOf + "\n" + strTmp) ;
                        return;
                    }

                    ShowMsg(OperationCurrentOf  + "\n" + strTmp + "\n" + Gen_ErrNo_REP_PLN);
                    return;
                }
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TransferData_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_wait));
            progressDialog.show();
        }

    }

    /**
     * Sends warehouse transfer requests. On success it marks the master and detail tables posted
     * and moves on to UploadData(10).
     */
    private class TransferRquestTransferSW  extends AsyncTask<String, Void, Void> {
        private ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(String... sUrl) {

            try {
                // Runs TransferRquestTransferData in the background.
                TransferRquestTransferData();
            } catch (JSONException e) {
                Gen_ErrNo_TRNSFR_RQ=1001;
                Gen_ErrMsg_TRNSFR_RQ=e.getMessage();
                e.printStackTrace();
            } catch (Exception e) {
                Gen_ErrNo_TRNSFR_RQ=1001;
                Gen_ErrMsg_TRNSFR_RQ=e.getMessage();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... progress) {

        }

        @Override
        protected void onPostExecute(Void result) {

            progressDialog.dismiss();

            if (Gen_ErrNo_TRNSFR_RQ==1002){
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection)) ;
                return;
            }
            if (Gen_ErrNo_TRNSFR_RQ==0){

                // Masters and lines are marked together, both by POSTED=0.
                DbSQLite_Mang.compileStatement("update RQ_TRNSFR_MST  set POSTED = 1 where POSTED=0").executeUpdateDelete();
                DbSQLite_Mang.compileStatement("update RQ_TRNSFR_DTL  set POSTED = 1 where POSTED=0").executeUpdateDelete();
                ListColData = new ArrayList<>();
                ListColData.add(getString(R.string.Scr_Warehouse_transfer_request));
                ListColData.add(Op_count + "");
                columnData.add(ListColData);
                grid_Data.setAdapter(new CustomGridData(TransferData_Activity.this, columnData, headerCellsWidth, headerColsIndex, Col_HightData));

                // Success moves to representative plans, step 10.
                UploadData(10);
            }
            else {
                // 1500 gets the msg_Error_no_detials message.
                if (Gen_ErrNo_TRNSFR_RQ==1500){
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_no_detials)) ;
                    return;
                }
                if (Gen_ErrNo_TRNSFR_RQ==1001 || Gen_ErrNo_TRNSFR_RQ==10) {
                    String strTmp = "";
                    if ((Gen_ErrMsg_TRNSFR_RQ.contains("failed to connect")) || (Gen_ErrMsg_TRNSFR_RQ.contains("sendto failed"))) {
                        ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection)) ;
                        return;
                    } else {
                        strTmp = Gen_ErrMsg_TRNSFR_RQ;

                        if (strTmp.contains("DOCTYPE of type java")) {
                            strTmp = getString(R.string.msg_err_conn);
                            ShowMsg(OperationCurrentOf + "\n" + strTmp) ;
                            return;
                        }

                        ShowMsg(OperationCurrentOf  + "\n" + strTmp + "\n" + Gen_ErrNo_TRNSFR_RQ);
                        return;
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TransferData_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_wait));
            progressDialog.show();
        }

    }

    /**
     * Sends customer targets. On success it marks CUST_TRGT posted and moves on to
     * UploadData(9).
     */
    private class TransferCustTrgtSW  extends AsyncTask<String, Void, Void> {
        private ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(String... sUrl) {

            try {
                // Runs TransferCustTrgtData in the background.
                TransferCustTrgtData();
            } catch (JSONException e) {
                Gen_ErrNo_CST_TRGT=1001;
                Gen_ErrMsg_CST_TRGT=e.getMessage();
                e.printStackTrace();
            } catch (Exception e) {
                Gen_ErrNo_CST_TRGT=1001;
                Gen_ErrMsg_CST_TRGT=e.getMessage();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... progress) {

        }

        @Override
        protected void onPostExecute(Void result) {

            progressDialog.dismiss();

            if (Gen_ErrNo_CST_TRGT==1002){
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection)) ;
                return;
            }
            if (Gen_ErrNo_CST_TRGT==0){

                // Marks every CUST_TRGT row still at POSTED=0.
                DbSQLite_Mang.compileStatement("update CUST_TRGT  set POSTED = 1 where  POSTED=0").executeUpdateDelete();
                ListColData = new ArrayList<>();
                ListColData.add(getString(R.string.Scr_Customer_target));
                ListColData.add(Op_count + "");
                columnData.add(ListColData);
                grid_Data.setAdapter(new CustomGridData(TransferData_Activity.this, columnData, headerCellsWidth, headerColsIndex, Col_HightData));

                // Success moves to warehouse transfer requests, step 9.
                UploadData(9);
            }
            else if (Gen_ErrNo_CST_TRGT==1001 || Gen_ErrNo_CST_TRGT==10)  {
                String strTmp = "";
                if ((Gen_ErrMsg_CST_TRGT.contains("failed to connect")) || (Gen_ErrMsg_CST_TRGT.contains("sendto failed"))) {
                    ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection)) ;
                    return;
                } else {
                    strTmp = Gen_ErrMsg_CST_TRGT;

                    if (strTmp.contains("DOCTYPE of type java")) {
                        strTmp = getString(R.string.msg_err_conn);
                        ShowMsg(OperationCurrentOf + "\n" + strTmp) ;
                        return;
                    }

                    ShowMsg(OperationCurrentOf  + "\n" + strTmp + "\n" + Gen_ErrNo_CST_TRGT);
                    return;
                }
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TransferData_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_wait));
            progressDialog.show();
        }

    }




    //----------------------------------------------------  Order Transfer  -------------------------

    private class TransferOrderDataSW extends AsyncTask<String, Void, Void> {
        private ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(String... params) {
            try {

                // Step 3. Exceptions from building or posting the order body become 1001 with
                // their message.
                TransferOrderData();

            } catch (JSONException e) {
                Gen_ErrNo_ORDR = 1001;
                Gen_ErrMsg_ORDR = e.getMessage();
                e.printStackTrace();
            } catch (Exception e) {
                Gen_ErrNo_ORDR = 1001;
                Gen_ErrMsg_ORDR = e.getMessage();
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();

            // Connection failure, 1500, success and the exception cases are separate else-if
            // branches, so exactly one of them runs.
            if(Gen_ErrNo_ORDR == 1002){
                ShowMsg(OperationCurrentOf+"\n"+getString(R.string.msg_Error_Connection));

            }else if(Gen_ErrNo_ORDR ==1500){
                ShowMsg(OperationCurrentOf+"\n"+getString(R.string.msg_Error_no_detials));

            }else if(Gen_ErrNo_ORDR ==0){

                // Update all Archive table to posted =1 //
                DbSQLite_Mang.compileStatement("update ORDER_MST  set posted = 1 where posted=0").executeUpdateDelete();
                // Lines and type 53 charges are marked with the masters, matching the three
                // queries in TransferOrderData.
                DbSQLite_Mang.compileStatement("update ORDER_DTL  set POSTED = 1 where POSTED=0").executeUpdateDelete();
                DbSQLite_Mang.compileStatement("update OTHER_CHARGES  set POSTED = 1 where BILL_TYPE=53 AND POSTED=0").executeUpdateDelete();

                ListColData = new ArrayList<>();
                ListColData.add(getString(R.string.imp_pln_order));
                ListColData.add(""+Op_count);
                columnData.add(ListColData);
                grid_Data.setAdapter(new CustomGridData(TransferData_Activity.this, columnData, headerCellsWidth, headerColsIndex, Col_HightData) );

                // Success moves to quotations, step 4.
                UploadData(4);

            }else{
                // 1001 from the catch blocks and 10 from the server share the same message
                // matching.
                if(Gen_ErrNo_ORDR == 1001 || Gen_ErrNo_ORDR == 10){
                    if (Gen_ErrMsg_ORDR.contains("failed to connect") || Gen_ErrMsg_ORDR.contains("sendto failed")){
                        ShowMsg(OperationCurrentOf+"\n"+getString(R.string.msg_Error_Connection));

                    }else if (Gen_ErrMsg_ORDR.contains("DOCTYPE of type java")){
                        ShowMsg(OperationCurrentOf+"\n"+ getString(R.string.msg_err_conn));

                    }else{
                        ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg_ORDR+"\n"+Gen_ErrNo_ORDR);
                    }
                }
            }
        }
        @Override
        protected void onProgressUpdate(Void... values) {
        }
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TransferData_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_wait));
            progressDialog.show();
        }
    }







    //----------------------------------------------------  Quotation Transfer  -------------------------

    private class TransferQuotationDataSW extends AsyncTask<String, Void, Void> {
        private ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(String... params) {
            try {

               // Step 4. Exceptions become 1001 with their message.
               TransferQuotationData();

            } catch (JSONException e) {
                Gen_ErrNo_QTN = 1001;
                Gen_ErrMsg_QTN = e.getMessage();
                e.printStackTrace();
            } catch (Exception e) {
                Gen_ErrNo_QTN = 1001;
                Gen_ErrMsg_QTN = e.getMessage();
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();

            if(Gen_ErrNo_QTN == 1002){
                ShowMsg(OperationCurrentOf+"\n"+getString(R.string.msg_Error_Connection));

            }else if(Gen_ErrNo_QTN ==1500){
                ShowMsg(OperationCurrentOf+"\n"+getString(R.string.msg_Error_no_detials));

            }else if(Gen_ErrNo_QTN ==0){

                // Update all Archive table to posted =1 //
                DbSQLite_Mang.compileStatement("update Quotation_MST  set posted = 1 where posted=0").executeUpdateDelete();
                // Lines and type 52 charges are marked with the masters, matching the queries in
                // TransferQuotationData.
                DbSQLite_Mang.compileStatement("update Quotation_DTL  set POSTED = 1 where POSTED=0").executeUpdateDelete();
                DbSQLite_Mang.compileStatement("update OTHER_CHARGES  set POSTED = 1 where BILL_TYPE=52 AND POSTED=0").executeUpdateDelete();

                ListColData = new ArrayList<>();
                ListColData.add(getString(R.string.imp_pln_quatation));
                ListColData.add(""+Op_count);
                columnData.add(ListColData);
                grid_Data.setAdapter(new CustomGridData(TransferData_Activity.this, columnData, headerCellsWidth, headerColsIndex, Col_HightData) );

                // Success moves to vouchers, step 5.
                UploadData(5);

            }else{
                if(Gen_ErrNo_QTN == 1001 || Gen_ErrNo_QTN == 10){
                    if (Gen_ErrMsg_QTN.contains("failed to connect") || Gen_ErrMsg_QTN.contains("sendto failed")){
                        ShowMsg(OperationCurrentOf+"\n"+getString(R.string.msg_Error_Connection));

                    }else if (Gen_ErrMsg_QTN.contains("DOCTYPE of type java")){
                        ShowMsg(OperationCurrentOf+"\n"+ getString(R.string.msg_err_conn));

                    }else{
                        ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg_QTN+"\n"+Gen_ErrNo_QTN);
                    }
                }
            }
        }
        @Override
        protected void onProgressUpdate(Void... values) {
        }
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TransferData_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_wait));
            progressDialog.show();
        }
    }






    //----------------------------------------------------  Voucher Transfer  -------------------------

    private class TransferVoucherDataW extends AsyncTask<String, Void, Void> {
        private ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(String... params) {
            try {

                // Step 5. Exceptions become 1001 with their message.
                TransferVoucherData();

            } catch (JSONException e) {
                Gen_ErrNo_VCHR = 1001;
                Gen_ErrMsg_VCHR = e.getMessage();
                e.printStackTrace();
            } catch (Exception e) {
                Gen_ErrNo_VCHR = 1001;
                Gen_ErrMsg_VCHR = e.getMessage();
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();

            // The voucher task has no 1500 branch. It handles connection failure, success and the
            // exception-message cases.
            if(Gen_ErrNo_VCHR == 1002){
                ShowMsg(OperationCurrentOf+"\n"+getString(R.string.msg_Error_Connection));

            }else if(Gen_ErrNo_VCHR ==0){

                // Update all Archive table to posted =1 //
                DbSQLite_Mang.compileStatement("update VOUCHER  set posted = 1 where posted=0").executeUpdateDelete();

                ListColData = new ArrayList<>();
                ListColData.add(getString(R.string.imp_pln_voucher));
                ListColData.add(""+Op_count);
                columnData.add(ListColData);
                grid_Data.setAdapter(new CustomGridData(TransferData_Activity.this, columnData, headerCellsWidth, headerColsIndex, Col_HightData) );

                // Success moves to customer visits, step 6.
                UploadData(6);

            }else{
                if(Gen_ErrNo_VCHR == 1001 || Gen_ErrNo_VCHR == 10){
                    if (Gen_ErrMsg_VCHR.contains("failed to connect") || Gen_ErrMsg_VCHR.contains("sendto failed")){
                        ShowMsg(OperationCurrentOf+"\n"+getString(R.string.msg_Error_Connection));

                    }else if (Gen_ErrMsg_VCHR.contains("DOCTYPE of type java")){
                        ShowMsg(OperationCurrentOf+"\n"+ getString(R.string.msg_err_conn));

                    }else{
                        ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg_VCHR+"\n"+Gen_ErrNo_VCHR);
                    }
                }
            }
        }
        @Override
        protected void onProgressUpdate(Void... values) {
        }
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TransferData_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_wait));
            progressDialog.show();
        }
    }




    // ======================================= Visit Transfer ============================================================================

    private class TransferVistsSW extends AsyncTask<String, Void, Void> {
        private ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(String... params) {
            try {

                // Step 6. Exceptions become 1001 with their message.
                TransferVisitData();

            } catch (JSONException e) {
                Gen_ErrNo_VST = 1001;
                Gen_ErrMsg_VST = e.getMessage();
                e.printStackTrace();
            } catch (Exception e) {
                Gen_ErrNo_VST = 1001;
                Gen_ErrMsg_VST = e.getMessage();
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();

            if(Gen_ErrNo_VST == 1002){
                ShowMsg(OperationCurrentOf+"\n"+getString(R.string.msg_Error_Connection));

            }else if(Gen_ErrNo_VST ==0){

                // Update all Archive table to posted =1 //
                DbSQLite_Mang.compileStatement("update VIST_MST  set posted = 1 where  POSTED=0").executeUpdateDelete();
                // Document links are marked together with the visit masters.
                DbSQLite_Mang.compileStatement("update VIST_DTL  set posted = 1 where  POSTED=0").executeUpdateDelete();


                ListColData = new ArrayList<>();
                ListColData.add(getString(R.string.Cp_Cust_Visits));
                ListColData.add(""+Op_count);
                columnData.add(ListColData);
                grid_Data.setAdapter(new CustomGridData(TransferData_Activity.this, columnData, headerCellsWidth, headerColsIndex, Col_HightData) );

                // Success moves to GPS scans, step 7.
                UploadData(7);

            }else{
                if(Gen_ErrNo_VST == 1001 || Gen_ErrNo_VST == 10){
                    if (Gen_ErrMsg_VST.contains("failed to connect") || Gen_ErrMsg_VST.contains("sendto failed")){
                        ShowMsg(OperationCurrentOf+"\n"+getString(R.string.msg_Error_Connection));

                    }else if (Gen_ErrMsg_VST.contains("DOCTYPE of type java")){
                        ShowMsg(OperationCurrentOf+"\n"+ getString(R.string.msg_err_conn));

                    }else{
                        ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg_VST+"\n"+Gen_ErrNo_VST);
                    }
                }
            }
        }
        @Override
        protected void onProgressUpdate(Void... values) {
        }
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TransferData_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_wait));
            progressDialog.show();
        }
    }







        /**
         * Step 2: return bills of type 2, with their lines and charges.
         */
        private class TransferRtBillDatawSW extends AsyncTask<String, Void, Void> {

        private ProgressDialog progressDialog;

        @Override
        protected Void doInBackground( String... params )
        {


            try
            {

                // Runs TransferRtBillData. The catch blocks store 1001 and the exception text.
                TransferRtBillData();



            } catch (JSONException e) {
                Gen_ErrNo_RT=1001;
                Gen_ErrMsg_RT=e.getMessage();
                e.printStackTrace();
            } catch (Exception e) {
                Gen_ErrNo_RT=1001;
                Gen_ErrMsg_RT=e.getMessage();
                e.printStackTrace();
            }



            return null;
        }

        @Override
        protected void onPostExecute( Void result )
        {

            progressDialog.dismiss();

            if (Gen_ErrNo_RT==1002){

                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));

            } else  if (Gen_ErrNo_RT==0){
                // Type 2 masters and lines are marked posted, together with charges of type 3, the
                // type the return transfer read them under.
                DbSQLite_Mang.compileStatement("update BILLS_MST  set posted = 1 where Bill_Type=2 and posted=0").executeUpdateDelete();
                DbSQLite_Mang.compileStatement("update BILLS_DTL   set POSTED = 1 where Bill_Type=2 and POSTED=0").executeUpdateDelete();
                DbSQLite_Mang.compileStatement("update OTHER_CHARGES   set POSTED = 1 where Bill_Type=3 and POSTED=0").executeUpdateDelete();
                // ITEM_MOVEMENT rows with DOC_TYPE 2 are also marked posted, although this step's
                // payload does not include them.
                DbSQLite_Mang.compileStatement("update ITEM_MOVEMENT  set POSTED = 1 where DOC_TYPE=2 and POSTED=0").executeUpdateDelete();


                ListColData = new ArrayList<String>();
                ListColData.add(getString(R.string.impl_salesretItm) );

                ListColData.add(Op_count+"");



                columnData.add(ListColData);
                grid_Data.setAdapter(new CustomGridData(TransferData_Activity.this, columnData, headerCellsWidth, headerColsIndex, Col_HightData));

                // Successful transfers chain on through UploadData, and each task passes its own
                // step number (3, 2, 8, 13), so changing a number changes what runs next. On any
                // error the chain stops at that step.
                UploadData(3);

            }else if (Gen_ErrNo_RT==1500){

                // 1500 gets the msg_Error_no_detials message.
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_no_detials));


            }else if (Gen_ErrNo_RT==1001 || Gen_ErrNo_RT==10){

                // Connection-style exception text is shown as the connection message; other text
                // is matched as in the other tasks.
                if (Gen_ErrMsg_RT.contains("failed to connect") || Gen_ErrMsg_RT.contains("sendto failed")){


                    ShowMsg(OperationCurrentOf + "\n" +  getString(R.string.msg_Error_Connection));

                }
                else if (Gen_ErrMsg_RT.contains("DOCTYPE of type java")){


                    ShowMsg(OperationCurrentOf + "\n" +  getString(R.string.msg_err_conn));

                }else{
                    ShowMsg(OperationCurrentOf + "\n" +  Gen_ErrMsg_RT  + "\n" + Gen_ErrNo_RT);
                }


            }






        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TransferData_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_wait));
            progressDialog.show();

        }

        @Override
        protected void onProgressUpdate( Void... values )
        {
        }
    }

    /**
     * Step 1: sales bills of type 1, with their lines and charges.
     */
    private class TransferBillDatawSW extends AsyncTask<String, Void, Void> {

        private ProgressDialog progressDialog;

        @Override
        protected Void doInBackground( String... params )
        {

            try
            {

                // Runs TransferBillData. The catch blocks store 1001 and the exception text.
                TransferBillData();

            } catch (JSONException e) {
                Gen_ErrNo_SL=1001;
                Gen_ErrMsg_SL=e.getMessage();
                e.printStackTrace();
            } catch (Exception e) {
                Gen_ErrNo_SL=1001;
                Gen_ErrMsg_SL=e.getMessage();

                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute( Void result )
        {

            progressDialog.dismiss();

            // Connection failure is checked first, then success, then 1500, then the
            // exception-message cases.
            if (Gen_ErrNo_SL==1002){

                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));

            } else if (Gen_ErrNo_SL==0){

                // Marks type 1 masters, lines and charges, plus ITEM_MOVEMENT rows with DOC_TYPE
                // 1, which the payload does not include.
                DbSQLite_Mang.compileStatement("update BILLS_MST  set posted = 1 where Bill_Type=1 and posted=0").executeUpdateDelete();
                DbSQLite_Mang.compileStatement("update BILLS_DTL   set POSTED = 1 where Bill_Type=1 and POSTED=0").executeUpdateDelete();
                DbSQLite_Mang.compileStatement("update OTHER_CHARGES   set POSTED = 1 where Bill_Type=1 and POSTED=0").executeUpdateDelete();
                DbSQLite_Mang.compileStatement("update ITEM_MOVEMENT  set POSTED = 1 where DOC_TYPE=1 and POSTED=0").executeUpdateDelete();

                ListColData = new ArrayList<String>();
                ListColData.add(getString(R.string.imp_pln_invoice) );

                ListColData.add(Op_count+"");

                columnData.add(ListColData);
                grid_Data.setAdapter(new CustomGridData(TransferData_Activity.this, columnData, headerCellsWidth, headerColsIndex, Col_HightData));

                // Success moves to return bills, step 2.
                UploadData(2);

            }else if (Gen_ErrNo_SL==1500){

                // 1500 gets the msg_Error_no_detials message.
                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_no_detials));

            }else if (Gen_ErrNo_SL==1001  || Gen_ErrNo_SL==10){



                if (Gen_ErrMsg_SL.contains("failed to connect") || Gen_ErrMsg_SL.contains("sendto failed")){


                    ShowMsg(OperationCurrentOf + "\n" +  getString(R.string.msg_Error_Connection));

                }
                else if (Gen_ErrMsg_SL.contains("DOCTYPE of type java")){


                    ShowMsg(OperationCurrentOf + "\n" +  getString(R.string.msg_err_conn));

                }else{
                    ShowMsg(OperationCurrentOf + "\n" +  Gen_ErrMsg_SL  + "\n" + Gen_ErrNo_SL);
                }


            }






        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TransferData_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_wait));
            progressDialog.show();

        }

        @Override
        protected void onProgressUpdate( Void... values )
        {
        }
    }

    /**
     * Step 7: customer GPS scans.
     */
    public class TransferCustGpsScanSW extends AsyncTask<String, Void, Void> {

        private ProgressDialog progressDialog;

        @Override
        protected Void doInBackground( String... params )
        {

            try
            {

                // Runs TransferCustGpsScanData. The catch blocks store 1001 and the exception
                // text.
                TransferCustGpsScanData();



            } catch (JSONException e) {

                Gen_ErrNo_GPS_SCN=1001;
                Gen_ErrMsg_GPS_SCN=e.getMessage();
                e.printStackTrace();
            } catch (Exception e) {
                Gen_ErrNo_GPS_SCN=1001;
                Gen_ErrMsg_GPS_SCN=e.getMessage();
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute( Void result )
        {

            progressDialog.dismiss();

            if (Gen_ErrNo_GPS_SCN==1002){

                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));

            } else if (Gen_ErrNo_GPS_SCN==0){

                // Marks every SCAN_CUST_GPS row still at POSTED=0.
                DbSQLite_Mang.compileStatement("update SCAN_CUST_GPS  set posted = 1 where  POSTED=0").executeUpdateDelete();



                ListColData = new ArrayList<String>();
                ListColData.add(getString(R.string.Scr_Scan_cust_gps) );

                ListColData.add(Op_count+"");



                columnData.add(ListColData);
                grid_Data.setAdapter(new CustomGridData(TransferData_Activity.this, columnData, headerCellsWidth, headerColsIndex, Col_HightData));

                // Success moves to customer targets, step 8.
                UploadData(8);

            } else if (Gen_ErrNo_GPS_SCN==1001  || Gen_ErrNo_GPS_SCN==10){



                if (Gen_ErrMsg_GPS_SCN.contains("failed to connect") || Gen_ErrMsg_GPS_SCN.contains("sendto failed")){


                    ShowMsg(OperationCurrentOf + "\n" +  getString(R.string.msg_Error_Connection));

                }
                else if (Gen_ErrMsg_GPS_SCN.contains("DOCTYPE of type java")){


                    ShowMsg(OperationCurrentOf + "\n" +  getString(R.string.msg_err_conn));

                }else{
                    ShowMsg(OperationCurrentOf + "\n" +  Gen_ErrMsg_GPS_SCN  + "\n" + Gen_ErrNo_GPS_SCN);
                }


            }






        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TransferData_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_wait));
            progressDialog.show();

        }

        @Override
        protected void onProgressUpdate( Void... values )
        {
        }
    }

    /**
     * Step 12: customer inventory masters and lines.
     */
    private class TransferCustomerInventorySW extends AsyncTask<String, Void, Void> {

        private ProgressDialog progressDialog;

        @Override
        protected Void doInBackground( String... params )
        {

            try
            {
                // Runs TransferCustomerInventoryData. The catch blocks store 1001 and the
                // exception text.
                TransferCustomerInventoryData();



            } catch (JSONException e) {
                Gen_ErrNo_CST_INV=1001;
                Gen_ErrMsg_CST_INV=e.getMessage();
                e.printStackTrace();
            } catch (Exception e) {
                Gen_ErrNo_CST_INV=1001;
                Gen_ErrMsg_CST_INV=e.getMessage();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute( Void result )
        {

            progressDialog.dismiss();

            if (Gen_ErrNo_CST_INV==1002){

                ShowMsg(OperationCurrentOf + "\n" + getString(R.string.msg_Error_Connection));

            } else if (Gen_ErrNo_CST_INV==0){

                // Masters and lines are marked together, each by its posted=0 condition.
                DbSQLite_Mang.compileStatement("update INV_CUST_MST  set posted = 1 where  posted=0").executeUpdateDelete();
                DbSQLite_Mang.compileStatement("update INV_CUST_DTL  set POSTED = 1 where  POSTED=0").executeUpdateDelete();



                ListColData = new ArrayList<String>();
                // The grid row uses the customer-inventory label, not the OperationCurrentOf text
                // set in UploadData.
                ListColData.add(getString(R.string.impl_custinventory) );

                ListColData.add(Op_count+"");



                columnData.add(ListColData);
                grid_Data.setAdapter(new CustomGridData(TransferData_Activity.this, columnData, headerCellsWidth, headerColsIndex, Col_HightData));

                // Success moves to type 3 bills, step 13.
                UploadData(13);

            } else if (Gen_ErrNo_CST_INV==1001  || Gen_ErrNo_CST_INV==10){



                if (Gen_ErrMsg_CST_INV.contains("failed to connect") || Gen_ErrMsg_CST_INV.contains("sendto failed")){


                    ShowMsg(OperationCurrentOf + "\n" +  getString(R.string.msg_Error_Connection));

                }
                else if (Gen_ErrMsg_CST_INV.contains("DOCTYPE of type java")){


                    ShowMsg(OperationCurrentOf + "\n" +  getString(R.string.msg_err_conn));

                }else{
                    ShowMsg(OperationCurrentOf + "\n" +  Gen_ErrMsg_CST_INV  + "\n" + Gen_ErrNo_CST_INV);
                }


            }






        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TransferData_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_wait));
            progressDialog.show();

        }

        @Override
        protected void onProgressUpdate( Void... values )
        {
        }
    }
}
