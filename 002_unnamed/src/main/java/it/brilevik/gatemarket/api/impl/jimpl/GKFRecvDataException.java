/*
 * GKFTrasmissionErrorException subtype that only passes its message upward.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

public class GKFRecvDataException extends GKFTrasmissionErrorException {

	public GKFRecvDataException(String err) {
		super(err);
	}

}
