/*
 * Keeps one Bluetooth RFCOMM link to the other device, opened either by listening for it or by
 * connecting to a given device, then runs a reading thread and a single-thread writer on its
 * socket. At most one of the accept, connect and connected threads is kept: each start cancels the
 * others first, and a thread that finds it is no longer the current one drops its result. State
 * changes, the peer's name, bytes read, bytes sent and errors all go to the handler as messages.
 * After a failure, a listening side listens again, while a connecting side falls back to no state.
 */
package com.tallevel.doodlejuggle.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One RFCOMM connection to the other player's device: listens for it (host) or connects to it
 * (guest), then reads and writes on the socket in threads of its own. Every event goes to the
 * handler with the codes of Constants. After a lost connection the host listens again and the
 * guest is left without a connection, to retry.
 */
public class BluetoothService implements Constants {
	/**
	 * Parsed from the UUID string in Constants; the host's service record and the guest's socket
	 * must use the same one.
	 */
	private static final java.util.UUID SERVICE_UUID = java.util.UUID.fromString(UUID);

	private final BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
	private final Handler mHandler;
	/**
	 * Guarded by this object's lock, like the thread fields below.
	 */
	private int mState = STATE_NONE;
	/**
	 * True only between startListening and the next connect or stop; lost() reads it to choose
	 * between listening again and giving up.
	 */
	private boolean mListening = false;
	private AcceptThread mAcceptThread = null;
	private ConnectThread mConnectThread = null;
	private ConnectedThread mConnectedThread = null;

	public BluetoothService(Handler handler) {
		mHandler = handler;
	}

	public synchronized int getState() {
		return mState;
	}

	private synchronized void setState(int state) {
		mState = state;
		// The new state rides as arg1 of a MESSAGE_STATE_CHANGE message.
		mHandler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
	}

	/**
	 * Waits for the other device to connect.
	 */
	public synchronized void startListening() {
		// Any earlier thread is cancelled before the server socket is opened.
		cancelThreads();
		mListening = true;
		try {
			// Opening the server socket can fail; that is reported and the state returns to none.
			mAcceptThread = new AcceptThread();
		} catch (IOException e) {
			sendError(e.toString());
			setState(STATE_NONE);
			return;
		}
		setState(STATE_LISTEN);
		mAcceptThread.start();
	}

	public synchronized void connect(BluetoothDevice device) {
		cancelThreads();
		// A guest's failure leaves the state at none rather than listening.
		mListening = false;
		setState(STATE_CONNECTING);
		mConnectThread = new ConnectThread(device);
		mConnectThread.start();
	}

	public synchronized void stop() {
		cancelThreads();
		mListening = false;
		setState(STATE_NONE);
	}

	/**
	 * Sends the bytes from the writing thread; nothing is sent while not connected.
	 */
	public synchronized void write(byte[] out) {
		// Checked under the lock; mConnectedThread is set whenever the state is connected, because
		// both change together inside synchronized methods.
		if (mState == STATE_CONNECTED) {
			mConnectedThread.write(out);
		}
	}

	private synchronized void connected(BluetoothSocket socket) {
		// The thread that delivered this socket has already cleared its own field, so only other
		// threads are cancelled here.
		cancelThreads();
		try {
			mConnectedThread = new ConnectedThread(socket);
		} catch (IOException e) {
			// Without its streams the socket cannot be used, so it is closed and the loss goes
			// through lost(), which makes a host listen again.
			closeQuietly(socket);
			lost(e.toString());
			return;
		}
		mConnectedThread.start();

		// The peer's name goes out before the connected state, so a handler has it by the time it
		// learns of the connection.
		Message msg = mHandler.obtainMessage(MESSAGE_DEVICE_NAME);
		Bundle bundle = new Bundle();
		bundle.putString(DEVICE_NAME, socket.getRemoteDevice().getName());
		msg.setData(bundle);
		mHandler.sendMessage(msg);

		setState(STATE_CONNECTED);
	}

	/**
	 * Reports the failure; the host then listens again.
	 */
	private synchronized void lost(String error) {
		sendError(error);
		// For a host, a dropped link sends MESSAGE_ERROR and then state LISTEN with a new accept
		// thread; a guest gets the error and then state none.
		if (mListening) {
			startListening();
		} else {
			setState(STATE_NONE);
		}
	}

