package com.jaldeto.onyxdistributionv2.SyncDate;

import android.database.Cursor;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import com.jaldeto.gen.HTTPURLConnection;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.ws.WsPublicVar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pushes unposted local sales bills (Bill_Type=1) and return bills (Bill_Type=2) to the web
 * service as one JSON post per bill type. Each transfer records the server's reply in its own
 * error number and message fields.
 */
public class TransferData_Activity extends AppCompatActivity {


    //region Global Var
    JSONObject ConnectionParaJson = new JSONObject();
    /**
     * Holds the last request body that was built. Each transfer method overwrites it, so after
     * both have run it holds the return-bill payload.
     */
    String Para = "";
    /**
     * Sent as-is in every master and detail row of both transfers. It stays "0" unless something
     * else sets it before a transfer runs.
     */
    String PJ_NO = "0";
    String ACTV_NO = "0";
    /**
     * Count of master rows in the last payload. The sales transfer sets it even when the cursor is
     * null, which gives 0. The return transfer sets it only inside its null check, so a null
     * cursor there leaves the previous value in place.
     */
    int Op_count = 0;
    String Gen_ErrMsg_SL = "", Gen_ErrMsg_RT = "";
    /**
     * 1000 is the value before any reply is handled. It is replaced by the server's _ErrNo on a
     * reply, or by 1002 when there is no usable reply. If JSON parsing throws first, it keeps
     * whatever it held before.
     */
    int Gen_ErrNo_SL = 1000, Gen_ErrNo_RT = 1000;
    //endregion



