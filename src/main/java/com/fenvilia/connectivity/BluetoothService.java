/*
 * Opens an RFCOMM link to one Bluetooth device and moves bytes over it. A connect call builds a
 * ConnectCallable and runs it on a single-thread executor, blocking until the socket connects.
 * connected() then hands the socket to a ConnectedThread on that same executor. That thread polls
 * the input stream and puts each burst of received bytes on the shared read queue, while write()
 * sends data synchronously through its output stream in chunks. The static bIsConnected flag is
 * shared by the reader loop, the disconnect receiver and stop(), and the reader exits once it is
 * false; stop() tears down the executor, sockets and receiver and returns the state to STATE_NONE.
 */
package com.fenvilia.connectivity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;

import com.fenvilia.services.CommonService;
import com.fenvilia.util.BXLUtility;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import jpos.JposConst;

public class BluetoothService {
	private static final String TAG = "BluetoothService";
	
	// Name of the connected device
    private String connectedDeviceName = null;
    //Address of the connected device
    private String connectedDeviceAddr = null;
	/**
	 * Static, so every BluetoothService instance shares it; the reader loop leaves on its next
	 * pass once it turns false.
	 */
	public static boolean bIsConnected = false;
	static final int STATE_NONE      = 0x00;
    static final int STATE_CONNECTING    = 0x01; // now initiating an outgoing connection
    static final int STATE_CONNECTED = 0x02;  // now connected to a remote device

    private  static final  UUID SERIAL_PORT_PROFILE_UUID = UUID.fromString(
            "00001101-0000-1000-8000-00805F9B34FB");

    private BluetoothAdapter bluetoothAdapter;
    /**
     * Supplied by the caller; each completed read burst is put here as one byte array.
     */
    private final BlockingQueue<byte[]> readQueue;
    private ConnectedThread connectedThread;
	private final Context	context;
	private final CommonService	service;
	

	private ConnectCallable		connectCallable;
    /**
     * One worker runs the connect callable and, after it finishes, the ConnectedThread's read
     * loop. Once stop() shuts it down it rejects new tasks, so each instance connects only once;
     * ConnectivityManager builds a new instance per connect.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    private int state;

    /**
     * Writes the shared static flag; false makes the read loop of a live ConnectedThread leave
     * within about one 50 ms pause.
     */
    public void setConnectionFlag(boolean bConnection) {
    	bIsConnected = bConnection;
    }
    
    public BluetoothService(Context context, CommonService service, BlockingQueue<byte[]> readQueue) {
    	bIsConnected = false;
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        this.state = STATE_NONE;
        this.context = context;
        this.service = service;
        this.readQueue = readQueue;
    }
    
    /**
     * Set the current state of the connection
     *
     * @param state
     *            An integer defining the current connection state
     */
    private synchronized void setState(int state) {
        this.state = state;
        switch (this.state) {
        }
    }
    
    /**
     * Return the current connection state.
     */
    synchronized int getState() {
        return state;
    }

    String getDeviceName() {
        return connectedDeviceName;
    }
    
    /**
     * Blocks the caller, holding this object's lock, until the socket connects or fails. A pending
     * attempt and a live reader are cancelled first. On interruption or failure, stop() tears
     * everything down before the exception is rethrown. An IOException from socket creation in the
     * ConnectCallable constructor propagates directly, without stop().
     */
    public synchronized void connect(BluetoothDevice device, boolean secure) throws InterruptedException, ExecutionException, IOException {
       
        if (this.state == STATE_CONNECTING) {
            if (connectCallable != null) {
                connectCallable.cancel(); connectCallable = null;
            }
        }

        if (connectedThread != null) {
            bIsConnected = false;
            connectedThread.cancel(); connectedThread = null;
        }

        setState(STATE_CONNECTING);

        connectCallable = new ConnectCallable(device, secure);

    	ConnectionInfo connectionInfo = null;
        try {
            // get() wraps any exception thrown by call(), such as the IOException from
            // socket.connect(), in an ExecutionException.
            connectionInfo = executorService.submit(connectCallable).get();
        } catch (InterruptedException | ExecutionException e) {
        	stop();
            throw e;
        }
        
        connectCallable = null;
        // connectionInfo is non-null here, because get() either returned a value or threw.
        connected(connectionInfo.socket, connectionInfo.device,
                connectionInfo.socketType);
    }

