/*
 * Holds one record's text fields, integer codes and coordinates, and turns them into a map
 * position and color values for display. Coordinates become a LatLng only when setC_LatLong runs.
 * The full constructor calls it after it assigns latitude and longitude, and later coordinate
 * setters do not refresh it. Both color getters replace a "0" value and store the replacement, so
 * whichever getter runs first decides the value the other one sees.
 */
package com.jaldeto.model;

import android.graphics.Color;
import android.location.Location;
import android.support.v4.graphics.ColorUtils;

import com.google.android.gms.maps.model.LatLng;

public class Customer {
	
	
	String c_code,c_name,c_color,c_plndate,C_ADDRESS,C_PHONE,C_MOBILE,C_PERSON,c_barcode;
	int c_cntry,c_province,c_city,c_Route,c_Regn,c_Vist_Open_Typ;
	double c_loc_long,c_loc_lat,c_distance;
	LatLng c_LatLong;
	/**
	 * progressIsShown starts true and isChosedForPlan starts false; only the code-based
	 * constructor sets isChosedForPlan to true.
	 */
	boolean progressIsShown = true;
	boolean isChosedForPlan = false;
	public int getC_Vist_Open_Typ() {
		return c_Vist_Open_Typ;
	}
	public void setC_Vist_Open_Typ(int c_Vist_Open_Typ) {
		this.c_Vist_Open_Typ = c_Vist_Open_Typ;
	}
	public String getC_barcode() {
		return c_barcode;
	}
	public void setC_barcode(String c_barcode) {
		this.c_barcode = c_barcode;
	}
	public int getC_cntry() {
		return c_cntry;
	}
	public void setC_cntry(int c_cntry) {
		this.c_cntry = c_cntry;
	}
	public int getC_province() {
		return c_province;
	}
	public void setC_province(int c_province) {
		this.c_province = c_province;
	}
	public int getC_city() {
		return c_city;
	}
	public void setC_city(int c_city) {
		this.c_city = c_city;
	}
	public int getC_Route() {
		return c_Route;
	}
	public void setC_Route(int c_Route) {
		this.c_Route = c_Route;
	}
	public int getC_Regn() {
		return c_Regn;
	}
	public void setC_Regn(int c_Regn) {
		this.c_Regn = c_Regn;
	}
	public boolean isChosedForPlan() {
		return isChosedForPlan;
	}
	public void setChosedForPlan(boolean isChosedForPlan) {
		this.isChosedForPlan = isChosedForPlan;
	}
	public String getC_plndate() {
		return c_plndate;
	}
	
	public boolean isProgressIsShown() {
		return progressIsShown;
	}
	public void setProgressIsShown(boolean progressIsShown) {
		this.progressIsShown = progressIsShown;
	}
	public void setC_plndate(String c_plndate) {
		this.c_plndate = c_plndate;
	}
	
	/**
	 * Sets names, codes and date and marks the record as chosen for the plan. Coordinates stay 0.0
	 * and color stays null, and c_LatLong stays null because setC_LatLong is never called here.
	 */
	public Customer(String c_code,String c_name,int c_cntry,int c_province,int c_city,int C_Route,int C_Regn,String c_plndate ){
		this.setC_name(c_name);
		this.setC_code(c_code);
		this.setC_plndate(c_plndate);
		this.setChosedForPlan(true);
		this.setC_Regn(C_Regn);
		this.setC_Route(C_Route);
		this.setC_cntry(c_cntry);
		this.setC_province(c_province);
		this.setC_city(c_city);
		
		
	}
	
	public LatLng getC_LatLong() {
		return c_LatLong;
	}
	/**
	 * Reads c_loc_lat and c_loc_long at call time, so they must be set first; with default values
	 * the result is 0,0. The Location object passes the values through unchanged.
	 */
	public void setC_LatLong() {
		Location loc = new Location("loc");
		loc.setLatitude(c_loc_lat);
		loc.setLongitude(c_loc_long);
		
		this.c_LatLong = new LatLng(loc.getLatitude(),loc.getLongitude());
	}
	public double getC_distance() {
		return c_distance;
	}
	public void setC_distance(double c_distance) {
		this.c_distance = c_distance;
	}
	public Customer(){}
	
