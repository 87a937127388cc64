/*
 * Builds request URLs for a web service from settings captured once in the constructor: branch,
 * activity, year, user and rep numbers and the device name from GlobalVar preferences, plus the
 * server host from the APP_SETTINGS table via SQLiteTools. Most getters join the base Url, an
 * operation name and query parameters ending in the fixed VerNo=3242. GetQutPrmMstData writes the
 * same version into its request object, so a version change means editing every getter. Values are
 * read only at construction, so settings changed later are seen only by a new instance.
 */
package com.jaldeto.ws;

import android.content.Context;
import android.net.Uri;

import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.model.RequstPostObject;

public class WsPublicVar {
	public String Url = "";
	int ActiveNo=0;
	int DbYear=0;
	String ServerUrl="";
	int Branch_No=0;
	int UserId=0;
	int REP_CODE=0;
	int Lnag_No=0;
	String Pda_Name="";
	GlobalVar OnyxDistPref;
	Context context;
	
	public WsPublicVar(Context context) {
		this.context=context;	
		OnyxDistPref=new GlobalVar(context);
		
		// Each stored value is parsed as an int, so a non-numeric string makes the constructor
		// throw NumberFormatException.
		Branch_No=Integer.parseInt(OnyxDistPref.GetBranchNo("1"));
		ActiveNo=Integer.parseInt(OnyxDistPref.GetActiveNo("1"));
		DbYear=Integer.parseInt(OnyxDistPref.GetYearNo("1"));
		ServerUrl=SQLiteTools.GetValueFromSQLight("SELECT SERVER_URL FROM APP_SETTINGS");
		
		UserId=Integer.parseInt(OnyxDistPref.GetUserNo("1"));
		REP_CODE=Integer.parseInt(OnyxDistPref.GetRepCode("1"));
		Pda_Name=OnyxDistPref.GetDeviceSer("");
		
		// Lnag_No becomes 1 for the language code "ar" and 2 for any other code.
		if (OnyxDistPref.GetCurrentLng("ar").equals("ar")) 
		{	
			Lnag_No=1;
		}	
		else { 
			Lnag_No=2;
		}
	
		
		// The base ends with a slash, so getters append the operation name directly after it.
		Url = "http://"+ServerUrl+"/WebOnyxDistV3/Service1.svc/";

	}
	
	public String GetCheckLogInUrl(String Password){
		// Only the password is escaped, with Uri.encode; for example, a b&c becomes a%20b%26c and
		// cannot split the query. The other values are ints.
		return Url+"CheckLogIn?YearNo="+DbYear+"&ActvieNo="+ActiveNo+"&Branch_No="+Branch_No+"&Lnag_No="+Lnag_No+"&User_Id="+UserId+"&uPassword="+Uri.encode(Password)+"&VerNo=3242";
	}
	
	public String GetUsersUrl(){
		// op_type is fixed at 1 here, while GetCurrncyUrl takes its type from the caller and sends
		// it as type_no.
		return Url+"GetUsers?YearNo="+DbYear+"&ActvieNo="+ActiveNo+"&Branch_No="+Branch_No+"&Pda_Name="+Pda_Name+"&op_type=1&VerNo=3242";
	}	
	public String GetCurrncyUrl(int op_type){
		return Url+"GetCurrncy?YearNo="+DbYear+"&ActvieNo="+ActiveNo+"&Branch_No="+Branch_No+"&type_no="+op_type+"&REP_CODE="+REP_CODE+"&VerNo=3242";
	}	
	
	
	public String GetCustomersUrl(int RepCode){
		// This getter and the next three send the RepCode argument, not the stored REP_CODE field.
		return Url+"GetCustomers?YearNo="+DbYear+"&ActvieNo="+ActiveNo+"&Branch_No="+Branch_No+"&REP_CODE="+RepCode+"&VerNo=3242";
	}
	public String GetBanksDetailsUrl(int RepCode){
		return Url+"GetBanksDetails?YearNo="+DbYear+"&ActvieNo="+ActiveNo+"&Branch_No="+Branch_No+"&REP_CODE="+RepCode+"&VerNo=3242";
	}
	public String GetBanksCurrenciesDetailsUrl(int RepCode){
		return Url+"GetBanksCurrenciesDetails?YearNo="+DbYear+"&ActvieNo="+ActiveNo+"&Branch_No="+Branch_No+"&REP_CODE="+RepCode+"&VerNo=3242";
	}
	public String GetCashDetailsUrl(int RepCode){
		return Url+"GetCashDetails?YearNo="+DbYear+"&ActvieNo="+ActiveNo+"&Branch_No="+Branch_No+"&REP_CODE="+RepCode+"&VerNo=3242";
	}
	public String GetCashCurrenciesDetailsUrl(int RepCode){
		return Url+"GetCashCurrenciesDetails?YearNo="+DbYear+"&ActvieNo="+ActiveNo+"&Branch_No="+Branch_No+"&REP_CODE="+RepCode+"&VerNo=3242";
	}

