package com.jaldeto.onyxdistributionv2.SyncDate;
import android.database.Cursor;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.jaldeto.gen.AlertDialogManager;
import com.jaldeto.gen.HTTPURLConnection;
import com.jaldeto.gen.PublicVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.ws.WsPublicVar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransferData_Activity extends AppCompatActivity {
	SQLiteTools DbSQLite;
	String TabelNameCurrent;
	AlertDialogManager alert;
	JSONObject ConnectionParaJson = new JSONObject();
     String Para = "";
	 String DeviceSer = "";
	 String PJ_NO="0";
	 String ACTV_NO="0";
	 int Op_count=0;
	 String Plan_Ser="";
	 int User_id=0;
	 String Sql="";
	 int YearNo=0;
	 int ActvieNo=0;
	 int Branch_No=0;


/**
 * Sends every CUSTOMERS row with POSTED=0 in one request, ordered by C_CODE. Afterwards the server
 * result is in Gen_ErrNo_CST_DATA and Gen_ErrMsg_CST_DATA, or the code is 1002 when no answer
 * came. This method never resets POSTED.
 */
public void TransferCustData() throws JSONException,
Exception {
Cursor cr;
cr = SQLiteTools
 .getDetails("select * from CUSTOMERS where POSTED=0 Order by  C_CODE ");
JSONArray itemsObj = new JSONArray();
JSONObject Obj_ItemFild = null;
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
// The branch, year, user and terminal values come from the activity fields, not from the row. They
// must be set before this runs, or the request carries their defaults of 0 and "".
Obj_ItemFild.put("BRN_YEAR", YearNo);
Obj_ItemFild.put("BRN_USR", ActvieNo);
Obj_ItemFild.put("BRN_NO", Branch_No);
Obj_ItemFild.put("CMP_NO", 1);
Obj_ItemFild.put("UP_U_ID", User_id);
Obj_ItemFild.put("UP_TRMNL_NM", DeviceSer);
Obj_ItemFild.put("VerNo", "3242");
itemsObj.put(Obj_ItemFild);
}
// Op_count holds the number of customer rows in this request. With no pending rows it is 0, and an
// empty list is still posted.
Op_count = itemsObj.length();
Para = "{\"ListUpCustData\":" + itemsObj.toString() + "}";
String MethodsUrl = (new WsPublicVar(TransferData_Activity.this)).GetMethodUrl("UpdateCustomersData");
Log.d("MethodsUrl", MethodsUrl);
String postReciverAnwen = (new HTTPURLConnection())
		.WebServicePostData(MethodsUrl, Para
				.toString());
// The reply has to be a JSON object with an int _ErrNo and a string _ErrMsg. Anything else makes
// the JSONObject parse or getInt throw, and the exception goes to the caller.
if (postReciverAnwen != null && (!postReciverAnwen.equals("NoConnect"))) {
JSONObject JReut = new JSONObject(
		postReciverAnwen);
Gen_ErrNo_CST_DATA = JReut.getInt("_ErrNo");
Gen_ErrMsg_CST_DATA = JReut.getString("_ErrMsg");
} else {
// A "NoConnect" marker and a null reply both end up as code 1002. Only the null case is logged.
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
 * Builds one request for return requests (Bill_Type 3): the bill masters, their detail lines, and
 * other charges with BILL_TYPE 136. All three lists are joined by the server through BILL_NO and
 * BILL_SER. Result codes go to Gen_ErrNo_RT_RQ and Gen_ErrMsg_RT_RQ.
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
	
	// Dates are sent in "dd/MM/yyyy". The last two arguments pass "ddMMyyyy" and "dd/MM/yyyy" to
	// GetDateTimeOracleFormat for that conversion.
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
	// Op_count counts master bills only. When the master cursor is null, it keeps the value it had
	// before.
	Op_count = itemsObj.length();
	}
	// bill details
	cr = SQLiteTools
	.getDetails("select * from BILLS_DTL Where Bill_Type=3  and POSTED=0 order by  BILL_NO");
	JSONArray bill_Dtl_ItemObjc = new JSONArray();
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
	
	// The detail key DIS_AMT_MST is filled from the column DISC_AMT_MST. The key and the column
	// are spelled differently.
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
	// BILL_PY is always sent as "0" for these charges.
	Obj_ItemFild.put("BILL_PY","0");
	Obj_ItemFild.put("VAT_AMT",cr.getString(cr .getColumnIndex("VAT_AMT")));
	Obj_ItemFild.put("VAT_PER",cr.getString(cr .getColumnIndex("VAT_PER")));
	O_Chrage_ItemObjc.put(Obj_ItemFild);
	}
	// Summarize all BackGround DAta in One Req Obj JSONString
	Para = "{\"ConnPara\":"+ConnectionParaJson.toString()+",\"ListBill_MstObjct\":" + itemsObj.toString()+ ",\"ListBill_DtlObjct\":" +
	 bill_Dtl_ItemObjc.toString()+ ",\"ListOther_ChargesObjct\":" +
	 O_Chrage_ItemObjc.toString()+ "}";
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
 * Shows sMsg in a dialog titled with mnu_updateData and an OK button. The last argument is false.
 * The alert field must be set before this is called.
 */
