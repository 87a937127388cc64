/*
 * Starts the map screen the way the visit screen's location item does, with the customer's
 * latitude and longitude as text extras. It checks that the screen shows the position and a
 * distance, and that the directions button sends a view intent to a maps address ending in those
 * coordinates.
 */
package com.jaldeto.onyxdistributionv2.Main;

import android.content.Intent;

import com.jaldeto.run.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** Started as ImplementationPlan_Activity's location item does: the customer's position as text extras. */
public class MapActivityTest extends AppTestBase {

    @Test
    public void showsTheDistanceAndGivesDirections() {
        loginToHome();
        // The device is placed a short way from the customer first, so the screen has its own
        // position to measure a distance from.
        play("location 31.9600 35.9100");
        Intent i = new Intent(app.current(), MapActivity.class);
        i.putExtra("latitude", "31.9516");
        i.putExtra("longitude", "35.9336");
        app.current().startActivity(i);
        String out = play("wait 1\nscreen");
        assertTrue(out, app.current() instanceof MapActivity && out.contains("\"Customer: 31.9516, 35.9336\"") && out.contains("\"Distance: "));
        out = play("click btnMapDirections\nwait 1");
        assertTrue(out, out.contains("android.intent.action.VIEW http://maps.google.com/maps?daddr=31.9516,35.9336"));
    }
}
