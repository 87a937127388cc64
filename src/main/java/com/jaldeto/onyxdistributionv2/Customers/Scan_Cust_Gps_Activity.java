/*
 * Lets a rep record a named GPS point in the local SCAN_CUST_GPS table. Coordinates arrive as a
 * ScanCustGpsEvents event on the default EventBus and are written into the latitude and longitude
 * fields; the scan button opens a DialogMapFragment, and the report button opens the list screen.
 * Saving checks both coordinates and then the point name, and inserts one row with POSTED set to
 * 0. The activity is registered on the bus from onCreate until onDestroy, so events only reach the
 * fields while it exists. Leaving with a typed name asks for confirmation, and when the stored
 * scan flag is 1, leaving also starts StartActivity.
 */
package com.jaldeto.onyxdistributionv2.Customers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jaldeto.EventBusObjects.ScanCustGpsEvents;
import com.jaldeto.gen.AlertDialogManager;
import com.jaldeto.gen.DialogMapFragment;
import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.main.StartActivity;
import com.jaldeto.onyxdistributionv2.R;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Scan_Cust_Gps_Activity extends AppCompatActivity implements View.OnClickListener {
    EditText edPoint_name,edlongitude,edlatitude;

    FloatingActionButton fabSaveGps,fabGPSreport,fabScanGps;
    Button  btScan,btSave_scan;

    GlobalVar OnyxDistPref;
    AlertDialogManager alert;
    SQLiteTools DbSQLite;
    SQLiteDatabase DbSQLite_Mang;

    /**
     * defaultLng is the fallback used when the device language is neither ar nor en. LngReturned
     * is the saved app language: ar sets LangFlag to 0 and anything else sets it to 1, and the
     * flag is later passed to setFont.
     */
    String defaultLng="en",DefultLng="",LngReturned="";
    int LangFlag=0;
    /**
     * Read from preferences in onCreate; it is joined unquoted into the max-id and lookup WHERE
     * clauses and quoted inside the insert.
     */
    String REP_CODE="";
    Location location;
    int IsUserCustGpsScan=0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_cust_gps_layout);
        Locale.setDefault(Locale.US);


        alert         = new AlertDialogManager();
        OnyxDistPref  =new GlobalVar(this);

        // Locale.setDefault(Locale.US) has just run, so this reads the language of that default,
        // not of the device.
        DefultLng = Locale.getDefault().getLanguage();
        REP_CODE=OnyxDistPref.GetRepCode("");
        if (!DefultLng.equals("ar") && !DefultLng.equals("en")) DefultLng = defaultLng ;
        LngReturned = OnyxDistPref.GetCurrentLng(DefultLng);

        if(LngReturned.equals("ar")) LangFlag=0;
        else LangFlag=1;

        DbSQLite           = new SQLiteTools(this);
        // The open database held by SQLiteTools; saveGpsLocation compiles its insert on it.
        DbSQLite_Mang =DbSQLite.database;
        // Throws NumberFormatException if the stored flag is not an integer; 1 means the user came
        // straight to this screen, so going back must open StartActivity.
        IsUserCustGpsScan=Integer.parseInt(OnyxDistPref.GetIsUserCustGpsScan("0"));

        //Initial Toolbar
        getSupportActionBar().setTitle(getString(R.string.Scr_Scan_cust_gps));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //Get Controls
        edPoint_name=(EditText)findViewById(R.id.edPoint_name);
        edlongitude=(EditText)findViewById(R.id.edlongitude);
        edlatitude=(EditText)findViewById(R.id.edlatitude);

        fabSaveGps=(FloatingActionButton)findViewById(R.id.fabSaveGpsLocation);
        fabScanGps=(FloatingActionButton)findViewById(R.id.fabScanGPS);
        fabGPSreport=(FloatingActionButton)findViewById(R.id.fabCustReportGPS);

        fabSaveGps.setOnClickListener(this);
        fabScanGps.setOnClickListener(this);
        fabGPSreport.setOnClickListener(this);

        //Get Custom font
        final Typeface font = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
        ViewGroup view=(ViewGroup) findViewById(R.id.scan_cust_gps_Scr);
        OnyxDistPref.setFont(view,font,LangFlag);

        // Must pair with the unregister in onDestroy; getCustGpsEvents only receives events
        // between the two calls.
        EventBus.getDefault().register(this);

    }
    /**
     * Overwrites the locale in the shared resources configuration in place; strings are only
     * affected when they are loaded after the call.
     */
    public void setLocale(String lang) {

        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the bus from keeping a reference to, and
        // delivering events into, a finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.fabSaveGpsLocation:{ saveGpsLocation();break;}
            case R.id.fabCustReportGPS:{
                startActivity(new Intent(Scan_Cust_Gps_Activity.this,Scan_cust_gps_rep_Activity.class));
                break;
            }
            case R.id.fabScanGPS:{
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Any earlier map dialog under the same tag is removed in the same transaction
                // that show commits, so only one is attached at a time.
                Fragment prev = fm.findFragmentByTag("yourTag");
                if (prev != null) {
                    ft.remove(prev);
                }

                DialogMapFragment mapDialog = new DialogMapFragment();
                mapDialog.show(ft,"yourTag");
                break;
            }
        }
    }

    /**
     * Checks run in a fixed order: longitude, then latitude, then the name. Empty text or exactly
     * "0.0" counts as not scanned and shows an alert; for example, a latitude of "0.0" stops the
     * save before the name is checked. Other zero spellings such as "0" pass.
     */
    private void saveGpsLocation() {


        String pointName=edPoint_name.getText().toString().trim() ;
        String longitude=edlongitude.getText().toString().trim();
        String latitude=edlatitude.getText().toString().trim();

        if(longitude.equals("0.0") || longitude.length()==0)
        {
            ShowMsg(getString(R.string.msg_scan_gps));
            return;
        }
        if(latitude.equals("0.0") || latitude.length()==0)
        {
            ShowMsg(getString(R.string.msg_scan_gps));
            return;
        }


        if (pointName.length()==0)
        {
            edPoint_name.requestFocus();
            edPoint_name.setError(getString(R.string.msg_enter_point_gps_name));
            return ;
        }

        // Stored as POINT_SCAN_DATE in the new row.
        String currentDate=DbSQLite.getDate();
        try {
            // The next ID is per rep: the current maximum ID for this REP_CODE plus one, so a
            // maximum of 7 gives 8.
            int maxId = DbSQLite.getMaxa("SCAN_CUST_GPS", "ID", "Where REP_CODE=" + REP_CODE) + 1;

            String isFoundQuery = "select ID from SCAN_CUST_GPS where ID=" + maxId + " AND REP_CODE=" + REP_CODE;
            // If a row with that ID already exists, the maximum is read once more; there is no
            // second check.
            if (DbSQLite.isFound(isFoundQuery))
            {
                maxId = DbSQLite.getMaxa("SCAN_CUST_GPS", "ID", "Where REP_CODE=" + REP_CODE) + 1;
            }
            // The point id is the rep code with the ID appended as text, so rep 12 and ID 8 give
            // "128".
            String pointId=REP_CODE+maxId;

            // Point name and coordinates come from user input and are bound as parameters
            String querinsert="insert into SCAN_CUST_GPS (\n" +
                    "   REP_CODE\n" +
                    "   ,ID\n" +
                    "   ,POINT_ID\n" +
                    "   ,POINT_DESC\n" +
                    "   ,POINT_GPS_LAT\n" +
                    "   ,POINT_GPS_LONG\n" +
                    "   ,POINT_SCAN_DATE\n" +
                    "   ,POSTED  ) values ('" + REP_CODE + "'," + maxId+ ",'"+ pointId + "',?,?,?,'" + currentDate + "',0)";

            // Parameter order must follow the column list: 1 is the name, 2 goes to POINT_GPS_LAT
            // and 3 to POINT_GPS_LONG. Swapping the latitude and longitude binds would store the
            // two values in each other's columns.
            SQLiteStatement insertStatement = DbSQLite_Mang.compileStatement(querinsert);
            try {
                insertStatement.bindString(1, pointName);
                insertStatement.bindString(2, latitude);
                insertStatement.bindString(3, longitude);
                insertStatement.executeInsert();
            } finally {
                // Closing in finally releases the compiled statement even when executeInsert
                // throws.
                insertStatement.close();
            }
            // The fields are cleared only after a successful insert. On any exception, the catch
            // below only prints the stack trace, so the user sees no message and the typed values
            // remain.
            Toast.makeText(getApplicationContext(), getString(R.string.msg_SaveSuccess), Toast.LENGTH_LONG).show();
            edPoint_name.setText("");
            edlongitude.setText("");
            edlatitude.setText("");

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Shows an alert titled with the screen name; the final false is passed straight to
     * AlertDialogManager.
     */
    public void ShowMsg(String message) {
        alert.showAlertDialog(Scan_Cust_Gps_Activity.this, getString(R.string.Scr_Scan_cust_gps), message, getString(R.string.btn_Ok), false);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Focus is read before dispatch to know whether an EditText was focused when the touch
        // arrived; it is read again after dispatch because the touch may have moved it.
        View view = this.getCurrentFocus();
        boolean result = super.dispatchTouchEvent(motionEvent);
        if ( view instanceof EditText) {
            View focusedView = this.getCurrentFocus();
            int scrcoord[] = new int[2];
            focusedView.getLocationOnScreen(scrcoord);
            // Converts raw screen coordinates into the parent's coordinates. For a view with left
            // 20 drawn at screen x 100, a touch at raw x 50 gives 50 + 20 - 100 = -30, which is
            // left of 20 and so outside the view.
            float x = motionEvent.getRawX() + focusedView.getLeft() - scrcoord[0];
            float y = motionEvent.getRawY() + focusedView.getTop() - scrcoord[1];
            // The keyboard is hidden only when a touch is released outside the focused field.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP && (x < focusedView.getLeft() || x >= focusedView.getRight() || y < focusedView.getTop() || y > focusedView.getBottom())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getWindow().getCurrentFocus()
                        .getWindowToken(), 0);
            }
        }
        return result;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_gen, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed, so the up arrow uses the same confirm-and-exit rules as
        // the back key.
        if(item.getItemId()==android.R.id.home) onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Only the point name decides whether to confirm; scanned coordinates alone do not trigger
        // the prompt.
        if(edPoint_name.getText().toString().trim().length()==0) {
            if (IsUserCustGpsScan == 1) {
                Intent intent = new Intent(Scan_Cust_Gps_Activity.this, StartActivity.class);
                startActivity(intent);
            }
            finish();
        }
        else
        {
            exitMessage();
        }
    }
    /**
     * OK repeats the onBackPressed exit path: it starts StartActivity when the flag is 1 and then
     * finishes. No only dismisses the dialog and keeps the typed data.
     */
    public void exitMessage()
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.msg_activity_exit));
        builder.setPositiveButton(getString(R.string.btn_Ok),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (IsUserCustGpsScan==1)
                {
                    Intent intent=new Intent(Scan_Cust_Gps_Activity.this, StartActivity.class);
                    startActivity(intent);
                }
                Scan_Cust_Gps_Activity.this.finish();
            }
        });
        builder.setNegativeButton(getString(R.string.btn_no),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }



    /**
     * Overwrites both coordinate fields with the event's values, replacing anything typed. A save
     * uses whatever the fields hold at that moment.
     */
    @Subscribe
    public void getCustGpsEvents(ScanCustGpsEvents events) {
        edlatitude.setText(events.getCustLat().toString().trim());
        edlongitude.setText(events.getCustLong().toString().trim());

    }
}
