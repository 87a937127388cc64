/*
 * Inflates the empty layout and then calls finish at once, so the activity closes as soon as it is
 * created.
 */
package com.jaldeto.onyxdistributionv2;

import android.app.Activity;
import android.os.Bundle;

public class Activity_empty extends Activity {

@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.activity_empty);
finish();
}

}
