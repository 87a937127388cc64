package com.jaldeto.update;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.HTTPURLConnection;
import com.jaldeto.gen.PublicVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.ws.WsPublicVar;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

/**
 * A list section for the local update screen. Its nested task downloads each table from the web
 * service and rewrites it in SQLite.
 */
public class HeaderRecyclerViewSections extends StatelessSection {

    // for continuous in data loading
    public static int R_count = 10000;
    public static int Start_Row = 1;
    public static int Last_Row;

    /* general Variable area */

    private Activity context;
    public SQLiteTools DbSQLite;

    public GlobalVar OnyxDistPref;

    public SQLiteDatabase DbSQLite_Mang;

    /**
     * opType is static: starting a task with another value changes what every holder's task loads.
     */
    public static int opType = -1;


    public int Gen_ErrNo;
    public String Gen_ErrMsg;
    public String OperationCurrent, TabelNameCurrent, OperationCurrentOf;

    public static int Load_Items_Times;
    public static boolean IsBulkUpdate;
    public int UserId, Rep_code, use_One_Barcode_For_Itm;
    public String Sql,Sql_pln;

    /* End general Variable area */

	// for Bulk Update

    private int Type_No;
    public  int RecordCount;
    /**
     * This flag must be true before the first call of a paged load (31, 32 or 38). The load clears
     * it itself.
     */
    private static boolean firstBulkOfItems;
    /**
     * A Long, so counts above the int range survive. RecordCount and the progress bar still use
     * intValue.
     */
    static Long ItemCount = 0L;
    public  String Sys_Date;
    String I_CODE;
    int  ActiveNo,DbYear;
    public  int Grp_code;
    public JSONArray contacts = null;

    /**
     * Holds one row's progress bar, counter and status text. The task below updates them.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar proBarIncrementData;
        public TextView tvCounter, tvUpdateStatus;


        public ItemViewHolder(View itemView) {
            super(itemView);
            proBarIncrementData = (ProgressBar) itemView.findViewById(R.id.pbIncrementData);
            tvCounter = (TextView) itemView.findViewById(R.id.tvCounter);
            tvUpdateStatus = (TextView) itemView.findViewById(R.id.tvUpdateStatus);

        }


        /**
         * One run loads one table, chosen by opType. It writes its outcome into the shared
         * Gen_ErrNo and Gen_ErrMsg and its progress into RecordCount, so only one run should use
         * this object at a time.
         */
        class GetObjectXTask extends AsyncTask<Void, Integer, Void> {
                String Sys_Date_ = "";
                String Plan_date;


