/*
 * A GKFProtocolErrorException subtype that carries only the given cause message.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

public class GKFAckNotWaitedException extends GKFProtocolErrorException{

	public GKFAckNotWaitedException(String errorCause) {
		super(errorCause);
	}

}
