package it.brilevik.trsp;

/**
 * Failure of a transport operation.
 */
public class TrspException extends Exception {

	public TrspException(Throwable t) {
		super(t);
	}

	public TrspException(String msg) {
		super(msg);
	}

	public TrspException(String msg, Throwable t) {
		super(msg, t);
	}
}
