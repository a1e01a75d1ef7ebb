package unnamed;

/**
 * Thrown when a context is being released and cannot be acquired.
 */
public class ContextBusyException extends Exception {

	public ContextBusyException(String message) {

		super(message);
	}

	public ContextBusyException() {

		super();
	}
}
