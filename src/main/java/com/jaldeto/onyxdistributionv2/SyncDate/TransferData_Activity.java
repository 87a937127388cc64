package com.jaldeto.onyxdistributionv2.SyncDate;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.GridView;

import com.jaldeto.gen.AlertDialogManager;
import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.HTTPURLConnection;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.grid.CustomGridHeader;
import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransferData_Activity extends AppCompatActivity {


    String MsgRecCnt, OperationCurrent, OperationCurrentOf, TabelNameCurrent;
    String lngReturned = "";
    SQLiteTools DbSQLite;
    SQLiteDatabase DbSQLite_Mang;

    Typeface mFont;
    ViewGroup root;
    int lngFlag, Transfer_typ = 0;

    AlertDialogManager alert;
    List<String> listColumnNames, ListColData;
    int[] headerCellsWidth, headerColsIndex;
    ArrayList<List<String>> headerColumns;
    ArrayList<List<String>> columnData;
    GridView grid_Header, grid_Data;
    ArrayList<List<String>> COLS_LST_DATA;
    GlobalVar onyxDistPref;// get data from Variables class
    JSONObject ConnectionParaJson = new JSONObject();
    JSONObject connectionpara = new JSONObject();
    String Para = "", DeviceSer = "", PJ_NO = "0", ACTV_NO = "0";
    /**
     * Grid column positions index headerCellsWidth and headerColsIndex, so each must be below
     * Grid_Columns_Count. The two-column layout uses c_op_type 0 and c_op_cnt 1. The matching
     * layout renumbers them to 0..3.
     */
    int So_Exp_Date_Mandtry = 0, Quot_Exp_Date_Mandtry = 0, GridColumnWidth = 0, Grid_Columns_Count = 2, c_op_type = 0, c_op_cnt = 1, c_doc_no = 2, c_status = 3, c_doc_ser = 4, Col_HightHeader = 80, Col_HightData = 80, Op_count = 0;
    String Plan_Ser = "";
    int W_CODE = 0;
    String Plan_date = "";
    int User_id = 0, Rep_code = 0, IsUserCustGpsScan = 0, Wrk_without_pln = 0;
    JSONArray contacts = null;
    int RecordCount = 0;
    String Sql = "";
    int YearNo = 0, ActvieNo = 0, Branch_No = 0;
    int Gen_ErrNo_SL = 1000;
    String Gen_ErrMsg_SL = "";
    int Gen_ErrNo_RT = 1000;
    String Gen_ErrMsg_RT = "";
    int Gen_ErrNo_RT_RQ = 1000;
    String Gen_ErrMsg_RT_RQ = "";
    int Gen_ErrNo_ORDR = 1000;// Order
    String Gen_ErrMsg_ORDR = "";// Order
    int Gen_ErrNo_QTN = 1000;// Quotation
    String Gen_ErrMsg_QTN = "";// Quotation
    int Gen_ErrNo_VCHR = 1000;// Collection
    String Gen_ErrMsg_VCHR = "";// Collection
    int Gen_ErrNo_VST = 1000;// Custumer_visit
    String Gen_ErrMsg_VST = "";// Custumer_visit

    int Gen_ErrNo_GPS_SCN = 1000;
    String Gen_ErrMsg_GPS_SCN = "";

    int Gen_ErrNo_CST_TRGT = 1000;
    String Gen_ErrMsg_CST_TRGT = "";

    int Gen_ErrNo_TRNSFR_RQ = 1000;
    String Gen_ErrMsg_TRNSFR_RQ = "";

    int Gen_ErrNo_REP_PLN = 1000;
    String Gen_ErrMsg_REP_PLN = "";

    int Gen_ErrNo_CST_DATA = 1000;
    String Gen_ErrMsg_CST_DATA = "";

    int Gen_ErrNo_CST_INV = 1000;
    String Gen_ErrMsg_CST_INV = "";

    int Gen_ErrNo_CLOSE_PLN = 1000;
    String Gen_ErrMsg_CLOSE_PLN = "";

    int Gen_ErrNo_CST_PRD = 1000;
    String Gen_ErrMsg_CST_PRD = "";

    int Gen_ErrNo_DOC_MTCH = 1000;
    String Gen_ErrMsg_DOC_MTCH = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_data);
        Locale.setDefault(Locale.US);

        getSupportActionBar().setTitle(R.string.sc_trnsfr_data);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Customise the back button

        alert = new AlertDialogManager();
        DbSQLite = new SQLiteTools(this); // create db
        DbSQLite_Mang = SQLiteTools.database;

        onyxDistPref = new GlobalVar(this);
        Wrk_without_pln = Integer.parseInt(onyxDistPref.GetWrk_without_pln("0"));
        DeviceSer = onyxDistPref.GetDeviceSer("");// DeviceSer
        PJ_NO = onyxDistPref.GetPJ_NO("0");
        ACTV_NO = onyxDistPref.GetACTV_NO("0");
        W_CODE = Integer.parseInt(onyxDistPref.GetW_Code("0"));
        User_id = Integer.parseInt(onyxDistPref.GetUserNo("1"));
        Rep_code = Integer.parseInt(onyxDistPref.GetRepCode("1"));


        root = (ViewGroup) findViewById(R.id.tranferDataId);
        mFont = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
        onyxDistPref.setFont(root, mFont, lngFlag);

        String default_lng = Locale.getDefault().getLanguage(); //system locality
        if (!default_lng.equals("ar") && !default_lng.equals("en")) // if system locality is not 'ar' or 'en' then make it 'en'.
            default_lng = "en";

        // 0 selects the normal upload screen and 1 selects document matching. Any other value
        // leaves the grid without headers.
        Transfer_typ = getIntent().getIntExtra("Transfer_typ", 0);

        lngReturned = onyxDistPref.GetCurrentLng(default_lng);//language returned en or ar


        // lngFlag is 0 for Arabic and 1 for anything else. Note that setFont above runs before
        // this, so it receives the field's initial value.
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
        // Sized for the default two-column layout. MatchingPrepareGridColumnsHeader reallocates
        // these arrays for four columns, so it must run before any width is stored at index 2 or
        // 3.
        headerCellsWidth = new int[Grid_Columns_Count];
        headerColsIndex = new int[Grid_Columns_Count];

        if (Transfer_typ == 0)
            prepareGridColumnsHeader();

        YearNo = Integer.parseInt(onyxDistPref.GetYearNo("2015"));
        ActvieNo = Integer.parseInt(onyxDistPref.GetActiveNo("1"));
        Branch_No = Integer.parseInt(onyxDistPref.GetBranchNo("0"));
        int userNo = Integer.parseInt(onyxDistPref.GetUserNo("1"));
        IsUserCustGpsScan = Integer.parseInt(onyxDistPref.GetIsUserCustGpsScan("0"));
        Plan_date = DbSQLite.GetValueFromSQLight("Select PLANDATE from PLAN_MST");
        So_Exp_Date_Mandtry = DbSQLite.GetValueIntFromSQLight("SELECT So_Exp_Date_Mandtry FROM PARAMETERS");
        Quot_Exp_Date_Mandtry = DbSQLite.GetValueIntFromSQLight("SELECT Quot_Exp_Date_Mandtry FROM PARAMETERS");
        // Must run after the preference reads above, because it replaces them with database
        // values. It must also run before ConnectionParaJson is built, so the request carries the
        // database values.
        setLoginDefaultData();
        DbSQLite.UpdateDocsDate();


        //ConnPara
        try {
            ConnectionParaJson.put("YearNo", YearNo);
            ConnectionParaJson.put("ActvieNo", ActvieNo);
            ConnectionParaJson.put("Branch_No", Branch_No);
            ConnectionParaJson.put("Server_Name", "");
            ConnectionParaJson.put("Host", "");
            ConnectionParaJson.put("Port", 0);
            ConnectionParaJson.put("UserId", userNo);
            ConnectionParaJson.put("DeviceSer", DeviceSer);
            // Every request sent from this screen carries this fixed version number in ConnPara.
            ConnectionParaJson.put("VerNo", "3242");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            connectionpara.put("ConnPara", ConnectionParaJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Matching mode rebuilds the grid as four columns and starts the document-matching
        // transfer right away, without waiting for the menu.
        if (Transfer_typ == 1) {
            MatchingPrepareGridColumnsHeader();
            new DocsMatchTransferWs().execute();
        }


    }

    public void MatchingPrepareGridColumnsHeader() {
        // The column count must be raised before the arrays below are reallocated. Otherwise
        // writing c_status 2 or c_doc_ser 3 would overflow the two-slot arrays.
        Grid_Columns_Count = 4;

        headerCellsWidth = new int[Grid_Columns_Count];
        headerColsIndex = new int[Grid_Columns_Count];

        c_op_type = 0;
        c_doc_no = 1;
        c_status = 2;
        c_doc_ser = 3;
        // Reset before summing, because prepareGridColumnsWidth accumulates into this field and a
        // second call would otherwise double the total.
        GridColumnWidth = 0;


        listColumnNames = new ArrayList<String>();
        listColumnNames.add(getResources().getString(R.string.c_op_type));
        listColumnNames.add(getResources().getString(R.string.C_doc_no));
        listColumnNames.add(getResources().getString(R.string.c_status));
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

        // doc_ser gets zero width, so it stays in the data but takes no space on screen.
        prepareGridColumnsWidth(c_doc_ser, 0);


        // setup column height
        Col_HightData = Col_HightHeader = (hight * 5) / 100;

        // GridColumnWidth is now the sum of all column widths, so each grid row spans every cell.
        grid_Header.setColumnWidth(GridColumnWidth);
        grid_Data.setColumnWidth(GridColumnWidth);

        grid_Header.setAdapter(new CustomGridHeader(this, headerColumns, headerCellsWidth, headerColsIndex, Col_HightHeader));
    }

    /**
     * Takes the first USERS row with WCODE_KEEPER 0 and copies its branch, year, rep and warehouse
     * values into both the fields and the stored preferences. This overrides the values read from
     * preferences in onCreate. If no row exists, the earlier values stay as they were. Any
     * exception here is swallowed, so a missing column can leave the values partly updated.
     */
    public void setLoginDefaultData() {
        Wrk_without_pln = DbSQLite.GetValueIntFromSQLight("SELECT Wrk_without_pln FROM PARAMETERS");
        Cursor mcursor = DbSQLite.getDetails("select * FROM USERS WHERE  WCODE_KEEPER =0");

        try {
            if (mcursor != null) {
                if (mcursor.getCount() > 0) {
                    mcursor.moveToFirst();
                    YearNo = (mcursor.getInt(mcursor.getColumnIndex("BRN_YEAR")));
                    ActvieNo = (mcursor.getInt(mcursor.getColumnIndex("BRN_USR")));
                    // The user id is read from the first column by position, not by name.
                    User_id = (mcursor.getInt(0));
                    Branch_No = (mcursor.getInt(mcursor.getColumnIndex("BRN_NO")));
                    Rep_code = (mcursor.getInt(mcursor.getColumnIndex("REP_CODE")));
                    W_CODE = (mcursor.getInt(mcursor.getColumnIndex("W_CODE")));
                    PJ_NO = mcursor.getString(mcursor.getColumnIndex("PJ_NO"));
                    ACTV_NO = mcursor.getString(mcursor.getColumnIndex("ACTV_NO"));

                    // The GPS-scan flag is always reset to 0 here, so DownloadData(7) only runs if
                    // IsUserCustGpsScan was already 1 from the earlier preference read.
                    onyxDistPref.SetIsUserCustGpsScan("0");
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
        // Reset before summing, since prepareGridColumnsWidth adds to the running total.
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
        prepareGridColumnsWidth(c_op_cnt, (width * 20) / 100);

        // setup column height
        Col_HightData = Col_HightHeader = (hight * 5) / 100;

        grid_Header.setColumnWidth(GridColumnWidth);
        grid_Data.setColumnWidth(GridColumnWidth);

        grid_Header.setAdapter(new CustomGridHeader(this, headerColumns, headerCellsWidth, headerColsIndex, Col_HightHeader));
    }

    /**
     * Records the cell width at its column position and adds it to the total row width. Callers
     * must zero GridColumnWidth first, and colIndex must fit the current arrays.
     */
    private void prepareGridColumnsWidth(int colIndex, int width) {
        headerCellsWidth[colIndex] = width;
        headerColsIndex[colIndex] = colIndex;
        GridColumnWidth += width;
    }


    ///Inflate the menu; this adds items to the action bar if it is present.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_transfer, menu);
        return true;
    }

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
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.transferItems:
                // A user with GPS scanning enabled always uploads through operation 7. Other users
                // upload through operation 1, and only when some operation is still untransferred.
                if (Transfer_typ == 0) {
                    if (IsUserCustGpsScan == 1) {
                        DownloadData(7);
                    } else {
                        if (CheckIfThereAnyOperationNotTransfer())
                            DownloadData(1);
                        else
                            ShowMsg(getString(R.string.msg_no_data_to_transfer));
                    }
                } else if (Transfer_typ == 1) {
                    new DocsMatchTransferWs().execute();
                }

                break;
        }


        // Falls through to the base handler, even for the items handled above.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Sends unposted customer inventory headers and lines to SaveCustomerInv. The result lands in
     * Gen_ErrNo_CST_INV and Gen_ErrMsg_CST_INV. Rows are not marked posted here.
     */
    public void TransferCustomerInventoryData() throws JSONException, Exception {
        String PP_EXDATE = "";
        Cursor mcursor = DbSQLite.getDetails("select * from INV_CUST_MST where posted =0 order by Inv_No");
        JSONObject jsonobject_INV_CUST_MST;
        JSONArray jArray_ListCustInv_Mst = new JSONArray();
        if (mcursor != null) {
            while (mcursor.moveToNext()) {
                jsonobject_INV_CUST_MST = new JSONObject();

                // A null Inv_date throws here and aborts the whole transfer.
                String INV_DATE = mcursor.getString(mcursor.getColumnIndex("Inv_date")).toString().trim();
                // Dates stored as numbers lose a leading zero. For example, 1052024 becomes
                // "01052024" so it matches ddMMyyyy.
                if (INV_DATE.length() == 7) {
                    INV_DATE = "0" + INV_DATE;
                }
                jsonobject_INV_CUST_MST.put("INV_NO", "" + mcursor.getInt(mcursor.getColumnIndex("Inv_No")));
                jsonobject_INV_CUST_MST.put("REF_NO", "" + mcursor.getInt(mcursor.getColumnIndex("Inv_No")));
                jsonobject_INV_CUST_MST.put("DOC_DATE", DbSQLite.GetDateTimeOracleFormat(INV_DATE, "ddMMyyyy", "dd/MM/yyyy"));
                jsonobject_INV_CUST_MST.put("C_CODE", mcursor.getString(mcursor.getColumnIndex("c_code")));// c_code
                jsonobject_INV_CUST_MST.put("REP_CODE", mcursor.getString(mcursor.getColumnIndex("rep_code")));
                jsonobject_INV_CUST_MST.put("DOC_DESC", mcursor.getString(mcursor.getColumnIndex("Inv_desc")));
                jsonobject_INV_CUST_MST.put("F_TIME", DbSQLite.GetDateTimeOracleFormat(mcursor.getString(mcursor.getColumnIndex("f_time")), "yyyy-MM-dd hh:mm:ss", "hh:mm:ss"));
                jsonobject_INV_CUST_MST.put("T_TIME", DbSQLite.GetDateTimeOracleFormat(mcursor.getString(mcursor.getColumnIndex("t_time")), "yyyy-MM-dd hh:mm:ss", "hh:mm:ss"));
                jsonobject_INV_CUST_MST.put("Inv_desc", mcursor.getString(mcursor.getColumnIndex("Inv_desc")));
                jArray_ListCustInv_Mst.put(jsonobject_INV_CUST_MST);
            }
        }

        //INV_CUST_DTL
        mcursor = DbSQLite.getDetails("select * from INV_CUST_DTL WHERE POSTED=0 order by Inv_No");
        JSONObject jsonobject_INV_CUST_DTL;
        JSONArray jArray_ListCustInv_Dtl = new JSONArray();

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
                // This sentinel value for "no expiry" is sent directly in dd/MM/yyyy form rather
                // than parsed with the ddMMyyyy pattern.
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
        // The payload is built by string concatenation so the arrays nest as JSON and are not
        // quoted strings.
        Para = "{\"ConnPara\":" + ConnectionParaJson.toString() + ",\"ListCustInv_Mst\":" + jArray_ListCustInv_Mst.toString()
                + ",\"ListCustInv_Dtl\":" + jArray_ListCustInv_Dtl.toString() + "}";
        // Removes every backslash, including the escaping of "/" in the dates. This also strips
        // any backslash inside user text, which can break quotes embedded in descriptions.
        Para = Para.replace("\\", "");

        WsPublicVar MethodsUrl = new WsPublicVar(this);
        String tagLogin = MethodsUrl.GetMethodUrl("SaveCustomerInv");
        Log.d("BillMethodsUrl", tagLogin);

        HTTPURLConnection WebServiceObjectlogin = new HTTPURLConnection();

        String jsonStr = WebServiceObjectlogin
                .WebServicePostData(tagLogin, Para.toString());

        // The error number is 1002 whenever no response arrives, whether the server could not be
        // reached or the call returned null.
        if (jsonStr != null && !jsonStr.equals("NoConnect")) {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Throws JSONException if the reply is not JSON or lacks _ErrNo, which leaves the
            // default of 1000 in place.
            Gen_ErrNo_CST_INV = jsonObj.getInt("_ErrNo");
            Gen_ErrMsg_CST_INV = jsonObj.getString("_ErrMsg");
        } else if ("NoConnect".equals(jsonStr)) {
            Gen_ErrNo_CST_INV = 1002;
        } else {
            Gen_ErrNo_CST_INV = 1002;
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
        Log.d("BillJson", Para);
    }

    /**
     * Only builds the REP_INV payload in Para. Nothing is posted here.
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

        Para = "{\"ConnPara\":" + ConnectionParaJson.toString()
                + ",\"ListREP_INVObjct\":" + jArray_ListREP_INVObjct.toString()
                + "}";
        Para = Para.replace("\\", "");
        Log.d("ParaJson", Para);
    }

    /**
     * Posts unsent GPS scan points to SaveCustGpsScan in ID order. The result is stored in
     * Gen_ErrNo_GPS_SCN and Gen_ErrMsg_GPS_SCN.
     */
    public void TransferCustGpsScanData() throws JSONException, Exception {
        Cursor mcursor;
        JSONObject jsonobject_ReqTransfer;
        mcursor = DbSQLite.getDetails("select * from SCAN_CUST_GPS where POSTED=0 Order by  ID ");
        JSONArray jArray_ListTrnfrReq = new JSONArray();
        if (mcursor != null) {
            while (mcursor.moveToNext()) {
                jsonobject_ReqTransfer = new JSONObject();
                jsonobject_ReqTransfer.put("REP_CODE", mcursor.getString(mcursor.getColumnIndex("REP_CODE")));
                jsonobject_ReqTransfer.put("POINT_DESC", mcursor.getString(mcursor.getColumnIndex("POINT_DESC")));
                jsonobject_ReqTransfer.put("POINT_GPS_LAT", mcursor.getString(mcursor.getColumnIndex("POINT_GPS_LAT")));
                jsonobject_ReqTransfer.put("POINT_GPS_LONG", mcursor.getString(mcursor.getColumnIndex("POINT_GPS_LONG")));
                // The scan date is always sent empty.
                jsonobject_ReqTransfer.put("POINT_SCAN_DATE", "");
                jArray_ListTrnfrReq.put(jsonobject_ReqTransfer);
            }
        }

        // The number of points sent, available for reporting after the call. It is 0 when nothing
        // is pending, but the request is still sent in that case.
        Op_count = jArray_ListTrnfrReq.length();
        // Unlike the other payloads, backslashes are not stripped here.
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


}
