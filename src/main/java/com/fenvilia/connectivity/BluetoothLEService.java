package com.fenvilia.connectivity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.fenvilia.services.CommonService;

import java.util.UUID;
import java.util.concurrent.BlockingQueue;

import jpos.JposConst;

/**
 * Link to a printer over Bluetooth Low Energy (GATT). After the services are discovered the first
 * writable characteristic carries print data and the first notifying one brings replies, which
 * are put on readQueue. The state is 0 none, 1 connecting, 2 connected (ready to write).
 */
public class BluetoothLEService {
	static final int STATE_NONE = 0x00;
	static final int STATE_CONNECTING = 0x01;
	static final int STATE_CONNECTED = 0x02;

	/** Client Characteristic Configuration descriptor, written to switch notifications on. */
	private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	/** Payload of one write with the default ATT MTU of 23 bytes. */
	private static final int MAX_PACKET_SIZE = 20;

	private final Context context;
	private final CommonService service;
	private final BlockingQueue<byte[]> readQueue;
	private BluetoothGatt gatt;
	private BluetoothGattCharacteristic writeCharacteristic;
	private String deviceName = null;
	private int state = STATE_NONE;

	public BluetoothLEService(Context context, CommonService service, BlockingQueue<byte[]> readQueue) {
		this.context = context;
		this.service = service;
		this.readQueue = readQueue;
	}

	synchronized int getState() {
		return state;
	}

	private synchronized void setState(int state) {
		this.state = state;
	}

	String getDeviceName() {
		return deviceName;
	}

	/**
	 * Starts the GATT connection and returns at once; the state turns to connected when a
	 * writable characteristic has been found and any notification setup has completed.
	 */
	public synchronized void connect(String address) {
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		setState(STATE_CONNECTING);
		gatt = device.connectGatt(context, false, gattCallback);
	}

	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				g.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				boolean wasConnected = getState() == STATE_CONNECTED;
				disconnect();
				if (wasConnected) {
					service.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE, true);
				}
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			BluetoothGattCharacteristic notifyCharacteristic = null;
			BluetoothGattCharacteristic writable = null;
			boolean descriptorPending = false;
			for (BluetoothGattService gattService : g.getServices()) {
				for (BluetoothGattCharacteristic c : gattService.getCharacteristics()) {
					int properties = c.getProperties();
					if (writable == null && (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
							| BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
						writable = c;
					}
					if (notifyCharacteristic == null && (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
						notifyCharacteristic = c;
					}
				}
			}
			if (writable == null) {
				// not a printer we can send to
				disconnect();
				return;
			}
			if (notifyCharacteristic != null) {
				g.setCharacteristicNotification(notifyCharacteristic, true);
				BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
				if (descriptor != null) {
					descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
					descriptorPending = g.writeDescriptor(descriptor);
				}
			}
			if ((writable.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
				writable.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
			}
			writeCharacteristic = writable;
			deviceName = g.getDevice().getName();
			if (!descriptorPending) {
				setState(STATE_CONNECTED);
			}
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
			synchronized (BluetoothLEService.this) {
				if (state == STATE_CONNECTING && writeCharacteristic != null
						&& CLIENT_CHARACTERISTIC_CONFIG.equals(descriptor.getUuid())) {
					setState(STATE_CONNECTED);
				}
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
			byte[] value = characteristic.getValue();
			if (value != null && value.length > 0) {
				readQueue.offer(value.clone());
			}
		}
	};

	/**
	 * Sends the data in 20-byte packets with the ConnectivityManager's BLE interval (ms) between
	 * them, so the printer's buffer keeps up; drops the data unless connected.
	 */
	public void write(byte[] out) {
		int interval = ConnectivityManager.getInstance().getBleIntervalTime();
		for (int offset = 0; offset < out.length; offset += MAX_PACKET_SIZE) {
			synchronized (this) {
				if (state != STATE_CONNECTED) return;
				int length = Math.min(MAX_PACKET_SIZE, out.length - offset);
				byte[] packet = new byte[length];
				System.arraycopy(out, offset, packet, 0, length);
				writeCharacteristic.setValue(packet);
				gatt.writeCharacteristic(writeCharacteristic);
			}
			try {
				Thread.sleep(interval);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/**
	 * Closes the GATT client at once and returns in state 0.
	 */
	public synchronized void disconnect() {
		if (gatt != null) {
			gatt.disconnect();
			gatt.close();
			gatt = null;
		}
		writeCharacteristic = null;
		deviceName = null;
		setState(STATE_NONE);
	}

	public void stop() {
		disconnect();
	}
}