            @Override
            protected Void doInBackground(Void... voids) {
                // opType is static and chooses which table this run loads. Any value without a
                // case does nothing and returns at once.
                switch (opType) {
                    case 11: {  //Users
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);

                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetUsersUrl();
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            // The HTTP helper returns the text "NoConnect" when it cannot connect.
                            // That is turned into 1002, the same code used for no data.
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);

                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    // Old rows are deleted only after the server reports _ErrNo 0.
                                    // There is no transaction, so rows inserted before an
                                    // exception or a cancel stay in the table.
                                    DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                                    contacts = jsonObj.getJSONArray("_GetUsersOBjct");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;
                                        // This step reports i + 1, while the other steps report
                                        // the zero-based index i.
                                        Integer ItmNo = i + 1;
                                        publishProgress(ItmNo);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);
                                        // Rep_code is taken from users whose _WCODE_KEEPER is 0,
                                        // and the last such user wins. Steps 18, 19, 21, 23, 32,
                                        // 38, 41 and 110 to 114 send Rep_code in their URLs, so
                                        // this step has to run before them.
                                        if (c.getInt("_WCODE_KEEPER") == 0)
                                            Rep_code = c.getInt("_REP_CODE");
                                        // Sql holds the insert statement up to its value list. The
                                        // values here must follow its column order, and this code
                                        // only adds the closing parenthesis.
                                        String Sql_Values = c.getInt("_USER_ID") + "," + sqlText(c.getString("_USER_NAME")) + "," + sqlText(c.getString("_USER_FNAME")) + "," + sqlText(c.getString("_PASSWORD")) + "," + c.getInt("_REP_CODE") + "," + c.getInt("_GRP_CODE") + "," + c.getInt("_BANK_NO") + "," + c.getInt("_CASH_NO") + "," + c.getInt("_WCODE_KEEPER") + "," + c.getInt("_W_CODE") + "," + sqlNumber(c.getString("WHG_CODE")) + "," + sqlText(c.getString("_CC_CODE")) + ",";
                                        // DbYear and ActiveNo come from this object's fields, not
                                        // from the server row. The literal 1 fills a fixed column.
                                        Sql_Values = Sql_Values + c.getInt("_POST_CHEQ_TYPE_REC") + "," + sqlText(c.getString("_PJ_NO")) + "," + sqlText(c.getString("_ACTV_NO")) + "," + DbYear + "," + ActiveNo + "," + c.getInt("_CONN_BRN_NO") + ",1,";
                                        Sql_Values = Sql_Values + c.getInt("PRIV_CASH") + "," + c.getInt("PRIV_CRDT") + "," + c.getInt("AR_ALLOW_SALES_PRV_DR") + "," + sqlText(c.getString("R_PHONE")) + "," + "3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();

                                    }
                                }
                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            // Any exception, including a missing JSON key or a failed insert, ends
                            // the step with 1001 and the exception message.
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }
                    case 12: {  //Paremters
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetParametersUrl();
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);
                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                // Parameters always form a single row, so progress is fixed at one
                                // record.
                                RecordCount = 1;

                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete("PARAMETERS", null, null);
                                    // Wrk_without_pln and use_dts_without_inv are static on
                                    // UpdateLocalDatabaseActivity. They control the customers step
                                    // (21) and the items step (31), so those must run after this
                                    // one.
                                    UpdateLocalDatabaseActivity.Wrk_without_pln = jsonObj.getInt("_Wrk_without_pln");
                                    UpdateLocalDatabaseActivity.use_dts_without_inv = jsonObj.getInt("use_dts_without_inv");
                                    // When use_dts_without_inv is 1, key "33" is removed from
                                    // selectedCheckboxes, the key used for the warehouse step.
                                    if (UpdateLocalDatabaseActivity.use_dts_without_inv == 1) {
                                         UpdateLocalDatabaseActivity.selectedCheckboxes.remove("33");  //// CheckBox GetWareHouseDetails
                                    }

                                    // This value selects the ITEMS_MST key layout in step 31. It
                                    // lives on this instance, so step 31 must run on the same
                                    // object after this step.
                                    use_One_Barcode_For_Itm = jsonObj.getInt("Use_One_Barcode_For_Itm");
                                    OnyxDistPref.SetWrk_without_pln(UpdateLocalDatabaseActivity.Wrk_without_pln + "");
                                    String Sql_Values = jsonObj.getInt("_Use_Expire_Date") + "," + jsonObj.getInt("_Use_Batch_No") + "," + jsonObj.getInt("_Show_Disc_Per_Items_Ar") + "," + jsonObj.getInt("_Ar_Use_Free_Qty") + "," + jsonObj.getInt("_Quot_Exp_Date_Mandtry") + "," + jsonObj.getInt("_So_Exp_Date_Mandtry") + "," + jsonObj.getInt("_Si_Pay_Csh_Cst_Mandtry");
                                    Sql_Values += "," + jsonObj.getInt("_Use_Vat") + "," + jsonObj.getInt("_Calc_Vat_Amt_Type") + "," + sqlText(jsonObj.getString("_Active_Vat_Date")) + ",";
                                    Sql_Values += jsonObj.getInt("_Sales_disc_periodic") + "," + jsonObj.getInt("_Sales_disc_type") + "," + jsonObj.getInt("_Sales_disc_wcode") + "," + jsonObj.getInt("_Sales_free_qty_wcode") + ",";
                                    Sql_Values += jsonObj.getInt("_Sales_free_qty_type") + "," + jsonObj.getInt("_Sales_free_qty_periodic") + "," + jsonObj.getInt("_Si_hide_free_per") + "," + jsonObj.getInt("_Wrk_without_pln") + ",";
                                    Sql_Values += jsonObj.getInt("_Implmnt_plan_srtroute_mndtry") + "," + jsonObj.getInt("_Auto_mobile_posting") + "," + jsonObj.getInt("Vst_Opn_Typ") + "," + jsonObj.getInt("Regn_Rng") + "," + jsonObj.getInt("Vst_Opn_Dstnc");
                                    Sql_Values += "," + sqlText(jsonObj.getString("Cr_Bill_Apndx_Txt")) + "," + sqlText(jsonObj.getString("Csh_Bill_Apndx_Txt")) + "," + sqlText(jsonObj.getString("Cr_Rtbill_Apndx_Txt")) + "," + sqlText(jsonObj.getString("Csh_Rtbill_Apndx_Txt")) + "," + sqlText(jsonObj.getString("Csh_Rcpt_Vchr_Apndx_Txt")) + ",";
                                    Sql_Values += sqlText(jsonObj.getString("Cheq_Rcpt_Vchr_Apndx_Txt")) + "," + sqlText(jsonObj.getString("Quot_Apndx_Txt")) + "," + sqlText(jsonObj.getString("Cst_Rqst_Apndx_Txt")) + "," + sqlText(jsonObj.getString("Whtrns_Dflt_Desc"));
                                    Sql_Values += "," + jsonObj.getInt("Rfrsh_data_without_posting") + "," + jsonObj.getInt("use_dts_without_inv") + "," + jsonObj.getInt("Allow_mod_price") + "," + jsonObj.getInt("Must_Not_Less_Thn_Lprice") + "," + jsonObj.getInt("Must_not_highr_thn_hprice");
                                    Sql_Values += "," + jsonObj.getInt("Use_One_Barcode_For_Itm") + "," + jsonObj.getInt("AR_USE_RT_BILL_RQ_TYP") + "," + jsonObj.getInt("Shw_itm_avlqty_only") + "," + jsonObj.getInt("Shw_qty_in_all_wrhs") + "," + jsonObj.getInt("Shw_sls_ordr_qty_clmn");
                                    // Max_bill_disc_per and Max_bill_itm_disc_per go through
                                    // sqlNumber because they may hold decimals or the text null.
                                    Sql_Values += "," + jsonObj.getInt("Use_barcode") + "," + jsonObj.getInt("Cust_price_fixed") + "," + jsonObj.getInt("Price_type") + "," + sqlNumber(jsonObj.getString("Max_bill_disc_per")) + "," + sqlNumber(jsonObj.getString("Max_bill_itm_disc_per")) + "," + jsonObj.getInt("No_of_decimal_gl") + "," + jsonObj.getInt("No_of_decimal_ar") + "," + jsonObj.getInt("Use_price_include_vat") + ",3242,";
                                    Sql_Values += jsonObj.getInt("Allw_Cncl_Doc") + "," + jsonObj.getInt("Allw_rtrn_all_itm_flg");
                                    Sql_Values = Sql_Values + ")";
                                    SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                    stmt.executeInsert();
                                }
                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }
                    case 13: {  //Users Branches Privileges
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetBrnchUserPrivUrl();

                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);

                                JSONObject Result = jsonObj.getJSONObject("Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                                    contacts = jsonObj.getJSONArray("BrnchUserPrivList");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;
                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);
                                        String Sql_Values = sqlNumber(c.getString("BRN_NO")) + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }
                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }
                    case 14: {  //EX_RATE    (لتحديث سعر الصرف)
                        try {
                            // This step empties the table before the request. A failed request
                            // leaves it empty, unlike the other steps, which delete only after
                            // _ErrNo 0.
                            DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetCurrncyUrl(1);
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);

                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete("EX_RATE", null, null);
                                    contacts = jsonObj.getJSONArray("_GetCurrncyOBjct");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;
                                        publishProgress(i);

                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);

                                        // Java's double formatting is written directly into the
                                        // SQL. A small rate like 0.0001 appears as 1.0E-4, which
                                        // SQLite still reads as a real.
                                        String Sql_Values = sqlText(c.getString("_CUR_CODE")) + "," + sqlText(c.getString("_CUR_NAME")) + "," + sqlText(c.getString("_CUR_E_NAME")) + "," + c.getDouble("_CUR_RATE") + "," + sqlText(c.getString("_CUR_FRACTION")) + "," + sqlText(c.getString("_CUR_E_FRACTION")) + "," + c.getInt("_L_F") + "," + c.getDouble("_MAX_CUR_RATE") + "," + c.getDouble("_MIN_CUR_RATE") + "," + "3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();

                                    }

                                }
                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }
                    case 15: {  //LOCATION
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GeoLocationsUrl();
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);

                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                                    contacts = jsonObj.getJSONArray("GeoLocationList");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;
                                        publishProgress(i);

                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);
                                        // Apostrophes in the names are removed rather than
                                        // escaped, so "O'Hara" is stored as "OHara".
                                        String Sql_Values = "" + c.getInt("CNTRY_NO") + "," + c.getInt("PROV_NO") + "," + c.getInt("CITY_NO") + "," + c.getInt("ROUTE_NO") + "," + c.getInt("R_CODE") + "," + "'" + c.getString("A_NAME").replace("'", "") + "','" + c.getString("E_NAME").replace("'", "") + "'," + c.getInt("TYP") + "," + "3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }

                                }
                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }
                    case 16: {  //BRANCH
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);

                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetBranchesDataUrl();
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);

                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete("BRANCH", null, null);
                                    contacts = jsonObj.getJSONArray("_GetBrachesDataOBjct");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;

                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);

                                        String Sql_Values = "" + c.getInt("_BRN_NO") + "," + sqlText(c.getString("_CMP_LNAME")) + "," + sqlText(c.getString("_CMP_FNAME")) + "," + sqlText(c.getString("_BRN_LNAME")) + "," + sqlText(c.getString("_BRN_FNAME")) + "," + sqlText(c.getString("_BRN_LADD")) + ",";
                                        Sql_Values += sqlText(c.getString("_BRN_FADD")) + "," + sqlText(c.getString("_BRN_LTELE")) + "," + sqlText(c.getString("_BRN_FTELE")) + "," + sqlText(c.getString("_BRN_LFAX")) + "," + sqlText(c.getString("_BRN_FFAX")) + "," + sqlText(c.getString("_BRN_LBOX")) + "," + sqlText(c.getString("_BRN_FBOX")) + "," + sqlText(c.getString("_BRN_TAX_CODE")) + "," + "3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }
                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }
                    case 17: {  //DOC_TYPES
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);

                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetDocTypesUrl(UserId);
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);

                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete("DOC_TYPES", null, null);
                                    contacts = jsonObj.getJSONArray("_GetDocTypesOBjct");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;

                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);

                                        String Sql_Values = "" + c.getInt("_DOC_TYPE") + "," + c.getInt("_TYP_NO") + "," + sqlText(c.getString("_TYP_L_NM")) + "," + sqlText(c.getString("_TYP_F_NM")) + ",3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }
                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }
                    case 18: {  //TRANS_SEQ
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);

                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetTrans_SeqUrl(Rep_code);
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);

                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                                    contacts = jsonObj.getJSONArray("_List_GetTrans_SeqObjct");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;

                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);

                                        String Sql_Values = "" + c.getInt("DOC_TYP") + "," + c.getInt("DOC_NO") + "," + c.getInt("BRN_NO") + "," + c.getInt("BILL_DOC_TYPE") + "," + c.getInt("TYP_NO") + ",3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }
                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }
                    case 19: {  //BANKS
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);

                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetBanksDetailsUrl(Rep_code);

                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);

                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete("BANKS", null, null);
                                    contacts = jsonObj.getJSONArray("_GetBanksDetailsOBjct");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;

                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);

                                        String Sql_Values = "" + c.getInt("_REP_CODE") + "," + c.getInt("_BANK_NO") + "," + sqlText(c.getString("_BANK_NAME")) + "," + sqlText(c.getString("_BANK_E_NAME")) + "," + c.getInt("_BANK_SR") + "," + sqlText(c.getString("_A_CODE")) + ",3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }
                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }
                    case 21: {  //Customers
                        // last statement sent to the database, reported with the error
                        String Last_Sql = "";
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);

                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetCustomersUrl( Rep_code);
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);

                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                // The value 1500 is overwritten on the next line as soon as _ErrNo
                                // is read. It only remains if reading _ErrNo throws.
                                Gen_ErrNo = 1500;
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete("CUSTOMERS", null, null);
                                    contacts = jsonObj.getJSONArray("_GetCustomersOBjct");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;


                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);
