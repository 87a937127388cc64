package com.jaldeto.service;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Device position from LocationManager: the best last known fix at construction, then one fresh
 * fix asked of every enabled provider. Each fresh fix is broadcast locally under
 * ACTION_LOCATION_BROADCAST with the extras "extra_latitude" and "extra_longitude".
 */
public class GPSTracker implements LocationListener {

    public static final String ACTION_LOCATION_BROADCAST = GPSTracker.class.getName() + ".LocationBroadcast";
    public static final String EXTRA_LATITUDE = "extra_latitude";
    public static final String EXTRA_LONGITUDE = "extra_longitude";

    Context mContext;
    LocationManager locationManager;
    Location location;
    boolean canGetLocation = false;

    public GPSTracker(Context context) {
        mContext = context.getApplicationContext();
        getLocation();
    }

    private void getLocation() {
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        for (String provider : locationManager.getProviders(true)) {
            if (!LocationManager.GPS_PROVIDER.equals(provider) && !LocationManager.NETWORK_PROVIDER.equals(provider)) {
                continue;
            }
            canGetLocation = true;
            Location l = locationManager.getLastKnownLocation(provider);
            // keep the most accurate fix
            if (l != null && (location == null || l.getAccuracy() < location.getAccuracy())) {
                location = l;
            }
            locationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
        }
    }

    /**
     * True when the GPS or network provider is enabled and location permission is granted.
     */
    public boolean canGetLocation() {
        return canGetLocation;
    }

    /**
     * 0 until a fix is known.
     */
    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        location = newLocation;
        sendLocationBroadcast(mContext, newLocation);
    }

    /**
     * Tells the screens listening for ACTION_LOCATION_BROADCAST about a new position.
     */
    public static void sendLocationBroadcast(Context context, Location location) {
        Intent intent = new Intent(ACTION_LOCATION_BROADCAST);
        intent.putExtra(EXTRA_LATITUDE, location.getLatitude());
        intent.putExtra(EXTRA_LONGITUDE, location.getLongitude());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
