/*
 * Builds plan progress from six activity statuses. The statuses are either read from database rows
 * through SQLiteTools or left unset when future-plan flags and a Customer are supplied. Each
 * status setter stores its value and also updates two shared counters: 1 adds one to
 * CustPlanCount, 2 or 3 adds one to both CustPlanCount and CustPlanAchieved, and any other value
 * adds nothing. The percent methods divide those counters, and the menu fields pair fixed codes 1
 * to 6 with layout ids.
 */
package com.jaldeto.model;

import android.content.Context;
import android.database.Cursor;

import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.onyxdistributionv2.R;

public class CustomerPlan{

	/**
	 * Static, so each database-reading constructor replaces the single SQLiteTools instance that
	 * all CustomerPlan objects share.
	 */
	static SQLiteTools DbSQLite;

	/**
	 * The Menu values are fixed codes 1 to 6; the Cust values hold the last status passed to each
	 * setter.
	 */
	int MenuCustSalesPlan = 1,MenuCustRtSalesPlan = 2,MenuCustOrderPlan = 3,MenuCustQoutPlan = 4,MenuCustCollctPlan = 5,MenuCustInvPlan = 6,CustSalesPlan,CustRtSalesPlan,CustOrderPlan,CustQoutPlan,CustCollctPlan,CustInvPlan;
	int MenuCustSalesPlanId = R.id.bsCustomerSales,MenuCustRtSalesPlanId = R.id.bsCustomerReturnSales,MenuCustOrderPlanId = R.id.bsCustomerOrder,MenuCustQoutPlanId = R.id.bsCustomerQuotation,MenuCustCollctPlanId = R.id.bsCustomerCollect,MenuCustInvPlanId = R.id.bsCustomerInventory;
	boolean FutureCustSalesPlan,FutureCustRtSalesPlan,FutureCustOrderPlan,FutureCustQoutPlan,FutureCustCollctPlan,FutureCustInvPlan;
	/**
	 * Public, so outside code can change these counters directly, and that changes every later
	 * percent result.
	 */
	public double CustPlanCount = 0,CustPlanAchieved = 0;
	Customer customers;
	Cursor cursor;
	
	
	/**
	 * Totals over every row of getTotalPlan. The counters accumulate across rows, while each
	 * status field keeps only the last row's value. With two rows, SALEPLN 1 then 2 and other
	 * columns 0, CustPlanCount is 2, CustPlanAchieved is 1 and getCustSalesPlan returns 2.
	 */
	public CustomerPlan(Context context){
		
		DbSQLite = new SQLiteTools(context);
		Cursor cData = DbSQLite.getTotalPlan();
		// On an empty cursor moveToFirst returns false and isAfterLast is true, so the loop never
		// runs and the counters stay 0.
		cData.moveToFirst();
		   while (!cData.isAfterLast()) {
			   
			   this.setCustSalesPlan(cData.getInt(cData.getColumnIndex("SALEPLN")));
			   this.setCustRtSalesPlan(cData.getInt(cData.getColumnIndex("RTSALEPLN")));
			   this.setCustOrderPlan(cData.getInt(cData.getColumnIndex("ORDERPLN")));
			   this.setCustQoutPlan(cData.getInt(cData.getColumnIndex("QUOTATIONPLN")));
			   this.setCustCollctPlan(cData.getInt(cData.getColumnIndex("COLLPLAN")));
			   this.setCustInvPlan(cData.getInt(cData.getColumnIndex("INVPLAN")));
			   
		   cData.moveToNext();
		   }
		   cData.close();
		   
		
	}
	
	
	/**
	 * Reads only the first row for the given code. A null or empty cursor leaves all statuses and
	 * counters at 0, and the null check also guards the close.
	 */
	public CustomerPlan(Context context,String customerCode){

		DbSQLite = new SQLiteTools(context);

		Cursor cData = DbSQLite.getCustomerPlan(customerCode);
		if (cData != null && cData.moveToFirst()){
			this.setCustSalesPlan(cData.getInt(cData.getColumnIndex("SALEPLN")));
			this.setCustRtSalesPlan(cData.getInt(cData.getColumnIndex("RTSALEPLN")));
			this.setCustOrderPlan(cData.getInt(cData.getColumnIndex("ORDERPLN")));
			this.setCustQoutPlan(cData.getInt(cData.getColumnIndex("QUOTATIONPLN")));
			this.setCustCollctPlan(cData.getInt(cData.getColumnIndex("COLLPLAN")));
			this.setCustInvPlan(cData.getInt(cData.getColumnIndex("INVPLAN")));
			
		}
		if (cData != null)
			cData.close();


	}


