package com.tallevel.doodlejuggle.bluetooth;

/**
 * Values of Message.what that BluetoothManager switches on and then forwards to
 * IBluetoothManagerMessageHandler.
 */
public interface Constants {
	
    // Mensajes que envía el Handler
    public static final int MESSAGE_STATE_CHANGE = 1; //Cambio de estado
    public static final int MESSAGE_RECEIVED = 2; //Recibido algún mensaje
    public static final int MESSAGE_SENT = 3; //Mensaje enviado
    public static final int MESSAGE_DEVICE_NAME = 4; //Dispositivo conectado
    public static final int MESSAGE_ERROR = 5; //Error
    
    
    // Claves del mensaje recibido por el hilo principal
    public static final String DEVICE_NAME = "device_name"; //Nombre del dispositivo conectado.
    /**
     * Bundle key read for MESSAGE_ERROR; DEVICE_NAME is read for MESSAGE_DEVICE_NAME.
     */
    public static final String ERROR_STR = "error_str"; //Error

    // Estados en que se puede estar
    public static final int STATE_NONE = 0;       //No se hace nada
    /**
     * Sending requires STATE_CONNECTED, and startListening only starts from STATE_NONE.
     */
    public static final int STATE_LISTEN = 1;     //Escuchando peticiones de conexion
    public static final int STATE_CONNECTING = 2; //Yendo a conectarse o intentar conectarse
    public static final int STATE_CONNECTED = 3;  //Conectado a otro dispositivo
	
    public static final String SDP_RECORD_NAME = "DoodleJuggle";
    /**
     * Must be the same on every device that is to connect.
     */
    public static final String UUID = "333B3D57-A868-544E-AF38-E9D9E8834B72";
    
    // Mensajes comunicados si se está conectado a otro dispositivo
    public static final String BT_MESSAGE_READY = "ready";
    public static final String BT_MESSAGE_NOT_READY = "not_ready";
    public static final String BT_MESSAGE_GAMEPLAY_END = "end";
    public static final String BT_MESSAGE_SCORE = "score";
    /**
     * Not sent between devices: BluetoothMessage.parse returns it for input that is not valid
     * JSON.
     */
    public static final String BT_MESSAGE_NOT_VALID = "not_valid";
}
