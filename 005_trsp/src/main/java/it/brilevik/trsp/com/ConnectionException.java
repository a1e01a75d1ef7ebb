/*
 * Checked exception for connection failures, declared by SyncConnection.call. Each constructor
 * passes its message and cause straight to Exception.
 */
package it.brilevik.trsp.com;

public class ConnectionException extends Exception {
	public ConnectionException(Throwable throwable) {
		super(throwable);
	}

	public ConnectionException(String message) {
		super(message);
	}

	public ConnectionException(String message, Throwable throwable) {
		super(message, throwable);
	}
}
