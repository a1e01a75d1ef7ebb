/*
 * A GKFException subtype that carries only the given cause message.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

public class GKFBufferInsertException extends GKFException{

	public GKFBufferInsertException(String errorCause) {
		super(errorCause);
	}

}