	/**
	 * Keeps only the flags and the Customer. It does no database access and touches no counters,
	 * so both percent methods return 0 for such an object.
	 */
	public CustomerPlan(Customer mCustomers,boolean FutureCustSalesPlan,boolean FutureCustRtSalesPlan,boolean FutureCustCollctPlan,boolean FutureCustOrderPlan,boolean FutureCustQoutPlan,boolean FutureCustInvPlan){

		this.setFutureCustSalesPlan(FutureCustSalesPlan);
		this.setFutureCustRtSalesPlan(FutureCustRtSalesPlan);
		this.setFutureCustCollctPlan(FutureCustCollctPlan);
		this.setFutureCustOrderPlan(FutureCustOrderPlan);
		this.setFutureCustQoutPlan(FutureCustQoutPlan);
		this.setFutureCustInvPlan(FutureCustInvPlan);
		this.setCustomers(mCustomers);
		
		
	}
	
	public Customer getCustomers() {
		return customers;
	}

	public void setCustomers(Customer customers) {
		this.customers = customers;
	}
	public boolean isFutureCustSalesPlan() {
		return FutureCustSalesPlan;
	}


	public void setFutureCustSalesPlan(boolean futureCustSalesPlan) {
		FutureCustSalesPlan = futureCustSalesPlan;
	}


	public boolean isFutureCustRtSalesPlan() {
		return FutureCustRtSalesPlan;
	}


	public void setFutureCustRtSalesPlan(boolean futureCustRtSalesPlan) {
		FutureCustRtSalesPlan = futureCustRtSalesPlan;
		
	}


	public boolean isFutureCustOrderPlan() {
		return FutureCustOrderPlan;
	}


	public void setFutureCustOrderPlan(boolean futureCustOrderPlan) {
		FutureCustOrderPlan = futureCustOrderPlan;
	}


	public boolean isFutureCustQoutPlan() {
		return FutureCustQoutPlan;
	}


	public void setFutureCustQoutPlan(boolean futureCustQoutPlan) {
		FutureCustQoutPlan = futureCustQoutPlan;
	}


	public boolean isFutureCustCollctPlan() {
		return FutureCustCollctPlan;
	}


	public void setFutureCustCollctPlan(boolean futureCustCollctPlan) {
		FutureCustCollctPlan = futureCustCollctPlan;
	}


	public boolean isFutureCustInvPlan() {
		return FutureCustInvPlan;
	}


	public void setFutureCustInvPlan(boolean futureCustInvPlan) {
		FutureCustInvPlan = futureCustInvPlan;
	}


	public double getCustPlanCount() {
		return CustPlanCount;
	}


	public double getCustPlanAchieved() {
		return CustPlanAchieved;
	}


	/**
	 * Returns the layout resource id tied to sales; these ids are fixed from R.id when the object
	 * is created.
	 */
	public int getMenuCustSalesPlanId() {
		return MenuCustSalesPlanId;
	}


	public int getMenuCustRtSalesPlanId() {
		return MenuCustRtSalesPlanId;
	}


	public int getMenuCustOrderPlanId() {
		return MenuCustOrderPlanId;
	}


	public int getMenuCustQoutPlanId() {
		return MenuCustQoutPlanId;
	}


	public int getMenuCustCollctPlanId() {
		return MenuCustCollctPlanId;
	}


	public int getMenuCustInvPlanId() {
		return MenuCustInvPlanId;
	}


	public int getMenuCustSalesPlan() {
		return MenuCustSalesPlan;
	}


