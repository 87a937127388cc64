package com.fenvilia.connectivity;

import com.fenvilia.services.CommonService;
import com.fenvilia.util.BXLUtility;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.BlockingQueue;

import jpos.JposConst;

/**
 * One TCP link to a network printer (raw port 9100 unless the address names another). A reader
 * thread puts every burst of received bytes on readQueue; when the printer closes the link the
 * shared service is told the printer is off or offline (2004).
 */
public class NetworkService {
	static final int STATE_NONE = 0x00;
	static final int STATE_CONNECTING = 0x01;
	static final int STATE_CONNECTED = 0x02;

	/** The reader wakes this often to notice a cleared connection flag. */
	private static final int READ_POLL_MS = 200;

	private final CommonService service;
	private final BlockingQueue<byte[]> readQueue;
	private Socket socket;
	private OutputStream outputStream;
	private Thread readThread;
	private volatile boolean bIsConnected = false;
	private int state = STATE_NONE;

	public NetworkService(CommonService service, BlockingQueue<byte[]> readQueue) {
		this.service = service;
		this.readQueue = readQueue;
	}

	synchronized int getState() {
		return state;
	}

	private synchronized void setState(int state) {
		this.state = state;
	}

	public void setConnectionFlag(boolean bConnection) {
		bIsConnected = bConnection;
	}

	/**
	 * Blocks until the socket connects or fails; stop() from another thread closes the socket and
	 * so ends a pending connect with an IOException.
	 */
	public void connect(String address, int port) throws IOException {
		Socket tmp;
		synchronized (this) {
			setState(STATE_CONNECTING);
			socket = new Socket();
			tmp = socket;
		}
		try {
			tmp.connect(new InetSocketAddress(address, port));
			tmp.setSoTimeout(READ_POLL_MS);
		} catch (IOException e) {
			stop();
			throw e;
		}
		final InputStream inputStream = tmp.getInputStream();
		synchronized (this) {
			outputStream = tmp.getOutputStream();
			bIsConnected = true;
			readThread = new Thread(new Runnable() {
				@Override
				public void run() {
					read(inputStream);
				}
			}, "NetworkService-read");
			readThread.start();
			setState(STATE_CONNECTED);
		}
	}

	private void read(InputStream inputStream) {
		byte[] buffer = new byte[1024];
		try {
			while (bIsConnected) {
				int bytes;
				try {
					bytes = inputStream.read(buffer);
				} catch (SocketTimeoutException e) {
					continue;
				}
				if (bytes < 0) {
					// The printer closed the link.
					if (bIsConnected) {
						bIsConnected = false;
						service.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE, true);
					}
					break;
				}
				if (bytes > 0) {
					readQueue.put(BXLUtility.copyOfRange(buffer, 0, bytes));
				}
			}
		} catch (IOException e) {
			// closed by stop() or the link broke
			if (bIsConnected) {
				bIsConnected = false;
				service.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE, true);
			}
		} catch (InterruptedException e) {
			// interrupted while queueing received data
		}
	}

	/**
	 * Drops data unless connected; a failed write marks the printer off or offline.
	 */
	public synchronized void write(byte[] out) {
		if (state != STATE_CONNECTED) return;
		try {
			outputStream.write(out);
			outputStream.flush();
		} catch (IOException e) {
			bIsConnected = false;
			service.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE, true);
		}
	}

	/**
	 * Closes the socket, which also ends a pending connect or read, and returns in STATE_NONE.
	 */
	public void stop() {
		Thread reader;
		synchronized (this) {
			bIsConnected = false;
			try {
				if (socket != null) socket.close();
			} catch (IOException e) {
			}
			socket = null;
			outputStream = null;
			reader = readThread;
			readThread = null;
			setState(STATE_NONE);
		}
		if (reader != null && reader != Thread.currentThread()) {
			try {
				reader.join(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
