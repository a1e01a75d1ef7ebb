/*
 * A GKFException subtype that carries only the given cause message.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

public class GKFConnectionException extends GKFException{

	public GKFConnectionException(String errorCause) {
		super(errorCause);
	}
}