	public int getMenuCustRtSalesPlan() {
		return MenuCustRtSalesPlan;
	}


	public int getMenuCustOrderPlan() {
		return MenuCustOrderPlan;
	}


	public int getMenuCustQoutPlan() {
		return MenuCustQoutPlan;
	}


	public int getMenuCustCollctPlan() {
		return MenuCustCollctPlan;
	}


	public int getMenuCustInvPlan() {
		return MenuCustInvPlan;
	}


	public int getCustSalesPlan() {
		return this.CustSalesPlan;
	}


	/**
	 * Each call adds to the counters again, so setting the same status twice counts it twice. The
	 * counters are never decreased.
	 */
	public void setCustSalesPlan(int custSalesPlan) {
		CustSalesPlan = custSalesPlan;
		
		if (CustSalesPlan == 1)
			CustPlanCount++;
		
		if (CustSalesPlan == 3 || CustSalesPlan == 2){
			CustPlanCount++;
			CustPlanAchieved++;
		}

	}


	public int getCustRtSalesPlan() {
		return CustRtSalesPlan;
	}


	/**
	 * Same counting rules as setCustSalesPlan: 1 counts as planned, and 2 or 3 counts as planned
	 * and achieved.
	 */
	public void setCustRtSalesPlan(int custRtSalesPlan) {
		CustRtSalesPlan = custRtSalesPlan;
		
		if (CustRtSalesPlan == 1)
			CustPlanCount++;
		
		if (CustRtSalesPlan == 3 || CustRtSalesPlan == 2){
			CustPlanCount++;
			CustPlanAchieved++;
		}
		
	}


	public int getCustOrderPlan() {
		return CustOrderPlan;
	}


	public void setCustOrderPlan(int custOrderPlan) {
		CustOrderPlan = custOrderPlan;
		
		if (CustOrderPlan == 1)
			CustPlanCount++;
		
		if (CustOrderPlan == 3 || CustOrderPlan == 2){
			CustPlanCount++;
			CustPlanAchieved++;
		}
		
	}


	public int getCustQoutPlan() {
		return CustQoutPlan;
	}


	public void setCustQoutPlan(int custQoutPlan) {
		CustQoutPlan = custQoutPlan;
		
		if (CustQoutPlan == 1)
			CustPlanCount++;
		
		if (CustQoutPlan == 3 || CustQoutPlan == 2){
			CustPlanCount++;
			CustPlanAchieved++;
		}
	}


	public int getCustCollctPlan() {
		return CustCollctPlan;
	}


	public void setCustCollctPlan(int custCollctPlan) {
		CustCollctPlan = custCollctPlan;
		
		if (CustCollctPlan == 1)
			CustPlanCount++;
		
		if (CustCollctPlan == 3 || CustCollctPlan == 2){
			CustPlanCount++;
			CustPlanAchieved++;
		}
	}


	public int getCustInvPlan() {
		return CustInvPlan;
	}


	public void setCustInvPlan(int custInvPlan) {
		CustInvPlan = custInvPlan;
		
		if (CustInvPlan == 1)
			CustPlanCount++;
		
		if (CustInvPlan == 3 || CustInvPlan == 2){
			CustPlanCount++;
			CustPlanAchieved++;
		}
		
	}
	
	/**
	 * Both counters are doubles, so a count of 0 gives 0.0/0.0, which is NaN, and the int cast
	 * turns it into 0. The cast truncates before Math.ceil, so 1 achieved out of 3 gives 33.33 and
	 * returns 33.
	 */
	public int getCustomerPlanPercent(){
		double percent = 0;
		
		percent = (int) (this.getCustPlanAchieved() * 100 / this.getCustPlanCount());
		
		return (int) Math.ceil(percent);

	}

	/**
	 * Same arithmetic as getCustomerPlanPercent: after the totals constructor, 2 achieved out of 5
	 * gives 40.
	 */
	public int getTotalPlanPercent(){
		int percent=0;
		
		percent = (int) (this.getCustPlanAchieved() * 100 / this.getCustPlanCount());
		
		return (int) Math.ceil(percent);
		
	}
	
	
	
}
