/*
 * Sets up the process-wide locale when the application starts. While the base context attaches,
 * the default is forced to US and multidex is installed. onCreate then picks a language through
 * GlobalVar, stores it back, and pushes it into both the base and application resource
 * configurations so that views built afterwards use it.
 */
package com.jaldeto.onyxdistributionv2;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.jaldeto.gen.GlobalVar;

import java.util.Locale;

public class MyApplication extends Application
{
    GlobalVar OnyxDistPref;
    String lngReturned = "",defultLng="";
    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // This US default holds only until onCreate replaces it with the chosen language below.
        Locale.setDefault(Locale.US);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        /*Get the current language (ar/en)*/
        OnyxDistPref=new GlobalVar(this);
        defultLng=Locale.getDefault().getLanguage();
        // attachBaseContext set the default to US, so this normally reads en; any value other than
        // ar or en is mapped to en.
        if(!defultLng.equals("ar")&&!defultLng.equals("en")) {
            defultLng="en";
        }
        lngReturned = OnyxDistPref.GetCurrentLng(defultLng);


        OnyxDistPref.SetLngValue(lngReturned);
        /*Change the Default Language to Current Language before View generation*/
        Locale locale = new Locale(lngReturned);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        // From API 17 up, setLocale is used; older versions assign the public locale field
        // directly.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            config.setLocale(locale);
        }
        else
        {
            config.locale = locale;
        }
        // Both the base and application contexts are updated, each with the base context's display
        // metrics, so resources fetched through either one resolve in the chosen language.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        getApplicationContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());



    }
}
