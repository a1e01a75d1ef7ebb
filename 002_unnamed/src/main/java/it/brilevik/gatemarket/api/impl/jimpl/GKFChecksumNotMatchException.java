/*
 * A GKFNoReceiveException subtype that carries only the given cause message.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

public class GKFChecksumNotMatchException extends GKFNoReceiveException{

	public GKFChecksumNotMatchException(String errorCause) {
		super(errorCause);
	}

}
