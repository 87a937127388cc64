/*
 * A dialog that narrows the customer table through five chained geography spinners (country,
 * province, city, route, region) and up to six plan check boxes, then posts the resulting
 * customer-plan list over EventBus. Each spinner listener stores its chosen number and a SQL
 * fragment, then reloads the next spinner from GEO_LOCATIONS, filtered by TYP and the parent
 * codes. Row 0 of every spinner is a blank entry with number 0, which means no filter at that
 * level. On Save, chooseCustomers joins the fragments into a WHERE clause and fills
 * FULL_CUSTOMERS, and addPlanToCustomers pairs each of them with the checked flags. The event is
 * posted and the dialog closed only when both steps succeed.
 */
package com.jaldeto.gen;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.jaldeto.EventBusObjects.RepSetPlanEvents;
import com.jaldeto.model.Customer;
import com.jaldeto.model.CustomerPlan;
import com.jaldeto.onyxdistributionv2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class DialogRepSetPlan extends Dialog implements android.view.View.OnClickListener {
	
	//db
	SQLiteTools DbSQLite;
	SQLiteDatabase DbSQLite_Mang;
    
	Activity mActivity;
	GlobalVar onyxDistPref;
	boolean thereisAplan = false;
    int lngFlag;
    String lngReturned;
    String planDate;
    /**
     * Cleared and refilled by chooseCustomers on every Save press.
     */
    ArrayList<Customer> FULL_CUSTOMERS = new ArrayList<>();
    
    LinearLayout llPlans1;
    LinearLayout llPlans2;
    CheckBox chbxSale;
    CheckBox chbxRtSales;
    CheckBox chbxVoucher;
    CheckBox chbxOrder;
    CheckBox chbxQuot;
    CheckBox chbxInvent;
    
  //.......................... VAR for GEO SEARCH.....................................................................................................
  	ArrayList<Integer> ListCntryNo=new ArrayList<Integer>(); ArrayList<String> ListCntryName=new ArrayList<String>();
  	/**
  	 * Each number list runs parallel to its name list, so a spinner position indexes both;
  	 * position 0 is always the blank entry with number 0.
  	 */
  	ArrayList<Integer> ListProvNo=new ArrayList<Integer>();  ArrayList<String> ListProvName=new ArrayList<String>();
  	ArrayList<Integer> ListCityNo=new ArrayList<Integer>();  ArrayList<String> ListCityName=new ArrayList<String>();
  	ArrayList<Integer> ListRegionNo=new ArrayList<Integer>();ArrayList<String> ListRegionName=new ArrayList<String>();
  	ArrayList<Integer> ListRouteNo=new ArrayList<Integer>(); ArrayList<String> ListRouteName=new ArrayList<String>(); 
    Spinner sp_Cntry , sp_Prov_no , sp_City_no, sp_Route_code , sp_R_code ;
  	/**
  	 * Callers append the TYP value and any extra conditions; for example, appending "1 ORDER BY
  	 * CNTRY_NO" loads the countries.
  	 */
  	String sql = "Select * from GEO_LOCATIONS WHERE TYP=";
  	int Cntry_No=0, City_No=0,R_Code=0,Prov_No=0,Route_No=0;
  	
  	/**
  	 * The country fragment has no leading "and", while the other four start with " and ";
  	 * chooseCustomers concatenates them in this order after "where".
  	 */
  	String whereRoute,whereRegion,whereCity,whereProvince,whereCounrty;
  	
  	List<String> chosedPlans;
  	
  	/**
  	 * Indexes 0–2 come from the check boxes in llPlans1 and 3–5 from those in llPlans2, by child
  	 * position.
  	 */
  	boolean[] plans=new boolean[6];
  	/**
  	 * This holds a copy of the constructor list and stays null when that list is null or empty.
  	 * checkDuplicate removes entries from it, addPlanToCustomers appends to it, and it is the list
  	 * posted on Save.
  	 */
  	private ArrayList<CustomerPlan>CustomersList;
    boolean dataIsSaved=false;
	
	public DialogRepSetPlan(Activity activity,String planDate,ArrayList<CustomerPlan> customersList){
		super(activity);
		mActivity =activity;
		onyxDistPref = new GlobalVar(mActivity);
		this.planDate=planDate;
		// Copying into a new ArrayList means later removals and additions change only this
		// dialog's list, not the caller's.
		if(customersList!=null)
			if(customersList.size()!=0)
				CustomersList=new ArrayList<>(customersList);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_rep_chose_customers);
		// Because the default was just set to Locale.US, getLanguage returns "en" here, so
		// lngDefault is "en" when passed to GetCurrentLng.
		Locale.setDefault(Locale.US);
	    String lngDefault = Locale.getDefault().getLanguage();
	    if (!(lngDefault.equals("ar")) && !(lngDefault.equals("en")))
	        lngDefault = "en";
	    onyxDistPref = new GlobalVar(mActivity);
	    lngReturned = onyxDistPref.GetCurrentLng(lngDefault);
	    // lngFlag 0 makes the spinner loaders read A_NAME; any language other than "ar" gives 1
	    // and E_NAME.
	    if(lngReturned.equals("ar")){
	        lngFlag = 0;}
	    else{
	    	lngFlag = 1;}
	    if(lngReturned.equals("ar")){
	        lngFlag = 0;}
	    else{
	    	lngFlag = 1;}
		DbSQLite = new SQLiteTools(mActivity);
		DbSQLite_Mang =DbSQLite.database;
		
		initViews();
	}
	private void setLocale(String localCode){
		Resources resources = mActivity.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		Configuration config = resources.getConfiguration();
		config.locale = new Locale(localCode); 
		resources.updateConfiguration(config, metrics);
}
	
	private void initViews(){
		findViewById(R.id.btn_dialogRepSetPlan_Save).setOnClickListener(this);
		findViewById(R.id.btn_dialogRepSetPlan_Cancel).setOnClickListener(this);
		
		findViewById(R.id.chbx_DlgRepSetPlan_sales).setOnClickListener(this);
		findViewById(R.id.chbx_DlgRepSetPlan_rtSales).setOnClickListener(this);
		findViewById(R.id.chbx_DlgRepSetPlan_vouch).setOnClickListener(this);
		findViewById(R.id.chbx_DlgRepSetPlan_order).setOnClickListener(this);
		findViewById(R.id.chbx_DlgRepSetPlan_quot).setOnClickListener(this);
		findViewById(R.id.chbx_DlgRepSetPlan_invent).setOnClickListener(this);
		llPlans1=(LinearLayout)findViewById(R.id.ll_dialogRepSetPlanPlan1);
		llPlans2=(LinearLayout)findViewById(R.id.ll_dialogRepSetPlanPlan2);
sp_Cntry = (Spinner)findViewById(R.id.sp_Cntry);
sp_Cntry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				// Position 0 is the blank country, so every code and fragment is reset, which
				// clears the whole filter.
				if (ListCntryNo.get(arg2) == (0))
				{
					Cntry_No = 0; City_No = 0; R_Code = 0;Prov_No = 0;
					whereRoute=""; whereRegion="";whereProvince="";whereCity="";whereCounrty="";
				} else
				{
					Cntry_No = ListCntryNo.get(arg2);
					if(Cntry_No==0)
						whereCounrty="";
					else
						whereCounrty=" CNTRY_NO = "+Cntry_No;}
				// With country 0, GetProvences leaves only the blank province and goes on to empty
				// the city list as well.
				GetProvences(ListCntryNo.get(arg2));
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}});

