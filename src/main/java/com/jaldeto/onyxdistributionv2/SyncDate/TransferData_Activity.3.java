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
 * Routines that read pending orders and quotations from the local database, build a JSON
 * payload with their detail and other-charges rows, and post it to the web service,
 * recording the returned error number and message.
 */
public class TransferData_Activity extends AppCompatActivity {
    JSONObject ConnectionParaJson= new JSONObject();
    String Para="";
    String PJ_NO="0";
    String ACTV_NO="0";
    int So_Exp_Date_Mandtry=0;
    int Quot_Exp_Date_Mandtry=0;
    /**
     * Both transfer methods overwrite this value. It holds the master-row count of whichever
     * transfer last ran with a non-null cursor.
     */
    int Op_count=0;
    /**
     * The default is 1000 until a transfer runs. After a call it holds the server's "_ErrNo", or
     * 1002 when no reply was obtained.
     */
    int Gen_ErrNo_ORDR=1000;
    String Gen_ErrMsg_ORDR="";

    /**
     * This is the quotation counterpart of Gen_ErrNo_ORDR. It starts at 1000 and is set to 1002
     * when no reply was obtained.
     */
    int Gen_ErrNo_QTN=1000;
    String Gen_ErrMsg_QTN="";
    /**
     * Sends every unposted order master, its unposted detail rows and the unposted other-charges
     * rows of bill type 53 in one POST to "SaveOrders". The result goes into Gen_ErrNo_ORDR and
     * Gen_ErrMsg_ORDR. No row is marked posted here. When a query returns no cursor, that list is
     * sent empty, so the call is still made with "[]".
     */
    private void TransferOrderData() throws JSONException,Exception
    {
        Cursor CurData;
        // Rows are read in order_no order, so the JSON array keeps that order.
        CurData =SQLiteTools.getDetails("select * from ORDER_MST where posted=0 order by order_no");
        JSONArray jArray = new JSONArray();
        if(CurData!=null){
            JSONObject jObj = new JSONObject();
            while (CurData.moveToNext()) {
                jObj = new JSONObject();
                // Most numeric columns are sent as strings by prefixing "". For example, an int 3
                // becomes "3" and a double 2.5 becomes "2.5". So_Exp_Date_Mandtry is the exception
                // and is sent as a JSON number.
                jObj.put("so_type","" + CurData.getInt(CurData.getColumnIndex("so_type")));
                jObj.put("order_no", ""+ CurData.getInt(CurData.getColumnIndex("order_no")));
                jObj.put("order_ser", CurData.getString(CurData.getColumnIndex("order_ser")));
                // Stored dates use ddMMyyyy and are sent as dd/MM/yyyy. For example, 05032021
                // becomes 05/03/2021.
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
                // PJ_NO and ACTV_NO also come from fields. They are sent on each master row and
                // default to "0".
                jObj.put("PJ_NO",PJ_NO);
                jObj.put("ACTV_NO",ACTV_NO);
                jObj.put("Order_Expire_Date" ,SQLiteTools.GetDateTimeOracleFormat(CurData.getString(CurData.getColumnIndex("Order_Expire_Date")),"ddMMyyyy","dd/MM/yyyy"));
                jObj.put("Driver_No" ,""+CurData.getInt(CurData.getColumnIndex("Driver_No")));
                // This flag comes from a field, not a column, so every order in one call carries
                // the same value.
                jObj.put("So_Exp_Date_Mandtry" ,So_Exp_Date_Mandtry);
                jObj.put("BRN_NO" ,""+CurData.getInt(CurData.getColumnIndex("BRN_NO")));
                jObj.put("BRN_YEAR" ,""+CurData.getInt(CurData.getColumnIndex("BRN_YEAR")));
                jObj.put("BRN_USR" ,""+CurData.getInt(CurData.getColumnIndex("BRN_USR")));
                jArray.put(jObj);
            }
            // This counts only master rows sent. Detail and other-charges rows are not included.
            Op_count=jArray.length();
        }

        Cursor CurDetail;
        // Details are sent as one flat list ordered by order_no. The receiving side matches each
        // detail to its master using so_type, order_no and order_ser.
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
                // The JSON key DIS_AMT_MST is filled from the column DISC_AMT_MST. Keys and column
                // names differ here, so rename them separately.
                jObj2.put("DIS_AMT_MST" ,""+CurDetail.getDouble(CurDetail.getColumnIndex("DISC_AMT_MST")));
                jObj2.put("VAT_AMT" ,""+CurDetail.getDouble(CurDetail.getColumnIndex("VAT_AMT")));
                jObj2.put("VAT_PER" ,""+CurDetail.getDouble(CurDetail.getColumnIndex("VAT_PER")));
                jObj2.put("Cc_Code",CurDetail.getString(CurDetail.getColumnIndex("CC_CODE")));
                jArray2.put(jObj2);
            }
        }

        Cursor cursor;
        // Bill type 53 selects order charges. The quotation transfer reads type 52 from the same
        // table.
        cursor=SQLiteTools.getDetails("select * from OTHER_CHARGES Where BILL_TYPE=53 and POSTED=0  ORDER BY  BILL_NO");
        JSONArray jArray3;
        jArray3 = new JSONArray();
        JSONObject jObj3;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                jObj3=new JSONObject();
                // Charge values are read with getString and sent as-is, so SQL NULL columns are
                // left out of the object. SC_AC_RATE is the exception: the "" prefix turns a null
                // into the text "null".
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
                // BILL_PY is always sent as "0" and is not read from the row.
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
        // Every backslash is stripped from the assembled text. On Android, org.json writes "/" as
        // "\/", so the dd/MM/yyyy dates reach the service with plain slashes. Any other escape in
        // the payload loses its backslash too.
        Para=Para.replace("\\","");
        Log.d("ParaJson",Para);
        // The endpoint name is turned into a full URL by WsPublicVar. That class uses this
        // activity as its context.
        String Url=new WsPublicVar(TransferData_Activity.this).GetMethodUrl("SaveOrders");
        HTTPURLConnection httpurl=new HTTPURLConnection();
        String Rtn=httpurl.WebServicePostData(Url,Para.toString());
        // "NoConnect" is a sentinel string from the HTTP helper, not JSON. It must be tested
        // before parsing, or the JSONObject constructor would throw. A reply missing "_ErrNo" or
        // "_ErrMsg" throws JSONException to the caller.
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
     * Sends unposted quotation masters, details and other-charges rows of bill type 52 in one POST
     * to "SaveQuotation". The result goes into Gen_ErrNo_QTN and Gen_ErrMsg_QTN. Like the order
     * transfer, it leaves the posted flags unchanged.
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
                // Unlike the order transfer, cur_rate is sent here as a JSON number, not a string.
                jObj.put("cur_rate", CurData.getDouble(CurData.getColumnIndex("cur_rate")));
                jObj.put("C_Code", CurData.getString(CurData.getColumnIndex("C_Code")));
                jObj.put("C_Name", CurData.getString(CurData.getColumnIndex("C_Name")));
                jObj.put("W_Code", CurData.getString(CurData.getColumnIndex("W_Code")));
                jObj.put("Quot_Desc", CurData.getString(CurData.getColumnIndex("Quot_Desc")));
                jObj.put("Quot_amt", "" + CurData.getDouble(CurData.getColumnIndex("Quot_amt")));
                // The "" prefix makes a null cc_code arrive as the text "null" rather than being
                // dropped from the object.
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
                // The mandatory-expiry flag is a field value shared by all quotations in the call
                // and is sent as a number.
                jObj.put("Quot_Exp_Date_Mandtry" ,Quot_Exp_Date_Mandtry);
                jObj.put("BRN_NO" ,""+CurData.getInt(CurData.getColumnIndex("BRN_NO")));
                jObj.put("BRN_YEAR" ,""+CurData.getInt(CurData.getColumnIndex("BRN_YEAR")));
                jObj.put("BRN_USR" ,""+CurData.getInt(CurData.getColumnIndex("BRN_USR")));

                jArray.put(jObj);
            }
            // This overwrites any count left by TransferOrderData.
            Op_count=jArray.length();
        }

        //----------------------- TransferData Detail  -------------------------
        Cursor CurDetails;
        // Details are sent as one flat list ordered by Quot_No. The receiving side must match each
        // detail to its master using Qt_Type, Quot_No and Quot_Ser.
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
                // DIS_AMT_MST is filled from the disc_amt_mst column of Quotation_DTL. Keys and
                // column names differ here, so rename them separately.
                jObj2.put("DIS_AMT_MST" ,""+CurDetails.getDouble(CurDetails.getColumnIndex("disc_amt_mst")));
                jObj2.put("VAT_AMT" ,""+CurDetails.getDouble(CurDetails.getColumnIndex("Vat_Amt")));
                jObj2.put("VAT_PER" ,""+CurDetails.getDouble(CurDetails.getColumnIndex("Vat_Per")));

                jArray2.put(jObj2);
            }
        }

        //----------------------- Transfer Other_Charges  ----------------------
        Cursor cursor;
        // Bill type 52 selects quotation charges. The order transfer reads type 53 from the same
        // table.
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
        // Every backslash is stripped here as in the order transfer, so the dd/MM/yyyy dates are
        // sent with plain slashes instead of "\/".
        Para=Para.replace("\\","");
        Log.d("ParaJson",Para);
        String Url=new WsPublicVar(TransferData_Activity.this).GetMethodUrl("SaveQuotation");
        HTTPURLConnection httpurl=new HTTPURLConnection();
        String Rtn=httpurl.WebServicePostData(Url,Para.toString());
        // The same "NoConnect" sentinel is checked before parsing. A reply that is not JSON, or
        // that lacks "_ErrNo" or "_ErrMsg", throws JSONException out of this method.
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

}
