/*
 * Holds a key and an integer value for messages sent over Bluetooth; stringify turns it into JSON
 * with Gson. parse rebuilds it from JSON, and on any exception it logs the error and returns a
 * not_valid message with value 0.
 */
package com.tallevel.doodlejuggle.bluetooth;

import com.google.gson.Gson;

import org.andengine.util.debug.Debug;

public class BluetoothMessage {
	protected String mKey;
	protected int mValue;
	
	public BluetoothMessage(String key,int value){
		mKey = key;
		mValue = value;
	}
	
	public String getKey(){
		return mKey;
	}
	
	public int getValue(){
		return mValue;
	}
	
	public String stringify(){
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
	public static BluetoothMessage parse(String str){
		BluetoothMessage btMessage;
		Gson gson = new Gson();
		try {
			btMessage = gson.fromJson(str, BluetoothMessage.class);
		} catch (Exception ex) {
			Debug.e(ex);
			btMessage = new BluetoothMessage(Constants.BT_MESSAGE_NOT_VALID,0);
		}
		
		return btMessage;
	}
}