sp_Prov_no = (Spinner)findViewById(R.id.sp_Prov_no);
sp_Prov_no.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Choosing the blank province clears the city and region codes and the lower
				// fragments, but keeps the country fragment.
				Prov_No = ListProvNo.get(arg2);
			    if (Prov_No == 0)
			    {
			    	City_No = 0; R_Code = 0;
			    	whereRoute=""; whereRegion="";whereCity="";whereProvince="";
			    } else{
			    	whereProvince=" and PROV_NO = "+Prov_No;}
			    // The city query runs only when both the country and the province are nonzero.
			    GetCites(Cntry_No,Prov_No);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}});

sp_City_no = (Spinner)findViewById(R.id.sp_City_no);
sp_City_no.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				City_No = ListCityNo.get(arg2);
				if (City_No == 0)
				{
					R_Code = 0;
					whereCity="";
				}else{
					whereCity=" and CITY_NO = "+City_No;}
				// GetRoute loads routes for this city alone, with no country or province
				// condition.
				GetRoute(City_No);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}});

sp_Route_code = (Spinner)findViewById(R.id.sp_Route_code);
sp_Route_code.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Route_No = ListRouteNo.get(arg2);
				if (Route_No==0){
					whereRoute="";
					R_Code = 0;}
				else{
					whereRoute=" and ROUTE_NO = "+Route_No;}
				// The region spinner is filtered only by route number.
				GetRegions(Route_No);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}});

