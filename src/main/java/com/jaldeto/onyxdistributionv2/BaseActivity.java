/*
 * Provides a shared base for activities: it picks a language on create and reapplies it on every
 * resume, and offers helpers for the toolbar, snackbars, installed-app checks and an API level
 * test. Language is resolved from the device language, limited to "ar" or "en", and then passed
 * through GetCurrentLng on the shared GlobalVar. UpdateLanguage pushes that language into the
 * default locale and into both the base and application resources, and getLanguageId maps it to a
 * number.
 */
package com.jaldeto.onyxdistributionv2;

import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.jaldeto.gen.GlobalVar;

import java.util.List;
import java.util.Locale;

public class BaseActivity extends AppCompatActivity {
    ProgressDialog progressDialog;
    Toolbar toolbar;
    GlobalVar OnyxDistPref;
    String Language="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any device language other than "ar" or "en" falls back to "en" before GetCurrentLng is
        // asked.
        super.onCreate(savedInstanceState);
        OnyxDistPref=new GlobalVar(this);

        Language = Locale.getDefault().getLanguage();
        if (!Language.equals("ar") && !Language.equals("en"))
            Language = "en";
        Language = OnyxDistPref.GetCurrentLng(Language);
    }

    /**
     * Maps "ar" to 0, "en" to 1, "fr" to 2 and "tr" to 3, ignoring case. Any other value also maps
     * to 0, the same as Arabic.
     */
    public int getLanguageId(){
        if(Language.equalsIgnoreCase("ar"))
            return 0;
        else if(Language.equalsIgnoreCase("en"))
            return 1;
        else if(Language.equalsIgnoreCase("fr"))
            return 2;
        else if(Language.equalsIgnoreCase("tr"))
            return 3;
        else
            return 0;
    }

    // checks whether an app with the given package name is installed
    public boolean isAppInstalled(String packageName) {
        // Scans every installed application for an exact, case-sensitive package name match and
        // stops at the first hit.
        final PackageManager pm = getPackageManager();
        //get a list of installed apps.
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        boolean isInstalled = false;
        for (ApplicationInfo packageInfo : packages) {
            if (packageName.equals(packageInfo.packageName)) {
                isInstalled = true;
                break;
            }
        }
        return isInstalled;
    }

  /**
   * This overload relies on an action bar already existing. If there is none, getSupportActionBar
   * returns null and these calls fail.
   */
  public void DefineToolbar(String title){
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);
  }
public void DefineToolbar(String title,boolean isback,Toolbar toolbar){
    toolbar= (Toolbar) findViewById(R.id.toolbar);
    // setSupportActionBar must come before the getSupportActionBar calls below so that they
    // configure this toolbar. The layout must contain R.id.toolbar.
    setSupportActionBar(toolbar);
    getSupportActionBar().setTitle(title);
    toolbar.setTitle(title);
    getSupportActionBar().setDisplayUseLogoEnabled(false);
    getSupportActionBar().setDisplayShowTitleEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(isback);
    getSupportActionBar().setDisplayShowHomeEnabled(isback);
}
public void ShowSnackBar(String message,CoordinatorLayout mainlayout){
    Snackbar.make(mainlayout, message, Snackbar.LENGTH_LONG)
            .show();
}
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Running UpdateLanguage on every resume means a language preference changed on another
        // screen takes effect when this one returns.
        UpdateLanguage();
        super.onResume();
    }

    public void UpdateLanguage() {
        Language = Locale.getDefault().getLanguage();
        if (!Language.equals("ar") && !Language.equals("en"))
            Language = "en";
        Language = OnyxDistPref.GetCurrentLng(Language);
        Locale locale = new Locale(Language);
        // The JVM default locale is also set here. The next call therefore reads back this
        // language at the top instead of the device language; for example, once "ar" is applied,
        // the next call starts from "ar".
        Locale.setDefault(locale);
        Configuration config = new Configuration();

        // Configuration.setLocale exists only from API 17. Older versions assign the public locale
        // field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {

            config.setLocale(locale);
        } else
        {

            config.locale = locale;
        }

        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        // The application resources are updated too, so strings loaded through the application
        // context match the activity's language.
        getApplicationContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Returns true only on API 23 or higher.
     */
    public boolean getApiSupportForFingerPrint(){
        boolean retVal=false;
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            retVal=true;
        else
            retVal=false;
        return retVal;
    }



}
