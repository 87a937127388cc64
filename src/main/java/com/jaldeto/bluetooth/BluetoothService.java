/*
 * Keeps at most one connect thread, one connected thread and one accept thread, each replaced
 * under the object's monitor, which also guards mState. A typical run is start() to listen, then
 * connect(device) to move to CONNECTING, then connected() once a socket opens, which stops
 * listening and starts reading. A failure or a lost link drops to NONE and does not return to
 * LISTEN. stop() cancels all three threads. The connect thread checks that it is still current
 * before acting, so a superseded attempt neither reports nor installs its socket.
 */
package com.jaldeto.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Serial-port (RFCOMM) link to a paired Bluetooth printer. A connect thread opens the socket and
 * a connected thread reads from it; every state change and event is posted to the handler with
 * the message types and bundle keys that GeneralBluetoothPrinterActivity defines. While idle after
 * start() an accept thread also listens for a printer that connects to the phone.
 */
public class BluetoothService {
    private static final String TAG = "BluetoothService";
    /**
     * Service name advertised with the listening socket's service record.
     */
    private static final String NAME = "BluetoothPrinter";
    // Standard Serial Port Profile UUID
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    // Constants that indicate the current connection state
    public static final int STATE_NONE = 0;       // doing nothing
    public static final int STATE_LISTEN = 1;     // listening for incoming connections
    public static final int STATE_CONNECTING = 2; // initiating an outgoing connection
    public static final int STATE_CONNECTED = 3;  // connected to a remote device

    private final BluetoothAdapter mAdapter;
    /**
     * Receives every report. Messages are handled on the handler's own thread, not on the worker
     * that sent them.
     */
    private final Handler mHandler;
    private AcceptThread mAcceptThread;
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;
    /**
     * Read and written under this object's monitor. connectionFailed and connectionLost post their
     * messages only after leaving it.
     */
    private int mState;

    public BluetoothService(Context context, Handler handler) {
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        mState = STATE_NONE;
        mHandler = handler;
    }

