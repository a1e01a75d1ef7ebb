package it.brilevik.gatemarket.server.util;

/**
 * Exception carrying a numeric error code next to its message.
 */
public class GKApiException extends Exception {
	private int error;
	
	public GKApiException(int error, String message) {
		super(message);
		this.error = error;
	}
	
	public int getErrorCode() {
		return error;
	}
}