	private void sendError(String error) {
		Message msg = mHandler.obtainMessage(MESSAGE_ERROR);
		Bundle bundle = new Bundle();
		bundle.putString(ERROR_STR, error);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	private synchronized void cancelThreads() {
		if (mAcceptThread != null) {
			mAcceptThread.cancel();
			mAcceptThread = null;
		}
		if (mConnectThread != null) {
			mConnectThread.cancel();
			mConnectThread = null;
		}
		if (mConnectedThread != null) {
			mConnectedThread.cancel();
			mConnectedThread = null;
		}
	}

	/**
	 * Close failures are ignored, since the socket is being abandoned either way.
	 */
	private static void closeQuietly(java.io.Closeable closeable) {
		try {
			closeable.close();
		} catch (IOException e) {
		}
	}

	private class AcceptThread extends Thread {
		private final BluetoothServerSocket mServerSocket;

		public AcceptThread() throws IOException {
			mServerSocket = mAdapter.listenUsingRfcommWithServiceRecord(SDP_RECORD_NAME, SERVICE_UUID);
		}

		@Override
		public void run() {
			try {
				// Blocks until a device connects or until cancel closes the server socket, which
				// makes accept throw.
				BluetoothSocket socket = mServerSocket.accept();
				synchronized (BluetoothService.this) {
					// A thread cancelled in the meantime lets the connection go.
					if (mAcceptThread == this) {
						// Only one connection is taken: the server socket is closed, so no second
						// device can connect.
						mAcceptThread = null;
						closeQuietly(mServerSocket);
						connected(socket);
					} else {
						closeQuietly(socket);
					}
				}
			} catch (IOException e) {
				synchronized (BluetoothService.this) {
					// A throw caused by cancel finds the field changed and stays silent; only a
					// real failure is reported.
					if (mAcceptThread == this) {
						mAcceptThread = null;
						closeQuietly(mServerSocket);
						sendError(e.toString());
						setState(STATE_NONE);
					}
				}
			}
		}

		public void cancel() {
			closeQuietly(mServerSocket);
		}
	}

	private class ConnectThread extends Thread {
		private final BluetoothDevice mDevice;
		/**
		 * Volatile because cancel runs on other threads while run sets it.
		 */
		private volatile BluetoothSocket mSocket;

		public ConnectThread(BluetoothDevice device) {
			mDevice = device;
		}

		@Override
		public void run() {
			try {
				mSocket = mDevice.createRfcommSocketToServiceRecord(SERVICE_UUID);
				// Discovery is stopped before connecting, as a running scan slows the connection.
				mAdapter.cancelDiscovery();
				mSocket.connect();
			} catch (IOException e) {
				synchronized (BluetoothService.this) {
					if (mConnectThread == this) {
						mConnectThread = null;
						// Closes the half-open socket before reporting the failure.
						cancel();
						lost(e.toString());
					}
				}
				return;
			}
			synchronized (BluetoothService.this) {
				if (mConnectThread == this) {
					mConnectThread = null;
					connected(mSocket);
				} else {
					// If this thread was cancelled while connecting, the new socket is closed and
					// not used.
					cancel();
				}
			}
		}

		public void cancel() {
			if (mSocket != null) {
				closeQuietly(mSocket);
			}
		}
	}

	private class ConnectedThread extends Thread {
		private final BluetoothSocket mSocket;
		private final InputStream mInStream;
		private final OutputStream mOutStream;
		/**
		 * One writer thread per connection keeps outgoing writes in the order they were made, and
		 * off the caller's thread.
		 */
		private final ExecutorService mWriter = Executors.newSingleThreadExecutor();

		public ConnectedThread(BluetoothSocket socket) throws IOException {
			mSocket = socket;
			mInStream = socket.getInputStream();
			mOutStream = socket.getOutputStream();
		}

		@Override
		public void run() {
			// The buffer is reused, so each message carries a copy trimmed to the bytes read; for
			// example, 12 bytes read give a 12-byte array with arg1 set to 12.
			byte[] buffer = new byte[1024];
			String error = "Connection closed";
			try {
				int bytes;
				// read returns -1 when the other end closes, which reports "Connection closed".
				while ((bytes = mInStream.read(buffer)) != -1) {
					mHandler.obtainMessage(MESSAGE_RECEIVED, bytes, -1, Arrays.copyOf(buffer, bytes)).sendToTarget();
				}
			} catch (IOException e) {
				error = e.toString();
			}
			connectionLost(error);
		}

		public void write(final byte[] bytes) {
			mWriter.execute(new Runnable() {
				@Override
				public void run() {
					try {
						mOutStream.write(bytes);
						mOutStream.flush();
						// Sent bytes are echoed to the handler only after the flush succeeds.
						mHandler.obtainMessage(MESSAGE_SENT, -1, -1, bytes).sendToTarget();
					} catch (IOException e) {
						connectionLost(e.toString());
					}
				}
			});
		}

		/**
		 * Only the current connection reports its loss; a connection stopped on purpose does not.
		 */
		private void connectionLost(String error) {
			synchronized (BluetoothService.this) {
				if (mConnectedThread == this) {
					mConnectedThread = null;
					cancel();
					lost(error);
				}
			}
		}

		public void cancel() {
			// Stops taking new writes; closing the socket then also ends the blocking read in run.
			mWriter.shutdown();
			closeQuietly(mSocket);
		}
	}
}