public void ShowMsg(String sMsg) {

	 
alert.showAlertDialog(TransferData_Activity.this, TransferData_Activity.this
.getString(R.string.mnu_updateData), sMsg,TransferData_Activity.this
.getString(R.string.btn_Ok), false);
}

/**
 * Returns true as soon as any of the listed tables still has a row with Posted=0. This list does
 * not cover everything the upload chain sends: SCAN_CUST_GPS is never checked.
 */
public boolean CheckIfThereAnyOperationNotTransfer()
{
	
	if (SQLiteTools.isFound("select order_no from ORDER_MST where Posted=0"))
		return true;
	if (SQLiteTools.isFound("select Quot_No from Quotation_MST where Posted=0"))
		return true;
	if (SQLiteTools.isFound("select BILL_NO from BILLS_MST where Posted=0"))
		return true;
	if (SQLiteTools.isFound("select VOUCHER_NO  from VOUCHER where Posted=0"))
		return true;
	if (SQLiteTools.isFound("select C_CODE from CUSTOMERS where Posted=0"))
		return true;
	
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
 * Runs step index_Downlodad of the upload chain, 1 to 14. A step with posted=0 rows starts its own
 * task, and only that task can move the chain on, so one step runs at a time. A step with nothing
 * to send calls the next index at once. If step 1 and 2 are both empty, the chain reaches step 3
 * through two nested calls. Any index outside 1 to 14 does nothing and ends the chain.
 */
public void DownloadData(int index_Downlodad) {
switch (index_Downlodad) {
case 1:
if (SQLiteTools
.isFound("select BILL_NO from BILLS_MST where BILL_TYPE=1 and posted=0")) {// SalesInvoice
	
	OperationCurrentOf=getString(R.string.imp_pln_invoice);
 
// Every step that starts a task uses break, so the next step is left to that task.
new	TransferBillDatawSW().execute();
break;
} else {
// nothing to send, continue with the next operation
DownloadData((index_Downlodad + 1));
break;
}

case 2:
if (SQLiteTools
.isFound("select BILL_NO from BILLS_MST where BILL_TYPE=2 and  posted=0")) {// Sales return
	OperationCurrentOf=getString(R.string.impl_salesretItm);
	
	 
new TransferRtBillDatawSW().execute();
} else {
DownloadData((index_Downlodad + 1));
}
break;
case 3:
if (SQLiteTools
.isFound("select order_no from ORDER_MST where posted=0")) {// Sales Ordet
OperationCurrentOf=getString(R.string.imp_pln_order);
new TransferOrderDataSW().execute();
} else {
DownloadData((index_Downlodad + 1));
}
break;
case 4:
if (SQLiteTools
.isFound("select Quot_No from Quotation_MST where posted=0")) {// Sales Quatation
	
	OperationCurrentOf=getString(R.string.imp_pln_quatation);
	new TransferQuotationDataSW().execute();
} else {
DownloadData((index_Downlodad + 1));
}
break;
case 5:
if (SQLiteTools
.isFound("select VOUCHER_NO from VOUCHER where posted=0")) {// Voucher
	
	OperationCurrentOf=getString(R.string.imp_pln_voucher);
	new TransferVoucherDataW().execute();
} else {
DownloadData((index_Downlodad + 1));
}
break;

case 6:
	if (SQLiteTools
			.isFound("select VIST_NO from VIST_MST where posted=0")) {// Customer visits
		OperationCurrentOf=getString(R.string.Cp_Cust_Visits);
		new TransferVistsSW().execute();
		} else {
				DownloadData((index_Downlodad + 1));
		}
		break;
		
case 7:
	if (SQLiteTools
			.isFound("select ID from SCAN_CUST_GPS where posted=0")) {// Customer GPS scan
		OperationCurrentOf=getString(R.string.Scr_Scan_cust_gps);
		new TransferCustGpsScanSW().execute();
		} else {
				DownloadData((index_Downlodad + 1));
		}
	break;
		
case 8:
if (SQLiteTools.isFound("select Id from CUST_TRGT where POSTED=0")) {// Customer target
	
	OperationCurrentOf=getString(R.string.Scr_Customer_target);
	new TransferCustTrgtSW().execute();
} else {
DownloadData((index_Downlodad + 1));
}
break;
	
case 9:
if (SQLiteTools.isFound("select DOC_NO from RQ_TRNSFR_MST where POSTED=0")) {//  Warehouse transfer request
	
	OperationCurrentOf=getString(R.string.Scr_Warehouse_transfer_request);
	new TransferRquestTransferSW().execute();
} else {
DownloadData((index_Downlodad + 1));
}
break;
		
case 10:
if (SQLiteTools.isFound("select PLN_NO from REP_PLAN_MST where POSTED=0")) {//REP_PLAN_MST Plan Start
	
	OperationCurrentOf=getString(R.string.Scr_Rep_Plan);
	new TransferRepPlanSW().execute();
} else {
DownloadData((index_Downlodad + 1));
}
break;
case 11:
if (SQLiteTools
.isFound("select C_CODE from CUSTOMERS where POSTED=0")) {// Customer data
	
	OperationCurrentOf=getString(R.string.mnu_customerData);
	 new  TransferCustDataSW().execute();
} else {
DownloadData((index_Downlodad + 1));
}
break;

// The check uses INV_CUST_MST with posted=0, the same table that
// CheckIfThereAnyOperationNotTransfer looks at.
case 12:
	if (SQLiteTools.isFound("select c_code from INV_CUST_MST where posted=0")) {// Customer inventory
		
		OperationCurrentOf=getString(R.string.mnu_customerData);
		new TransferCustomerInventorySW().execute();
	} else {
		DownloadData((index_Downlodad + 1));
	}
break;
case 13:
if (SQLiteTools
.isFound("select BILL_NO from BILLS_MST where BILL_TYPE=3 and  posted=0")) {// Return Item to Warehouse 
	 
	 OperationCurrentOf=getString(R.string.sc_return_sls_rq_pln);
new TransferRtBillRqDatawSW().execute();
} else {
DownloadData((index_Downlodad + 1));
}
break;
// Step 14 always runs, even when nothing was pending. It only begins the INSERT text for
// CUST_CRDT_PRD, for example "insert into CUST_CRDT_PRD (F1,F2) values ( ".
// GetCustCreditPreiodTask has to add the values, so the order of Table_CUST_CRDT_PRD_Fields must
// match the order it uses.
case 14:
//Call Update Cust Credit Preiod when all Op Downloaded 
Sql = "";
OperationCurrentOf=getString(R.string.msg_Cust_Crdt_Prd);
TabelNameCurrent="CUST_CRDT_PRD";
for (int i = 0; i < PublicVar.Table_CUST_CRDT_PRD_Fields.length; i++) {

	// The first field opens the statement and each later field adds a comma before itself. With an
	// empty field list, Sql is just ") values ( ".
	if (Sql.length() == 0)
		Sql = "insert into " + TabelNameCurrent + " ("
				+ PublicVar.Table_CUST_CRDT_PRD_Fields[i];
	else
		Sql = Sql + "," + PublicVar.Table_CUST_CRDT_PRD_Fields[i];
}
	Sql = Sql + ") values ( ";
	
	new GetCustCreditPreiodTask().execute();
	break;
	
default:
break;
}
}

/**
 * Sets Gen_ErrNo_CLOSE_PLN to 1001 before the request. If the call throws, that code stays in
 * place. The body sent is whatever Para holds from the previous transfer, and the plan is named by
 * Plan_Ser in the URL.
 */
private void ClosedPlan() throws JSONException,
		Exception {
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
 * Result codes as the shown code uses them: 1000 is the start value, 1001 is set just before
 * closing a plan, and 1002 means no usable reply. Any other value comes from the server's _ErrNo.
 */
int Gen_ErrNo_RT_RQ=1000;
String Gen_ErrMsg_RT_RQ="";

int Gen_ErrNo_CST_DATA=1000;
String Gen_ErrMsg_CST_DATA="";

int Gen_ErrNo_CLOSE_PLN=1000;
String Gen_ErrMsg_CLOSE_PLN="";

String OperationCurrentOf;

}
