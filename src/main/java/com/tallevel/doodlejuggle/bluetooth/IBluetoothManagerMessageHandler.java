package com.tallevel.doodlejuggle.bluetooth;

import android.os.Message;

/**
 * Called for every event with a copy of the message, which the implementation may keep.
 */
public interface IBluetoothManagerMessageHandler {

	/**
	 * Método que se ejecuta cada vez que el Manager recibe algún mensaje
	 */
	public void handleMessage(Message message);
	
}