sp_R_code = (Spinner)findViewById(R.id.sp_R_code);
sp_R_code.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The region is the last level, so it sets its fragment and reloads nothing.
				R_Code = ListRegionNo.get(arg2);
				if (R_Code==0){
					whereRegion="";}
				else{
					whereRegion=" and R_CODE = "+R_Code;}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}});
	// The country spinner is filled last, after every listener is attached, so the first selection
	// can reach the dependent spinners.
	GetCountry();
	}
	private void GetCountry(){
		// New list objects replace the old ones, so the listeners always index the lists that
		// belong to the adapter just set.
		ListCntryNo=new ArrayList<Integer>(); ListCntryName=new ArrayList<String>();
		ListCntryNo.add(0);ListCntryName.add("");
		// TYP 1 selects country rows.
		Cursor Dt = SQLiteTools.getDetails(sql + "1" + " ORDER BY CNTRY_NO");
			if(Dt!=null){while (Dt.moveToNext()){
				ListCntryNo.add(Dt.getInt(Dt.getColumnIndex("CNTRY_NO")));
				if (lngFlag==0)
					ListCntryName.add(""+Dt.getString(Dt.getColumnIndex("A_NAME")));
				else	
					ListCntryName.add(""+Dt.getString(Dt.getColumnIndex("E_NAME")));}Dt.close();}
		ArrayAdapter<String> adp = new ArrayAdapter<String>(mActivity ,android.R.layout.simple_spinner_item , ListCntryName);
		adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_Cntry.setAdapter(adp);}
	private void GetProvences(int CNTRY_NO){
		ListProvNo=new ArrayList<Integer>(); ListProvName=new ArrayList<String>();
		ListProvNo.add(0);ListProvName.add("");
			if(CNTRY_NO!=0){
		// TYP 2 selects province rows within the given country.
		Cursor Dt = SQLiteTools.getDetails(sql + "2" + " AND CNTRY_NO="+CNTRY_NO+" ORDER BY PROV_NO");
			if(Dt!=null){while (Dt.moveToNext()){
				ListProvNo.add(Dt.getInt(Dt.getColumnIndex("PROV_NO")));
				if (lngFlag==0)
					ListProvName.add(""+Dt.getString(Dt.getColumnIndex("A_NAME")));
				else	
					ListProvName.add(""+Dt.getString(Dt.getColumnIndex("E_NAME")));}Dt.close();}
			}
		ArrayAdapter<String> adp = new ArrayAdapter<String>(mActivity ,android.R.layout.simple_spinner_item , ListProvName);
		adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_Prov_no.setAdapter(adp);
		// When no country is chosen, the city list is also reset to the blank entry here.
		if(CNTRY_NO==0)
			GetCites(CNTRY_NO,0);}
	private void GetCites(int CNTRY_NO,int PROV_NO){
		ListCityNo=new ArrayList<Integer>(); ListCityName=new ArrayList<String>();
		ListCityNo.add(0);ListCityName.add("");
		if(CNTRY_NO!=0 && PROV_NO!=0){
		// TYP 3 selects cities, and it needs both parent codes.
		Cursor Dt = SQLiteTools.getDetails(sql + "3" + " AND CNTRY_NO="+CNTRY_NO+" AND PROV_NO="+PROV_NO+" ORDER BY CITY_NO");
			if(Dt!=null){while (Dt.moveToNext()){
				ListCityNo.add(Dt.getInt(Dt.getColumnIndex("CITY_NO")));
				if (lngFlag==0)
					ListCityName.add(""+Dt.getString(Dt.getColumnIndex("A_NAME")));
				else	
					ListCityName.add(""+Dt.getString(Dt.getColumnIndex("E_NAME")));}Dt.close();}
			}
		ArrayAdapter<String> adp = new ArrayAdapter<String>(mActivity ,android.R.layout.simple_spinner_item , ListCityName);
		adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_City_no.setAdapter(adp);
	// This passes the City_No field, not a parameter, so the route list follows the city stored by
	// the last selection.
	if(CNTRY_NO!=0)
		GetRoute(City_No);}
	private void GetRoute(int CITY_NO){
		ListRouteNo=new ArrayList<Integer>(); ListRouteName=new ArrayList<String>();
		ListRouteNo.add(0);ListRouteName.add("");
			if(CITY_NO!=0){
		// TYP 5 selects routes for a city.
		Cursor Dt = SQLiteTools.getDetails(sql + "5" + " AND CITY_NO="+CITY_NO+" ORDER BY ROUTE_NO");
			if(Dt!=null){while (Dt.moveToNext()){
				ListRouteNo.add(Dt.getInt(Dt.getColumnIndex("ROUTE_NO")));
				if (lngFlag==0)
					ListRouteName.add(""+Dt.getString(Dt.getColumnIndex("A_NAME")));
				else	
					ListRouteName.add(""+Dt.getString(Dt.getColumnIndex("E_NAME")));}Dt.close();}
			}
		ArrayAdapter<String> adp = new ArrayAdapter<String>(mActivity ,android.R.layout.simple_spinner_item , ListRouteName);
		adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_Route_code.setAdapter(adp);
		// Regions are reloaded from here only when a route is already stored; otherwise the route
		// listener does it.
		if(Route_No!=0)
		GetRegions(Route_No);}
	private void GetRegions(int ROUTE_NO){
		ListRegionNo=new ArrayList<Integer>(); ListRegionName=new ArrayList<String>();
		ListRegionNo.add(0);ListRegionName.add("");
			if(ROUTE_NO!=0){
		// TYP 6 selects regions (R_CODE) for a route.
		Cursor Dt = SQLiteTools.getDetails(sql + "6" + " AND ROUTE_NO="+ROUTE_NO+" ORDER BY R_CODE");
			if(Dt!=null){while (Dt.moveToNext()){
				ListRegionNo.add(Dt.getInt(Dt.getColumnIndex("R_CODE")));
				if (lngFlag==0)
					ListRegionName.add(""+Dt.getString(Dt.getColumnIndex("A_NAME")));
				else	
					ListRegionName.add(""+Dt.getString(Dt.getColumnIndex("E_NAME")));}Dt.close();}
			}
		ArrayAdapter<String> adp = new ArrayAdapter<String>(mActivity ,android.R.layout.simple_spinner_item , ListRegionName);
		adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_R_code.setAdapter(adp);}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_dialogRepSetPlan_Save:
			// chooseCustomers must run first because addPlanToCustomers reads FULL_CUSTOMERS.
			// Removals that checkDuplicate has already made stay in CustomersList even when no
			// plan is checked.
			if(chooseCustomers())
				if(addPlanToCustomers()){
					dataIsSaved=true;
					// The posted list holds the earlier entries that were not replaced, followed
					// by one new entry for each customer found.
					EventBus.getDefault().post(new RepSetPlanEvents(CustomersList,dataIsSaved));
					dismiss();}
				else
					Toast.makeText(mActivity, R.string.msg_err_no_plan_selected, Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(mActivity, R.string.msg_err_no_customers_selected, Toast.LENGTH_SHORT).show();
			break;
		case R.id.btn_dialogRepSetPlan_Cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

	private boolean chooseCustomers(){
		FULL_CUSTOMERS.clear();
		String C_NAME="";
		// The name column follows the same language rule as the spinners: C_A_NAME for "ar",
		// C_E_NAME otherwise.
		if(lngReturned.equals("ar"))
			C_NAME="C_A_NAME";
		else
			C_NAME="C_E_NAME";
// Example: with country 1 and province 2 and the rest blank, this gives " CNTRY_NO = 1 and PROV_NO
// = 2".
String extraCodition = whereCounrty  + whereProvince+ whereCity
			  + whereRoute+ whereRegion;
// When every fragment is empty, no where clause is added and all customers are read.
Cursor dt=SQLiteTools.getDetails("select C_CODE,"+C_NAME+",CNTRY_NO,PROV_NO,CITY_NO,ROUTE_NO,R_CODE from customers "+
							" "+ (extraCodition.toString().trim().length()>0?" where "+extraCodition:extraCodition )+";");
// The method returns true only when at least one customer row matched; a null or empty cursor
// gives false and the "no customers" toast.
if(dt!=null && dt.getCount()>0){
	
	while(dt.moveToNext()){
		if(CustomersList!=null)
			if(CustomersList.size()>0){
				// If this code already has a plan in CustomersList, that entry is dropped so the
				// new one appended later replaces it.
				checkDuplicate(dt.getString(dt.getColumnIndex("C_CODE")));
				FULL_CUSTOMERS.add(new Customer(dt.getString(dt.getColumnIndex("C_CODE")), dt.getString(dt.getColumnIndex(C_NAME)), dt.getInt(dt.getColumnIndex("CNTRY_NO")), dt.getInt(dt.getColumnIndex("PROV_NO")), dt.getInt(dt.getColumnIndex("CITY_NO")), dt.getInt(dt.getColumnIndex("ROUTE_NO")), dt.getInt(dt.getColumnIndex("R_CODE")),planDate));
			}
			else{
				FULL_CUSTOMERS.add(new Customer(dt.getString(dt.getColumnIndex("C_CODE")), dt.getString(dt.getColumnIndex(C_NAME)), dt.getInt(dt.getColumnIndex("CNTRY_NO")), dt.getInt(dt.getColumnIndex("PROV_NO")), dt.getInt(dt.getColumnIndex("CITY_NO")), dt.getInt(dt.getColumnIndex("ROUTE_NO")), dt.getInt(dt.getColumnIndex("R_CODE")),planDate));
			}
		else{
			FULL_CUSTOMERS.add(new Customer(dt.getString(dt.getColumnIndex("C_CODE")), dt.getString(dt.getColumnIndex(C_NAME)), dt.getInt(dt.getColumnIndex("CNTRY_NO")), dt.getInt(dt.getColumnIndex("PROV_NO")), dt.getInt(dt.getColumnIndex("CITY_NO")), dt.getInt(dt.getColumnIndex("ROUTE_NO")), dt.getInt(dt.getColumnIndex("R_CODE")),planDate));
		}
	}
	dt.close();
	return true;}
	else{
	if(dt!=null)
		dt.close();
	return false;}
	}
	boolean checkDuplicate(String _c_code){
				// The loop returns right after removing, so the for-each iterator never advances
				// past a change. Only the first match, compared without case, is removed.
				for(CustomerPlan cus: CustomersList){
					if(cus.getCustomers().getC_code().equalsIgnoreCase(_c_code)){
						CustomersList.remove(cus);
						return true;
					}
				}
				return false;
	}
	
	/**
	 * Returns true as soon as any plan box is checked. FULL_CUSTOMERS, each paired with the same
	 * six flags, are then appended to CustomersList after the remaining previous entries.
	 */
	private boolean addPlanToCustomers(){
		// thereisAplan is reset on each call, so a press with every box unchecked returns false
		// even after an earlier success.
		thereisAplan = false;
		chosedPlans=new ArrayList<String>();
		chosedPlans.clear();
		// Child position i in llPlans1 sets plans[i], and each checked box's label is added to
		// chosedPlans.
		for(int iLoop=0;iLoop<llPlans1.getChildCount();iLoop++){
			if(llPlans1.getChildAt(iLoop) instanceof CheckBox){
				if(((CheckBox) llPlans1.getChildAt(iLoop)).isChecked()){
					thereisAplan = true;
					plans[iLoop]=true;
					chosedPlans.add(((CheckBox)llPlans1.getChildAt(iLoop)).getText().toString());
				}else{
					plans[iLoop]=false;}}}
		// Positions 0–2 of llPlans2 map to plans 3–5.
		for(int iLoop=3;iLoop<6;iLoop++){
			if(llPlans2.getChildAt(iLoop-3) instanceof CheckBox){
				if(((CheckBox) llPlans2.getChildAt(iLoop-3)).isChecked()){
					thereisAplan = true;
					plans[iLoop]=true;
					chosedPlans.add(((CheckBox)llPlans2.getChildAt(iLoop-3)).getText().toString());
				}else{
					plans[iLoop]=false;}}}
		if(thereisAplan){
			if(FULL_CUSTOMERS!=null)
				if(FULL_CUSTOMERS.size()>0){
					// The list is null when the dialog opened with no existing plans.
					if(CustomersList==null)
						CustomersList=new ArrayList<>();
					// Every selected customer gets the same six flags from this press.
					for(Customer cus: FULL_CUSTOMERS){
						CustomersList.add(new CustomerPlan(cus,plans[0],plans[1],plans[2],plans[3],plans[4],plans[5]));
					}
				}
			return true;
		}else
			return false;
	}
}
