/*
 * Reacts to location-provider change broadcasts: it starts TrackingService when GPS is on, and
 * when GPS is off it shows the on_gps message and stops that service.
 */
package com.jaldeto.gen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.Toast;

import com.jaldeto.onyxdistributionv2.R;

public class GPSReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().matches("android.location.PROVIDERS_CHANGED"))
        {
            LocationManager locationManager = (LocationManager) context.getSystemService( Context.LOCATION_SERVICE );
            // One intent serves both branches, so the start and the stop target the same service.
            Intent i = new Intent(context,TrackingService.class);
            if ( locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
                context.startService(i);
            } else {
                Toast.makeText(context,context.getString(R.string.on_gps),Toast.LENGTH_LONG).show();
                context.stopService(i);
            }
        }
    }
}
