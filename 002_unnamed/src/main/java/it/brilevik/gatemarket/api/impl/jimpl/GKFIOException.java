/*
 * A GKFException subtype that carries only the given cause message.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

public class GKFIOException extends GKFException{

	public GKFIOException(String errorCause) {
		super(errorCause);
	}

}
