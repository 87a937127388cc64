package com.jaldeto.gen;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.service.GPSTracker;

/**
 * Records the delegate's track: every position LocationManager reports is written to REP_GPS
 * (through SQLiteTools.insertDetails), where BackService picks up the unposted rows, and is kept
 * in PublicVar.CurrLat/CurrLong (the one before in PrevLat/PrevLong) for BackService's live
 * position. Started by StartActivity (as a foreground service from API 26) and by GPSReceiver.
 */
public class TrackingService extends Service implements LocationListener {

    private static final String TAG = "TrackingService";
    private static final String CHANNEL_ID = "tracking";
    private static final int NOTIFICATION_ID = 2405;
    // a track point at most every 30 s, and only after a move of 10 m
    private static final long MIN_TIME = 30 * 1000;
    private static final float MIN_DISTANCE = 10;

    LocationManager locationManager;
    GlobalVar OnyxDistPref;

    @Override
    public void onCreate() {
        super.onCreate();
        new SQLiteTools(this);
        OnyxDistPref = new GlobalVar(this);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startForegroundService needs startForeground soon after, on every start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(NOTIFICATION_ID, createNotification());
        }
        // Asked again on every start (GPSReceiver starts it when GPS is switched on); asking
        // again for a provider only replaces the earlier request.
        requestUpdates();
        return START_STICKY;
    }

    private void requestUpdates() {
        if (locationManager == null) {
            return;
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "no location permission");
            return;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this);
            }
        }
    }

    private Notification createNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.tracking_channel_name), NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle(getString(R.string.tracking_notification_title))
                .setOngoing(true)
                .build();
    }

    @Override
    public void onLocationChanged(Location location) {
        PublicVar.PrevLat = PublicVar.CurrLat;
        PublicVar.PrevLong = PublicVar.CurrLong;
        PublicVar.CurrLat = location.getLatitude();
        PublicVar.CurrLong = location.getLongitude();
        try {
            SQLiteTools.insertDetails(Integer.parseInt(OnyxDistPref.GetRepCode("0")), location.getLatitude(), location.getLongitude());
        } catch (Exception e) {
            // a failed write loses this point only; tracking goes on
            e.printStackTrace();
        }
        GPSTracker.sendLocationBroadcast(this, location);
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

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
