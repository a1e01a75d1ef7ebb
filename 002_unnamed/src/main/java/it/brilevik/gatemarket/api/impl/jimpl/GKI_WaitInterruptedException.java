/*
 * Checked exception that carries only a message and adds no state.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

public class GKI_WaitInterruptedException extends Exception  {
	public GKI_WaitInterruptedException(String message) {
		super(message);
	}
}