//// insert Plan date
                                        if (UpdateLocalDatabaseActivity.Wrk_without_pln == 1) {
                                            // When working without a plan, a single PLAN_MST row
                                            // with serial '0001' and Sys_Date_ is inserted before
                                            // the first customer, only if Plan_date is blank.
                                            // Plan_date must be set before this step runs;
                                            // otherwise toString throws and the step ends with
                                            // 1001.
                                            if (i == 0) {
                                                if (Plan_date.toString().trim().length() == 0) {
                                                    SQLiteStatement stmt_plan = DbSQLite_Mang.compileStatement("insert into PLAN_MST(PLAN_SER,PLANDATE,POSTED,CLOSED,VER_NO) values ( '0001','" + Sys_Date_ + "',0,0,3242)");
                                                    stmt_plan.executeInsert();
                                                }
                                            }
                                        }
                                        String Sql_Values = c.getInt("_REP_CODE") + "," + sqlText(c.getString("_C_CODE")) + "," + sqlText(c.getString("_C_A_NAME")) + "," + sqlText(c.getString("_C_E_NAME")) + "," + sqlText(c.getString("_C_ADDRESS")) + ",";
                                        Sql_Values += c.getInt("_CNTRY_NO") + "," + c.getInt("_PROV_NO") + "," + c.getInt("_CITY_NO") + "," + c.getInt("_C_CLASS") + ",";
                                        Sql_Values += sqlText(c.getString("_C_PHONE")) + "," + sqlText(c.getString("_C_MOBILE")) + "," + c.getInt("_R_CODE") + "," + sqlText(c.getString("_C_PERSON")) + ",";
                                        Sql_Values += c.getInt("_CUSTFLLOW") + "," + c.getInt("_ROUTE_NO") + "," + c.getInt("_SORTINROUTE") + "," + sqlText(c.getString("_LATITUDE")) + "," + sqlText(c.getString("_LONGITUDE")) + ",";
                                        Sql_Values += sqlText(c.getString("_GPS_COLOR")) + "," + c.getInt("_COL_NO") + "," + sqlText(c.getString("_C_A_CODE")) + "," + c.getInt("_DRIVER_NO") + ",";
                                        Sql_Values += c.getInt("_CREDIT_PERIOD") + "," + c.getInt("_CSH_CST") + ",1,";
                                        Sql_Values += sqlText(c.getString("_C_TAX_CODE")) + "," + c.getInt("CRDT_SLS_LEV_NO") + "," + c.getInt("CSH_SLS_LEV_NO") + ",";
                                        Sql_Values += "3242," + c.getInt("VST_OPN_TYP") + "," + sqlText(c.getString("C_BARCODE"));
                                        SQLiteStatement stmt;
                                        //// insert into Plan date
                                            boolean CurId;
                                        if (UpdateLocalDatabaseActivity.Wrk_without_pln == 1) {
                                            // A plan detail row is added only for customers not
                                            // already in PLAN_DTL, so repeated customer codes or
                                            // earlier plans are not duplicated.
                                            CurId = SQLiteTools.isFound("select C_CODE from PLAN_DTL WHERE C_CODE=" + sqlText(c.getString("_C_CODE")));
                                            if (!CurId) {
                                                 String Pln_Values = "'0001',1," + c.getInt("_REP_CODE") + ",'" + Sys_Date_  + "'," + sqlText(c.getString("_C_CODE")) + "," + sqlText(c.getString("_C_A_NAME")) + "," + sqlText(c.getString("_C_E_NAME")) + ",1,0,";
                                                // (i + 1) is the customer's position in the server
                                                // list and is used as the plan order.
                                                Pln_Values += "'-','-',0,'-','-',0,1,1,0,0,0,1,1,1,0,0,0,0,1,0,0," + (i + 1) + ",";
                                                Pln_Values += "0,3242";
                                                Pln_Values = Pln_Values + ")";
                                                Last_Sql = Sql_pln + Pln_Values;
                                                stmt = DbSQLite_Mang.compileStatement(Sql_pln + Pln_Values);
                                                stmt.executeInsert();
                                            }
                                        }
                                        Sql_Values = Sql_Values + ")";
                                        Last_Sql = Sql + Sql_Values;
                                        stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }
                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            // The message carries the last statement attempted, which is either
                            // the plan insert or the customer insert.
                            Gen_ErrMsg = e.getMessage() + "\n" + Last_Sql;
                        }
                        break;
                    }
                    case 22: {  //CUSTOMER_EX_RATE
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetCurrncyUrl(2);
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);
                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete("CUSTOMER_EX_RATE", null, null);
                                    contacts = jsonObj.getJSONArray("_GetCurrncyOBjct");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;

                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);

                                        String Sql_Values = sqlText(c.getString("_C_CODE")) + "," + sqlText(c.getString("_CUR_CODE")) + "," + sqlText(c.getString("_CUR_NAME")) + "," + sqlText(c.getString("_CUR_E_NAME")) + ",";
                                        Sql_Values += c.getDouble("_CUR_RATE") + "," + sqlText(c.getString("_CUR_FRACTION")) + "," + sqlText(c.getString("_CUR_E_FRACTION")) + "," + c.getInt("_L_F") + "," + c.getDouble("_MAX_CUR_RATE") + "," + c.getDouble("_MIN_CUR_RATE") + "," + sqlNumber(c.getString("_GL_BALANCE")) + "," + sqlNumber(c.getString("_UNPOSTED_TRASNS_BALANCE")) + "," + sqlNumber(c.getString("_DUE_CHEQUE_BALANCE")) + ",3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }
                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }
                    case 23: {  //CUST_CREDIT_PREIOD
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetCustCreditPreiodUrl( Rep_code);
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);
                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                                    contacts = jsonObj.getJSONArray("CustCreditPreiodObjctList");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;
                                        publishProgress(i);

                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);
                                        // CR_LIMIT, BAL_AMT and similar amounts are stored as
                                        // quoted text here, not through sqlNumber.
                                        String Sql_Values = sqlText(c.getString("C_CODE")) + "," + sqlText(c.getString("A_CY")) + "," + c.getInt("CHECK_CREDIT_PERIOD") + "," + sqlText(c.getString("CR_LIMIT")) + "," + sqlText(c.getString("BAL_AMT")) + "," + sqlText(c.getString("V_MIN_IDATE")) + ",";
                                        Sql_Values += c.getInt("CRDT_PRD") + "," + sqlText(c.getString("F_ACTVDATE")) + "," + sqlText(c.getString("T_ACTV_DATE")) + "," + c.getInt("AR_ALLOW_SALES_PRV_DR") + ",";
                                        // MAX_BILL_DISC_PER values are read with getInt, so
                                        // decimals are cut: 12.5 is stored as 12.
                                        Sql_Values += c.getInt("MAX_BILL_DISC_PER") + "," + c.getInt("MAX_BILL_ITM_DISC_PER") + "," + sqlText(c.getString("PAID_INSTLLMNT_MAN")) + ",3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }

                                }

                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }

                    case 31: {  //ITEMS_MST
                        try {
                            // firstBulkOfItems is static. Only the first call of a bulk run counts
                            // the items, clears the table and sets the paging window. Later calls
                            // go straight to the page fetch below with the values kept from
                            // before.
                            if (firstBulkOfItems) {
                                ResetIndexes();
                                firstBulkOfItems = false;
                                Type_No = 1;
                                // ItemCount is static and is reset before counting. If the count
                                // request fails, the page fetch below is skipped because the count
                                // stays 0.
                                ItemCount = 0L;
                                OperationCurrent = context.getString(R.string.msg_Prepareing_Data_of);
                                DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                                OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                                WsPublicVar wsPublicVar = new WsPublicVar(context);
                                String url = wsPublicVar.GetItemCountUrl(Type_No);
                                Log.d("MethodsUrl", url);
                                HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                                String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                    JSONObject jsonObj = new JSONObject(jsonStr);
                                    JSONObject Result = jsonObj.getJSONObject("GeneralResult");
                                    Gen_ErrNo = Result.getInt("_ErrNo");
                                    Gen_ErrMsg = Result.getString("_ErrMsg");
                                    if (Gen_ErrNo == 0) {
                                        ItemCount = jsonObj.getLong("ItemCount");
                                        RecordCount = ItemCount.intValue();
                                        publishProgress(ItemCount.intValue());
                                    }
                                } else if (jsonStr.equals("NoConnect")) {
                                    Gen_ErrNo = 1002;
                                    UpdateLocalDatabaseActivity.selectedCheckboxes.put("31", true);// mark
                                } else {
                                    Gen_ErrNo = 1002;
                                    UpdateLocalDatabaseActivity.selectedCheckboxes.put("31", true);// mark
                                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                                }
                                // Codes handled here: 1002 means no connection, 1001 an exception,
                                // 10 and 100 server errors, and 1 an empty result. Each of them
                                // puts key "31" into selectedCheckboxes and shows a message.
                                if (Gen_ErrNo == 1002) {
                                    ShowMsg(context.getString(R.string.msg_Error_Connection));
                                    UpdateLocalDatabaseActivity.selectedCheckboxes.put("31", true);
                                } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                                    UpdateLocalDatabaseActivity.selectedCheckboxes.put("31", true);
                                    // Socket errors from an exception get the generic connection
                                    // message instead of the raw text.
                                    if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {

                                        ShowMsg(OperationCurrentOf + "\n" + context.getString(R.string.msg_Error_Connection));
                                    } else {
                                        ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                                        Log.d("Gen_ErrMsg", Gen_ErrMsg);
                                    }
                                } else if (Gen_ErrNo == 1) {
                                    UpdateLocalDatabaseActivity.selectedCheckboxes.put("31", true);
                                    ShowMsg(OperationCurrentOf + "\n" + context.getString(R.string.msg_nodata));
                                } else if (Gen_ErrNo == 0 && ItemCount > 0) {
                                    DbSQLite_Mang.delete("ITEMS_MST", null, null);
                                    // This is integer division: 25000 items with R_count 10000
                                    // give 2. The remainder page is not included in this count.
                                    Load_Items_Times = (int) (ItemCount / R_count);
                                    Start_Row = 1;
                                    // The first page covers rows 1 to R_count, inclusive on both
                                    // ends as passed to the paging URL. Later pages reuse these
                                    // static fields, so whatever advances them must run before the
                                    // next call.
                                    Last_Row = R_count;
                                    RecordCount = ItemCount.intValue();
                                }
                            }
                        } catch (JSONException e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage() + "\n" + Sql;
                        }
                        // The page fetch runs on every call while ItemCount is above 0, including
                        // calls after the first one, which skip the counting block.
                        if (ItemCount > 0) {
                            // update  ITEMS_MST depend on R_count
                            try {
                                OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                                WsPublicVar wsPublicVar = new WsPublicVar(context);
                                String url = wsPublicVar.GetItemsDetailsPaging(Grp_code, Start_Row, Last_Row);
                                Log.d("MethodsUrl", url);
                                Log.d("OPTYPE", opType + "");
                                HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                                String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                    JSONObject jsonObj = new JSONObject(jsonStr);

                                    JSONObject Result = jsonObj.getJSONObject("_Result");
                                    Gen_ErrNo = Result.getInt("_ErrNo");
                                    Gen_ErrMsg = Result.getString("_ErrMsg");
                                    if (Gen_ErrNo == 0) {

                                        // rebuild ITEMS_MST when its primary key doesn't fit the barcode setting
                                        if (use_One_Barcode_For_Itm == 0) {
                                            // With use_One_Barcode_For_Itm 0 the table is expected
                                            // to have a three-column key that includes BARCODE. A
                                            // table with a two-column key is dropped and built
                                            // again. This runs only after the server answered with
                                            // _ErrNo 0.
                                            if (SQLiteTools.getPrimaryKeyCount("ITEMS_MST")==2) {
                                                DbSQLite_Mang.execSQL("DROP TABLE IF EXISTS " + "ITEMS_MST");
                                                DbSQLite_Mang.execSQL( "CREATE TABLE ITEMS_MST (GRP_CODE INTEGER,I_CODE TEXT  NOT NULL,I_NAME TEXT,I_E_NAME TEXT,ITM_UNT TEXT NOT NULL,P_SIZE INTEGER,FREE_QTY_PER REAL,DISC_PER REAL,VAT_PER REAL,ALLOW_DISC INTEGER,"
                                                        + "USE_EXP_DATE INTEGER,USE_BATCH_NO INTEGER,MAIN_UNIT INTEGER,SALE_UNIT INTEGER,G_CODE TEXT,ALLOW_FREE_QTY INTEGER,USE_QTY_FRACTION INTEGER,BARCODE TEXT,SRVC_ITM INTEGER default 0,VER_NO TEXT default '0',MNG_CODE TEXT,"
                                                        + "SUBG_CODE TEXT,ASSISTANT_NO TEXT,DETAIL_NO TEXT,GROUP_NO INTEGER,ITEM_TYPE INTEGER,GRP_CLASS_CODE TEXT);,"
                                                        + "primary key (I_CODE,ITM_UNT,BARCODE));");
                                            }
                                        } else if (use_One_Barcode_For_Itm == 1) {
                                            // With use_One_Barcode_For_Itm 1 the key is I_CODE and
                                            // ITM_UNT only. A three-column table is dropped and
                                            // built again, which also removes every row loaded so
                                            // far.
                                            if (SQLiteTools.getPrimaryKeyCount("ITEMS_MST")==3) {
                                                DbSQLite_Mang.execSQL("DROP TABLE IF EXISTS " + "ITEMS_MST");
                                                DbSQLite_Mang.execSQL( "CREATE TABLE ITEMS_MST (GRP_CODE INTEGER,I_CODE TEXT  NOT NULL,I_NAME TEXT,I_E_NAME TEXT,ITM_UNT TEXT NOT NULL,P_SIZE INTEGER,FREE_QTY_PER REAL,DISC_PER REAL,VAT_PER REAL,ALLOW_DISC INTEGER,"
                                                        + "USE_EXP_DATE INTEGER,USE_BATCH_NO INTEGER,MAIN_UNIT INTEGER,SALE_UNIT INTEGER,G_CODE TEXT,ALLOW_FREE_QTY INTEGER,USE_QTY_FRACTION INTEGER,BARCODE TEXT,SRVC_ITM INTEGER default 0,VER_NO TEXT default '0',MNG_CODE TEXT,"
                                                        + "SUBG_CODE TEXT,ASSISTANT_NO TEXT,DETAIL_NO TEXT,GROUP_NO INTEGER,ITEM_TYPE INTEGER,GRP_CLASS_CODE TEXT);,"
                                                        + "primary key (I_CODE,ITM_UNT));");
                                            }
                                        }
                                        //// chaech use_dts_without_inv if =1 then delete warehose Quantity
                                        if (UpdateLocalDatabaseActivity.use_dts_without_inv == 1)
                                            DbSQLite_Mang.delete("REPRS_STORAGE", null, null);

                                        contacts = jsonObj.getJSONArray("_GetItemsDetailsOBjct");
                                        RecordCount = contacts.length();
                                        for (int i = 0; i < contacts.length(); i++) {
                                            if (isCancelled())
                                                break;

                                            publishProgress(i);
                                            // looping through All Contacts
                                            JSONObject c = contacts.getJSONObject(i);
                                            // The item code is kept in a field so that a failing
                                            // insert can name the item in the error text below.
                                            I_CODE = c.getString("_I_CODE");
                                            String Sql_Values = "" + c.getInt("_GRP_CODE") + "," + sqlText(c.getString("_I_CODE")) + "," + sqlText(c.getString("_I_NAME")) + "," + sqlText(c.getString("_I_E_NAME")) + "," + sqlText(c.getString("_ITM_UNT")) + "," + c.getInt("_P_SIZE") + "," + c.getDouble("_FREE_QTY_PER") + "," + c.getDouble("_DISC_PER") + "," + c.getDouble("_VAT_PER") + "," + c.getInt("_ALLOW_DISC") + "," + c.getInt("_USE_EXP_DATE") + "," + c.getInt("_USE_BATCH_NO") + "," + c.getInt("_MAIN_UNIT") + "," + c.getInt("_SALE_UNIT") + "," + sqlText(c.getString("_G_CODE")) + "," + c.getInt("_ALLOW_FREE_QTY") + "," + c.getInt("_USE_QTY_FRACTION") + "," + sqlText(c.getString("_BARCODE")) + "," + c.getInt("SRVC_ITM") + "," + "3242";
                                            Sql_Values = Sql_Values + ")";
                                            SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                            stmt.executeInsert();
                                        }
                                    }
                                } else if (jsonStr.equals("NoConnect"))
                                    Gen_ErrNo = 1002;
                                else {
                                    Gen_ErrNo = 1002;
                                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                                }

                            } catch (Exception e) {
                                Gen_ErrNo = 1001;
                                Gen_ErrMsg = e.getMessage();
                                // A duplicate item and unit pair gets the last item code read
                                // appended to the message.
                                if (Gen_ErrMsg.contains("UNIQUE constraint failed: ITEMS_MST.I_CODE, ITEMS_MST.ITM_UNT"))
                                    Gen_ErrMsg = Gen_ErrMsg + "\n" + I_CODE;
                            }

                        } else {
                            // With no items counted, true is stored under key "31" of
                            // selectedCheckboxes.
                            UpdateLocalDatabaseActivity.selectedCheckboxes.put("31",true);
                        }
                        break;
                    }

                    case 32: {  //REPRS_STORAGE
                        try { //// get ItemCount
                            if (firstBulkOfItems) {
                                firstBulkOfItems = false;
                                ResetIndexes();
                                Type_No = 2;
                                ItemCount = 0L;
                                OperationCurrent = context.getString(R.string.msg_Prepareing_Data_of);
                                DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                                OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                                WsPublicVar wsPublicVar = new WsPublicVar(context);
                                String url = wsPublicVar.GetItemCountUrl(Type_No);
                                Log.d("MethodsUrl", url);
                                HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                                String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                    JSONObject jsonObj = new JSONObject(jsonStr);
                                    JSONObject Result = jsonObj.getJSONObject("GeneralResult");
                                    Gen_ErrNo = Result.getInt("_ErrNo");
                                    Gen_ErrMsg = Result.getString("_ErrMsg");
                                    if (Gen_ErrNo == 0) {
                                        ItemCount = jsonObj.getLong("ItemCount");
                                        RecordCount = ItemCount.intValue();
                                        publishProgress(ItemCount.intValue());
                                    }
                                } else if (jsonStr.equals("NoConnect")) {
                                    Gen_ErrNo = 1002;
                                    // This step stores its failure mark under key "31", the same
                                    // key the items step uses.
                                    UpdateLocalDatabaseActivity.selectedCheckboxes.put("31",true);// mark
                                } else {
                                    Gen_ErrNo = 1002;
                                    UpdateLocalDatabaseActivity.selectedCheckboxes.put("31",true);// mark
                                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                                }
                                if (Gen_ErrNo == 1002) {
                                    ShowMsg(context.getString(R.string.msg_Error_Connection));
                                    UpdateLocalDatabaseActivity.selectedCheckboxes.put("31",true);
                                } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                                    UpdateLocalDatabaseActivity.selectedCheckboxes.put("31",true);
                                    if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {
                                        ShowMsg(OperationCurrentOf + "\n" + context.getString(R.string.msg_Error_Connection));
                                    } else {
                                        ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                                        Log.d("Gen_ErrMsg", Gen_ErrMsg);
                                    }
                                } else if (Gen_ErrNo == 1) {
                                    UpdateLocalDatabaseActivity.selectedCheckboxes.put("31",true);
                                    ShowMsg(OperationCurrentOf + "\n" + context.getString(R.string.msg_nodata));
                                } else if (Gen_ErrNo == 0 && ItemCount > 0) {
                                    // Storage is cleared only when CheckIfSalesTransfered returns
                                    // true. ITEM_MOVEMENT rows with DOC_TYPE=0 are removed on
                                    // every first call that counted items.
                                    if ( CheckIfSalesTransfered())
                                        DbSQLite_Mang.delete("REPRS_STORAGE", null, null);
                                    DbSQLite_Mang.delete("ITEM_MOVEMENT", "DOC_TYPE=0", null);
                                    Load_Items_Times = (int) (ItemCount / R_count);
                                    Start_Row = 1;
                                    Last_Row = R_count;
                                    RecordCount = ItemCount.intValue();
                                }
                            }
                        } catch (JSONException e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage() + "\n" + Sql;
                        }

                        if (ItemCount > 0) {
                            try {
                                OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                                WsPublicVar wsPublicVar = new WsPublicVar(context);
                                String url = wsPublicVar.GetStorage_Br_PagingUrl(Rep_code, Start_Row, Last_Row);
                                Log.d("MethodsUrl", url);
                                Log.d("OPTYPE", opType + "");
                                HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                                String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                                Log.d("GetStorageUrl", jsonStr);
                                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                    JSONObject jsonObj = new JSONObject(jsonStr);
                                    JSONObject Result = jsonObj.getJSONObject("_Result");
                                    Gen_ErrNo = Result.getInt("_ErrNo");
                                    Gen_ErrMsg = Result.getString("_ErrMsg");
                                    if (Gen_ErrNo == 0) {
                                        //// *Insert into ITEM_MOVEMENT
                                        String Sql_Insert = "";
                                        // Builds "insert into ITEM_MOVEMENT (f1,f2,...) values ( "
                                        // from the field list, with no comma before the first
                                        // field. With an empty list the text stays empty and only
                                        // ") values ( " is appended.
                                        for (int field = 0; field < PublicVar.Table_ITEM_MOVEMENT_Fields.length; field++) {
                                            if (Sql_Insert.length() == 0)
                                                Sql_Insert = "insert into ITEM_MOVEMENT" + " (" + PublicVar.Table_ITEM_MOVEMENT_Fields[field];
                                            else
                                                Sql_Insert = Sql_Insert + "," + PublicVar.Table_ITEM_MOVEMENT_Fields[field];
                                        }
                                        Sql_Insert += ") values ( ";
                                        String Sql_Mov, Sql_avlQty, Sql_secondQty;
                                        // The return value is not kept, so this call does not
                                        // change Sys_Date or anything used below.
                                        SQLiteTools.GetDateTimeOracleFormat(Sys_Date, "dd/MM/yyyy", "ddMMyyyy");

                                        contacts = jsonObj.getJSONArray("_GetStorageOBjct");
                                        RecordCount = contacts.length();
                                        for (int i = 0; i < contacts.length(); i++) {
                                            if (isCancelled())
                                                break;

                                            publishProgress(i);
                                            // looping through All Contacts
                                            JSONObject c = contacts.getJSONObject(i);

                                            String Sql_I_Code = c.getString("_I_CODE");
                                            Sql_avlQty = c.getString("_AVL_QTY");
                                            // The second quantity is read from the same _AVL_QTY
                                            // key as the first one, so both columns get the same
                                            // value.
                                            Sql_secondQty = c.getString("_AVL_QTY");
                                            int Sql_w_code = c.getInt("_W_CODE");
                                            String Sql_Exp = c.getString("_EXPIRE_DATE");
                                            String Sql_Current = c.getString("_BATCH_NO");
                                            int F = i + 1;
                                            // These values must keep the order of
                                            // PublicVar.Table_ITEM_MOVEMENT_Fields, from which the
                                            // column list was built. F is i + 1, so the sequence
                                            // starts again at 1 on every page.
                                            Sql_Mov = "0,0,0,'0'," + sqlText(Sql_I_Code) + ",''," + sqlNumber(Sql_avlQty) + ",1," + sqlNumber(Sql_secondQty) + "," + Sql_w_code + "," + sqlText(Sql_Exp) + "," + sqlText(Sql_Current) + "," + F + ",0,3242,0";
                                            Sql_Mov = Sql_Mov + ")";
                                            SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql_Insert + Sql_Mov);
                                            stmt.executeInsert();
                                            ////// update POSTED FOR CURRENT
                                            DbSQLite_Mang.compileStatement("UPDATE ITEM_MOVEMENT SET POSTED=2 WHERE POSTED=1").executeUpdateDelete();
                                            //Check if Exit First Update from REPRS_STORAGE
                                            boolean CurId = SQLiteTools.isFound("Select I_CODE from REPRS_STORAGE WHERE I_CODE=" + sqlText(c.getString("_I_CODE")) + " and EXPIRE_DATE=" + sqlText(c.getString("_EXPIRE_DATE")) + " and BATCH_NO=" + sqlText(c.getString("_BATCH_NO")) + " AND W_CODE=" + sqlNumber(c.getString("_W_CODE")));
                                            if (!CurId) {
                                                String Sql_u = "";
                                                ////*Insert first time
                                                Sql_u = "" + c.getInt("_GRP_CODE") + "," + sqlText(c.getString("_I_CODE")) + "," + sqlText(c.getString("_I_NAME")) + "," + sqlText(c.getString("_I_E_NAME")) + "," + c.getInt("_W_CODE") + "," + sqlNumber(c.getString("_AVL_QTY")) + "," + sqlText(c.getString("_EXPIRE_DATE")) + "," + sqlText(c.getString("_BATCH_NO")) + "," + sqlNumber(c.getString("_AVL_QTY"));
                                                Sql_u = Sql_u + ")";
                                                stmt = DbSQLite_Mang.compileStatement(Sql + Sql_u);
                                                stmt.executeInsert();
                                            } else {
                                                // Update REPRS_STORAGE in case the row exists and has AVL_QTY
                                                double UpdQty = SQLiteTools.GetDoubleValue("SELECT UPD_QTY FROM REPRS_STORAGE WHERE I_CODE=" + sqlText(c.getString("_I_CODE")) + " and EXPIRE_DATE=" + sqlText(c.getString("_EXPIRE_DATE")) + " and BATCH_NO=" + sqlText(c.getString("_BATCH_NO")) + " AND W_CODE=" + sqlNumber(c.getString("_W_CODE")));
                                                double AVL_QTY = SQLiteTools.GetDoubleValue("SELECT AVL_QTY FROM REPRS_STORAGE WHERE I_CODE=" + sqlText(c.getString("_I_CODE")) + " and EXPIRE_DATE=" + sqlText(c.getString("_EXPIRE_DATE")) + " and BATCH_NO=" + sqlText(c.getString("_BATCH_NO")) + " AND W_CODE=" + sqlNumber(c.getString("_W_CODE")));
                                                // Stored AVL_QTY decides the increment. If it is
                                                // positive, the increment is the incoming quantity
                                                // minus the stored UPD_QTY: stored AVL 5, UPD 8,
                                                // incoming 12 gives 4, so AVL becomes 9 and UPD
                                                // becomes 12. If it is negative, nothing is added.
                                                // If it is zero, UpdQty stays at the stored UPD_QTY
                                                // and that whole amount is added.
                                                if (AVL_QTY != 0) {
                                                    if (AVL_QTY > 0)
                                                        UpdQty = Double.parseDouble(c.getString("_AVL_QTY")) - UpdQty;
                                                    else
                                                        UpdQty = 0;
                                                }
                                                // Only a positive increment touches the row. A zero
                                                // or negative difference leaves both AVL_QTY and
                                                // UPD_QTY as they are, so UPD_QTY keeps the last
                                                // quantity that raised the stock.
                                                if (UpdQty > 0) {
                                                    String Sql_Upd = "UPDATE REPRS_STORAGE SET UPD_QTY=" + sqlNumber(c.getString("_AVL_QTY")) + ",AVL_QTY=AVL_QTY+" + UpdQty + "  WHERE I_CODE=" + sqlText(c.getString("_I_CODE")) + " and EXPIRE_DATE=" + sqlText(c.getString("_EXPIRE_DATE")) + " and BATCH_NO=" + sqlText(c.getString("_BATCH_NO")) + " AND W_CODE=" + sqlNumber(c.getString("_W_CODE"));
                                                    stmt = DbSQLite_Mang.compileStatement(Sql_Upd);
                                                    stmt.executeUpdateDelete();
                                                }


                                            }
                                        }

                                    }

                                } else if (jsonStr.equals("NoConnect"))
                                    Gen_ErrNo = 1002;
                                else {
                                    Gen_ErrNo = 1002;
                                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                                }
                            } catch (Exception e) {
                                Gen_ErrNo = 1001;
                                Gen_ErrMsg = e.getMessage();
                            }
                        } else {
                            // True is stored under key "32" only during a bulk update. Otherwise
                            // an empty count just ends the step.
                            if (IsBulkUpdate)
                                UpdateLocalDatabaseActivity.selectedCheckboxes.put("32",true);
                        }
                        break;
                    }
                    case 33: {  //WAREHOUSE
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);

                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetWareHouseUrl();
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);

                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                                    contacts = jsonObj.getJSONArray("_GetWareHouseDetailsOBjct");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;

                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);

                                        String Sql_Values = "" + c.getInt("W_CODE") + "," + sqlText(c.getString("W_NAME")) + "," + sqlText(c.getString("W_E_NAME")) + ",3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }

                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }
                    case 34: {  //SALES_DISCOUNT
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetSales_discountUrl();
                            Log.d("Sales_discountUrl", url);
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            Log.d("Sales_discountResponse", jsonStr);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);
                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    // The table name passed to delete includes a trailing space,
                                    // as is.
                                    DbSQLite_Mang.delete("SALES_DISCOUNT ", null, null);
                                    contacts = jsonObj.getJSONArray("_GetSales_discountOBjct");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;

                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);

                                        String Sql_Values = sqlText(c.getString("_REP_CODE")) + "," + c.getInt("_SALES_DISC_WCODE") + "," + c.getInt("_SALES_DISC_TYPE") + "," + sqlText(c.getString("_I_CODE")) + "," + sqlText(c.getString("_ITM_UNT")) + "," + sqlText(c.getString("_F_DATE")) + "," + sqlText(c.getString("_T_DATE")) + "," + sqlText(c.getString("_G_CODE")) + "," + sqlText(c.getString("_C_CODE")) + ",";
                                        Sql_Values += c.getInt("_C_CLASS") + "," + c.getInt("_BILL_DOC_TYPE") + "," + c.getDouble("_F_QTY") + "," + c.getDouble("_T_QTY") + "," + sqlText(c.getString("_BATCH_NO")) + "," + c.getInt("_BRN_NO") + "," + c.getInt("_W_CODE") + "," + c.getInt("_WHG_CODE") + "," + c.getDouble("_DISC_TYP_0PER_1AMT") + "," + c.getDouble("_DISC_PER") + "," + c.getDouble("_DISC_AMT") + "," + sqlText(c.getString("_DISC_AMT_CURRENCY")) + "," + c.getDouble("_DISC_AMT_CURR_RATE") + "," + c.getInt("_LEV_NO") + "," + c.getDouble("_MAX_BILL_DISC_PER") + "," + c.getDouble("_MAX_BILL_ITM_DISC_PER") + "," + c.getInt("_ALLW_MOD_ITM_HAVE_DISC_IN_BILL") + "," + c.getInt("_ALLOW_MOD_ITM_NOT_HAVE_DISC") + "," + c.getInt("_ALLOW_UPD_DISC_RTBILL") + "," + c.getInt("_SALES_DISC_PERIODIC") + ",3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }
                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }
                    case 35: {  //SALES_FREE_QTY
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetSalesFreeQtyUrl();
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);
                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    // The table name passed to delete includes a trailing space,
                                    // as is.
                                    DbSQLite_Mang.delete("SALES_FREE_QTY ", null, null);
                                    contacts = jsonObj.getJSONArray("_GetSalesFreeQtyOBjct");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;

                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);

                                        String Sql_Values = sqlText(c.getString("_REP_CODE")) + "," + c.getInt("_SALES_FREE_QTY_WCODE") + "," + c.getInt("_SALES_FREE_QTY_TYPE") + "," + c.getInt("_SALES_FREE_QTY_PERIODIC") + "," + sqlText(c.getString("_I_CODE")) + "," + sqlText(c.getString("_ITM_UNT")) + "," + sqlText(c.getString("_F_DATE")) + "," + sqlText(c.getString("_T_DATE")) + "," + sqlText(c.getString("_G_CODE")) + "," + sqlText(c.getString("_C_CODE")) + ",";
                                        Sql_Values += c.getInt("_C_CLASS") + "," + c.getInt("_BILL_DOC_TYPE") + "," + c.getDouble("_F_QTY") + "," + c.getDouble("_T_QTY") + "," + c.getDouble("_LOW_QTY") + "," + c.getInt("_W_CODE") + "," + c.getInt("_WHG_CODE") + "," + c.getDouble("_FQ_TYP_0PER_1QTY_2DUBLCT") + "," + c.getDouble("_FREEQTY_PER") + "," + c.getDouble("_FREEQTY_QTY") + "," + c.getDouble("_FREEQTY_DUBLCT") + ",";
                                        Sql_Values += c.getInt("_LEV_NO") + "," + c.getInt("_ALLOW_BILL_FQTY_ONLY") + "," + c.getInt("_ALLOW_UPDATE_FREE_QTY") + ",3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }

                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }
                    case 36: {  //MEASUREMENT_UNITS
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetMeasurmentsUrl();
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);
                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete("MEASUREMENT_UNITS", null, null);
                                    contacts = jsonObj.getJSONArray("_GetMeasurmentsOBjct");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;

                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);

                                        String Sql_Values = sqlText(c.getString("_MEASURE_CODE")) + "," + sqlText(c.getString("_MEASURE")) + ",3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }

                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }
                    case 37: {  //PRICE_LVLS
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetPriceLevels();
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);
                                JSONObject Result = jsonObj.getJSONObject("Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete("PRICE_LVLS", null, null);
                                    contacts = jsonObj.getJSONArray("PriceLevelsList");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;

                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);

                                        // Every field after LEV_NO is stored as quoted text,
                                        // including rates and flags.
                                        String Sql_Values = "" + c.getInt("LEV_NO") + "," + sqlText(c.getString("LEV_A_NAME")) + "," + sqlText(c.getString("LEV_E_NAME")) + "," + sqlText(c.getString("A_CY")) + "," + sqlText(c.getString("CUR_RATE")) + "," + sqlText(c.getString("MAX_LVL")) + "," + sqlText(c.getString("MIN_LVL")) + "," + sqlText(c.getString("DEFLT_LVL")) + "," + sqlText(c.getString("PRIC_BY_CSTMR")) + "," + sqlText(c.getString("BILL_DOC_TYPE")) + "," + sqlText(c.getString("W_CODE")) + "," + sqlText(c.getString("BRN_NO")) + "," + sqlText(c.getString("PRICE_TYPE")) + "," + sqlText(c.getString("ALLOW_MOD_PRICE")) + "," + sqlText(c.getString("MUST_NOT_HIGHR_THN_HPRICE")) + "," + sqlText(c.getString("MUST_NOT_LESS_THN_LPRICE")) + ",3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }

                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }


                    case 38: {  //Items price levels
                        try {
                            if (firstBulkOfItems) {
                                ResetIndexes();
                                firstBulkOfItems = false;
                                Type_No = 3;
                                ItemCount = 0L;
                                OperationCurrent = context.getString(R.string.msg_Prepareing_Data_of);
                                // Price levels are cleared only on the first call. Each later page
                                // adds its rows to what earlier pages wrote.
                                DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                                OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                                WsPublicVar wsPublicVar = new WsPublicVar(context);
                                String url = wsPublicVar.GetItemCountUrl(Type_No);
                                Log.d("MethodsUrl", url);
                                HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                                String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                    JSONObject jsonObj = new JSONObject(jsonStr);
                                    JSONObject Result = jsonObj.getJSONObject("GeneralResult");
                                    Gen_ErrNo = Result.getInt("_ErrNo");
                                    Gen_ErrMsg = Result.getString("_ErrMsg");
                                    if (Gen_ErrNo == 0) {
                                        ItemCount = jsonObj.getLong("ItemCount");
                                        RecordCount = ItemCount.intValue();
                                        publishProgress(ItemCount.intValue());
                                    }
                                } else if (jsonStr.equals("NoConnect")) {
                                    Gen_ErrNo = 1002;
                                    // This step also stores its failure mark under key "31".
                                    UpdateLocalDatabaseActivity.selectedCheckboxes.put("31",true);// mark
                                } else {
                                    Gen_ErrNo = 1002;
                                    UpdateLocalDatabaseActivity.selectedCheckboxes.put("31",true);// mark
                                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                                }
                                if (Gen_ErrNo == 1002) {
                                    ShowMsg(context.getString(R.string.msg_Error_Connection));
                                    UpdateLocalDatabaseActivity.selectedCheckboxes.put("31",true);
                                } else if (Gen_ErrNo == 1001 || Gen_ErrNo == 10 || Gen_ErrNo == 100) {
                                    UpdateLocalDatabaseActivity.selectedCheckboxes.put("31",true);
                                    if (Gen_ErrMsg.contains("failed to connect") || Gen_ErrMsg.contains("sendto failed")) {

                                        ShowMsg(OperationCurrentOf + "\n" + context.getString(R.string.msg_Error_Connection));
                                    } else {
                                        ShowMsg(OperationCurrentOf + "\n" + Gen_ErrMsg + "\n" + Gen_ErrNo);
                                        Log.d("Gen_ErrMsg", Gen_ErrMsg);
                                    }
                                } else if (Gen_ErrNo == 1) {
                                    UpdateLocalDatabaseActivity.selectedCheckboxes.put("31",true);
                                    ShowMsg(OperationCurrentOf + "\n" + context.getString(R.string.msg_nodata));
                                } else if (Gen_ErrNo == 0 && ItemCount > 0) {
                                    // This step does not set RecordCount here. The progress
                                    // maximum comes from the count published just above, or from
                                    // the page size once a page loads.
                                    Load_Items_Times = (int) (ItemCount / R_count);
                                    Start_Row = 1;
                                    Last_Row = R_count;
                                }
                            }
                        } catch (JSONException e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage() + "\n" + Sql;
                        }

                        if (ItemCount > 0) {
                            try {
                                OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                                WsPublicVar wsPublicVar = new WsPublicVar(context);
                                String url = wsPublicVar.GetItemsPriceLevelsPagingUrl(Rep_code, Start_Row, Last_Row);
                                Log.d("MethodsUrl", url);
                                Log.d("OPTYPE", opType + "");
                                HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                                String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                                if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                    JSONObject jsonObj = new JSONObject(jsonStr);

                                    JSONObject Result = jsonObj.getJSONObject("Result");
                                    Gen_ErrNo = Result.getInt("_ErrNo");
                                    Gen_ErrMsg = Result.getString("_ErrMsg");
                                    if (Gen_ErrNo == 0) {
                                        contacts = jsonObj.getJSONArray("ItemsPriceLevelsList");
                                        RecordCount = contacts.length();
                                        for (int i = 0; i < contacts.length(); i++) {
                                            if (isCancelled())
                                                break;

                                            publishProgress(i);
                                            // looping through All Contacts
                                            JSONObject c = contacts.getJSONObject(i);
                                            // Prices and quantities are also quoted text, so
                                            // numeric comparisons in SQLite depend on column
                                            // affinity.
                                            String Sql_Values = "" + c.getInt("LEV_NO") + "," + sqlText(c.getString("I_CODE")) + "," + sqlText(c.getString("ITM_UNT")) + "," + sqlText(c.getString("P_SIZE")) + "," + sqlText(c.getString("MIN_QTY")) + "," + sqlText(c.getString("MAX_QTY")) + "," + sqlText(c.getString("A_CY")) + "," + sqlText(c.getString("CUR_RATE")) + "," + sqlText(c.getString("BILL_DOC_TYPE")) + "," + sqlText(c.getString("I_PRICE")) + "," + sqlText(c.getString("IS_IT_DEFLT")) + "," + sqlText(c.getString("MIN_PRICE")) + "," + sqlText(c.getString("MAX_PRICE")) + ",3242";
                                            Sql_Values = Sql_Values + ")";
                                            SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                            stmt.executeInsert();
                                        }
                                    }

                                } else if (jsonStr.equals("NoConnect"))
                                    Gen_ErrNo = 1002;
                                else {
                                    Gen_ErrNo = 1002;
                                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                                }
                            } catch (Exception e) {
                                Gen_ErrNo = 1001;
                                Gen_ErrMsg = e.getMessage();
                            }
                        }
                        break;
                    }
                    case 39: {  //SALES_CHARGES
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetSalesChargesUrl();
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);
                                JSONObject Result = jsonObj.getJSONObject("Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                                    contacts = jsonObj.getJSONArray("ListSales_Charges");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;

                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);

                                        // Numeric fields go through sqlNumber, so a null from the
                                        // server becomes SQL NULL and a number is stored unquoted.
                                        String Sql_Values = "" + sqlNumber(c.getString("SC_NO")) + "," + sqlText(c.getString("SC_NAME")) + "," + sqlText(c.getString("A_CODE")) + "," + sqlText(c.getString("A_CY")) + "," + sqlNumber(c.getString("AC_RATE")) + "," + sqlNumber(c.getString("AMT_TYPE")) + "," + sqlNumber(c.getString("SC_TYPE")) + "," + sqlNumber(c.getString("AMT")) + "," + sqlNumber(c.getString("FILL_AUTO")) + "," + sqlNumber(c.getString("CALC_TYPE")) + "," + sqlNumber(c.getString("INV_ITEM")) + "," + sqlNumber(c.getString("SC_QTY_TYPE")) + "," + sqlNumber(c.getString("SC_RET_WITHOUT_BILLNO")) + "," + sqlNumber(c.getString("ADD_TO_BILL_DISC")) + "," + sqlNumber(c.getString("BILL_DOC_TYPE")) + "," + sqlNumber(c.getString("AMT_TYP_VAL")) + "," + sqlNumber(c.getString("USE_VAT")) + "," + sqlNumber(c.getString("VAT_PER")) + ",3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }

                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }

                    case 41: {  //PLAN_DTL
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetPlanDetailsUrl(Rep_code, Sys_Date);
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);

                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    // The plan tables are replaced as a pair. The master row is
                                    // built from the first detail row alone.
                                    DbSQLite_Mang.delete("PLAN_DTL", null, null);
                                    DbSQLite_Mang.delete("PLAN_MST", null, null);
                                    contacts = jsonObj.getJSONArray("_GetPlanDetailsOBjct");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;

                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);
                                        // The master row is written only for index 0, so an empty
                                        // list leaves both plan tables empty.
                                        if (i == 0) {
                                            SQLiteStatement stmt_plan = DbSQLite_Mang.compileStatement("insert into PLAN_MST(PLAN_SER,PLANDATE,POSTED,CLOSED,VER_NO) values ( " + sqlText(c.getString("_PLAN_SER")) + "," + sqlText(c.getString("_PLANDATE")) + ",0,0,3242)");
                                            stmt_plan.executeInsert();
                                        }
                                        String Sql_Values = sqlText(c.getString("_PLAN_SER")) + "," + c.getInt("_PLAN_TYP") + "," + c.getInt("_REP_CODE") + "," + sqlText(c.getString("_PLANDATE")) + "," + sqlText(c.getString("_C_CODE")) + "," + sqlText(c.getString("_C_A_NAME")) + "," + sqlText(c.getString("_C_E_NAME")) + ",";
                                        Sql_Values += c.getInt("_CUSTFLLOW") + "," + c.getInt("_ROUTENO") + "," + sqlText(c.getString("_ROUTE_A_NAME")) + "," + sqlText(c.getString("_ROUTE_E_NAME")) + "," + c.getInt("_R_CODE") + "," + sqlText(c.getString("_R_A_NAME")) + "," + sqlText(c.getString("_R_E_NAME")) + ",";
                                        Sql_Values += c.getInt("_SORTINROUTE") + "," + c.getInt("_ORDERPLN") + "," + c.getInt("_QUOTATIONPLN") + "," + c.getInt("_DLVRY_GOODS") + "," + c.getInt("_DLVRY_INVOICE") + "," + c.getInt("_PRMTNPLN") + "," + c.getInt("_SALEPLN") + "," + c.getInt("_RTSALEPLN") + "," + c.getInt("_COLLPLAN") + ",";
                                        Sql_Values += c.getDouble("_CUSTBLNC") + "," + c.getDouble("_COLCTPREC") + "," + c.getDouble("_COLCT_AMT") + "," + c.getInt("_COLCTINFOPLN") + "," + c.getInt("_INVPLAN") + "," + c.getInt("_SHOWITMSPLN") + "," + c.getInt("_OTHERPLN") + "," + c.getInt("_RECNO") + ",0,3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }
                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }

                    case 110: {  //CASHBOX
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetCashDetailsUrl( Rep_code);
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);

                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete("CASHBOX", null, null);
                                    contacts = jsonObj.getJSONArray("_GetCashDetailsOBjct");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;

                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);

                                        String Sql_Values = "" + c.getInt("_REP_CODE") + "," + c.getInt("_CASH_NO") + "," + sqlText(c.getString("_CASH_NAME")) + ",";
                                        Sql_Values += sqlText(c.getString("_CASH_E_NAME")) + "," + c.getInt("_CASH_SR") + "," + sqlText(c.getString("_A_CODE")) + ",3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }

                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }

                    case 111: {  //DOC_DETAILS
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.DocDescriptionUrl();
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);
                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    // The table name passed to delete includes a trailing space,
                                    // as is.
                                    DbSQLite_Mang.delete("DOC_DETAILS ", null, null);
                                    contacts = jsonObj.getJSONArray("_DocDescriptionObjct");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;

                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);
                                        String Sql_Values = "" + c.getInt("_LANG_NO") + "," + c.getInt("_LABEL_NO") + "," + sqlText(c.getString("_CAPTION_DET")) + ",3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }
                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }

                    case 112: {  //VistFailReasons
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);

                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetVistFailReasonsUrl();
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);
                                JSONObject Result = jsonObj.getJSONObject("Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete(TabelNameCurrent, null, null);
                                    contacts = jsonObj.getJSONArray("VistFailReasonsOBjctList");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;

                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);
                                        String Sql_Values = "" + sqlNumber(c.getString("RESON_TYP")) + "," + sqlText(c.getString("RESON_L_DSC")) + "," + sqlText(c.getString("RESON_F_DSC")) + ",3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }
                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;

                    }
                    case 113: {  //BANKS_CURRNCEIS
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetBanksCurrenciesDetailsUrl(Rep_code);
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);

                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete("BANKS_CURRNCEIS", null, null);
                                    contacts = jsonObj.getJSONArray("_GetBanksCurrenciesDetailsOBjct");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;

                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);
                                        String Sql_Values = "" + c.getInt("_REP_CODE") + "," + c.getInt("_BANK_NO") + "," + sqlText(c.getString("_CUR_CODE")) + "," + sqlText(c.getString("_CUR_NAME")) + "," + sqlText(c.getString("_CUR_E_NAME")) + "," + c.getDouble("_CUR_RATE") + "," + sqlText(c.getString("_CUR_FRACTION")) + "," + sqlText(c.getString("_CUR_E_FRACTION")) + "," + c.getInt("_L_F") + "," + c.getDouble("_MAX_CUR_RATE") + "," + c.getDouble("_MIN_CUR_RATE") + "," + "3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }
                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }
                    case 114: {  //CASHBOX_CURRNCEIS
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetCashCurrenciesDetailsUrl(Rep_code);
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);

                                JSONObject Result = jsonObj.getJSONObject("_Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete("CASHBOX_CURRNCEIS", null, null);
                                    contacts = jsonObj.getJSONArray("_GetCashCurrenciesDetailsOBjct");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;

                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);
                                        String Sql_Values = "" + c.getInt("_REP_CODE") + "," + c.getInt("_CASH_NO") + "," + sqlText(c.getString("_CUR_CODE")) + "," + sqlText(c.getString("_CUR_NAME")) + "," + sqlText(c.getString("_CUR_E_NAME")) + "," + c.getDouble("_CUR_RATE") + "," + sqlText(c.getString("_CUR_FRACTION")) + "," + sqlText(c.getString("_CUR_E_FRACTION")) + "," + c.getInt("_L_F") + "," + c.getDouble("_MAX_CUR_RATE") + "," + c.getDouble("_MIN_CUR_RATE") + "," + "3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }
                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }
                    case 115: {  //FORMS_PRIVELEGE
                        try {
                            OperationCurrent = context.getString(R.string.msg_Save_Data_of);
                            WsPublicVar wsPublicVar = new WsPublicVar(context);
                            String url = wsPublicVar.GetFormsPrivilegeUrl();
                            Log.d("MethodsUrl", url);
                            Log.d("OPTYPE", opType + "");
                            HTTPURLConnection htttpURLConnecttion = new HTTPURLConnection();
                            String jsonStr = htttpURLConnecttion.WebServiceGetData(url);
                            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);

                                JSONObject Result = jsonObj.getJSONObject("Result");
                                Gen_ErrNo = Result.getInt("_ErrNo");
                                Gen_ErrMsg = Result.getString("_ErrMsg");
                                if (Gen_ErrNo == 0) {
                                    DbSQLite_Mang.delete("FORMS_PRIVILEGE", null, null);
                                    contacts = jsonObj.getJSONArray("LsitFormsPrivilege");
                                    RecordCount = contacts.length();
                                    for (int i = 0; i < contacts.length(); i++) {
                                        if (isCancelled())
                                            break;

                                        publishProgress(i);
                                        // looping through All Contacts
                                        JSONObject c = contacts.getJSONObject(i);
                                        String Sql_Values = "" + c.getInt("FORM_NO") + "," + c.getInt("AD_FLAG") + "," + c.getInt("DEL_FLAG") + "," + c.getInt("MOD_FLAG") + "," + c.getInt("VIEW_FLAG") + "," + c.getInt("PRINT_FLAG") + "," + "3242";
                                        Sql_Values = Sql_Values + ")";
                                        SQLiteStatement stmt = DbSQLite_Mang.compileStatement(Sql + Sql_Values);
                                        stmt.executeInsert();
                                    }
                                }
                            } else if (jsonStr.equals("NoConnect"))
                                Gen_ErrNo = 1002;
                            else {
                                Gen_ErrNo = 1002;
                                Log.e("ServiceHandler", "Couldn't get any data from the url");
                            }
                        } catch (Exception e) {
                            Gen_ErrNo = 1001;
                            Gen_ErrMsg = e.getMessage();
                        }
                        break;
                    }
                }
                // All outcomes are reported through the fields. The task result itself is always
                // null.
                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                // The maximum is set again on every update because RecordCount changes from the
                // total count to the page size during paged loads.
                proBarIncrementData.setMax(RecordCount);
                proBarIncrementData.setProgress(values[0]);
                tvUpdateStatus.setText(OperationCurrent+" "+OperationCurrentOf);
                // The three paged loads report progress within the current page, so the counter
                // shows the absolute row against the total item count instead of the page size.
                if (opType == 31 || opType == 32 || opType == 38) {
                    // paged loads count from the first row of the current page
                    values[0] = values[0] + Start_Row;
                    tvCounter.setText(values[0]+"/"+ItemCount+"");
                } else
                    tvCounter.setText(values[0]+"/"+RecordCount+"");

            }

            // quoted SQL string literal of a text value
            private String sqlText(String value) {
                // Wraps the value in single quotes and doubles any quote inside it: O'Neil becomes
                // 'O''Neil'.
                return DatabaseUtils.sqlEscapeString(value);
            }

            // SQL literal of a value that is stored as a number
            private String sqlNumber(String value) {
                // A JSON null read through getString arrives as the text "null". It is passed
                // through bare, so SQLite stores NULL rather than the word.
                if ("null".equals(value))
                    return value;
                try {
                    // Numeric text is normalised through BigDecimal, so " 12.50 " becomes 12.50
                    // and "1e3" becomes 1E+3. SQLite reads both as numbers.
                    return new BigDecimal(value.trim()).toString();
                } catch (NumberFormatException e) {
                    // Text that is not a number is quoted as a string rather than pasted raw into
                    // the statement. "N/A" becomes 'N/A'.
                    return DatabaseUtils.sqlEscapeString(value);
                }
            }


        }
    }
}
