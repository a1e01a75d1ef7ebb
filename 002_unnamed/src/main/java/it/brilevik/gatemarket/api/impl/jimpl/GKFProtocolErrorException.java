/*
 * GKFException subtype, built with a message passed straight upward.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

public class GKFProtocolErrorException extends GKFException {

	public GKFProtocolErrorException(String err) {
		super(err);
	}

}
