package unnamed;

/**
 * The outcome of an order request: whether it was sent, and the message that says why not.
 */
public class RequestResult {

	private boolean successful;
	private String message;

	public RequestResult(boolean successful, String message) {
		this.successful = successful;
		this.message = message;
	}

	public boolean isSuccessful() {
		return successful;
	}

	public String getMessage() {
		return message;
	}

	public void set(boolean successful, String message) {
		this.successful = successful;
		this.message = message;
	}
}
