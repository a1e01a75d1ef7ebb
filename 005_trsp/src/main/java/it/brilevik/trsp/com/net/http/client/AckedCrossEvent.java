package it.brilevik.trsp.com.net.http.client;

/**
 * Http-Acked.
 * 
 */
public class AckedCrossEvent extends HttpCrossEvent {
	
	// Async sender request. The sender thread resumes to send.
	public static final byte resumeSendBuffer = 3;
	
	// Async receiver request. The sender thread deletes the acknowledged messages from the buffer.
	public static final byte ack = 4;
	
	// Async receiver request. The sender thread must be replaced because it can be blocked up on the http post.
	public static final byte replaceSenderThread = 5;
	
	// Async receiver request. The sender buffer must be inspected because the link is recovered and 
	// so messages could be in state NOT_ACKNOWLEDGED and they can be to send again immediately.
	public static final byte fireSendBufferInspectOnRecovery = 6;
	
	/**
	 * @param type
	 * @param param
	 */
	public AckedCrossEvent(byte type, Object param) {
		super(type, param);
	}
	
}
