package com.tallevel.doodlejuggle;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.ParcelUuid;

import com.tallevel.doodlejuggle.bluetooth.BluetoothMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothServerSocket;

/**
 * The other phone, for the harness, over Robolectric's Bluetooth shadows: it is paired with the
 * game's device, connects to the game listening or accepts the game's connection, sends messages,
 * reads what the game sent and drops the connection.
 */
public class Peer {
	static final String ADDRESS = "00:11:22:33:44:55";
	/** The peer of the running game, which the shadows below tell of the game's sockets. */
	static Peer sPeer;

	private String mName;
	private BluetoothDevice mDevice;
	private BluetoothServerSocket mGameServerSocket;
	private boolean mAccepting;
	private OutputStream mToGame;
	private final StringBuffer mFromGame = new StringBuffer();

	Peer() {
		sPeer = this;
	}

	/** pair NAME | connect | accept | send KEY VALUE | read | drop */
	String command(String line) throws IOException {
		String[] words = line.trim().split("\\s+");
		switch (words[0]) {
			case "pair":
				mName = words.length > 1 ? line.trim().substring(5).trim() : "Peer";
				mDevice = ShadowBluetoothDevice.newInstance(ADDRESS);
				shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(mDevice));
				return "";
			case "connect":
				if (mDevice == null) {
					return "the peer is not paired: peer pair NAME first\n";
				}
				if (mGameServerSocket == null) {
					return "the game is not listening\n";
				}
				attach(shadowOf(mGameServerSocket).deviceConnected(mDevice));
				mGameServerSocket = null;
				return "";
			case "accept":
				mAccepting = true;
				return "";
			case "send":
				if (mToGame == null) {
					return "the peer is not connected\n";
				}
				if (words.length != 3 || !words[2].matches("-?[0-9]{1,9}")) {
					return "peer send takes a key and a whole number, e.g. peer send score 5\n";
				}
				mToGame.write(new BluetoothMessage(words[1], Integer.parseInt(words[2])).stringify().getBytes());
				mToGame.flush();
				return "";
			case "read":
				StringBuilder out = new StringBuilder("the game sent:");
				synchronized (mFromGame) {
					for (String message : mFromGame.toString().split("(?<=\\})(?=\\{)")) {
						if (!message.isEmpty()) {
							BluetoothMessage parsed = BluetoothMessage.parse(message);
							out.append(' ').append(parsed.getKey()).append(' ').append(parsed.getValue()).append(',');
						}
					}
					mFromGame.setLength(0);
				}
				return out.append('\n').toString();
			case "drop":
				mAccepting = false;
				if (mToGame == null) {
					return "the peer is not connected\n";
				}
				mToGame.close();
				mToGame = null;
				return "";
			default:
				return "peer commands: pair NAME, connect, accept, send KEY VALUE, read, drop\n";
		}
	}

	/** Takes the other end of the game's socket: what the peer writes, the game reads. */
	private void attach(BluetoothSocket gameSocket) {
		mToGame = shadowOf(gameSocket).getInputStreamFeeder();
		final InputStream fromGame = shadowOf(gameSocket).getOutputStreamSink();
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[1024];
				try {
					int bytes;
					while ((bytes = fromGame.read(buffer)) != -1) {
						mFromGame.append(new String(buffer, 0, bytes));
					}
				} catch (IOException e) {
					// The connection is over.
				}
			}
		});
		reader.setDaemon(true);
		reader.start();
	}

	/** Tells the peer of the sockets the game listens on. */
	@Implements(BluetoothAdapter.class)
	public static class AdapterShadow extends ShadowBluetoothAdapter {
		@Implementation
		@Override
		protected BluetoothServerSocket listenUsingRfcommWithServiceRecord(String name, UUID uuid) throws IOException {
			BluetoothServerSocket socket = super.listenUsingRfcommWithServiceRecord(name, uuid);
			if (sPeer != null) {
				sPeer.mGameServerSocket = socket;
			}
			return socket;
		}
	}

	/** Names the paired peer by its address, and lets the game's connection reach the peer. */
	@Implements(BluetoothDevice.class)
	public static class DeviceShadow extends ShadowBluetoothDevice {
		@RealObject
		private BluetoothDevice mRealDevice;

		@Implementation
		@Override
		protected String getName() {
			return sPeer != null && ADDRESS.equals(mRealDevice.getAddress()) ? sPeer.mName : super.getName();
		}

		/** A new socket to this device; its connection fails unless the peer accepts it. */
		@Implementation
		@Override
		protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
			BluetoothSocket socket = shadowOf(ShadowBluetoothServerSocket.newInstance(BluetoothSocket.TYPE_RFCOMM, true, true, new ParcelUuid(uuid)))
					.deviceConnected(mRealDevice);
			if (sPeer != null && sPeer.mAccepting && ADDRESS.equals(mRealDevice.getAddress())) {
				sPeer.mAccepting = false;
				sPeer.attach(socket);
			} else {
				shadowOf(socket).setConnectException(new IOException("read failed, socket might closed or timeout"));
				socket.close();
			}
			return socket;
		}
	}
}
