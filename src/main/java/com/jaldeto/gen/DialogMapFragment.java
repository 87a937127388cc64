/*
 * Two paths fill the coordinate fields: locate() reads a fresh GPSTracker once, and
 * locationReceiver, registered on the local broadcast manager from onCreateView to onDestroyView,
 * rewrites them on each later fix. Both go through showPosition, so the fields get dot-decimal
 * text that save() can parse back. The customer field, set only by newInstance, decides where
 * save() sends the result, and it is the object whose coordinates are updated before the listeners
 * hear of it.
 */
package com.jaldeto.gen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jaldeto.EventBusObjects.ScanCustGpsEvents;
import com.jaldeto.model.Customer;
import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.service.GPSTracker;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the device's position (no map: the coordinates, refreshed on each location broadcast)
 * and saves it. Made by newInstance for a customer, saving stores it as the customer's location
 * (SQLiteTools.UpdateCustomerLocation) and tells the host activity and its fragments that
 * implement iOnLocationDialogUpdated. Made without a customer (Scan_Cust_Gps_Activity), saving
 * posts the position as a ScanCustGpsEvents.
 */
public class DialogMapFragment extends DialogFragment implements View.OnClickListener {

    Customer customer;
    EditText edLatitude, edLongitude;
    GPSTracker mGps;

    /**
     * A broadcast missing either extra reads as 0.0 for it; a 0,0 pair still reaches the fields,
     * but save() rejects it.
     */
    BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showPosition(intent.getDoubleExtra(GPSTracker.EXTRA_LATITUDE, 0.0), intent.getDoubleExtra(GPSTracker.EXTRA_LONGITUDE, 0.0));
        }
    };

    public DialogMapFragment() {
    }

    /**
     * Passing a null customer gives the mode in which save() posts a ScanCustGpsEvents instead of
     * writing the database.
     */
    public static DialogMapFragment newInstance(int num, Customer customer) {
        DialogMapFragment fragment = new DialogMapFragment();
        Bundle args = new Bundle();
        args.putInt("num", num);
        fragment.setArguments(args);
        fragment.customer = customer;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_cust_gps_layout, container, false);
        edLatitude = (EditText) v.findViewById(R.id.edCustLatitude);
        edLongitude = (EditText) v.findViewById(R.id.edCustLongitude);
        Button btnLocate = (Button) v.findViewById(R.id.btn_dialogGPS_scan);
        Button btnSave = (Button) v.findViewById(R.id.btn_dialogGPS_save);
        btnLocate.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        if (customer != null && getDialog() != null) {
            getDialog().setTitle(customer.getC_name());
        }
        // Registered here and unregistered in onDestroyView, so each created view has one
        // registration and no broadcast reaches the fields of a destroyed view.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(locationReceiver,
                new IntentFilter(GPSTracker.ACTION_LOCATION_BROADCAST));
        locate();
        return v;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(locationReceiver);
        super.onDestroyView();
    }

    /**
     * Builds a new GPSTracker on each call; a reading of exactly 0,0 counts as no fix yet and
     * leaves the fields for the broadcast to fill.
     */
    private void locate() {
        mGps = new GPSTracker(getActivity());
        if (!mGps.canGetLocation()) {
            Toast.makeText(getActivity(), R.string.on_gps, Toast.LENGTH_LONG).show();
        } else if (mGps.getLatitude() != 0 || mGps.getLongitude() != 0) {
            showPosition(mGps.getLatitude(), mGps.getLongitude());
        }
    }

    /**
     * Locale.ENGLISH keeps the decimal point a dot under any device locale, which
     * Double.parseDouble in save() needs; 31.95 shows as 31.95000000. The null check skips writing
     * when the fields are not bound.
     */
    private void showPosition(double latitude, double longitude) {
        if (edLatitude == null) return;
        edLatitude.setText(String.format(Locale.ENGLISH, "%.8f", latitude));
        edLongitude.setText(String.format(Locale.ENGLISH, "%.8f", longitude));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialogGPS_scan:
                locate();
                break;
            case R.id.btn_dialogGPS_save:
                save();
                break;
        }
    }

    /**
     * Text that fails to parse becomes 0,0 and so meets the same rejection as a missing fix, while
     * a latitude of 95 or a longitude of 181 fails the range test. The trimmed text, not the
     * parsed doubles, is what goes to the database or the event.
     */
    private void save() {
        String latitude = edLatitude.getText().toString().trim();
        String longitude = edLongitude.getText().toString().trim();
        double lat, lng;
        try {
            lat = Double.parseDouble(latitude);
            lng = Double.parseDouble(longitude);
        } catch (NumberFormatException e) {
            lat = 0;
            lng = 0;
        }
        if ((lat == 0 && lng == 0) || lat < -90 || lat > 90 || lng < -180 || lng > 180) {
            Toast.makeText(getActivity(), R.string.msg_err_Gps_Location, Toast.LENGTH_LONG).show();
            return;
        }
        if (customer == null) {
            EventBus.getDefault().post(new ScanCustGpsEvents(latitude, longitude));
        } else {
            SQLiteTools.UpdateCustomerLocation(customer.getC_code(), latitude, longitude);
            customer.setC_loc_lat(lat);
            customer.setC_loc_long(lng);
            customer.setC_LatLong();
            Toast.makeText(getActivity(), R.string.msg_location_updated, Toast.LENGTH_LONG).show();
            notifyUpdated();
        }
        dismiss();
    }

    /**
     * The host activity hears first, then every other fragment of the same manager; null entries
     * from getFragments() fail instanceof and are skipped.
     */
    private void notifyUpdated() {
        if (getActivity() instanceof iOnLocationDialogUpdated) {
            ((iOnLocationDialogUpdated) getActivity()).onFinishLocationDialog(customer);
        }
        for (Fragment f : getFragmentManager().getFragments()) {
            if (f != this && f instanceof iOnLocationDialogUpdated) {
                ((iOnLocationDialogUpdated) f).onFinishLocationDialog(customer);
            }
        }
    }
}
