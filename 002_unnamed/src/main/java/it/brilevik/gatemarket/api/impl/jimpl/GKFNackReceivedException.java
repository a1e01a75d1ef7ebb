/*
 * GKFException subtype that only passes its message string upward.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

public class GKFNackReceivedException extends GKFException {

	public GKFNackReceivedException(String err) {
		super(err);
	}

}
