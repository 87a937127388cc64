/*
 * Starts the app process: crash reporting is set up first, then GlobalVar supplies a language code
 * that becomes the default locale and the resource configuration, and a matching language number
 * is stored. attachBaseContext runs before onCreate and installs MultiDex.
 */
package com.jaldeto.Application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.jaldeto.gen.GlobalVar;
import com.jaldeto.onyxdistributionv2.R;

import java.util.Locale;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(
        formUri = "",
        mailTo = "crash-reports@company.example;developer@mail.example",
        mode = ReportingInteractionMode.TOAST,
        resToastText = R.string.crash_toast_text)
public class App extends Application {
    GlobalVar OnyxDistPref;

    @Override
    public void onCreate() {
        super.onCreate();
        // Started before the locale work, so a crash in the rest of onCreate can still be
        // reported.
        ACRA.init(this);

        OnyxDistPref = new GlobalVar(this);
        // The device's default language code is passed in as the argument to GetCurrentLng.
        String lang = OnyxDistPref.GetCurrentLng(Locale.getDefault().getLanguage());

        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        // API 17 and later use setLocale; older versions set the public locale field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = new Locale(lang);
        }
        // Map the language code to its language number
        if (lang.equalsIgnoreCase("ar")) {
            OnyxDistPref.setLang_no("1");
        }
        else if (lang.equalsIgnoreCase("en")) {
            OnyxDistPref.setLang_no("2");
        }
        else if (lang.equalsIgnoreCase("fr")) {
            OnyxDistPref.setLang_no("3");
        }
        else if (lang.equalsIgnoreCase("tr")) {
            OnyxDistPref.setLang_no("4");
        }
        else if (lang.equalsIgnoreCase("in")) {
            OnyxDistPref.setLang_no("5");
        }
        // The base context and the application context resources are both updated so that either
        // context resolves strings in the chosen language.
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        getApplicationContext().getResources().
                updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes in secondary dex files load on older Android
        // versions.
        MultiDex.install(this);
    }

}
