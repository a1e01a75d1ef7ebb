package it.brilevik.gatemarket.api.impl.jimpl;

/**
 * Signals a serial number that cannot be used.
 */
public class GKFInvalidSNException extends GKFException {

	public GKFInvalidSNException(String errorCause) {
		super(errorCause);
	}

}
