/*
 * Protocol-error exception subtype that passes its message to GKFProtocolErrorException.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

public class GKFNackNotWaitedException extends GKFProtocolErrorException {

	public GKFNackNotWaitedException(String err) {
		super(err);
	}

}
