/*
 * Joins a printer's Wi-Fi Direct group with push-button setup and polls every POLL_MS until the
 * framework reports a formed group with an owner address. It then opens a NetworkService TCP link
 * to that address and the given port, sharing readQueue and the CommonService; write() passes data
 * to that link. After a successful connect, a receiver for P2P connection changes watches for the
 * group to drop, and then records JPOS_PS_OFF_OFFLINE and queues one StatusUpdateEvent.
 * disconnect() stops the link, drops the receiver and removes the group.
 */
package com.fenvilia.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Looper;

import com.fenvilia.services.CommonService;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;

import jpos.JposConst;
import jpos.events.JposEvent;
import jpos.events.StatusUpdateEvent;

/**
 * Link to a printer over Wi-Fi Direct: joins the printer's P2P group (push-button setup), then
 * talks TCP to the group owner's address through a NetworkService. When the group goes away a
 * StatusUpdateEvent with the off-or-offline state is queued on eventQueue.
 */
public class WifiP2pService {
	private static final int POLL_MS = 500;

	private final Context context;
	private final CommonService service;
	private final BlockingQueue<byte[]> readQueue;
	private final BlockingQueue<JposEvent> eventQueue;
	private WifiP2pManager manager;
	private WifiP2pManager.Channel channel;
	private NetworkService networkService;
	/**
	 * Volatile, as are failure, because listener callbacks write them on the main thread while the
	 * connecting thread polls them.
	 */
	private volatile String groupOwnerAddress;
	private volatile String failure;
	private boolean receiverRegistered = false;

	public WifiP2pService(Context context, CommonService service, BlockingQueue<byte[]> readQueue,
			BlockingQueue<JposEvent> eventQueue) {
		this.context = context;
		this.service = service;
		this.readQueue = readQueue;
		this.eventQueue = eventQueue;
	}

	/**
	 * Blocks until the group is formed and the TCP link is up, or throws after timeout ms (no limit
	 * when timeout is zero or less).
	 */
	public void connect(String address, int port, int timeout) throws IOException, InterruptedException {
		manager = (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE);
		if (manager == null) {
			throw new IOException("Wi-Fi Direct is not supported");
		}
		// Callbacks for this channel run on the main looper, so connect() must run on another
		// thread; otherwise its sleep loop would hold the main thread and the callbacks that set
		// groupOwnerAddress or failure could never run.
		channel = manager.initialize(context, Looper.getMainLooper(), null);
		groupOwnerAddress = null;
		// Cleared so that values left from an earlier attempt cannot end this wait.
		failure = null;

		WifiP2pConfig config = new WifiP2pConfig();
		config.deviceAddress = address;
		config.wps.setup = WpsInfo.PBC;
		manager.connect(channel, config, new WifiP2pManager.ActionListener() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailure(int reason) {
				// The polling loop below sees this on its next pass, disconnects and throws with
				// this text.
				failure = "Wi-Fi Direct connect failed, reason " + reason;
			}
		});

		// A timeout of zero or less gives Long.MAX_VALUE, a deadline never passed; a timeout of
		// 10000 allows about 20 polls of 500 ms.
		long deadline = timeout > 0 ? System.currentTimeMillis() + timeout : Long.MAX_VALUE;
		while (groupOwnerAddress == null) {
			if (failure != null) {
				disconnect();
				throw new IOException(failure);
			}
			if (System.currentTimeMillis() > deadline) {
				disconnect();
				throw new IOException("Wi-Fi Direct group not formed in time");
			}
			// Asked again on each pass because the answer arrives asynchronously; while no formed
			// group is reported the address stays null and the loop sleeps and retries.
			manager.requestConnectionInfo(channel, new WifiP2pManager.ConnectionInfoListener() {
				@Override
				public void onConnectionInfoAvailable(WifiP2pInfo info) {
					if (info != null && info.groupFormed && info.groupOwnerAddress != null) {
						groupOwnerAddress = info.groupOwnerAddress.getHostAddress();
					}
				}
			});
			try {
				Thread.sleep(POLL_MS);
			} catch (InterruptedException e) {
				// Undoes the pending connection before passing the interrupt on.
				disconnect();
				throw e;
			}
		}

		networkService = new NetworkService(service, readQueue);
		try {
			networkService.connect(groupOwnerAddress, port);
		} catch (IOException e) {
			disconnect();
			throw e;
		}
		// Registered only once the TCP link is up; receiverRegistered tells disconnect() whether
		// there is anything to unregister.
		context.registerReceiver(groupReceiver, new IntentFilter(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION));
		receiverRegistered = true;
	}

	public void write(byte[] out) {
		if (networkService != null) {
			networkService.write(out);
		}
	}

	public void disconnect() {
		if (networkService != null) {
			networkService.stop();
			networkService = null;
		}
		if (receiverRegistered) {
			try {
				context.unregisterReceiver(groupReceiver);
			} catch (IllegalArgumentException e) {
			}
			receiverRegistered = false;
		}
		if (manager != null && channel != null) {
			// Leaves the P2P group without waiting for the result.
			manager.removeGroup(channel, null);
		}
		channel = null;
		groupOwnerAddress = null;
	}

	private final BroadcastReceiver groupReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			NetworkInfo networkInfo = intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
			// The groupOwnerAddress test lets one drop yield one event; setPowerState gets notify
			// false because the event is queued here on eventQueue directly.
			if (networkInfo != null && !networkInfo.isConnected() && groupOwnerAddress != null) {
				groupOwnerAddress = null;
				service.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE, false);
				eventQueue.offer(new StatusUpdateEvent(service, JposConst.JPOS_PS_OFF_OFFLINE));
			}
		}
	};
}
