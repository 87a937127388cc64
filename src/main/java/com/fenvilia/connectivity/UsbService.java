/*
 * Finds the first attached USB device with a printer-class interface that has a bulk OUT endpoint,
 * opens and claims that interface, and sends print data through the endpoint. When the interface
 * also has a bulk IN endpoint, a reader thread runs read transfers while bIsConnected holds and
 * offers each received chunk to readQueue. connect() must succeed before write() sends anything.
 * disconnect() clears the flag, waits for the reader, drops the detach receiver and releases the
 * device. A detach broadcast for the open device clears the flag and reports JPOS_PS_OFF_OFFLINE
 * to the shared CommonService with an event.
 */
package com.fenvilia.connectivity;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;

import com.fenvilia.services.CommonService;
import com.fenvilia.util.BXLUtility;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;

import jpos.JposConst;

/**
 * Link to the first attached USB device with a printer-class interface, written through its bulk
 * OUT endpoint; replies read from the bulk IN endpoint go on readQueue. Unplugging the printer
 * reports it off or offline (2004) to the shared service.
 */
public class UsbService {
	private static final String ACTION_USB_PERMISSION = "com.fenvilia.connectivity.USB_PERMISSION";
	/**
	 * Time limit in ms for each bulk OUT transfer in write(); a transfer that fails or times out
	 * returns a count of zero or less and ends the write.
	 */
	private static final int TRANSFER_TIMEOUT = 3000;
	/**
	 * Each read transfer waits at most this many ms, so the reader checks bIsConnected at least
	 * this often and disconnect()'s 1000 ms join normally outlasts it.
	 */
	private static final int READ_TIMEOUT = 200;

	private final Context context;
	private final CommonService service;
	private final BlockingQueue<byte[]> readQueue;
	private UsbDevice device;
	private UsbDeviceConnection connection;
	private UsbInterface usbInterface;
	private UsbEndpoint endpointOut;
	private UsbEndpoint endpointIn;
	private Thread readThread;
	/**
	 * Volatile because connect(), disconnect() and the detach receiver write it while the reader
	 * thread reads it.
	 */
	private volatile boolean bIsConnected = false;

	public UsbService(Context context, CommonService service, BlockingQueue<byte[]> readQueue) {
		this.context = context;
		this.service = service;
		this.readQueue = readQueue;
	}

	public void setConnectionFlag(boolean bConnection) {
		bIsConnected = bConnection;
	}

	/**
	 * Without permission for the printer the user is asked for it and this throws; connecting
	 * again after the user agreed succeeds.
	 */
	public synchronized void connect() throws IOException {
		UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		for (UsbDevice candidate : usbManager.getDeviceList().values()) {
			// The device == null test stops the interface scan once a printer interface with a
			// bulk OUT endpoint is chosen; an interface without one is skipped and the scan goes
			// on.
			for (int i = 0; i < candidate.getInterfaceCount() && device == null; i++) {
				UsbInterface candidateInterface = candidate.getInterface(i);
				if (candidateInterface.getInterfaceClass() != UsbConstants.USB_CLASS_PRINTER) continue;
				UsbEndpoint out = null;
				UsbEndpoint in = null;
				for (int e = 0; e < candidateInterface.getEndpointCount(); e++) {
					UsbEndpoint endpoint = candidateInterface.getEndpoint(e);
					// Only bulk endpoints count; when several share a direction, the last one seen
					// is kept.
					if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
					if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
						out = endpoint;
					} else {
						in = endpoint;
					}
				}
				if (out != null) {
					device = candidate;
					usbInterface = candidateInterface;
					endpointOut = out;
					endpointIn = in;
				}
			}
			if (device != null) break;
		}
		if (device == null) {
			throw new IOException("No USB printer attached");
		}
		if (!usbManager.hasPermission(device)) {
			int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
			usbManager.requestPermission(device, PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), flags));
			UsbDevice asked = device;
			// Clearing device makes the next connect() scan the device list again once the user
			// has answered.
			device = null;
			throw new IOException("No permission for USB device " + asked.getDeviceName());
		}
		connection = usbManager.openDevice(device);
		// A failed open or claim goes through disconnect() so a half-opened connection is closed
		// and device is cleared; claiming with force detaches a kernel driver that holds the
		// interface.
		if (connection == null || !connection.claimInterface(usbInterface, true)) {
			disconnect();
			throw new IOException("Cannot open the USB printer");
		}
		bIsConnected = true;
		context.registerReceiver(detachReceiver, new IntentFilter(UsbManager.ACTION_USB_DEVICE_DETACHED));
		if (endpointIn != null) {
			// The reader uses these locals rather than the connection field, which disconnect()
			// sets to null.
			final UsbDeviceConnection readConnection = connection;
			final UsbEndpoint readEndpoint = endpointIn;
			readThread = new Thread(new Runnable() {
				@Override
				public void run() {
					byte[] buffer = new byte[readEndpoint.getMaxPacketSize()];
					while (bIsConnected) {
						int bytes = readConnection.bulkTransfer(readEndpoint, buffer, buffer.length, READ_TIMEOUT);
						if (bytes > 0) {
							// offer() drops the chunk when a bounded queue is full, so the reader
							// never blocks here.
							readQueue.offer(BXLUtility.copyOfRange(buffer, 0, bytes));
						}
					}
				}
			}, "UsbService-read");
			readThread.start();
		}
	}

	/**
	 * Sends the data in transfers of at most one packet; stops at the first failed transfer.
	 */
	public synchronized void write(byte[] out) {
		if (connection == null) return;
		// At least 1 so each step asks for a positive length.
		int packetSize = Math.max(endpointOut.getMaxPacketSize(), 1);
		for (int offset = 0; offset < out.length; ) {
			int length = Math.min(packetSize, out.length - offset);
			int sent = connection.bulkTransfer(endpointOut, out, offset, length, TRANSFER_TIMEOUT);
			if (sent <= 0) {
				return;
			}
			// Advancing by the count actually sent means a short transfer has its remaining bytes
			// sent in the next one; for example 100 bytes with a 64-byte max packet size go out as
			// 64, then 36.
			offset += sent;
		}
	}

	public synchronized void disconnect() {
		// Cleared first so the reader leaves its loop after its current transfer of at most
		// READ_TIMEOUT ms.
		bIsConnected = false;
		if (readThread != null) {
			try {
				readThread.join(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			readThread = null;
		}
		// unregisterReceiver throws IllegalArgumentException when the receiver was never
		// registered, as after a failed open, so that case is ignored.
		try {
			context.unregisterReceiver(detachReceiver);
		} catch (IllegalArgumentException e) {
		}
		if (connection != null) {
			// The interface is released before the connection is closed.
			if (usbInterface != null) connection.releaseInterface(usbInterface);
			connection.close();
			connection = null;
		}
		device = null;
	}

	private final BroadcastReceiver detachReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			UsbDevice detached = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
			UsbDevice current = device;
			// Devices are matched by their device name; only the flag is cleared here, and
			// releasing the connection is left to disconnect().
			if (detached != null && current != null && detached.getDeviceName().equals(current.getDeviceName())) {
				bIsConnected = false;
				service.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE, true);
			}
		}
	};
}
