/*
 * Lets the user view and change the web service address that is kept in GlobalVar preferences.
 * onCreate reads the saved address, the language and the font, binds the single edit box and fills
 * it. The save menu item then checks the edit, writes it back and closes the screen. The stored
 * address is the only state this screen changes.
 */
package com.jaldeto.onyxdistributionv2.Settings;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.jaldeto.gen.GlobalVar;
import com.jaldeto.gen.SQLiteTools;
import com.jaldeto.onyxdistributionv2.R;

import java.util.Locale;

public class Setting_Activity extends AppCompatActivity {
    Typeface                          mFont;
    ViewGroup                         root;
    /**
     * Set to 0 when the stored language is Arabic and to 1 for any other language.
     */
    int                               lngFlag=0;
    String                            lngReturned;
    EditText                          ed_webserviceAddress ;
    String                            Server_Name ;
    int                               Port ;
    String                            Host ;
    String                            Server_Address;
    SQLiteTools                       DbSQLite;
    SQLiteDatabase                    DbSQLite_Mang;
    GlobalVar                         onyxDistPref;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        onyxDistPref              = new GlobalVar(Setting_Activity.this);
        Server_Address            = onyxDistPref.GetServerUrl("");


        String defaultLng         = Locale.getDefault().getLanguage();
        // Only Arabic and English are accepted, so any other device language falls back to English
        // before it is passed as the default to GetCurrentLng.
        String defaultLNG         = (defaultLng.equals("ar"))||(defaultLng.equals("en"))? defaultLng :"en";
        lngReturned               =onyxDistPref.GetCurrentLng(defaultLNG);

        mFont                     = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
        root                      = (ViewGroup) findViewById(R.id.settingId);
        onyxDistPref.setFont(root, mFont,lngFlag );
        if(lngReturned.equals("ar")){
            lngFlag=0;
        }else{
            lngFlag=1;
        }
        DbSQLite                  = new SQLiteTools(Setting_Activity.this);
        DbSQLite_Mang             =DbSQLite.database;
        getSupportActionBar().setTitle(getResources().getString(R.string.sc_Setting));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // initialization must run before the setText below, or ed_webserviceAddress is still null.
        initialization();
        ed_webserviceAddress.setText(Server_Address);

        }

    private void initialization(){

        ed_webserviceAddress=(EditText) findViewById(R.id.ed_webserviceAddress);


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // After starting back navigation, control falls through to the super call at the end.
            onBackPressed();

        }
        if (id == R.id.saveItems) {
            // A blank or whitespace-only address is rejected. The toast is shown, focus returns to
            // the field, and returning true consumes the click so the screen stays open.
            if(ed_webserviceAddress.getText().toString().trim().length()==0) {
                Toast.makeText(getApplicationContext(),R.string.msg_enter_webservice_address,Toast.LENGTH_LONG).show();
                ed_webserviceAddress.requestFocus();
                return true;
            }

            // The trimmed text is stored, so leading and trailing spaces typed by the user are not
            // saved. finish then closes the screen without any further check of the address
            // format.
            onyxDistPref.SetServerUrl(ed_webserviceAddress.getText().toString().trim());
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
