package com.tallevel.doodlejuggle.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

import com.tallevel.doodlejuggle.Common;

/**
 * Wraps one BluetoothService, logs each event it reports and passes a copy of every event on to
 * the handler set with setHandler.
 */
public class BluetoothManager implements Constants {

	
	// Bluetooth 
	private BluetoothService mBluetoothService = null;
	private BluetoothAdapter mBluetoothAdapter = null;
	/**
	 * Set together with mBluetoothService in setupBluetoothConnection, so it is non-null whenever
	 * a service exists.
	 */
	private StringBuffer mOutStringBluetoothBuffer;
	/**
	 * Set only by MESSAGE_DEVICE_NAME and never cleared, so after stop() it still names the last
	 * peer.
	 */
	private String mConnectedDeviceName = null;
	private IBluetoothManagerMessageHandler mHandler = null;
	
	/**
	 * Constructor
	 */
	public BluetoothManager(){
		// Null on a device without a Bluetooth adapter.
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		
	}
   
 
    /**
     * Configurar la conexión Bluetooth.
     */
    public void setupBluetoothConnection() {
        // Any running service is stopped first, so only one BluetoothService exists at a time.
        if (Common.DEBUG) Common.log("setupBluetoothConnection");

        // Detener el servicio anterior si existe
        stop();

        // Initialize the BluetoothService to perform bluetooth connections
        mBluetoothService = new BluetoothService(mBluetoothHandler);

        // Initialize the buffer for outgoing messages
        mOutStringBluetoothBuffer = new StringBuffer("");
 
    }
    
    /**
     * Comenzar a escuchar las peticiones de conexion. 
     * @return retorna true si se ha comenzado a escuchar. False en otro caso.
     */
    public boolean startListening(){
    	// True only when a service exists and is idle, so setupBluetoothConnection must run first
    	// and a second call while listening returns false.
    	boolean res = false;
        if (mBluetoothService != null) {
            // Only if the state is STATE_NONE, do we know that we haven't started already
            if (mBluetoothService.getState() == Constants.STATE_NONE) {
              // Start the Bluetooth services
            	mBluetoothService.startListening();
            	res = true;
            }
        }
        
        return res;
    }
    
    /**
     * Liberar los recursos
     */
    public void stop(){
    	// Safe to call repeatedly; afterwards getState reports STATE_NONE and sends are dropped
    	// until setupBluetoothConnection runs again.
    	if (mBluetoothService != null) {
            mBluetoothService.stop();
            mBluetoothService = null;
        }
    }
    
    
    /**
     * Conectar a otro dispositivo determinando su dirección MAC.
     */
    public void connect(String macAddress){
        // Get the BLuetoothDevice object
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(macAddress);
        // Attempt to connect to the device
        if (mBluetoothService != null) {
            mBluetoothService.connect(device);
        }
    }
    
    /**
     * Mandar un mensaje
     */
    public void sendBluetoothMessage(String message){
        // Check that there's actually something to send
        if (message != null && mBluetoothService != null && mBluetoothService.getState() == Constants.STATE_CONNECTED && message.length() > 0) {
            // Get the message bytes and tell the BluetoothService to write
            byte[] send = message.getBytes();
            // Empty or null messages, and any message sent while not connected, are dropped
            // silently. Bytes use the platform default charset, the same one the handler uses to
            // decode.
            mBluetoothService.write(send);

            // Reset out string buffer to zero
            mOutStringBluetoothBuffer.setLength(0);
        }
    }
    
    // The Handler that gets information back from the BluetoothService
    private Handler mBluetoothHandler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that builds this manager, so
        // all callbacks run on that thread.
        @Override
        public void handleMessage(Message msg) { 
            switch (msg.what) {
            case Constants.MESSAGE_STATE_CHANGE:
                if(Common.DEBUG) Common.log("MESSAGE_STATE_CHANGE: " + msg.arg1);
                
                break;
            case Constants.MESSAGE_SENT:
                byte[] writeBuf = (byte[]) msg.obj;
                // construct a string from the buffer
                String writeMessage = new String(writeBuf);
                if(Common.DEBUG) Common.log("Mensaje enviado: " + writeMessage);
                
                break;
            case Constants.MESSAGE_RECEIVED:
                // arg1 holds the count of valid bytes; the buffer can be longer.
                byte[] readBuf = (byte[]) msg.obj;
                // construct a string from the valid bytes in the buffer
                String readMessage = new String(readBuf, 0, msg.arg1);
                
                if(Common.DEBUG) Common.log("Mensaje recibido: " + readMessage);
                break;
            case Constants.MESSAGE_DEVICE_NAME:
                // save the connected device's name
            	mConnectedDeviceName = msg.getData().getString(Constants.DEVICE_NAME);
                if (Common.DEBUG) Common.log("Conectado a: " + mConnectedDeviceName);
                break;
            case Constants.MESSAGE_ERROR:
            	if (Common.DEBUG) Common.log("ERROR: " + msg.getData().getString(Constants.ERROR_STR));
            	break;
            }
            //Delegar según el caso
            if (mHandler != null){
            	// The Looper recycles msg after this returns, so the delegate gets its own copy.
            	// Every message is forwarded, including codes the switch does not know.
            	mHandler.handleMessage(Message.obtain(msg));
            }
        }
    };
    
    
    //---------------------------------------------------------------------------------------------
    // Getters y Setters
    //---------------------------------------------------------------------------------------------
    public BluetoothAdapter getAdapter(){
    	return mBluetoothAdapter;
    }
    
    /**
     * Null turns forwarding off.
     */
    public void setHandler(IBluetoothManagerMessageHandler handler){
    	mHandler = handler;
    }
    
    public IBluetoothManagerMessageHandler getHandler(){
    	return mHandler;
    }
    
    public String getConnectedDeviceName(){    	
    	return mConnectedDeviceName;
    }
    
    public int getState(){
    	if(mBluetoothService != null){
	    	return mBluetoothService.getState();
	    }
    	else{
    		return Constants.STATE_NONE;
    	}
    }
}
