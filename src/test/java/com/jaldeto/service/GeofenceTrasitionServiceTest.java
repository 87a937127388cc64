/*
 * Checks that a geofence entry reported to GeofenceTrasitionService opens the visit screen for the
 * customer named in the fence's request id. The intent is built the way Play services delivers it:
 * the transition type plus a list of marshalled geofence parcels.
 */
package com.jaldeto.service;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.Geofence;
import com.jaldeto.onyxdistributionv2.Plan.Plan_Implement_Activity;
import com.jaldeto.run.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GeofenceTrasitionServiceTest extends AppTestBase {

    /** What Play services sends to the service's PendingIntent when the device enters a geofence. */
    private static Intent entered(String requestId) {
        Geofence fence = new Geofence.Builder().setRequestId(requestId).setCircularRegion(31.9516, 35.9336, 100)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build();
        // The fence is written to a parcel, and its bytes form the one-element geofence list
        // extra, matching the shape of the delivered intent.
        Parcel p = Parcel.obtain();
        ((Parcelable) fence).writeToParcel(p, 0);
        ArrayList<byte[]> list = new ArrayList<>();
        list.add(p.marshall());
        p.recycle();
        return new Intent(RuntimeEnvironment.getApplication(), GeofenceTrasitionService.class)
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra("com.google.android.location.intent.extra.geofence_list", list);
    }

    @Test
    public void enteringACustomersAreaOpensTheCustomersVisit() {
        // Set at the server before login, so the app has this visit-opening parameter when it
        // loads its data.
        play("server param Vst_Opn_Typ 4");
        loginToHome();
        play("menu updateData\nwait 1\nclick btnUpdate\nwait 10\nback\nwait 1");

        // The request id joins the customer number and name. The test expects 1001 to arrive as
        // the visit screen's custid.
        RuntimeEnvironment.getApplication().startService(entered("1001_Al Amal Grocery"));
        // Gives the service time to handle the intent and start the visit screen.
        play("wait 2");

        assertTrue(app.screen(), app.current() instanceof Plan_Implement_Activity);
        assertEquals("1001", app.current().getIntent().getStringExtra("custid"));
    }
}
