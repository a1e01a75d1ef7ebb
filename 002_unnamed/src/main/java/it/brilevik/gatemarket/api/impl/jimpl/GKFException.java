/*
 * A checked exception that carries only a cause message; the other GKF errors here extend it.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

public class GKFException extends Exception{
	
	public GKFException(String errorCause){
		super(errorCause);
	}

}
