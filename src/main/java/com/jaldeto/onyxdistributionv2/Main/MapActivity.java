package com.jaldeto.onyxdistributionv2.Main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldeto.onyxdistributionv2.R;
import com.jaldeto.service.GPSTracker;

import java.util.Locale;

/**
 * The customer's position, sent by ImplementationPlan_Activity as the text extras "latitude" and
 * "longitude". No map is drawn: the screen shows the position, the device's position and the
 * distance between them, and offers directions in a maps app.
 */
public class MapActivity extends AppCompatActivity implements View.OnClickListener {

    String latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.map_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        ((TextView) findViewById(R.id.tvMapCustLocation)).setText(getString(R.string.map_cust_location, latitude, longitude));

        Button btnDirections = (Button) findViewById(R.id.btnMapDirections);
        btnDirections.setOnClickListener(this);
        showDevicePosition();
    }

    private void showDevicePosition() {
        TextView tvDevice = (TextView) findViewById(R.id.tvMapMyLocation);
        TextView tvDistance = (TextView) findViewById(R.id.tvMapDistance);
        GPSTracker gps = new GPSTracker(this);
        if (gps.getLatitude() == 0 && gps.getLongitude() == 0) {
            tvDevice.setText(gps.canGetLocation() ? R.string.map_waiting_location : R.string.on_gps);
            return;
        }
        tvDevice.setText(getString(R.string.map_my_location,
                String.format(Locale.ENGLISH, "%.6f", gps.getLatitude()),
                String.format(Locale.ENGLISH, "%.6f", gps.getLongitude())));
        try {
            float[] result = new float[1];
            Location.distanceBetween(gps.getLatitude(), gps.getLongitude(),
                    Double.parseDouble(latitude.trim()), Double.parseDouble(longitude.trim()), result);
            tvDistance.setText(getString(R.string.map_distance, String.format(Locale.ENGLISH, "%.2f", result[0] / 1000)));
        } catch (NumberFormatException e) {
            tvDistance.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnMapDirections) {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?daddr=" + latitude.trim() + "," + longitude.trim()));
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, R.string.map_no_maps_app, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