	public Customer(String code,String name,double loc_lat,double loc_long,String color,String plndate,String address,String mobile,String phone,String person,	int c_Vist_Open_Typ,String C_barcode){
		this.c_code= code;
		this.c_name= name;
		this.c_loc_long = loc_long;
		this.c_loc_lat = loc_lat;
		this.c_color = color;
		this.c_plndate = plndate;
		this.c_barcode = C_barcode;
		this.c_Vist_Open_Typ = c_Vist_Open_Typ;
		
		this.setC_ADDRESS(address);
		this.setC_MOBILE(mobile);
		this.setC_PERSON(person);
		this.setC_PHONE(phone);
		// Runs after the latitude and longitude assignments above, so the LatLng gets the passed
		// coordinates rather than zeros.
		this.setC_LatLong();
		this.setC_barcode(C_barcode);
		this.setC_Vist_Open_Typ(c_Vist_Open_Typ);
		
		
		
	}
		
	public String getC_code() {
		return c_code;
	
	}
	public void setC_code(String c_code) {
		this.c_code = c_code;
	}
	
	public String getC_name() {
		return c_name;
	}
	public void setC_name(String c_name) {
		this.c_name = c_name;
	}
	
	
	public double getC_loc_long() {
		return c_loc_long;
	}
	public void setC_loc_long(double c_loc_long) {
		this.c_loc_long = c_loc_long;
	}
	
	
	public double getC_loc_lat() {
		return c_loc_lat;
	}
	public void setC_loc_lat(double c_loc_lat) {
		this.c_loc_lat = c_loc_lat;
	}
	
	
	// Returns the hue of the marker color
	public float getC_color() {
		
		// A null or "0" color is replaced by a default and stored, so later calls, getC_NameColor
		// included, see that default instead of "0". Any other string must be in a format
		// Color.parseColor accepts, or it throws IllegalArgumentException.
		if (this.c_color == null || this.c_color.equals("0"))
			this.setC_color("#FF33B5E5");
		
		int color = Color.parseColor(this.c_color);
		float[] hsv = new float[3];
		// colorToHSL fills hue, saturation and lightness in that order; index 0 is the hue in
		// degrees, from 0 up to 360, and that value is returned.
		ColorUtils.colorToHSL(color, hsv);
		
		return hsv[0];
	}
	
	public String getC_NameColor() {
		
		// c_color must not be null here because equals is called on it. Only "0" gets this
		// default, and if getC_color already ran, the stored value is that method's default
		// instead of this one.
		if (this.c_color.equals("0"))
			this.setC_color("#314d9d");
		
		return this.c_color;
	}
	
	
	public void setC_color(String c_color) {
		this.c_color = c_color;
	}

	public String getC_ADDRESS() {
		return C_ADDRESS;
	}

	public void setC_ADDRESS(String c_ADDRESS) {
		C_ADDRESS = c_ADDRESS;
	}

	public String getC_PHONE() {
		return C_PHONE;
	}

	public void setC_PHONE(String c_PHONE) {
		C_PHONE = c_PHONE;
	}

	public String getC_MOBILE() {
		// Null stays null and blank or whitespace-only text becomes "". Any other value is
		// returned untrimmed, so " 555 " keeps its spaces.
		if (C_MOBILE!= null){
			if (C_MOBILE.trim().length() == 0)
				return "";
			else
				return C_MOBILE;
			
		} else
			return null;
		
		
	}

	public void setC_MOBILE(String c_MOBILE) {
		C_MOBILE = c_MOBILE;
	}

	public String getC_PERSON() {
		return C_PERSON;
	}

	public void setC_PERSON(String c_PERSON) {
		C_PERSON = c_PERSON;
	}

	
	
	
}
