/*
 * Shows a form for recording a target customer and stores it as one row in CUST_TRGT. Four
 * spinners pick country, province, city and region from GEO_LOCATIONS, which are rows of TYP 1 to
 * 4. Each level is reloaded when its parent changes, and the chosen codes are kept in shared int
 * fields. The location button copies the device's last known coordinates into the latitude and
 * longitude boxes. The save menu item runs Save, which checks the required fields and inserts the
 * row; going back asks for confirmation while a last name has been typed.
 */
package com.jaldeto.onyxdistributionv2.Customers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.jaldeto.gen.AlertDialogManager;
import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.onyxdistributionv2.R;

import java.util.ArrayList;
import java.util.Locale;

public class Customer_target_activity extends AppCompatActivity implements View.OnClickListener{

    EditText ed_C_l_nm,ed_C_f_nm,ed_C_address;
    EditText ed_Latitude,ed_Longitude;
    EditText ed_C_phone,ed_C_mobile,ed_C_fax,ed_C_box ;
    EditText ed_C_person,ed_C_e_mail,ed_C_web_site;
    EditText ed_Rspns_prsn,ed_Rspns_prsn_phone,ed_Rspns_prsn_fax,ed_Rspns_prsn_box,ed_Rspns_prsn_e_mail,ed_Rspns_prsn_job ;
    ImageButton btn_get_location;

    /**
     * Each spinner is backed by a pair of parallel lists, one of codes and one of display names,
     * so a spinner position indexes both. Index 0 always holds code 0 with an empty name, meaning
     * nothing is chosen.
     */
    Spinner sp_Cntry,sp_Prov_no,sp_City_no,sp_R_code;
    ArrayList<Integer> ListCntryNo = new ArrayList<Integer>();
    ArrayList<String> ListCntryName = new ArrayList<String>();
    ArrayList<Integer> ListProvNo = new ArrayList<Integer>();
    ArrayList<String> ListProvName = new ArrayList<String>();
    ArrayList<Integer> ListCityNo = new ArrayList<Integer>();
    ArrayList<String> ListCityName = new ArrayList<String>();
    ArrayList<Integer> ListRegionNo = new ArrayList<Integer>();
    ArrayList<String> ListRegionName = new ArrayList<String>();

    // Alert Dialog Manager
    AlertDialogManager alert;
    // Creating object of the class
    GlobalVar onyxDistPref;


    String lngReturned;
    int lngFlag;
    SQLiteDatabase DbSQLite_Mang;

    SQLiteTools DbSQLite;
    /**
     * Shared query prefix; each loader appends the TYP number and its filters, then an ORDER BY.
     */
    String sql ="Select * from GEO_LOCATIONS WHERE TYP=";
    /**
     * Codes of the current spinner choices; 0 means no choice, and Save rejects any of them that
     * is still 0.
     */
    int Cntry_No=0,City_No=0,R_Code=0,Prov_No=0;

    Typeface mFont;
    ViewGroup root;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.customer_target_activity);
        // Set your preferred Locale
        Locale.setDefault(Locale.US);
        String lng = Locale.getDefault().getLanguage();
        // After this check lng only holds "ar" or "en". It is passed to GetCurrentLng, whose
        // result decides the display language.
        if (!(lng.equals("ar")) && !(lng.equals("en"))) {
            lng = "en";
        }
        // Get current lng
        onyxDistPref=new GlobalVar(this);
        lngReturned =onyxDistPref.GetCurrentLng(lng);
        // Action bar as Title bar
        getSupportActionBar().setTitle(getString(R.string.Scr_Customer_target));
        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

// set font
        mFont = Typeface.createFromAsset(getAssets(),"helvetica.ttf");
        root = (ViewGroup) findViewById(R.id.customer_target_layout);


