/*
 * GKFException subtype whose constructor only forwards its message.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

public class GKFProtocolWarningException extends GKFException {

	public GKFProtocolWarningException(String err) {
		super(err);
	}

}
