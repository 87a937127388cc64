/*
 * A process-wide singleton picks a transport service from an interface name and routes connect,
 * write, disconnect and device-name calls to it. connect() builds a Callable for the chosen
 * transport that drops any earlier service of that kind, creates a new one and connects it. It
 * runs that Callable on a fresh single-thread executor and waits, optionally bounded by a timeout.
 * connectionType records the active transport and selects the service in each later call, and
 * disconnect() stops that service, resets the type to NONE and shuts the executor down.
 */
package com.fenvilia.connectivity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.fenvilia.services.CommonService;

import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import jpos.JavaPOSContext;
import jpos.events.JposEvent;

public class ConnectivityManager {
	public static enum ConnectionType {
		NONE,
		BLUETOOTH,
		BLUETOOTH_LE,
		NETWORK,
		USB,
		WIFI_DIRECT
	}
	
	private final static String TAG = "ConnectivityManager";
	
	/**
	 * Created lazily under the class lock in getInstance().
	 */
	private static ConnectivityManager instance;
    private NetworkService		networkService;
    private BluetoothService	bluetoothService;
    private BluetoothLEService	bluetoothLEService;
    private UsbService			usbService;
    private WifiP2pService		wifiP2pService;
    
    private ExecutorService 	executorService; 
    /**
     * Last connect timeout in milliseconds; disconnect() also uses it as the wait slice while
     * awaiting executor termination.
     */
    private int 				timeout;
    /**
     * Only stored and returned by this class; nothing here applies it.
     */
    private int 				bluetoothLEInterval = 20;
    private ConnectionType connectionType = ConnectionType.NONE;

    private ConnectivityManager() {
    }
    
    public static synchronized ConnectivityManager getInstance() {
        if(instance == null) {
            instance = new ConnectivityManager();
        }
        return instance;
    }
    
    public ConnectionType getConnectionType() {
    	return connectionType;
    }

