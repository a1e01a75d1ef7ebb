/*
 * GKFException subtype whose constructor only hands its message to GKFException.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

public class GKFNoReceiveException extends GKFException {

	public GKFNoReceiveException(String err) {
		super(err);
	}

}
