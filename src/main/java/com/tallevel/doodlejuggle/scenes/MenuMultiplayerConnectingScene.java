/*
 * Runs the Bluetooth two-player lobby. A host listens with a chosen game mode and a guest connects
 * to a host address; startHostConnection or startGuestConnection sets the role. mBluetoothHandler,
 * attached in onShow and detached in onHide, refreshes title, buttons and info text on state
 * changes and records the rival's READY messages. A half-second timer broadcasts this player's
 * READY or NOT_READY with the game mode and advances once both sides are ready. A one-second timer
 * tracks discoverability changes and pulses the title while connecting or listening.
 */
package com.tallevel.doodlejuggle.scenes;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Message;

import com.tallevel.doodlejuggle.Common;
import com.tallevel.doodlejuggle.R;
import com.tallevel.doodlejuggle.bluetooth.BluetoothManager;
import com.tallevel.doodlejuggle.bluetooth.BluetoothMessage;
import com.tallevel.doodlejuggle.bluetooth.IBluetoothManagerMessageHandler;
import com.tallevel.doodlejuggle.entities.UI.AlignedText;
import com.tallevel.doodlejuggle.entities.UI.AnimatedButton;

import java.util.Calendar;
import java.util.Date;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.util.HorizontalAlign;

public class MenuMultiplayerConnectingScene extends BaseScene {
	/**
	 * Null until a start method runs; the update methods compare it with HOST or GUEST.
	 */
	protected Common.MultiplayerRole mMultiplayerRole = null;
	/**
	 * Chosen by the host; a guest starts with null and learns it from the host's READY messages.
	 */
	protected Common.GameMode mGameMode = null;
	/**
	 * Set only for a guest; the retry button reconnects to it.
	 */
	protected String mHostMacAddress = null;
	protected BluetoothManager mBluetoothManager = null;
	/**
	 * Last observed discoverable state, so the one-second timer can spot changes.
	 */
	protected boolean mDiscoverable = false;
	/**
	 * Arrival time of the rival's latest READY; rivalIsReady treats it as valid for one second.
	 */
	protected Date mLastRivalReadyMessage = null;
	
	protected AlignedText mInfoText;
	protected AnimatedButton mDiscoverableButton;	
	protected AnimatedButton mReconnectButton;
	protected AnimatedButton mReadyButton;

	public MenuMultiplayerConnectingScene(BluetoothManager bluetoothManager) {
		super(Common.CONTEXT.getString(R.string.two_players), false, true);

		mBluetoothManager = bluetoothManager;
			
		mInfoText = new AlignedText(Common.CAMERA_WIDTH * 0.5f, 145, AlignedText.Size.SMALL, Common.CONTEXT.getString(R.string.paired_devices_advice), HorizontalAlign.CENTER, 200);
		
		attachChild(mInfoText);			
								
		// Discoverable, retry and ready buttons share y 415; updateSceneByStatus shows each only
		// in its own state (listening host, disconnected guest, connected), so at most one is
		// visible.
		mDiscoverableButton = new AnimatedButton(0, 415, Common.CONTEXT.getString(R.string.discoverable));		
		mDiscoverableButton.setOnClick(new Runnable() {			
			@Override
			public void run() {
				ensureBluetoothDeviceDiscoverable();
			}
		});
		attachChild(mDiscoverableButton, true, true);
		
		mReconnectButton = new AnimatedButton(0, mDiscoverableButton.getY(), Common.CONTEXT.getString(R.string.retry));		
		mReconnectButton.setOnClick(new Runnable() {			
			@Override
			public void run() {				
				mBluetoothManager.connect(mHostMacAddress);						
			}
		});
		attachChild(mReconnectButton, true, true);

		mReadyButton = new AnimatedButton(0, mDiscoverableButton.getY(), Common.CONTEXT.getString(R.string.ready));
		mReadyButton.setOnClick(new Runnable() {			
			@Override
			public void run() {				
				// Disabling the button is what marks the player ready, since playerIsReady checks
				// for a disabled, visible button.
				mReadyButton.setEnabled(false);
				updateInfoText();					
			}
		});
		attachChild(mReadyButton, true, true);				
		
		// Lets the title update so the alpha pulses from the one-second timer play.
		mTitleSprite.setIgnoreUpdate(false);
		
		// Repeating the status every 0.5 s keeps the rival's one-second window refreshed, so one
		// lost READY does not drop readiness.
		registerUpdateHandler(new TimerHandler(0.5f, true, new ITimerCallback() {			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if (playerIsReady()) {
					// -1 means no mode yet; a guest rejects it, while a host ignores the value.
					BluetoothMessage btMessage = new BluetoothMessage(BluetoothManager.BT_MESSAGE_READY, mGameMode != null ? mGameMode.ordinal() : -1);
					mBluetoothManager.sendBluetoothMessage(btMessage.stringify());

					if (rivalIsReady()) {
						gotoNextScene();
					}
				}
				else {
					BluetoothMessage btMessage = new BluetoothMessage(BluetoothManager.BT_MESSAGE_NOT_READY, mGameMode != null ? mGameMode.ordinal() : -1);
					mBluetoothManager.sendBluetoothMessage(btMessage.stringify());
				}
			}
		}));		

