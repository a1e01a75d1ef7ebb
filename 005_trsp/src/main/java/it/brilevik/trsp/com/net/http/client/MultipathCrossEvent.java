/*
 * Adds event type codes 7 and 8 to those of AckedCrossEvent, whose constructor gets the type and
 * parameter.
 */
package it.brilevik.trsp.com.net.http.client;

public class MultipathCrossEvent extends AckedCrossEvent {
	
	public static final byte fireSendBufferInspectOnReplace = 7;
	public static final byte resetSendSequenceNumber = 8;
	
	public MultipathCrossEvent(byte type, Object param) {
		super(type, param);
	}

}
