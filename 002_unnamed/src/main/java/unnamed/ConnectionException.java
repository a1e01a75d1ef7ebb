package unnamed;

/**
 * Thrown for connection failures; carries only a message.
 */
public class ConnectionException extends BaseException {

	public ConnectionException(String message) {

		super(message);

	}
}
