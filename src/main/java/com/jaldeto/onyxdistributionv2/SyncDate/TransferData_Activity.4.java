package com.jaldeto.onyxdistributionv2.SyncDate;
import android.database.Cursor;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import com.jaldeto.gen.HTTPURLConnection;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransferData_Activity extends AppCompatActivity {

    JSONObject ConnectionParaJson = new JSONObject();
    String Para = "";
    String DeviceSer = "";
    String PJ_NO = "0", ACTV_NO = "0";
    int Op_count = 0, User_id = 0, Rep_code = 0, YearNo = 0, ActvieNo = 0
            , Branch_No = 0, lngFlag = 0;

    /**
     * Each error number starts at 1000 and keeps it until its own transfer runs. 1002 marks a null
     * response or "NoConnect". Any other value is the server's _ErrNo.
     */
    int Gen_ErrNo_VCHR = 1000;
    String Gen_ErrMsg_VCHR = "";

    int Gen_ErrNo_VST = 1000;
    String Gen_ErrMsg_VST = "";

    int Gen_ErrNo_CST_TRGT = 1000;
    String Gen_ErrMsg_CST_TRGT = "";

    int Gen_ErrNo_TRNSFR_RQ = 1000;
    String Gen_ErrMsg_TRNSFR_RQ = "";

    int Gen_ErrNo_REP_PLN = 1000;
    String Gen_ErrMsg_REP_PLN = "";

    /**
     * Sends every unposted voucher, ordered by VOUCHER_NO, to SaveVouchers and records the
     * server's _ErrNo and _ErrMsg. Rows are not marked posted here. The cursor is not closed, and
     * an empty table still posts an empty list.
     */
    private void TransferVoucherData() throws JSONException, Exception {
        String SLlct = "select * from VOUCHER where posted =0 order by VOUCHER_NO";
        Cursor c = SQLiteTools.getDetails(SLlct);
        JSONObject Vch_obj;
        JSONArray jsonArray = new JSONArray();
        if (c != null) {
            while (c.moveToNext()) {
                Vch_obj = new JSONObject();

                // Most numeric columns are sent as strings through + "". COL_NO, CHEQ_TYPE, PJ_NO
                // and ACTV_NO are not. The server contract fixes each field's JSON type, so keep
                // them as they are.
                Vch_obj.put("VOUCHER_TYPE", c.getInt(c.getColumnIndex("VOUCHER_TYPE")) + "");
                Vch_obj.put("VOUCHER_PAY_TYPE", c.getInt(c.getColumnIndex("VOUCHER_PAY_TYPE")) + "");
                Vch_obj.put("VOUCHER_NO", c.getInt(c.getColumnIndex("VOUCHER_NO")) + "");
                Vch_obj.put("VOUCHER_SER", c.getString(c.getColumnIndex("VOUCHER_SER")));
                Vch_obj.put("V_TYPE_NO", c.getInt(c.getColumnIndex("V_TYPE_NO")) + "");
                Vch_obj.put("CASH_BANK_NO", c.getInt(c.getColumnIndex("CASH_BANK_NO")) + "");
                Vch_obj.put("CASH_BANK_SR", c.getInt(c.getColumnIndex("CASH_BANK_SR")) + "");
                Vch_obj.put("A_CY", c.getString(c.getColumnIndex("A_CY")));
                Vch_obj.put("EX_RATE", c.getDouble(c.getColumnIndex("EX_RATE")) + "");
                // VOUCHER_DATE is stored as ddMMyyyy and converted to dd/MM/yyyy before sending.
                // For example "05032020" becomes "05/03/2020". A stored value in any other pattern
                // depends on how GetDateTimeOracleFormat handles a mismatch.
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
                // PJ_NO and ACTV_NO come from fields that start as "0". They are the same for
                // every voucher in the batch.
                Vch_obj.put("PJ_NO", PJ_NO);
                Vch_obj.put("ACTV_NO", ACTV_NO);
                // The column CHEQUE_POST is sent under the key CHEQ_TYPE.
                Vch_obj.put("CHEQ_TYPE", c.getInt(c.getColumnIndex("CHEQUE_POST")));
                Vch_obj.put("BRN_NO", c.getInt(c.getColumnIndex("BRN_NO")) + "");
                Vch_obj.put("BRN_YEAR", c.getInt(c.getColumnIndex("BRN_YEAR")) + "");
                Vch_obj.put("BRN_USR", c.getInt(c.getColumnIndex("BRN_USR")) + "");

                jsonArray.put(Vch_obj);
            }
            // Op_count is updated only when the cursor is non-null, so a null cursor leaves the
            // count from the previous transfer. TransferVisitData, TransferCustTrgtData and
            // TransferRepPlan reset it to the array length even when the array is empty.
            Op_count = jsonArray.length();
        }
        Para = "{\"ConnPara\":" + ConnectionParaJson.toString() + "," + "\"ListVoucherObjct\":"
                + jsonArray.toString() + "}";
        Log.d("ParaJson", Para);

        // Sets 1001 before the request. It stays only if the response parse below throws, because
        // every other branch overwrites it. The other Transfer methods do not set this
        // intermediate value.
        Gen_ErrNo_VCHR = 1001;
        WsPublicVar cInfo = new WsPublicVar(TransferData_Activity.this);
        String methodUrl = cInfo.GetMethodUrl("SaveVouchers");
        HTTPURLConnection sh = new HTTPURLConnection();
        String jsonStr = sh.WebServicePostData(methodUrl, Para.toString());
        // "NoConnect" is a sentinel string returned by WebServicePostData. It and a null response
        // both map to 1002. A successful response must be JSON with an int "_ErrNo" and a string
        // "_ErrMsg", or getInt and getString throw JSONException out of the method.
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
     * Posts unposted visit masters and their details together to SaveVists. Only the error number
     * and message are kept.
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
                // REP_CODE and AD_U_ID come from fields of this activity, not from the row. They
                // must be set before the call, or 0 is sent.
                VstMst_obj.put("REP_CODE", Rep_code);
                // Visit times are stored as yyyy-MM-dd HH:mm:ss and reordered, so "2020-03-05
                // 14:02:10" becomes "05/03/2020 14:02:10". SPND_TM is sent as stored, with no
                // conversion.
                VstMst_obj.put("ARIVL_TM", SQLiteTools.GetDateTimeOracleFormat(c.getString(c.getColumnIndex("AR_TIME")), "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm:ss"));
                VstMst_obj.put("LVD_TM", SQLiteTools.GetDateTimeOracleFormat(c.getString(c.getColumnIndex("LV_TIME")), "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm:ss"));
                VstMst_obj.put("SPND_TM", c.getString(c.getColumnIndex("SPND_TIME")));
                VstMst_obj.put("VST_STS", c.getInt(c.getColumnIndex("VIST_TYPE")) + "");
                VstMst_obj.put("VST_CNCL_RSN", c.getString(c.getColumnIndex("VIST_RESON_CANCEL")));
                VstMst_obj.put("AD_U_ID", User_id);
                VstTrnsf_Mst_List.add(VstMst_obj);
                jsonArray_Mst.put(VstMst_obj);

            }
        }
        // This counts visit master rows only. Detail rows below are sent but not counted.
        Op_count = jsonArray_Mst.length();
    /*********************************** Visit Detail **********************************/
        String SLct2 = "select VIST_NO,DOC_TYPE,DOC_NO from VIST_DTL where POSTED=0 order by VIST_NO";
        JSONObject VstDtl_obj;
        Cursor c2 = SQLiteTools.getDetails(SLct2);
        JSONArray jsonArray_Dtl = new JSONArray();
        if (c2 != null) {
            while (c2.moveToNext()) {
                VstDtl_obj = new JSONObject();
                // Visit details link to masters through VST_NO. Here it is sent as a JSON number,
                // while the master sends it as a string through + "".
                VstDtl_obj.put("VST_NO", c2.getInt(c2.getColumnIndex("VIST_NO")));
                VstDtl_obj.put("DOC_TYPE_REF", c2.getInt(c2.getColumnIndex("DOC_TYPE")));
                VstDtl_obj.put("DOC_NO_REF", c2.getString(c2.getColumnIndex("DOC_NO")));
                VstDtl_obj.put("AD_U_ID", User_id);
                VstDtl_obj.put("AD_TRMNL_NM", DeviceSer);
                jsonArray_Dtl.put(VstDtl_obj);
            }
        }
        // Built by string concatenation around the JSONObject and JSONArray text, so each part is
        // already valid JSON. The key names must match what the service expects.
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
     * Posts unposted customer targets in ID order to SaveCustomerTarget.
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
                // A zero in CNTRY_NO, PROV_NO, CITY_NO or R_CODE is sent as the string "NULL". Any
                // other value is sent as its decimal string, for example 7 becomes "7". A real
                // zero can therefore never be sent. getInt also yields 0 for a database NULL, so
                // both cases end up as "NULL".
                if (c.getInt(c.getColumnIndex("CNTRY_NO")) != 0)
                    CNTRY_NO = String.valueOf(c.getInt(c.getColumnIndex("CNTRY_NO")));
                if (c.getInt(c.getColumnIndex("PROV_NO")) != 0)
                    PROV_NO = String.valueOf(c.getInt(c.getColumnIndex("PROV_NO")));
                if (c.getInt(c.getColumnIndex("CITY_NO")) != 0)
                    CITY_NO = String.valueOf(c.getInt(c.getColumnIndex("CITY_NO")));
                if (c.getInt(c.getColumnIndex("R_CODE")) != 0)
                    R_CODE = String.valueOf(c.getInt(c.getColumnIndex("R_CODE")));

                CustTrgt_obj = new JSONObject();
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
        Op_count = jsonArray.length();
        Para = "{\"ConnPara\":" + ConnectionParaJson.toString() + "," + "\"ListCustTrgtObjct\":"
                + jsonArray.toString() + "}";

        WsPublicVar cInfo = new WsPublicVar(TransferData_Activity.this);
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
     * Posts unposted transfer request masters and details to SaveRqTransfer.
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
                // lngFlag is shifted by one for the server, so 0 becomes 1 and 1 becomes 2.
                TransferRqMst_obj.put("P_LNG_NO", lngFlag + 1);
                TransferRqMst_obj.put("P_REP_CODE", Rep_code);
                TransferRqMst_obj.put("P_TYP_NO", c.getInt(c.getColumnIndex("TYP_NO")));
                TransferRqMst_obj.put("P_F_W_CODE", c.getInt(c.getColumnIndex("F_W_CODE")));
                TransferRqMst_obj.put("P_BRN_YEAR", YearNo);
                // P_BRN_USR takes ActvieNo, not User_id. TransferRepPlan does the same for
                // BRN_USR.
                TransferRqMst_obj.put("P_BRN_USR", ActvieNo);
                TransferRqMst_obj.put("P_BRN_NO", Branch_No);
                TransferRqMst_obj.put("P_DOC_DSC", c.getString(c.getColumnIndex("DOC_DSC")));
                TransferRqMst_obj.put("P_AD_TRMNL_NM", DeviceSer);
                TransferRqMst_obj.put("VerNo", "3242");
                jsonArray.put(TransferRqMst_obj);
            }
            // This is the master row count only. Detail rows are not included, and a null cursor
            // leaves the previous value.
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
                TransferRqDtl_obj.put("P_I_QTY", c2.getInt(c2.getColumnIndex("I_QTY")));
                TransferRqDtl_obj.put("P_EXPIRE_DATE", SQLiteTools.GetDateTimeOracleFormat(c2.getString(c2.getColumnIndex("EXPIRE_DATE")), "ddMMyyyy", "dd/MM/yyyy"));
                TransferRqDtl_obj.put("P_BATCH_NO", c2.getString(c2.getColumnIndex("BATCH_NO")));
                TransferRqDtl_obj.put("P_BARCODE", c2.getString(c2.getColumnIndex("BARCODE")));
                jsonArray2.put(TransferRqDtl_obj);
            }
        }

        // This payload has no ConnPara block, unlike vouchers, visits and customer targets. Mst
        // and Dtl rows are paired only by DOC_NO, so both queries must read the same unposted set.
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
     * Posts unposted plan masters and all plan details to SaveRepPlan. CMP_NO is always 1.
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
                // Plan dates use the dd-MM-yyyy storage pattern, unlike the ddMMyyyy pattern used
                // for vouchers. "05-03-2020" becomes "05/03/2020".
                MstPlanobj.put("DOC_DATE", SQLiteTools.GetDateTimeOracleFormat(c.getString(c.getColumnIndex("PLN_DATE")), "dd-MM-yyyy", "dd/MM/yyyy"));
                MstPlanobj.put("REP_CODE", Rep_code);
                MstPlanobj.put("BRN_YEAR", YearNo);
                MstPlanobj.put("BRN_USR", ActvieNo);
                MstPlanobj.put("BRN_NO", Branch_No);
                MstPlanobj.put("CMP_NO", 1);
                MstPlanobj.put("AD_U_ID", User_id);
                MstPlanobj.put("AD_TRMNL_NM", DeviceSer);
                MstPlanobj.put("VerNo", "3242");
                jsonArray.put(MstPlanobj);
            }
        }
        Op_count = jsonArray.length();
        // This detail query has no POSTED filter, so every plan line is sent on each call,
        // including lines of masters already posted. The server receives details whose DOC_NO may
        // have no master in ListRepPlanMst.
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
}