//set font & right to left / left to right by language
        onyxDistPref.setFont(root, mFont,lngFlag);
        // lngFlag 0 makes the loaders show A_NAME and 1 makes them show E_NAME. It must be set
        // before initialization fills the country spinner.
        if (lngReturned.equals("ar"))
            lngFlag=0;
        else
            lngFlag=1;

        if (lngReturned.equals("ar"))
            lngFlag=0;
        else
            lngFlag=1;
        //Connect to DB
        DbSQLite= new SQLiteTools(this);
        // Save compiles its insert on this handle, while the spinner loaders query through the
        // static SQLiteTools.getDetails.
        DbSQLite_Mang=SQLiteTools.database;
        // Runs last, because GetCountry needs the language flag set above.
        initialization();
    }

    public void setLocale(String lng)
    {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lng);
        res.updateConfiguration(conf, dm);
    }

    private void initialization()
    {
        ed_C_l_nm = (EditText) findViewById(R.id.ed_C_l_nm);
        ed_C_f_nm = (EditText) findViewById(R.id.ed_C_f_nm);
        ed_C_address = (EditText) findViewById(R.id.ed_C_address);
        ed_Latitude = (EditText) findViewById(R.id.ed_Latitude);
        ed_Longitude= (EditText) findViewById(R.id.ed_Longitude);

        ed_C_mobile= (EditText) findViewById(R.id.ed_C_mobile);
        ed_C_phone= (EditText) findViewById(R.id.ed_C_phone);
        ed_C_fax= (EditText) findViewById(R.id.ed_C_fax);
        ed_C_e_mail= (EditText) findViewById(R.id.ed_C_e_mail);
        ed_C_box= (EditText) findViewById(R.id.ed_C_box);
        ed_C_web_site= (EditText) findViewById(R.id.ed_C_web_site);
        ed_C_person= (EditText) findViewById(R.id.ed_C_person);

        ed_Rspns_prsn= (EditText) findViewById(R.id.ed_Rspns_prsn);
        ed_Rspns_prsn_phone= (EditText) findViewById(R.id.ed_Rspns_prsn_phone);
        ed_Rspns_prsn_fax= (EditText) findViewById(R.id.ed_Rspns_prsn_fax);
        ed_Rspns_prsn_e_mail= (EditText) findViewById(R.id.ed_Rspns_prsn_e_mail);
        ed_Rspns_prsn_box= (EditText) findViewById(R.id.ed_Rspns_prsn_box);
        ed_Rspns_prsn_job= (EditText) findViewById(R.id.ed_Rspns_prsn_job);


        btn_get_location = (ImageButton) findViewById(R.id.btn_get_location);
        btn_get_location.setOnClickListener(this);

        sp_Cntry= (Spinner) findViewById(R.id.sp_Cntry);
        sp_Cntry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Choosing the blank first row clears every lower level's code; Cntry_No is then
                // taken from the list, and provinces for that code are reloaded.
                if (ListCntryNo.get(position) == 0) {
                    Cntry_No = 0;
                    City_No=0;R_Code=0;Prov_No=0;
                }
                Cntry_No = ListCntryNo.get(position);
                    GetProvences(ListCntryNo.get(position));

            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        sp_Prov_no= (Spinner) findViewById(R.id.sp_Prov_no);
        sp_Prov_no.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                    // A blank province clears the city and region codes before the city list is
                    // rebuilt for the current country and province.
                    Prov_No = ListProvNo.get(position);
                if (Prov_No == 0)
                {
                    City_No=0;R_Code=0;
                }
                    GetCites(Cntry_No,Prov_No);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        sp_City_no= (Spinner) findViewById(R.id.sp_City_no);
        sp_City_no.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // A blank city clears R_Code; the region list is rebuilt from this city code.
                City_No = ListCityNo.get(position);
                if (City_No == 0)
                    R_Code=0;
                GetRegions(Cntry_No,Prov_No,City_No);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        sp_R_code= (Spinner) findViewById(R.id.sp_R_code);
        sp_R_code.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // Only records the code; the region is the last level, so nothing cascades from
                // it.
                R_Code = ListRegionNo.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Fills the top level; lower levels start empty until a country is chosen.
        GetCountry();
    }
    private void GetCountry() {
        // New lists replace the old ones, so the spinner listeners always index the lists that
        // match the adapter just set.
        ListCntryNo=new ArrayList<Integer>();
        ListCntryName=new ArrayList<String>();

        ListCntryNo.add(0);ListCntryName.add("");

        Cursor C;
        // For example this runs "Select * from GEO_LOCATIONS WHERE TYP=1 ORDER BY CNTRY_NO". A
        // null cursor leaves only the blank row.
        C = SQLiteTools.getDetails(sql+"1"+" ORDER BY CNTRY_NO");
        if (C!=null)
        {
            while(C.moveToNext())
            {
                ListCntryNo.add(C.getInt(C.getColumnIndex("CNTRY_NO")));
                if (lngFlag==0)
                    ListCntryName.add(""+C.getString(C.getColumnIndex("A_NAME")));
                else
                    ListCntryName.add(""+C.getString(C.getColumnIndex("E_NAME")));
            }
            C.close();
        }
        ArrayAdapter myArrayAdaptar = new ArrayAdapter(this,android.R.layout.simple_spinner_item,ListCntryName);
        myArrayAdaptar.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_Cntry.setAdapter(myArrayAdaptar);
    }
    private void GetProvences(int CntryNo) {
        ListProvNo=new ArrayList<Integer>();
        ListProvName=new ArrayList<String>();
        ListProvNo.add(0);ListProvName.add("");

        Cursor C;
        // With no country chosen the query is skipped and the province spinner gets only the blank
        // row.
        if (CntryNo!=0)
        {
            // For country 5 this builds "...WHERE TYP=2 AND CNTRY_NO=5 ORDER BY PROV_NO".
            C = SQLiteTools.getDetails(sql + "2" + " AND CNTRY_NO=" + CntryNo + " ORDER BY PROV_NO");

            if (C != null) {
                while (C.moveToNext()) {
                    ListProvNo.add(C.getInt(C.getColumnIndex("PROV_NO")));
                    if (lngFlag == 0)
                        ListProvName.add("" + C.getString(C.getColumnIndex("A_NAME")));
                    else
                        ListProvName.add("" + C.getString(C.getColumnIndex("E_NAME")));
                }
                C.close();
            }
        }
        ArrayAdapter myArrayAdaptar = new ArrayAdapter(this,android.R.layout.simple_spinner_item,ListProvName);

        myArrayAdaptar.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_Prov_no.setAdapter(myArrayAdaptar);
        // When the country is blank the empty state is pushed down at once, and the city and
        // region lists are cleared too. For a non-zero country the cities are refreshed only by
        // the province spinner's listener.
        if (CntryNo==0)            GetCites(CntryNo,0);
    }
    private void GetCites(int CntryNo,int ProvNo) {
        ListCityNo=new ArrayList<Integer>();
        ListCityName=new ArrayList<String>();
        ListCityNo.add(0);ListCityName.add("");
        Cursor C;
        // Both codes must be non-zero; otherwise only the blank row is shown.
        if ((ProvNo!=0)&&(CntryNo!=0))
        {
            C = SQLiteTools.getDetails(sql + "3" + " AND CNTRY_NO=" + CntryNo + " AND PROV_NO=" + ProvNo + " ORDER BY CITY_NO");
            if (C != null) {
                while (C.moveToNext()) {
                    ListCityNo.add(C.getInt(C.getColumnIndex("CITY_NO")));
                    if (lngFlag == 0)
                        ListCityName.add("" + C.getString(C.getColumnIndex("A_NAME")));
                    else
                        ListCityName.add("" + C.getString(C.getColumnIndex("E_NAME")));
                }
                C.close();
            }
        }
        ArrayAdapter myArrayAdaptar = new ArrayAdapter(this,android.R.layout.simple_spinner_item,ListCityName);
        myArrayAdaptar.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_City_no.setAdapter(myArrayAdaptar);
        // Same cascade as in GetProvences: a blank country also clears the region list.
        if (CntryNo==0)            GetRegions(CntryNo,ProvNo,0);
    }
    private void GetRegions(int CntryNo,int ProvNo,int CityNo) {
        ListRegionNo=new ArrayList<Integer>();
        ListRegionName=new ArrayList<String>();
        ListRegionNo.add(0);ListRegionName.add("");

        Cursor C;
        // Regions are looked up by CITY_NO alone, without the country or province codes.
        if (CityNo!=0)
        {
            C = SQLiteTools.getDetails(sql + "4" + " AND CITY_NO=" + CityNo + " ORDER BY R_CODE");
            if (C != null) {
                while (C.moveToNext()) {
                    ListRegionNo.add(C.getInt(C.getColumnIndex("R_CODE")));
                    if (lngFlag == 0)
                        ListRegionName.add("" + C.getString(C.getColumnIndex("A_NAME")));
                    else
                        ListRegionName.add("" + C.getString(C.getColumnIndex("E_NAME")));
                }
                C.close();
            }
        }
        ArrayAdapter myArrayAdaptar = new ArrayAdapter(this,android.R.layout.simple_spinner_item,ListRegionName);
        myArrayAdaptar.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_R_code.setAdapter(myArrayAdaptar);
    }

    @Override
    public void onClick(View v) {

        // The location button is the only view given this listener, so every click here is a
        // location request. GPS is tried first and the network provider only when GPS is off.
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ))
        {
            Location loc = locationManager.getLastKnownLocation( LocationManager.GPS_PROVIDER);
            // getLastKnownLocation may return null; the coordinate boxes are then left as they
            // were and no message is shown.
            if (loc !=null)
            {
                ed_Latitude.setText((""+loc.getLatitude()));
                ed_Longitude.setText((""+loc.getLongitude()));

            }
        }
        else if (locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER ))
        {
            Location loc = locationManager.getLastKnownLocation( LocationManager.NETWORK_PROVIDER);
            if (loc !=null)
            {
                ed_Latitude.setText((""+loc.getLatitude()));
                ed_Longitude.setText((""+loc.getLongitude()));
            }
        }
        else
        {Snackbar.make(sp_Prov_no, getString(R.string.on_gps), Snackbar.LENGTH_SHORT)
                .setAction("Action", null).show();}
    }

    // Show Msg
    public void ShowMsg(String Msg)
    {

        // Shows Msg in a dialog titled with the screen name and a single OK button.
        alert.showAlertDialog(Customer_target_activity.this, getString(R.string.Scr_Customer_target), Msg, getString(R.string.btn_Ok), false);


    }



    /**
     * Checks fields in screen order: last name, address, the four location codes, phone, mobile,
     * responsible person, that person's job and that person's phone. The first empty or zero one
     * gets focus and an error, and false is returned without writing anything.
     */
    private boolean Save() {


            try
            {

                // Text fields count as empty when they hold only spaces, because of trim().
                if (ed_C_l_nm.getText().toString().trim().length() == 0) {
                    ed_C_l_nm.requestFocus();
                    ed_C_l_nm.setError(getString(R.string.msg_enter_customer_name));
                    return false;
                }

                if (ed_C_address.getText().toString().trim().length() == 0) {
                    ed_C_address.requestFocus();
                    ed_C_address.setError(getString(R.string.msg_enter_customer_address));
                    return false;
                }
                // Spinners cannot show a setError message, so a Snackbar is shown and the spinner
                // gets focus instead.
                if (Cntry_No == 0) {
                    sp_Cntry.requestFocusFromTouch();
                    Snackbar.make(sp_City_no, getString(R.string.msg_choose_country), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                    return false;
                }

                if (Prov_No == 0) {
                    sp_Prov_no.requestFocusFromTouch();
                    Snackbar.make(sp_Prov_no, getString(R.string.msg_choose_province), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                    return false;
                }
                if (City_No == 0) {
                    sp_City_no.requestFocusFromTouch();
                    Snackbar.make(sp_City_no, getString(R.string.msg_choose_city), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                    return false;
                }
                if (R_Code == 0) {
                    sp_R_code.requestFocusFromTouch();
                    Snackbar.make(sp_R_code, getString(R.string.msg_choose_region), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                    return false;
                }
                if (ed_C_phone.getText().toString().trim().length() == 0) {
                    ed_C_phone.requestFocus();
                    ed_C_phone.setError(getString(R.string.msg_enter_customer_phone));
                    return false;
                }
                if (ed_C_mobile.getText().toString().trim().length() == 0) {
                    ed_C_mobile.requestFocus();
                    ed_C_mobile.setError(getString(R.string.msg_enter_customer_mobile));
                    return false;
                }
                if (ed_Rspns_prsn.getText().toString().trim().length() == 0) {
                    ed_Rspns_prsn.requestFocus();
                    ed_Rspns_prsn.setError(getString(R.string.msg_enter_person_reponsible));
                    return false;
                }
                if (ed_Rspns_prsn_job.getText().toString().trim().length() == 0) {
                    ed_Rspns_prsn_job.requestFocus();
                    ed_Rspns_prsn_job.setError(getString(R.string.msg_enter_person_reponsible_job));
                    return false;
                }
                if (ed_Rspns_prsn_phone.getText().toString().trim().length() == 0) {
                    ed_Rspns_prsn_phone.requestFocus();
                    ed_Rspns_prsn_phone.setError(getString(R.string.msg_enter_person_reponsible_phone));
                    return false;
                }
                // text values are bound as parameters
               String insertSql="Insert into CUST_TRGT (C_L_NM,C_F_NM,C_ADDRESS,CNTRY_NO,PROV_NO,CITY_NO,R_CODE,LONGITUDE,LATITUDE,C_PHONE,C_FAX,C_BOX,C_PERSON,C_E_MAIL,C_WEB_SITE,C_MOBILE,RSPNS_PRSN,RSPNS_JOB,RSPNS_PRSN_PHONE,RSPNS_PRSN_FAX,RSPNS_PRSN_BOX,RSPNS_PRSN_E_MAIL  ) values (?,?,?,"+
                        Cntry_No+","+
                        Prov_No+","+
                        City_No+","+
                        R_Code+",?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";



                // The four location codes are written straight into the SQL as ints. The other 18
                // columns are ? markers bound in column order; note LONGITUDE comes before
                // LATITUDE. The 22 column names must stay aligned with these markers and with the
                // array below.
                SQLiteStatement myst1=DbSQLite_Mang.compileStatement(insertSql);
                try {
                // Every value is bound as a string, including the coordinate boxes, and empty
                // optional boxes are stored as empty strings.
                myst1.bindAllArgsAsStrings(new String[]{
                        ed_C_l_nm.getText().toString(),
                        ed_C_f_nm.getText().toString(),
                        ed_C_address.getText().toString(),
                        ed_Longitude.getText().toString(),
                        ed_Latitude.getText().toString(),
                        ed_C_phone.getText().toString(),
                        ed_C_fax.getText().toString(),
                        ed_C_box.getText().toString(),
                        ed_C_person.getText().toString(),
                        ed_C_e_mail.getText().toString(),
                        ed_C_web_site.getText().toString(),
                        ed_C_mobile.getText().toString(),
                        ed_Rspns_prsn.getText().toString(),
                        ed_Rspns_prsn_job.getText().toString(),
                        ed_Rspns_prsn_phone.getText().toString(),
                        ed_Rspns_prsn_fax.getText().toString(),
                        ed_Rspns_prsn_box.getText().toString(),
                        ed_Rspns_prsn_e_mail.getText().toString()});
                // execute the query.
                myst1.executeInsert();
                } finally {
                    myst1.close();
                }

                // The row id returned by executeInsert is not used; true means the insert ran
                // without an exception.
                return true;
            }
            catch (Exception ex)
            {
                // Any failure during compile or insert shows the exception message, and the form
                // stays open so the user can retry.
                ShowMsg(ex.getMessage());
                return false;
            }



    }

    @Override
    public void onBackPressed() {
        // Only the last-name box decides whether to ask before leaving; text in any other field is
        // discarded without a prompt.
        if (ed_C_l_nm.getText().toString().trim().length() > 0)
            exitMessage();
        else
            finish();

    }
    public void exitMessage()
    {
        // OK closes the activity and No only closes the dialog, leaving the form as it was.
        AlertDialog.Builder exitMsg = new AlertDialog.Builder(this);
        exitMsg.setMessage(getString(R.string.msg_activity_exit));
        exitMsg.setPositiveButton(getString(R.string.btn_Ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                finish();

            }
        });
        exitMsg.setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        exitMsg.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the save item that onOptionsItemSelected handles as R.id.saveItems.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow behaves like the back key, including the exit prompt.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.saveItems:
                // On success the screen closes with a toast. On failure it stays open, since Save
                // has already shown the field error or exception message.
                if (Save()) {
                    Toast.makeText(this, getString(R.string.msg_SaveSuccess), Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