    /**
     * Every change is posted as MESSAGE_STATE_CHANGE with the new state in arg1.
     */
    private synchronized void setState(int state) {
        Log.d(TAG, "setState() " + mState + " -> " + state);
        mState = state;
        // arg2 is always -1 here.
        mHandler.obtainMessage(GeneralBluetoothPrinterActivity.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    public synchronized int getState() {
        return mState;
    }

    /**
     * Drops any connection or attempt and listens for an incoming one.
     */
    public synchronized void start() {
        // Cancelling an outgoing attempt closes its socket, which makes its blocking connect()
        // throw. The thread then sees it is no longer current and exits without reporting.
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
        // An existing accept thread is kept, so repeated start() calls do not open a second server
        // socket.
        if (mAcceptThread == null) {
            mAcceptThread = new AcceptThread();
            mAcceptThread.start();
        }
        // Posted even when already listening, so the handler sees LISTEN after every call.
        setState(STATE_LISTEN);
    }

    /**
     * Returns at once; the outcome arrives as MESSAGE_STATE_CHANGE, or MESSAGE_UNABLE_CONNECT on
     * failure.
     */
    public synchronized void connect(BluetoothDevice device) {
        // An attempt still in progress is cancelled so two outgoing sockets do not race. The
        // replaced thread finds it is no longer current and reports nothing.
        if (mState == STATE_CONNECTING && mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        // An open link is closed first. Its reader then exits without reporting a loss, because
        // cancelled is already set.
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
        // The accept thread keeps running, so an incoming connection can still win while
        // CONNECTING; AcceptThread accepts in that state too.
        mConnectThread = new ConnectThread(device);
        mConnectThread.start();
        // Both steps run under the monitor, and ConnectThread must take the same monitor before it
        // reports, so CONNECTED or a failure can never be posted ahead of CONNECTING.
        setState(STATE_CONNECTING);
    }

    /**
     * Both callers hold the monitor. The connect thread is dropped without cancel() because its
     * socket now belongs to the new ConnectedThread, and cancel() would close it.
     */
    private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        if (mConnectThread != null) {
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
        // Only one link at a time: stop listening while connected
        if (mAcceptThread != null) {
            mAcceptThread.cancel();
            mAcceptThread = null;
        }
        mConnectedThread = new ConnectedThread(socket);
        mConnectedThread.start();

        // The device name is posted before STATE_CONNECTED, so the handler learns the name first.
        Message msg = mHandler.obtainMessage(GeneralBluetoothPrinterActivity.MESSAGE_DEVICE_NAME);
        Bundle bundle = new Bundle();
        bundle.putString(GeneralBluetoothPrinterActivity.DEVICE_NAME, device.getName());
        msg.setData(bundle);
        mHandler.sendMessage(msg);

        setState(STATE_CONNECTED);
    }

    /**
     * Leaves STATE_NONE with no threads running. start() or connect() must be called again to use
     * the link.
     */
    public synchronized void stop() {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
        if (mAcceptThread != null) {
            mAcceptThread.cancel();
            mAcceptThread = null;
        }
        setState(STATE_NONE);
    }

    /**
     * Drops the data unless connected.
     */
    public void write(byte[] out) {
        // The thread reference is copied under the monitor and written to outside it, so a slow
        // write does not block state changes. If the link closes meanwhile, the write fails and is
        // only logged.
        ConnectedThread r;
        synchronized (this) {
            if (mState != STATE_CONNECTED) return;
            r = mConnectedThread;
        }
        r.write(out);
    }

    /**
     * mState is set directly rather than through setState, and both messages are posted outside
     * the monitor: first the NONE state change, then UNABLE_CONNECT.
     */
    private void connectionFailed() {
        synchronized (this) {
            mConnectThread = null;
            mState = STATE_NONE;
        }
        mHandler.obtainMessage(GeneralBluetoothPrinterActivity.MESSAGE_STATE_CHANGE, STATE_NONE, -1).sendToTarget();
        mHandler.obtainMessage(GeneralBluetoothPrinterActivity.MESSAGE_UNABLE_CONNECT).sendToTarget();
    }

    /**
     * Reached only when the reader stops without cancel(). The NONE state change is posted first,
     * then MESSAGE_CONNECTION_LOST.
     */
    private void connectionLost() {
        synchronized (this) {
            mConnectedThread = null;
            mState = STATE_NONE;
        }
        mHandler.obtainMessage(GeneralBluetoothPrinterActivity.MESSAGE_STATE_CHANGE, STATE_NONE, -1).sendToTarget();
        mHandler.obtainMessage(GeneralBluetoothPrinterActivity.MESSAGE_CONNECTION_LOST).sendToTarget();
    }

    /**
     * Waits for an incoming connection until cancelled or connected.
     */
    private class AcceptThread extends Thread {
        /**
         * Null when listening could not start; run() then ends at once.
         */
        private final BluetoothServerSocket mmServerSocket;

        AcceptThread() {
            BluetoothServerSocket tmp = null;
            try {
                // SecurityException is caught as well as IOException, because the call can be
                // refused when Bluetooth permission is missing at run time.
                tmp = mAdapter.listenUsingRfcommWithServiceRecord(NAME, SPP_UUID);
            } catch (IOException | SecurityException e) {
                Log.e(TAG, "listen() failed", e);
            }
            mmServerSocket = tmp;
        }

        public void run() {
            if (mmServerSocket == null) return;
            while (true) {
                BluetoothSocket socket;
                try {
                    // Blocks until a device connects or the server socket is closed.
                    socket = mmServerSocket.accept();
                } catch (IOException e) {
                    // closed by cancel()
                    break;
                }
                // A null socket is skipped and the wait repeats.
                if (socket == null) continue;
                synchronized (BluetoothService.this) {
                    // A socket is accepted only while listening or connecting. connected() then
                    // cancels this thread's own server socket, so the thread returns at once. An
                    // outgoing attempt still running finds itself replaced and closes its own
                    // socket.
                    if (mState == STATE_LISTEN || mState == STATE_CONNECTING) {
                        connected(socket, socket.getRemoteDevice());
                        return;
                    }
                }
                // In any other state (already connected or stopped) the incoming socket is closed
                // and the thread keeps waiting.
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
        }

        void cancel() {
            try {
                if (mmServerSocket != null) mmServerSocket.close();
            } catch (IOException e) {
            }
            // also ends an accept() that closing alone does not unblock
            interrupt();
        }
    }

    /**
     * mmSocket is set only once the socket is created, so a cancel() before that does nothing. The
     * currency check after connecting catches that case.
     */
    private class ConnectThread extends Thread {
        private final BluetoothDevice mmDevice;
        private BluetoothSocket mmSocket;

        ConnectThread(BluetoothDevice device) {
            mmDevice = device;
        }

        public void run() {
            // Discovery slows a connection down
            try {
                mAdapter.cancelDiscovery();
            } catch (SecurityException e) {
                Log.e(TAG, "cancelDiscovery() failed", e);
            }
            // connect() blocks until the link is up or fails. Closing the socket from cancel()
            // makes it throw.
            try {
                mmSocket = mmDevice.createRfcommSocketToServiceRecord(SPP_UUID);
                mmSocket.connect();
            } catch (IOException | SecurityException e) {
                Log.e(TAG, "connect() failed", e);
                cancel();
                synchronized (BluetoothService.this) {
                    // a newer connect() or stop() already replaced this attempt
                    if (mConnectThread != this) return;
                }
                connectionFailed();
                return;
            }
            // The currency check and connected() run under one lock, so no connect() or stop() can
            // slip between them. A replaced attempt closes its socket instead of installing it.
            synchronized (BluetoothService.this) {
                if (mConnectThread != this) {
                    cancel();
                    return;
                }
                connected(mmSocket, mmDevice);
            }
        }

        void cancel() {
            try {
                if (mmSocket != null) mmSocket.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Reads until the link breaks; received bytes are posted as MESSAGE_READ (arg1 count, obj
     * buffer) and sent ones as MESSAGE_WRITE.
     */
    private class ConnectedThread extends Thread {
        private final BluetoothSocket mmSocket;
        private final InputStream mmInStream;
        private final OutputStream mmOutStream;
        /**
         * Set by cancel() before the socket is closed, so the read error that follows is not
         * reported as a lost link.
         */
        private volatile boolean cancelled = false;

        ConnectedThread(BluetoothSocket socket) {
            mmSocket = socket;
            // If either stream cannot be obtained it stays null. run() then hits a
            // NullPointerException on its first read and reports a lost link, as for a broken
            // connection.
            InputStream tmpIn = null;
            OutputStream tmpOut = null;
            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
                Log.e(TAG, "socket streams not created", e);
            }
            mmInStream = tmpIn;
            mmOutStream = tmpOut;
        }

        public void run() {
            // One buffer is reused for every read, so each message carries a clone. Without the
            // clone the handler could see bytes overwritten by the next read.
            byte[] buffer = new byte[1024];
            while (true) {
                try {
                    int bytes = mmInStream.read(buffer);
                    // A negative count means the remote side closed the stream. It is turned into
                    // an IOException so it takes the lost-link path.
                    if (bytes < 0) throw new IOException("end of stream");
                    mHandler.obtainMessage(GeneralBluetoothPrinterActivity.MESSAGE_READ, bytes, -1, buffer.clone()).sendToTarget();
                } catch (IOException | NullPointerException e) {
                    if (!cancelled) {
                        connectionLost();
                    }
                    break;
                }
            }
        }

        void write(byte[] buffer) {
            try {
                // flush pushes the bytes out at once. A failure is only logged, and the link stays
                // CONNECTED until the reader notices the break.
                mmOutStream.write(buffer);
                mmOutStream.flush();
                // The handler receives the caller's own array, so changing it after write()
                // changes what the handler sees.
                mHandler.obtainMessage(GeneralBluetoothPrinterActivity.MESSAGE_WRITE, -1, -1, buffer).sendToTarget();
            } catch (IOException e) {
                Log.e(TAG, "Exception during write", e);
            }
        }

        void cancel() {
            cancelled = true;
            try {
                mmSocket.close();
            } catch (IOException e) {
            }
            interrupt();
        }
    }
}