    /**
     * Same sequence as the untimed connect, but waits at most timeout milliseconds; with 5000 it
     * gives up after five seconds. A TimeoutException also runs stop(), which closes the pending
     * socket through connectCallable.cancel().
     */
    public synchronized void connect(BluetoothDevice device, boolean secure, int timeout) throws InterruptedException, ExecutionException, IOException, TimeoutException {
        if (this.state == STATE_CONNECTING) {
            if (connectCallable != null) {
                connectCallable.cancel(); connectCallable = null;
            }
        }

        if (connectedThread != null) {
            bIsConnected = false;
            connectedThread.cancel(); connectedThread = null;
        }

        setState(STATE_CONNECTING);

        connectCallable = new ConnectCallable(device, secure);

    	ConnectionInfo connectionInfo = null;
        try {
            connectionInfo = executorService.submit(connectCallable).get(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
        	stop();
            throw e;
        }
        
        connectCallable = null;
        connected(connectionInfo.socket, connectionInfo.device,
                connectionInfo.socketType);
    }
    
    /**
     * Runs on the caller's thread once the socket is up. It starts the reader on the executor,
     * then records the device name for getDeviceName() and the address for the receiver. It
     * registers the receiver before marking STATE_CONNECTED.
     */
    private synchronized void connected(BluetoothSocket socket,
            BluetoothDevice device, final String socketType) throws InterruptedException {
        // Cancel any thread currently running a connection
        if (connectedThread != null) {
            connectedThread.cancel(); connectedThread = null;
        }

        // Start the thread to manage the connection and perform transmissions
        connectedThread = new ConnectedThread(socket, socketType);
        executorService.execute(connectedThread);
 
        connectedDeviceName = device.getName();
        connectedDeviceAddr = device.getAddress();
        
        // The address is stored before registration because the receiver compares every
        // broadcast's device against it.
        IntentFilter connectedFilter = new IntentFilter();
        connectedFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        connectedFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        context.registerReceiver(mReceiver, connectedFilter);
        
        setState(STATE_CONNECTED);
    }
    
    /**
     * Clears the flag first so the reader exits, waits up to 1000 ms for executor tasks, then
     * forces shutdownNow if any remain. Cancelling the callable and the reader closes their
     * sockets and streams.
     */
    public synchronized void stop() {
    	bIsConnected = false;
        try {
            executorService.shutdown();
            executorService.awaitTermination(1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e1) {
            // do nothing
        } finally {
            if (!executorService.isTerminated()) {
                // if connectCallable was still hanging after the wait, shutdown now!
            	executorService.shutdownNow();
            }
        }
        
        if (connectCallable != null) {
            connectCallable.cancel(); connectCallable = null;
        }

        if (connectedThread != null) {
            connectedThread.cancel(); connectedThread = null;
        }

        bluetoothAdapter = null;
        try {
            // This throws IllegalArgumentException when the receiver was never registered, such as
            // after a connect that failed before connected() ran; that case is ignored.
            context.unregisterReceiver(mReceiver);
		} catch (IllegalArgumentException e) {}
    	connectedDeviceName = null;
    	connectedDeviceAddr = null;
        setState(STATE_NONE);
    }

    /**
     * Data is dropped unless the state is STATE_CONNECTED. Holding the lock keeps stop() from
     * nulling connectedThread mid-call, but other synchronized calls wait until every chunk is
     * sent.
     */
    public void write(byte[] out) {
    	
        synchronized (this) {
            if (state != STATE_CONNECTED) return;
            connectedThread.write(out);
        }
    }
    
    /**
     * Creates the socket eagerly in the constructor, so creation errors reach connect() directly;
     * the blocking connect runs in call() on the executor thread.
     */
    private class ConnectCallable implements Callable<ConnectionInfo> {
        private final BluetoothSocket	socket;
        private final BluetoothDevice	device;
        private String   socketType;

        public ConnectCallable(BluetoothDevice device, boolean secure)
                throws IOException {
            this.device = device;
            BluetoothSocket tmp = null;
            this.socketType = secure ? "Secure" : "Insecure";

            try {
                if (secure) {
                    tmp = device.createRfcommSocketToServiceRecord(
                            SERIAL_PORT_PROFILE_UUID);
                } else {
                    tmp = device.createInsecureRfcommSocketToServiceRecord(
                            SERIAL_PORT_PROFILE_UUID);
                }
            } catch (IOException e) {
                throw e;
            }
            socket = tmp;
        }

        public ConnectionInfo call() throws Exception {
            // Discovery is cancelled first because an ongoing scan slows an RFCOMM connect.
            bluetoothAdapter.cancelDiscovery();

            try {
                socket.connect();
            } catch (IOException e) {
                // The failed socket is closed before rethrowing so it is not left open; get() then
                // reports the error as an ExecutionException.
                try {
                	socket.close();
                } catch (IOException e2) {
                	// do nothing
                }
                throw e;
            }
            
            return new ConnectionInfo(socket, device, socketType);
        }

        /**
         * Closing the socket from another thread makes a blocked socket.connect() throw, which
         * ends call().
         */
        void cancel() {
            try {
            	socket.close();
            } catch (IOException e) {}
        }
    }

    /**
     * Result of a successful call(), carrying the connected socket, device and socket type into
     * connected().
     */
    private class ConnectionInfo {
        final BluetoothSocket	socket;
        final BluetoothDevice	device;
        final String 			socketType;

        public ConnectionInfo(BluetoothSocket socket, BluetoothDevice device, String type) {
            this.socket = socket;
            this.device = device;
            this.socketType = type;
        }
    }
    
    /**
     * It is run through executorService.execute, so run() executes on the executor's worker
     * thread, and the interrupt checks see that worker's status.
     */
    private class ConnectedThread extends Thread {
        BluetoothSocket 			socket;
        InputStream 				inputStream;
        OutputStream 				outputStream;
        /**
         * Pause in milliseconds between reads within a burst and between write chunks.
         */
        final int mSLEEP_TIME = 50;
        /**
         * Largest number of bytes passed to one outputStream.write call.
         */
        int mMAX_PACKET_SIZE = 500;
        
        /**
         * If getInputStream or getOutputStream throws, that stream stays null and run() never
         * reads. It also sets the shared flag true so the reader loop starts in the connected
         * state.
         */
        public ConnectedThread(BluetoothSocket socket, String socketType) {
        	this.socket = socket;
        	InputStream tmpIn = null;
        	OutputStream tmpOut = null;

        	// Get the BluetoothSocket input and output streams
        	try {
        		tmpIn = this.socket.getInputStream();
        		tmpOut = this.socket.getOutputStream();
        	} catch (IOException e) {
        	}

        	this.inputStream = tmpIn;
        	this.outputStream = tmpOut;
        	bIsConnected = true;
        }
       
        public void run() {
			byte []readBuffer = new byte[1024];
			// Holds one burst; it grows when a burst is larger than its capacity.
			ByteBuffer byteBuffer = ByteBuffer.allocate(1024);
            int bytes;

            try {
            	Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
	            // Exits on interruption from shutdownNow, on an IOException from the stream, or
	            // when bIsConnected is cleared.
	            while (!currentThread().isInterrupted()) {
	                try {
	                    // Read from the InputStream
	                	if ((inputStream != null) && (inputStream.available() > 0)) {
	                		// Keeps reading while more bytes arrive within each 50 ms pause, so a
	                		// reply sent in several packets lands as one queue entry. For example,
	                		// 300 bytes followed shortly by 200 bytes yield one 500-byte array.
	                		do {
	    						bytes = inputStream.read(readBuffer);
	    						if(bytes > 0) {
	    							if (byteBuffer.remaining() < bytes) {
	    								// Growth example: a buffer of capacity 1024 holding 900
	    								// bytes receives a 300-byte read. The new capacity is
	    								// 1024*2+300 = 2348, and the 900 existing bytes are copied
	    								// over after flip().
	    								ByteBuffer bigger = ByteBuffer.allocate(byteBuffer.capacity() * 2 + bytes);
	    								byteBuffer.flip();
	    								bigger.put(byteBuffer);
	    								byteBuffer = bigger;
	    							}
	    							byteBuffer.put(readBuffer, 0, bytes);
	    						}
	    						Thread.sleep(mSLEEP_TIME);
	                		} while(inputStream.available() != 0);
	            			
	                		if (byteBuffer.position() > 0) {
								// Only the filled range [0, position) is passed to
								// BXLUtility.copyOfRange; put() blocks if a bounded queue is full.
								byte []tmp = BXLUtility.copyOfRange(byteBuffer.array(), 0, byteBuffer.position());
	    						readQueue.put(tmp);

	    	        			// clear() resets the position but keeps a grown buffer for later
	    	        			// bursts.
	    	        			byteBuffer.clear();
	                		}
	                	}
	                	else {
	                		Thread.sleep(mSLEEP_TIME);
	                	}
	                	
	                	if (!bIsConnected) {
	                		break;
	                	}
	    			} catch (IOException e) {
	                	break;
	    			}
	            }
            } catch (InterruptedException e) {}
        }
        
        /**
         * Splits the buffer into chunks of at most mMAX_PACKET_SIZE bytes, flushing each and
         * pausing 50 ms between them; 1200 bytes go out as 500, 500 and 200. An empty buffer makes
         * one zero-length write and flush. An IOException or interrupt stops sending without
         * telling the caller.
         */
        void write(byte []buffer) {
        	int totalLength = buffer.length;
        	int transmittedLength = 0;
        	
			try {
				for (;;) {
					int length = 0;
					if((totalLength - transmittedLength) > mMAX_PACKET_SIZE) {
						length = mMAX_PACKET_SIZE;
					} else {
						length = (totalLength - transmittedLength);
					}
					outputStream.write(buffer, transmittedLength, length);
					outputStream.flush();
					transmittedLength += length;
					if(transmittedLength >= totalLength)
					{
						break;
					}
					Thread.sleep(mSLEEP_TIME);
				}
			} catch (IOException | InterruptedException e) {
			}
        }

        /**
         * Each resource is nulled after closing, so a later cancel skips it.
         */
        public void cancel() {
            try {
                if (inputStream != null) {
                	inputStream.close(); inputStream = null;
                }
                if (outputStream != null) {
                    outputStream.close(); outputStream = null;
                }
                if (socket != null) {
                    socket.close(); socket = null;
                }
            } catch (IOException e) { }
        }
    }
    
    /**
     * The BroadcastReceiver that listens for disconnected devices.
     *
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Acts only on broadcasts for the device recorded in connected(). A disconnect request
        // alone is ignored; only ACL_DISCONNECTED clears the shared flag, which stops the reader,
        // and reports the offline power state to the service.
        @Override
        public void onReceive(Context context, Intent intent) {
        	
        	String disconnectionAddr = null;
            String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            disconnectionAddr = device.getAddress();
            
            if(!(connectedDeviceAddr.equals(disconnectionAddr))) {
            	return;
            }

           	if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
        		// a disconnect request alone is ignored
        	} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
        		bIsConnected = false;
        		
        		service.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE, true);
        	} else {
        		return;
        	}
        }
    };
}
