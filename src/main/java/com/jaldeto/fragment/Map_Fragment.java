/*
 * A position reaches this fragment in three ways: the local broadcast receiver, which is
 * registered only between onResume and onPause; a GPSTracker fix read in onResume; and the last
 * position kept in Constants.currentLocation. showNearCustomers stores each usable position back
 * in Constants.currentLocation, refills nearCustomers in place for the ListAdapter, and notifies
 * the adapter. Geofences are built in onCreateView and again after a location dialog, each time
 * from the customers field freshly loaded. A position of exactly 0,0 counts as no fix.
 */
package com.jaldeto.fragment;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.jaldeto.adapter.ListAdapter;
import com.jaldeto.gen.CalculteLocations;
import com.jaldeto.gen.Constants;
import com.jaldeto.gen.iOnLocationDialogUpdated;
import com.jaldeto.main.StartActivity;
import com.jaldeto.model.Customer;
import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.service.GeofenceTrasitionService;
import com.jaldeto.service.GPSTracker;

import java.util.ArrayList;
import java.util.Locale;

/**
 * StartActivity's visits tab for visit opening types 3 and 4. No map is drawn: the screen is the
 * list of the plan's customers within Constants.CUSTOMERS_IN_REGION metres of the device, nearest
 * first, refreshed on every location broadcast. Each customer with a position gets a geofence of
 * Constants.GEOFENCE_RADIUS metres, whose transitions GeofenceTrasitionService handles.
 */
public class Map_Fragment extends Fragment implements iOnLocationDialogUpdated {

    /**
     * The extra key under which a notification message travels to StartActivity.
     */
    public static final String NOTIFICATION_MSG = "NOTIFICATION MSG";
    // the most geofences one app may register
    private static final int MAX_GEOFENCES = 100;

    TextView tvMyLocation, tvEmpty;
    ListView lvCustomers;
    ListAdapter adapter;
    ArrayList<Customer> customers = new ArrayList<>();
    /**
     * This is the same list object the ListAdapter holds, so it is changed in place and never
     * replaced.
     */
    ArrayList<Customer> nearCustomers = new ArrayList<>();

    BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0.0, and showNearCustomers ignores a 0,0 position.
            showNearCustomers(new LatLng(intent.getDoubleExtra(GPSTracker.EXTRA_LATITUDE, 0.0),
                    intent.getDoubleExtra(GPSTracker.EXTRA_LONGITUDE, 0.0)));
        }
    };

    public Map_Fragment() {
        // Required empty public constructor
    }

    /**
     * The intent a geofence notification opens: the home screen, carrying the message.
     */
    public static Intent makeNotificationIntent(Context context, String msg) {
        Intent intent = new Intent(context, StartActivity.class);
        intent.putExtra(NOTIFICATION_MSG, msg);
        return intent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_map, container, false);
        tvMyLocation = (TextView) v.findViewById(R.id.tvMapMyLocation);
        tvEmpty = (TextView) v.findViewById(R.id.tvMapEmpty);
        lvCustomers = (ListView) v.findViewById(R.id.lvMapCustomers);
        lvCustomers.setEmptyView(tvEmpty);
        adapter = new ListAdapter(getActivity(), R.layout.list_customer_row, nearCustomers);
        lvCustomers.setAdapter(adapter);
        // Loaded here as well as in onResume, because addGeofences on the next line needs the
        // customers before onResume runs.
        customers = Constants.populateCustomer(getActivity(), Constants.loginType);
        addGeofences();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // the plan's customers change with a data update made on another screen
        customers = Constants.populateCustomer(getActivity(), Constants.loginType);
        // Registered only while the fragment is resumed, paired with onPause, so broadcasts never
        // update the views of a paused screen.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(locationReceiver,
                new IntentFilter(GPSTracker.ACTION_LOCATION_BROADCAST));
        GPSTracker gps = new GPSTracker(getActivity());
        // Sources in order: a fresh tracker fix, then the last saved position, and only if both
        // are missing a status message.
        if (gps.getLatitude() != 0 || gps.getLongitude() != 0) {
            showNearCustomers(new LatLng(gps.getLatitude(), gps.getLongitude()));
        } else if (Constants.currentLocation != null) {
            showNearCustomers(Constants.currentLocation);
        } else {
            // canGetLocation decides which of the two status messages shows.
            tvMyLocation.setText(gps.canGetLocation() ? R.string.map_waiting_location : R.string.on_gps);
        }
    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause, matching the registration in onResume.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(locationReceiver);
        super.onPause();
    }

    private void showNearCustomers(LatLng position) {
        // 0,0 means no fix, so the last list and Constants.currentLocation stay as they are.
        if (position.latitude == 0 && position.longitude == 0) return;
        Constants.currentLocation = position;
        // Locale.ENGLISH keeps a dot separator and Latin digits whatever the device language; for
        // example 24.7136 prints as 24.713600.
        tvMyLocation.setText(getString(R.string.map_my_location,
                String.format(Locale.ENGLISH, "%.6f", position.latitude),
                String.format(Locale.ENGLISH, "%.6f", position.longitude)));
        // The result is copied into nearCustomers rather than assigned, because the adapter keeps
        // the nearCustomers reference.
        ArrayList<Customer> found = CalculteLocations.calcLocation(position, customers, Constants.CUSTOMERS_IN_REGION);
        nearCustomers.clear();
        nearCustomers.addAll(found);
        adapter.notifyDataSetChanged();
    }

    private void addGeofences() {
        // Without Google Play services or the fine location permission no geofences are added; the
        // list still works without them.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity()) != ConnectionResult.SUCCESS) {
            return;
        }
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        ArrayList<Geofence> geofences = new ArrayList<>();
        for (Customer customer : customers) {
            // Stops at 100 geofences; customers after that point get none, even if they have a
            // position.
            if (geofences.size() == MAX_GEOFENCES) break;
            // 0,0 marks a customer with no saved position.
            if (customer.getC_loc_lat() == 0 && customer.getC_loc_long() == 0) continue;
            // GeofenceTrasitionService reads the request id as "code_name"
            geofences.add(new Geofence.Builder()
                    .setRequestId(customer.getC_code() + "_" + customer.getC_name())
                    .setCircularRegion(customer.getC_loc_lat(), customer.getC_loc_long(), Constants.GEOFENCE_RADIUS)
                    .setExpirationDuration(Constants.GEO_DURATION)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                    .build());
        }
        // GeofencingRequest.Builder.build rejects an empty list, so no request is made when no
        // customer qualifies.
        if (geofences.isEmpty()) return;
        GeofencingRequest request = new GeofencingRequest.Builder()
                .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                .addGeofences(geofences)
                .build();
        // With request code 0 and FLAG_UPDATE_CURRENT, every call uses the same PendingIntent for
        // the service.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // the system adds the transition to the intent, so it must stay mutable
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_MUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getService(getActivity(), 0,
                new Intent(getActivity(), GeofenceTrasitionService.class), flags);
        // The permission can be revoked after the check above, so the call can still throw
        // SecurityException; failures that come later arrive through the listener instead.
        try {
            GeofencingClient client = LocationServices.getGeofencingClient(getActivity());
            client.addGeofences(request, pendingIntent).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.e(Constants.TAG, "addGeofences: " + e.getMessage());
                }
            });
        } catch (SecurityException e) {
            Log.e(Constants.TAG, "addGeofences: " + e.getMessage());
        }
    }

    @Override
    public void onFinishLocationDialog(Customer customer) {
        // a customer's position changed: its distance and geofence change with it
        customers = Constants.populateCustomer(getActivity(), Constants.loginType);
        // A geofence added with a request id that is already registered replaces the old one, so
        // the customer's fence moves to the new position.
        addGeofences();
        // Recomputed from the saved position, because a new location broadcast may not come for
        // some time.
        if (Constants.currentLocation != null) {
            showNearCustomers(Constants.currentLocation);
        }
        // Passed on to the list adapter as well.
        adapter.onFinishLocationDialog(customer);
    }
}