		registerUpdateHandler(new TimerHandler(1.0f, true, new ITimerCallback() {			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if ((mMultiplayerRole == Common.MultiplayerRole.HOST) && (mBluetoothManager.getState() == BluetoothManager.STATE_LISTEN)) {
					// refresh when the discoverable mode has changed (e.g. its timeout expired)
					if (mDiscoverable != (mBluetoothManager.getAdapter().getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE)) {
						mDiscoverable = !mDiscoverable;
						
						updateSceneByStatus();
					}
				}						
				
				// Each tick queues a 1 s fade out and back, matching the interval, so the title
				// blinks for as long as the state lasts.
				if ((mBluetoothManager.getState() == BluetoothManager.STATE_CONNECTING) || (mBluetoothManager.getState() == BluetoothManager.STATE_LISTEN)) {
					mTitleSprite.registerEntityModifier(new SequenceEntityModifier(
						new AlphaModifier(0.5f, 1.0f, 0.1f),
						new AlphaModifier(0.5f, 0.1f, 1.0f)		
					));					
				}
			}
		}));
	}
		
	@Override
	public void onShow() {
		super.onShow();				
								
		// Seeds the flag from the adapter so the timer reacts only to later changes.
		mDiscoverable = mBluetoothManager.getAdapter().getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE;				
		
		updateSceneByStatus();
								
		mBluetoothManager.setHandler(mBluetoothHandler);
	}
	
	@Override
	public void onHide() {
		super.onHide();
		
		// Clears the handler only if it is still this scene's, keeping one another scene may have
		// set.
		if (mBluetoothManager.getHandler() == mBluetoothHandler) {
			mBluetoothManager.setHandler(null);
		}
	}

	@Override
	public void gotoPreviousScene() {
		mBluetoothManager.stop();
		
		super.gotoPreviousScene();
	}

	public void startGuestConnection(String hostMacAddress) {
		mMultiplayerRole = Common.MultiplayerRole.GUEST;						
		mHostMacAddress = hostMacAddress;
		// The mode is cleared so it comes only from the host's READY messages.
		mGameMode = null;
		
		mBluetoothManager.setupBluetoothConnection();
		
		mBluetoothManager.connect(mHostMacAddress);											
	}
	
	public void startHostConnection(Common.GameMode gameMode) {
		mMultiplayerRole = Common.MultiplayerRole.HOST;
		mHostMacAddress = null;
		mGameMode = gameMode;
		
		mBluetoothManager.setupBluetoothConnection();
		
		mBluetoothManager.startListening();
	}
	
	protected IBluetoothManagerMessageHandler mBluetoothHandler = new IBluetoothManagerMessageHandler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case BluetoothManager.MESSAGE_STATE_CHANGE:
					updateSceneByStatus();
					break;
				case BluetoothManager.MESSAGE_RECEIVED:
					// arg1 holds the byte count, so only that many bytes of the buffer are
					// decoded; a null parse result is ignored.
					BluetoothMessage btMessage = BluetoothMessage.parse(new String((byte[])msg.obj, 0, msg.arg1));							

					if ((btMessage != null) && BluetoothManager.BT_MESSAGE_READY.equals(btMessage.getKey())) {
						// A guest adopts the host's mode; an out-of-range index such as -1 breaks
						// out before the timestamp is set, so that message does not count as
						// ready.
						if (mMultiplayerRole == Common.MultiplayerRole.GUEST) {
							Common.GameMode[] gameModes = Common.GameMode.values();
							int gameModeIndex = btMessage.getValue();
							if ((gameModeIndex < 0) || (gameModeIndex >= gameModes.length)) {
								break;
							}
							mGameMode = gameModes[gameModeIndex];
						}							
						
						// Any accepted READY, in either role, refreshes the rival's ready time.
						mLastRivalReadyMessage = new Date();
					}										
										
					break;
			}		
		}				
	};

	protected void ensureBluetoothDeviceDiscoverable() {
		if (Common.DEBUG) Common.log("ensure discoverable");		
	
	    // Asks only when not already discoverable; the system prompt requests 300 seconds, and the
	    // one-second timer notices when it takes effect or lapses.
	    if (mBluetoothManager.getAdapter().getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
	        Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
	        discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);	        
	        Common.CONTEXT.startActivity(discoverableIntent);
	    }		
	}

	protected void setStatusText(String text) {		
		setTitle(text);
	}
	
	protected void updateSceneByStatus() {		
		final int status = mBluetoothManager.getState();
		
		mReadyButton.setVisible(status == BluetoothManager.STATE_CONNECTED);
	
		mReconnectButton.setVisible((mMultiplayerRole == Common.MultiplayerRole.GUEST) && (status == BluetoothManager.STATE_NONE));
		
		mDiscoverableButton.setVisible(
			(mMultiplayerRole == Common.MultiplayerRole.HOST) && (mBluetoothManager.getState() == BluetoothManager.STATE_LISTEN) 
			&&
			(mBluetoothManager.getAdapter().getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE));		
		
		// There is no default case, so a state outside these four leaves the title unchanged.
		switch (status){
			case BluetoothManager.STATE_CONNECTING:				
				setStatusText(Common.CONTEXT.getString(R.string.connecting));		  				
				break;
			case BluetoothManager.STATE_CONNECTED:
				// Each update reporting a connected state re-enables the button, which resets this
				// player to not ready.
				mReadyButton.setEnabled(true);								
				
				setStatusText(Common.CONTEXT.getString(R.string.connected_to) + "\n" + mBluetoothManager.getConnectedDeviceName());		  															
				break;
			case BluetoothManager.STATE_LISTEN:				
				setStatusText(Common.CONTEXT.getString(R.string.waiting_for_connection));		  				
			    break;
			case BluetoothManager.STATE_NONE:						  											
				setStatusText(Common.CONTEXT.getString(R.string.not_connected));
		}							
		
		// Runs last because the info text reads the discoverable button's visibility set above.
		updateInfoText();
	}
	
	protected void updateInfoText() {
		int status = mBluetoothManager.getState();
				
		String text;
		
		if (status == BluetoothManager.STATE_CONNECTED) {
			if (!playerIsReady()) {
				text = Common.CONTEXT.getString(R.string.touch_button_when_ready);				
			}
			else {
				text = Common.CONTEXT.getString(R.string.waiting_for_rival) + "...";				
			}
		}
		else {						
			text = Common.CONTEXT.getString(R.string.paired_devices_advice);
			
			if (mDiscoverableButton.isVisible()) {
				text += "\n\n" + Common.CONTEXT.getString(R.string.touch_to_set_discoverable);
			}				
			else if ((mMultiplayerRole == Common.MultiplayerRole.HOST) && (status == BluetoothManager.STATE_LISTEN) && (mBluetoothManager.getAdapter().getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE)) {
				text += "\n\n" + Common.CONTEXT.getString(R.string.device_is_discoverable);
			}
		}
		
		mInfoText.setText(text);		
	}
		
	protected boolean playerIsReady() {	
		// The visibility check means a disabled but hidden button, as when not connected, never
		// counts as ready.
		return (!mReadyButton.getEnabled() && mReadyButton.isVisible());
	}
	
	protected boolean rivalIsReady() {
		// A READY at 10.0 s checked at 10.8 s counts, but checked at 11.2 s it does not.
		Calendar expirationTime = Calendar.getInstance();
		expirationTime.add(Calendar.SECOND, -1); 
		
		return ((mLastRivalReadyMessage != null) && mLastRivalReadyMessage.after(expirationTime.getTime()));
	}
}