	public String GetItemsDetailsUrl(int GRP_CODE){
			// Combines the caller's GRP_CODE with the stored REP_CODE.
			return Url+"GetItemsDetails?YearNo="+DbYear+"&ActvieNo="+ActiveNo+"&Branch_No="+Branch_No+"&GRP_CODE="+GRP_CODE+"&REP_CODE="+REP_CODE+"&VerNo=3242";
		}
	
	public String GetMeasurmentsUrl(){
		return Url+"GetMeasurments?YearNo="+DbYear+"&ActvieNo="+ActiveNo+"&Branch_No="+Branch_No+"&VerNo=3242";
	}
	public String GetPlanDetailsUrl(int REP_CODE,String PLAN_DATE){
		// The REP_CODE parameter shadows the field, here and in GetStorageUrl, GetStorage_BrUrl
		// and GetTrans_SeqUrl, so the caller's code is sent. PLAN_DATE is inserted exactly as the
		// caller formats it.
		return Url+"GetPlanDetails?YearNo="+DbYear+"&ActvieNo="+ActiveNo+"&Branch_No="+Branch_No+"&REP_CODE="+REP_CODE+"&PLAN_DATE="+PLAN_DATE+"&VerNo=3242";
	}
	public String GetStorageUrl(int REP_CODE){
		return Url+"GetStorage?YearNo="+DbYear+"&ActvieNo="+ActiveNo+"&Branch_No="+Branch_No+"&REP_CODE="+REP_CODE+"&VerNo=3242";	
	}
	public String GetStorage_BrUrl(int REP_CODE){
		return Url+"GetStorage_Br?YearNo="+DbYear+"&ActvieNo="+ActiveNo+"&Branch_No="+Branch_No+"&REP_CODE="+REP_CODE+"&VerNo=3242";
	}
	public String GetParametersUrl(){
		// Unlike most getters, this one omits Branch_No and sends the rep code under the key
		// Rep_Code.
		return Url+"GetParameters?YearNo="+DbYear+"&ActvieNo="+ActiveNo+"&Rep_Code="+REP_CODE+"&VerNo=3242";
	}
	public String GetDocTypesUrl(int User_id){
		return Url+"GetDocTypes?YearNo="+DbYear+"&ActvieNo="+ActiveNo+"&Branch_No="+Branch_No+"&User_Id="+User_id+"&VerNo=3242";	
	}
	public String GetBranchesDataUrl(){
		return Url+"GetBrachesData?YearNo="+DbYear+"&ActvieNo="+ActiveNo+"&Branch_No="+Branch_No+"&VerNo=3242";
	}
	public String DocDescriptionUrl(){
		return Url+"DocDescription?YearNo="+DbYear+"&ActvieNo="+ActiveNo+"&VerNo=3242";
	}
	public String GetSysDateUrl(){
		return Url+"GetSysDate?YearNo="+DbYear+"&ActvieNo="+ActiveNo+"&VerNo=3242";
	}
	public String ClosedPlanUrl(String doc_Ser){
		return Url+"ClosedPlan?YearNo="+DbYear+"&ActvieNo="+ActiveNo+"&REP_CODE="+REP_CODE+"&DOC_SER="+doc_Ser+"&VerNo=3242";

	}
	public String GetSales_discountUrl(){
		return Url+"GetSales_discount?YearNo="+DbYear+"&ActvieNo="+ActiveNo+"&REP_CODE="+REP_CODE+"&VerNo=3242";

	}
	public String GetSalesFreeQtyUrl(){
		return Url+"GetSalesFreeQty?YearNo="+DbYear+"&ActvieNo="+ActiveNo+"&REP_CODE="+REP_CODE+"&VerNo=3242";

	}
	public String GetTrans_SeqUrl(int REP_CODE){
		return Url+"GetTrans_Seq?YearNo="+DbYear+"&ActvieNo="+ActiveNo+"&REP_CODE="+REP_CODE+"&VerNo=3242";
	}	
	public String GetCustCreditPreiodUrl(int CUST_CODE){
		// The CUST_CODE argument is sent under the REP_CODE query key.
		return Url+"GetCustCreditPreiod?YearNo="+DbYear+"&ActvieNo="+ActiveNo+"&REP_CODE="+CUST_CODE+"&VerNo=3242";
	}
	public String GeoLocationsUrl(){
		return Url+"GeoLocations?YearNo="+DbYear+"&ActvieNo="+ActiveNo+"&VerNo=3242";
	}
	public String GetVistFailReasonsUrl(){
		return Url+"GetVistFailReasons?YearNo="+DbYear+"&ActvieNo="+ActiveNo+"&VerNo=3242";
	}	
	public String GetWareHouseUrl(){
		// Sends the stored user number under the key User_No, where the login, doc-type and forms
		// getters use User_Id.
		return Url+"GetWareHouse?YearNo="+DbYear+"&ActvieNo="+ActiveNo+"&User_No="+UserId+"&VerNo=3242";
	}	
	public String GetBrnchUserPrivUrl(){
		return Url+"GetBrnchUserPriv?YearNo="+DbYear+"&ActvieNo="+ActiveNo+"&User_No="+UserId+"&VerNo=3242";
	}
	public String GetMethodUrl(String MethodName){
		// Returns the base plus the name with no query string, so none of the year, activity or
		// version values are added.
		return Url+MethodName;
	}	
	public String GetPriceLevels(){
		return Url+"GetPriceLevels?YearNo="+DbYear+"&ActvieNo="+ActiveNo+"&REP_CODE="+REP_CODE+"&VerNo=3242";
	}
	
