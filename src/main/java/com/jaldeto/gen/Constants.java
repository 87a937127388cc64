/*
 * Holds mutable static settings and helpers for the map and visit flow, shared across the app.
 * populateCustomer reloads the geofence radius, login type and region range from stored
 * preferences into these statics. It then reads every planned customer, joined with its customer
 * record, into Customer objects, taking the Arabic or English name according to the saved
 * language. setLanguageOnStart derives LANGUAGE_FLAG from the saved language in the same way. Code
 * that reads GEOFENCE_RADIUS, loginType or CUSTOMERS_IN_REGION sees the defaults below until
 * populateCustomer has run.
 */
package com.jaldeto.gen;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.maps.model.LatLng;
import com.jaldeto.fragment.Map_Fragment;
import com.jaldeto.model.Customer;

import java.util.ArrayList;
import java.util.Locale;

public class Constants {

    /// Type for visit open  Without auto visit or With it
    public enum REGION_TYPE{WITH_AUTO_VISIT_OPEN,WITHOUT_AUTO_VISIT_OPEN}
    public static REGION_TYPE MAP_REGION_TYPE=REGION_TYPE.WITH_AUTO_VISIT_OPEN;

    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
     */
    public static final long GEO_DURATION = 60 * 60 * 1000;
    public static final String TAG = Map_Fragment.class.getSimpleName();
    /**
     * This is a starting value only; populateCustomer replaces it with what GetVst_Opn_Dstnc
     * returns when called with "15".
     */
    public static float GEOFENCE_RADIUS = 15.0f;
    public static int CUSTOMERS_IN_HAND = 10;
    /**
     * populateCustomer overwrites this with GetRegn_Rng called with "1000", so the 500 here lasts
     * only until that call.
     */
    public static int CUSTOMERS_IN_REGION = 500;
    public static LatLng currentLocation;
    public static  String DefultLng = "";
    public static  String LngReturned = "";
    public static  int LANGUAGE_FLAG;
    public static float ZOOM_LEVEL = 18.00f;
    public static float CAMERA_MAN_ZOOM = 18.00f;

    /**
     * Both fields are replaced on every populateCustomer call with a new SQLiteTools built for the
     * given context.
     */
    static SQLiteTools DbSQLite;
    static SQLiteDatabase DbSQLite_Mang;
    public static GlobalVar OnyxDistPref;
    public static String defaultLng = "en";
    public static int loginType = 2;
    int Vst_Opn_Typ = 0;


    // Update interval in milliseconds
    public static final int UPDATE_INTERVAL = 1000;

    // A fast interval ceiling in milliseconds
    public static final int FASTEST_INTERVAL = 1000;

    // Request code for the permission request
    public static final int REQ_PERMISSION = 1;

    public static ArrayList<Customer> populateCustomer(Context context, int vst_opn_typ) {
        DbSQLite = new SQLiteTools(context);
        DbSQLite_Mang= DbSQLite.database;
        OnyxDistPref = new GlobalVar(context);
        DefultLng = Locale.getDefault().getLanguage();

        // A device language other than Arabic or English falls back to English before it is passed
        // to GetCurrentLng.
        if (!DefultLng.equals("ar") && !DefultLng.equals("en")) {
            DefultLng = "en";
        }

        LngReturned = OnyxDistPref.GetCurrentLng(DefultLng);

        // Parse errors are not caught: a stored value that is not a number throws
        // NumberFormatException, and no customers are loaded.
        Constants.GEOFENCE_RADIUS = Float.parseFloat(Constants.OnyxDistPref.GetVst_Opn_Dstnc("15"));
        Constants.loginType = Integer.parseInt(Constants.OnyxDistPref.GetVst_Opn_Typ("1"));
        Constants.CUSTOMERS_IN_REGION = Integer.parseInt(Constants.OnyxDistPref.GetRegn_Rng("1000"));


        String C_NAME = "";

        ArrayList<Customer> customerMarkers = new ArrayList<>();
        Customer customer;
        // Chooses the name column once; the same string goes into the query and into the cursor
        // lookup, so the two stay in step.
        if (LngReturned.equals("ar")) {
            C_NAME = "C_A_NAME";
        } else {
            C_NAME = "C_E_NAME";
        }
        // Joins plan_dtl to customers on c_code, so a customer appears once per plan row. ifnull
        // turns missing contact fields into 0, which getString then returns as "0".
        String Qry = "select pl.C_CODE,pl." + C_NAME + "," +
                "pl.plandate," +
                "ifnull(c.C_PHONE,0) C_PHONE," +
                "ifnull(c.C_PERSON,0) C_PERSON," +
                 "ifnull(c.C_ADDRESS,0) C_ADDRESS," +
                "ifnull(c.C_MOBILE,0) C_MOBILE," +
                "c.latitude," +
                "c.longitude," +
                "c.gps_color," +
                "c.VST_OPN_TYP," +
                "c.C_BARCODE" +
                " from plan_dtl pl," +
                "customers c where pl.c_code=c.c_code";

        Cursor cursor = DbSQLite.getDetails(Qry);
        // A null cursor yields an empty list rather than an exception.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                customer = new Customer(cursor.getString(cursor.getColumnIndex("C_CODE"))
                        , cursor.getString(cursor.getColumnIndex(C_NAME))
                        ,cursor.getDouble(cursor.getColumnIndex("LATITUDE"))
                        , cursor.getDouble(cursor.getColumnIndex("LONGITUDE"))
                        , cursor.getString(cursor.getColumnIndex("GPS_COLOR"))
                        , cursor.getString(cursor.getColumnIndex("PLANDATE"))
                        , cursor.getString(cursor.getColumnIndex("C_ADDRESS"))
                        , cursor.getString(cursor.getColumnIndex("C_MOBILE"))
                        , cursor.getString(cursor.getColumnIndex("C_PHONE"))

                        , cursor.getString(cursor.getColumnIndex("C_PERSON"))
                        , cursor.getInt(cursor.getColumnIndex("VST_OPN_TYP"))
                        , cursor.getString(cursor.getColumnIndex("C_BARCODE"))
                );

                customerMarkers.add(customer);
            }
            cursor.close();
        }
        return customerMarkers;
    }
    /**
     * Comparison is case-insensitive: "1", "yes", "true" and "on" give true; null or any other
     * text gives false.
     */
    public static boolean convertToBoolean(String value) {
        boolean returnValue = false;
        if ("1".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value) || "on".equalsIgnoreCase(value)) {
            returnValue = true;
        }
        return returnValue;
    }
    public static int boolToInt(boolean value){
        return value ? 1 : 0;
    }
    public static void setLanguageOnStart(Context context) {


        // Changes the default locale for the whole process, not only for this call.
        Locale.setDefault(Locale.US);
        OnyxDistPref = new GlobalVar(context);
        // Reads the locale just forced to US, so this is always "en"; LANGUAGE_FLAG follows the
        // saved language.
        DefultLng = Locale.getDefault().getLanguage();
        if (!DefultLng.equals("ar") && !DefultLng.equals("en")) {
            DefultLng = "en";
        }
        defaultLng = Constants.OnyxDistPref.GetCurrentLng(DefultLng);
        // Arabic maps to 0; every other saved language, including "en", maps to 1.
        if ("ar".equals(defaultLng)) {
            LANGUAGE_FLAG = 0;
        } else {
            LANGUAGE_FLAG = 1;
        }

    }

    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;

}
