/*
 * A GKFException subtype that carries only the given cause message.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

public class GKFInitProtocolException extends GKFException {

	public GKFInitProtocolException(String errorCause) {
		super(errorCause);
	}

}
