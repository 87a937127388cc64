/*
 * A Bluetooth device picker. onCreate connects both lists to one click listener, registers one
 * receiver for discovery broadcasts and shows the bonded devices. The Scan button starts
 * discovery, and the receiver adds each device it finds to the second list. Every list line is the
 * device name, a newline and the address, and the click listener reads the address back from the
 * last 17 characters of that text. The receiver lives from onCreate to onDestroy, with
 * receiverRegistered as the guard. Discovery is cancelled both when a device is picked and when
 * the screen is destroyed.
 */
package com.jaldeto.bluetooth;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldeto.onyxdistributionv2.R;

import java.util.Set;

/**
 * Lists the paired Bluetooth devices and, after Scan, the ones found nearby. Choosing one returns
 * its MAC address in EXTRA_DEVICE_ADDRESS with RESULT_OK; leaving returns RESULT_CANCELED.
 */
public class DeviceListActivity extends AppCompatActivity {
    private static final String TAG = "DeviceListActivity";
    /**
     * The key of the chosen address in the result intent; callers read the extra under this name.
     */
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";
    /**
     * onRequestPermissionsResult matches this code; any other request code goes on to the
     * superclass.
     */
    private static final int REQUEST_BT_PERMISSIONS = 1;
    /** A Bluetooth MAC address such as 00:11:22:33:44:55 ends each list line. */
    private static final int ADDRESS_LENGTH = 17;

    private BluetoothAdapter mBtAdapter;
    private ArrayAdapter<String> mPairedDevicesArrayAdapter;
    private ArrayAdapter<String> mNewDevicesArrayAdapter;
    /**
     * Set right after registerReceiver, so onDestroy unregisters only what was registered, and
     * only once.
     */
    private boolean receiverRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_list);
        setTitle(R.string.print_select_device);
        // Leaving with Back returns RESULT_CANCELED
        setResult(Activity.RESULT_CANCELED);

        Button scanButton = (Button) findViewById(R.id.button_scan);
        // The button hides itself after a press, so it can start a scan only once; doDiscovery
        // restarts a scan that is already running.
        scanButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                doDiscovery();
                v.setVisibility(View.GONE);
            }
        });

        mPairedDevicesArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        mNewDevicesArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);

        ListView pairedListView = (ListView) findViewById(R.id.paired_devices);
        pairedListView.setAdapter(mPairedDevicesArrayAdapter);
        // Both lists share one listener, because each row in either list has the same name,
        // newline, address format.
        pairedListView.setOnItemClickListener(mDeviceClickListener);

        ListView newDevicesListView = (ListView) findViewById(R.id.new_devices);
        newDevicesListView.setAdapter(mNewDevicesArrayAdapter);
        newDevicesListView.setOnItemClickListener(mDeviceClickListener);

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Registered before the Scan button can be pressed, so mReceiver gets every ACTION_FOUND
        // of a scan.
        registerReceiver(mReceiver, filter);
        receiverRegistered = true;

        // Null when the device has no Bluetooth; then no scan runs and the paired list holds only
        // the none-paired line.
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();

        // Android 12 and later ask for the Bluetooth permissions at run time; the list is filled
        // again once they are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN}, REQUEST_BT_PERMISSIONS);
        }
        // Runs even while the permission request is pending. Without the permission
        // getBondedDevices throws SecurityException, ShowPairedDevices catches it, and the list is
        // filled again from onRequestPermissionsResult.
        ShowPairedDevices();
    }

    private void ShowPairedDevices() {
        // Cleared first because this runs a second time after the permission result; otherwise the
        // lines would repeat.
        mPairedDevicesArrayAdapter.clear();
        Set<BluetoothDevice> pairedDevices = null;
        try {
            if (mBtAdapter != null)
                pairedDevices = mBtAdapter.getBondedDevices();
        } catch (SecurityException e) {
            Log.e(TAG, "no permission to read the paired devices", e);
        }
        // A null set (no adapter or no permission) and an empty set both give the single
        // placeholder line.
        if (pairedDevices != null && pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                // The address must stay last for the click listener. For a device named Printer at
                // 00:11:22:33:44:55 the line is Printer, a newline, then the address. A null name
                // prints as the text null, and the address is still read from the end.
                mPairedDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
            }
        } else {
            mPairedDevicesArrayAdapter.add(getString(R.string.print_none_paired));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Refills on every outcome; after a denial the SecurityException path runs again and the
        // placeholder stays.
        if (requestCode == REQUEST_BT_PERMISSIONS) {
            ShowPairedDevices();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Discovery belongs to the adapter, not to this screen, so it is cancelled here when the
        // picker closes.
        try {
            if (mBtAdapter != null)
                mBtAdapter.cancelDiscovery();
        } catch (SecurityException e) {
            Log.e(TAG, "cancelDiscovery failed", e);
        }
        if (receiverRegistered) {
            unregisterReceiver(mReceiver);
            receiverRegistered = false;
        }
    }

    private void doDiscovery() {
        if (mBtAdapter == null) return;
        setTitle(R.string.print_scanning);
        findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);
        try {
            // A running scan is cancelled and started again, so each call begins a fresh scan.
            if (mBtAdapter.isDiscovering()) {
                mBtAdapter.cancelDiscovery();
            }
            mBtAdapter.startDiscovery();
        } catch (SecurityException e) {
            Log.e(TAG, "no permission to scan", e);
            // The scanning title is put back because no ACTION_DISCOVERY_FINISHED will arrive to
            // restore it.
            setTitle(R.string.print_select_device);
        }
    }

    private final AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> av, View v, int position, long id) {
            // The address comes from the row text, not from the adapter position, so the same code
            // serves both lists.
            String info = ((TextView) v).getText().toString();
            // The "no devices" lines carry no address
            if (info.length() < ADDRESS_LENGTH) return;
            // Example: the line Printer, newline, 00:11:22:33:44:55 is 25 characters long, and the
            // substring from 8 gives the 17-character address.
            String address = info.substring(info.length() - ADDRESS_LENGTH);
            // A second guard, for a text at least 17 characters long whose tail is not a Bluetooth
            // address.
            if (!BluetoothAdapter.checkBluetoothAddress(address)) return;
            try {
                mBtAdapter.cancelDiscovery();
            } catch (SecurityException e) {
                Log.e(TAG, "cancelDiscovery failed", e);
            }
            Intent intent = new Intent();
            intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
            // RESULT_OK with the address replaces the RESULT_CANCELED set in onCreate.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };

    /**
     * Adds each found device that is not paired yet, and restores the title when the scan ends.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bonded devices are skipped because the paired list already shows them.
                if (device != null && device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    String line = device.getName() + "\n" + device.getAddress();
                    // A device can be reported more than once in one scan; a line that is already
                    // present is not added again.
                    if (mNewDevicesArrayAdapter.getPosition(line) < 0)
                        mNewDevicesArrayAdapter.add(line);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                setTitle(R.string.print_select_device);
                // The placeholder goes in only when the scan added no device.
                if (mNewDevicesArrayAdapter.getCount() == 0) {
                    mNewDevicesArrayAdapter.add(getString(R.string.print_none_found));
                }
            }
        }
    };
}
