package it.brilevik.trsp.com.net.http.client;

import it.brilevik.trsp.com.CrossConnectionEvent;

/**
 * Evento inoltrato alle connessioni interessate, con un tipo e un parametro.
 */
public class HttpCrossEvent implements CrossConnectionEvent {
	
	public static final byte setUrl = 0;
	public static final byte idChanged = 1;
	public static final byte setEnabled = 2;
	
	private Object param;
	private byte type;
	
	public HttpCrossEvent(byte type, Object param) {
		this.param = param;
		this.type = type;
	}

	public Object getParam() {
		return param;
	}
	
	public byte getType() {
		return type;
	}

}
