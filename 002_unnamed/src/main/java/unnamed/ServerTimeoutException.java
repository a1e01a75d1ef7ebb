package unnamed;

/**
 * Timeout reported by the server side.
 */
public class ServerTimeoutException extends TimeoutException {

	public ServerTimeoutException(String message) {

		super(message);

	}
}