    /**
     * connectionType is set before the attempt runs, so after a failure disconnect() can still
     * find and stop a partly built service. An unrecognised interfaceName leaves connectCallable
     * null. The method then returns without connecting and without changing connectionType.
     */
    public void connect(final CommonService commonService, final BlockingQueue<byte[]> readQueue, final BlockingQueue<JposEvent> eventQueue, 
    		final String interfaceName, final String address, final boolean secure, int timeout, final String option) throws Exception {

    	this.timeout = timeout;
    	Callable<Void> connectCallable = null;
    	
		if(interfaceName.equals("Bluetooth")) {
			connectionType = ConnectionType.BLUETOOTH;
			
			connectCallable = new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					if(bluetoothService != null)	{
						bluetoothService.stop(); bluetoothService = null;
					}
					bluetoothService = new BluetoothService(JavaPOSContext.getInstance().getContext(), commonService, readQueue);
			        // The address is upper-cased because getRemoteDevice accepts only upper-case
			        // hex addresses.
			        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address.toUpperCase(Locale.getDefault()));
	                bluetoothService.connect(device, secure);
	                return null;
				}
            };
        } else if (interfaceName.equals("Bluetooth Low Energy")) {
            connectionType = ConnectionType.BLUETOOTH_LE;

            connectCallable = new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    if(bluetoothLEService != null)	{
                    	bluetoothLEService.disconnect(); bluetoothLEService = null;
                    }
                    bluetoothLEService = new BluetoothLEService(JavaPOSContext.getInstance().getContext(), commonService, readQueue);
                    bluetoothLEService.connect(address.toUpperCase(Locale.getDefault()));
                    // wait until the LE service reports the connected state
                    while (bluetoothLEService.getState() != BluetoothLEService.STATE_CONNECTED) {
                        Thread.sleep(500);
                    }
                    return null;
                }
            };
        } else if (interfaceName.equals("Ethernet") || interfaceName.equals("Wi-Fi")) {
            connectionType = ConnectionType.NETWORK;
            
            connectCallable = new Callable<Void>() {              
	            public Void call() throws Exception {
	            	if(networkService != null)	{
	            		networkService.stop(); networkService = null;
	            	}
	            	networkService = new NetworkService(commonService, readQueue);
	        		String []str = address.split(":");
	        		if (str.length > 1) {
	        			int port = Integer.valueOf(str[1]);
	        			networkService.connect(str[0], port);
	        		} else {
	        			networkService.connect(address, 9100);
	        		}
	                return null;
	            }
            };
        } else if (interfaceName.equals("USB")) {
            connectionType = ConnectionType.USB;
        
            connectCallable = new Callable<Void>() {          
                public Void call() throws Exception {
                	if(usbService != null)	{
                		usbService.disconnect(); usbService = null;
                	}
                	usbService = new UsbService(JavaPOSContext.getInstance().getContext(), commonService, readQueue);
                	usbService.connect();
                    return null;
                }
            };
		} else if (interfaceName.equals("Wi-Fi Direct")) {
        	connectionType = ConnectionType.WIFI_DIRECT;
        	
			connectCallable = new Callable<Void>() {
				public Void call() throws Exception {
					if (wifiP2pService != null) {
						wifiP2pService.disconnect(); wifiP2pService = null;
					}
					wifiP2pService = new WifiP2pService(JavaPOSContext.getInstance().getContext(), commonService, readQueue, eventQueue);
					// The address is lower-cased, and the same timeout is passed on to the
					// service.
					wifiP2pService.connect(address.toLowerCase(Locale.getDefault()), 9100, timeout);
					return null;
				}
			};
					
		  }
		  if (connectCallable != null) {
				// A fresh executor is created for each attempt; a timeout of 0 or less waits
				// without limit.
				executorService = Executors.newSingleThreadExecutor();
				try {
					if (timeout > 0) {
						executorService.submit(connectCallable).get(timeout, TimeUnit.MILLISECONDS);
					} else {
						executorService.submit(connectCallable).get();
					}
				} catch (InterruptedException | TimeoutException e) {
					// disconnect() calls shutdownNow, so a callable still connecting is
					// interrupted before the exception is rethrown.
					disconnect();
					throw e;
				} catch (ExecutionException e) {
					disconnect();
					// The cause is unwrapped so callers see the transport's own exception, such as
					// the IOException from the Bluetooth socket.
					throw (Exception) e.getCause();
				}				
			}
    }

    /**
     * Forwards only for Bluetooth, USB and network; for BLUETOOTH_LE, WIFI_DIRECT and NONE the
     * call does nothing.
     */
    public void setConnectionFlag(boolean bConnection) {
    	
		switch (connectionType) {
		case BLUETOOTH:
            if(bluetoothService != null)
            	bluetoothService.setConnectionFlag(bConnection);
			break;
		case USB:
            if(usbService != null)
            	usbService.setConnectionFlag(bConnection);
			break;
		case NETWORK:
            if(networkService != null)
            	networkService.setConnectionFlag(bConnection);
			break;
		default:
			// not supported
			break;
		}
    }
    
    /**
     * Uses connectionType to pick the service; a type that is set while its service is still null,
     * as after a failed construction, skips the transport step and still shuts down the executor.
     */
    public void disconnect() {
    	switch (connectionType) {
    	case BLUETOOTH:
    		if (bluetoothService == null) break;
    		bluetoothService.stop();
    		// BluetoothService.stop() sets STATE_NONE before returning on this thread, so this
    		// loop ends at once.
    		while(bluetoothService.getState() != BluetoothService.STATE_NONE) {}
    		bluetoothService = null;
    		break;
        case BLUETOOTH_LE:
            if (bluetoothLEService == null) break;
            bluetoothLEService.stop();
            while(bluetoothLEService.getState() != BluetoothLEService.STATE_NONE) {}
            bluetoothLEService = null;
            break;
    	case WIFI_DIRECT:
    		if (wifiP2pService == null) break;
    		wifiP2pService.disconnect();
        	wifiP2pService = null;
    		break;
    	case NETWORK:
    		if (networkService == null) break;
    		networkService.stop();
    		while(networkService.getState() != NetworkService.STATE_NONE) {}
    		networkService = null;
    		break;
    	case USB:
    		if (usbService == null) break;
    		usbService.disconnect();
    		usbService = null;
    		break;
    	default:
    		// not supported
    		break;
    	}
    	// Reset even when the service was null, so a later write() does nothing and
    	// getDeviceName() returns null.
    	connectionType = ConnectionType.NONE;

        if (executorService != null) {
        	// shutdownNow interrupts a connect still in progress. The loop then waits in slices of
        	// timeout, or 100 ms when timeout is 0 or less, until the executor ends.
        	executorService.shutdownNow();
            try {
                while (!executorService.awaitTermination(timeout > 0 ? timeout : 100, TimeUnit.MILLISECONDS)) ;
            } catch (InterruptedException e) {
            } finally {
                executorService = null;
            }
        }
    }
    
    public void write(byte[] out) {
    	// With NONE no case matches and the data is dropped.
    	switch (connectionType) {
    	case BLUETOOTH:
    		bluetoothService.write(out);
    		break;
        case BLUETOOTH_LE:
            bluetoothLEService.write(out);
            break;
    	case WIFI_DIRECT:
    		wifiP2pService.write(out);
    		break;
    	case NETWORK:
    		networkService.write(out);
    		break;
    	case USB:
    		usbService.write(out);
    		break;
    	}
    }
    
    public String getDeviceName() {
        // Only the two Bluetooth transports report a name; for classic Bluetooth it is the name
        // recorded in BluetoothService.connected().
        switch(connectionType) {
            case BLUETOOTH: return bluetoothService.getDeviceName();
            case BLUETOOTH_LE: return bluetoothLEService.getDeviceName();
            case NETWORK:
            case USB:
            case WIFI_DIRECT:
            case NONE:
                return null;
        }

        return null;
    }

    public void setBleIntervalTime(int bleInterval) {
        bluetoothLEInterval = bleInterval;
    }

    public int getBleIntervalTime() {
        return bluetoothLEInterval;
    }
}
