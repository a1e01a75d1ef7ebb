/*
 * A GKFTrasmissionErrorException subtype that carries only the given cause message.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

public class GKFIllegalPacketException extends GKFTrasmissionErrorException {

	public GKFIllegalPacketException(String errorCause) {
		super(errorCause);
	}

}