	public String GetItemsPriceLevels(){
		return Url+"GetItemsPriceLevels?YearNo="+DbYear+"&ActvieNo="+ActiveNo+"&REP_CODE="+REP_CODE+"&VerNo=3242";
	}
	
	public String GetItemsDetailsPaging(int GRP_CODE,int S_ROW,int L_row){
		// The two row values pass through unchanged; for example, 1 and 500 give
		// S_ROW=1&L_row=500.
		return Url+"GetItemsDetailsPaging?YearNo="+DbYear+"&ActvieNo="+ActiveNo+"&Branch_No="+Branch_No+"&GRP_CODE="+GRP_CODE+"&REP_CODE="+REP_CODE+"&S_ROW="+S_ROW+"&L_row="+L_row+"&VerNo=3242";
	}
	public String GetItemCountUrl(int ItemType){
		return Url+"GetItemCount?YearNo="+DbYear+"&ActvieNo="+ActiveNo+"&REP_CODE="+REP_CODE+"&Type_No="+ItemType+"&VerNo=3242";
	}
	public String GetStorage_Br_PagingUrl(int REP_CODE,int S_ROW,int L_row){
		// The REP_CODE parameter shadows the field here and in the next method, so paging for
		// another rep needs only a different argument.
		return Url+"GetStorage_Br_Paging?YearNo="+DbYear+"&ActvieNo="+ActiveNo+"&Branch_No="+Branch_No+"&REP_CODE="+REP_CODE+"&S_ROW="+S_ROW+"&L_row="+L_row+"&VerNo=3242";
	}
	public String GetItemsPriceLevelsPagingUrl(int REP_CODE,int S_ROW,int L_row){
		return Url+"GetItemsPriceLevelsPaging?YearNo="+DbYear+"&ActvieNo="+ActiveNo+"&Branch_No="+Branch_No+"&REP_CODE="+REP_CODE+"&S_ROW="+S_ROW+"&L_row="+L_row+"&VerNo=3242";
	}
	
	public String GetFormsPrivilegeUrl(){
		return Url+"GetFormsPrivilege?YearNo="+DbYear+"&ActvieNo="+ActiveNo+"&User_Id="+UserId+"&VerNo=3242";
	}
	
	public String GetDocBillsData(String BILL_NO,String BILL_DOC_TYPE){
		// BILL_DOC_TYPE comes before BILL_NO in the query, the reverse of the parameter order.
		return Url+"GetDocBillsData?YearNo="+DbYear+"&ActvieNo="+ActiveNo+"&REP_CODE="+REP_CODE+"&BILL_DOC_TYPE="+BILL_DOC_TYPE+"&BILL_NO="+BILL_NO+"&VerNo=3242";
	}
	public String GetSalesChargesUrl(){
		return Url+"GetSalesCharges?YearNo="+DbYear+"&ActvieNo="+ActiveNo+"&VerNo=3242";
	}
	public String GetQutPrmMstData(RequstPostObject requstObject){
		// Writes the version, year and activity number into the caller's object before serializing
		// it, so they appear in toString's output and stay set on the object afterwards.
		requstObject.setVER_NO("3242");
		requstObject.setBRN_YEAR(DbYear);
		requstObject.setBRN_USR(ActiveNo);
		// The object's toString text forms the whole requstObject query value.
		return Url+"GetQutPrmMstData?requstObject="+requstObject.toString();
	}
}
