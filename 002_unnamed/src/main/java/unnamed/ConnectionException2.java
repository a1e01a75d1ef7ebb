/*
 * Checked exception for connection failures, built from a message, a cause or both.
 */
package unnamed;

/**
 * Generic connection error found.
 *
 */
public class ConnectionException2 extends Exception {
	
	public ConnectionException2(Throwable cause) {
		super(cause);
	}
	
	public ConnectionException2(String detailMessage) {
		super(detailMessage);
	}
	
	public ConnectionException2(String detailMessage, Throwable cause) {
		super(detailMessage, cause);
	}
	
}
