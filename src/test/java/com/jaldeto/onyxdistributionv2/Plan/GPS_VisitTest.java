package com.jaldeto.onyxdistributionv2.Plan;

import android.content.Intent;

import com.jaldeto.run.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** Nothing in the app starts this screen: it is started by intent with the customer code in "CustId". */
public class GPS_VisitTest extends AppTestBase {

    @Test
    public void showsTheCustomersCodeNameAndPosition() {
        loginToHome();
        loadAllData();
        Intent i = new Intent(app.current(), GPS_Visit.class);
        i.putExtra("CustId", "1001");
        app.current().startActivity(i);
        String out = play("wait 1\nscreen");
        assertTrue(out, app.current() instanceof GPS_Visit && out.contains("tv_test_Name AppCompatTextView \"Al Amal Grocery\"")
                && out.contains("tv_test_code AppCompatTextView \"1001\"") && out.contains("\"31.9516\"") && out.contains("\"35.9336\""));
    }
}