    //region TransferBillData
    private void TransferBillData() throws JSONException, Exception {


        // If a column named in getColumnIndex is absent, the index is -1 and the getter throws.
        // Renaming a column in BILLS_MST therefore breaks the whole transfer, not just one field.
        Cursor cur = SQLiteTools.getDetails("select * from BILLS_MST where Bill_Type=1 and posted=0 order by  BILL_NO");

        JSONArray ArraySiMst = new JSONArray();


        if (cur != null) {


            while (cur.moveToNext()) { // منذ وضع مؤشر السجلات على السجل الأول

                JSONObject JsonObjectMst = new JSONObject();

                // Numbers are sent as strings by appending "" (for example 1 becomes "1" and 2.5
                // becomes "2.5"). CNCL_FLG further down is the exception and goes out as a JSON
                // number, so keep each key's type as the server expects it.
                JsonObjectMst.put("BILL_TYPE", cur.getInt(cur.getColumnIndex("BILL_TYPE")) + "");
                JsonObjectMst.put("BILL_DOC_TYPE", cur.getInt(cur.getColumnIndex("BILL_DOC_TYPE")) + "");
                JsonObjectMst.put("BILL_NO", cur.getInt(cur.getColumnIndex("BILL_NO")) + "");
                JsonObjectMst.put("BILL_SER", cur.getString(cur.getColumnIndex("BILL_SER")));
                JsonObjectMst.put("SI_TYPE", cur.getInt(cur.getColumnIndex("SI_TYPE")) + "");
                // Dates pass through GetDateTimeOracleFormat with the two patterns ddMMyyyy and
                // dd/MM/yyyy. A change to the stored date format has to be matched in these
                // pattern arguments.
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
                JsonObjectMst.put("BRN_NO", cur.getInt(cur.getColumnIndex("BRN_NO")) + "");
                JsonObjectMst.put("BRN_YEAR", cur.getInt(cur.getColumnIndex("BRN_YEAR")) + "");
                JsonObjectMst.put("BRN_USR", cur.getInt(cur.getColumnIndex("BRN_USR")) + "");
                JsonObjectMst.put("CNCL_FLG", cur.getInt(cur.getColumnIndex("CNCL_FLG")));



                ArraySiMst.put(JsonObjectMst); // تمرير  json  إلى القسم الخاص ب json


            }
        }

        // Counts masters only. Detail and other-charge rows are not included.
        Op_count = ArraySiMst.length();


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
                // The JSON key DIS_AMT_MST is filled from the column DISC_AMT_MST. The key and the
                // column are spelled differently, so renaming one does not rename the other.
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
                // All other-charge values are read as strings, including the amounts and rates, so
                // they are sent exactly as SQLite returns them as text.
                JsonObjectOtherCharges.put("SC_AC_RATE", sp_other_charges.getString(sp_other_charges.getColumnIndex("SC_AC_RATE")) + "");
                JsonObjectOtherCharges.put("SC_A_CY", sp_other_charges.getString(sp_other_charges.getColumnIndex("SC_A_CY")));
                // BILL_PY is always sent as "0" and is not read from the table.
                JsonObjectOtherCharges.put("BILL_PY", "0");
                JsonObjectOtherCharges.put("VAT_AMT", sp_other_charges.getString(sp_other_charges.getColumnIndex("VAT_AMT")));
                JsonObjectOtherCharges.put("VAT_PER", sp_other_charges.getString(sp_other_charges.getColumnIndex("VAT_PER")));


                ArraySiOtherCharges.put(JsonObjectOtherCharges); // تمرير  json  إلى القسم الخاص ب json

            }
        }


        // The body is built by string concatenation, so the four top-level key names must match
        // what the service expects exactly. Each part is already valid JSON from toString(). An
        // empty table yields [] rather than a missing key.
        Para = "{\"ConnPara\":" + ConnectionParaJson.toString() + ",\"ListBill_MstObjct\":" + ArraySiMst.toString() + ",\"ListBill_DtlObjct\":" + ArraySiDtl.toString() + ",\"ListOther_ChargesObjct\":" + ArraySiOtherCharges.toString() + "}";

        WsPublicVar wsPublicVar = new WsPublicVar(this);
        String BillMethodsUrl = wsPublicVar.GetMethodUrl("SaveBills");
        Log.d("BillMethodsUrl", BillMethodsUrl);
        HTTPURLConnection _connectionManager = new HTTPURLConnection();
        // This call blocks until the post returns, so it has to run off the main thread.
        String jsonStr = _connectionManager.WebServicePostData(BillMethodsUrl, Para.toString());

        // "NoConnect" is a sentinel string returned instead of a response body. It is checked
        // before parsing because it is not JSON.
        if (jsonStr != null && !jsonStr.equals("NoConnect")) {

            JSONObject jsonObj = new JSONObject(jsonStr);

            // getInt and getString throw JSONException if the reply lacks _ErrNo or _ErrMsg. The
            // exception leaves Gen_ErrNo_SL unchanged and propagates to the caller.
            Gen_ErrNo_SL = jsonObj.getInt("_ErrNo");
            Gen_ErrMsg_SL = jsonObj.getString("_ErrMsg");


        } else if ("NoConnect".equals(jsonStr)) {

            Gen_ErrNo_SL = 1002; // خطأ في الاتصال بسبب عدم توفر الانترنت
        }

        else {

            // A null response is treated the same as no connection, code 1002. Only a log line
            // tells the two apart.
            Gen_ErrNo_SL = 1002;
            Log.e("ServiceHandler", "Couldn't get any data from the url");

        }
        // Logs the full payload after the post, including customer names and amounts.
        Log.d("BillJson", Para);
    }

    //endregion


    //region TransferRtBillData
    private void TransferRtBillData() throws JSONException, Exception {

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
                JsonObjectMst.put("EXPORT", cur.getInt(cur.getColumnIndex("EXPORT")));
                // FROM_DOC_NO and FROM_DOC_SER are sent under the keys DOC_NO_REF and DOC_SER_REF.
                // The server sees the key names, not the local column names.
                JsonObjectMst.put("DOC_NO_REF", cur.getString(cur.getColumnIndex("FROM_DOC_NO")));
                JsonObjectMst.put("DOC_SER_REF", cur.getString(cur.getColumnIndex("FROM_DOC_SER")));
                JsonObjectMst.put("BRN_NO", cur.getInt(cur.getColumnIndex("BRN_NO")) + "");
                JsonObjectMst.put("BRN_YEAR", cur.getInt(cur.getColumnIndex("BRN_YEAR")) + "");
                JsonObjectMst.put("BRN_USR", cur.getInt(cur.getColumnIndex("BRN_USR")) + "");
                JsonObjectMst.put("CNCL_FLG", cur.getInt(cur.getColumnIndex("CNCL_FLG")));


                ArraySiMst.put(JsonObjectMst); // تمرير  json  إلى القسم الخاص ب json


            }
            // Set inside the null check, unlike the sales transfer.
            Op_count = ArraySiMst.length();
        }

        String sql_sp_BillDtl = "select * from BILLS_DTL Where Bill_Type=2 and POSTED=0 order by  BILL_NO";
        // The variable is named sp_StockInDtl but it reads return-bill details from BILLS_DTL.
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
                // The key SI_RCRD_NO is filled from the FROM_RCRD_NO column.
                JsonObjectDtl.put("SI_RCRD_NO", sp_StockInDtl.getString(sp_StockInDtl.getColumnIndex("FROM_RCRD_NO")));
                JsonObjectDtl.put("DOC_SEQUENCE_SI", sp_StockInDtl.getString(sp_StockInDtl.getColumnIndex("DOC_SEQUENCE_SI")));
                // STK_COST is sent as text, unlike the other amounts in this row, which are
                // doubles turned into strings.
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
        String BillMethodsUrl = wsPublicVar.GetMethodUrl("SaveRtBills");
        HTTPURLConnection _connectionManager = new HTTPURLConnection();
        // Same reply handling as the sales transfer, but the results go to the _RT fields so the
        // two outcomes can be checked separately.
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
        // Logged after the post, so a request that throws during the post is never logged.
        Log.d("ParaJson", Para);
    }
    //endregion

}
