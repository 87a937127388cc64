package com.jaldeto.onyxdistributionv2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher screen, also the target of every app restart (started with no extras). The language is
 * already applied by the Application class, and LoginActivity asks for the permissions before it
 * opens or creates the database, so this only hands over to LoginActivity.
 */
public class Splash_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Splash_Activity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

}
