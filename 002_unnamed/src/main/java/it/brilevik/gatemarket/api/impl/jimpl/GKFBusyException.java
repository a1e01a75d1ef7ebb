/*
 * A GKFNoReceiveException subtype that carries only the given cause message.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

public class GKFBusyException extends GKFNoReceiveException {
	public GKFBusyException(String errorCause) {
		super(errorCause);
	}
}
