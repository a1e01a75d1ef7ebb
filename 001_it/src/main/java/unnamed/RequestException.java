package unnamed;

/**
 * A request that can't be encoded for its market: a field it needs is missing, or the instrument
 * it names is unknown.
 */
public class RequestException extends Exception {

	public RequestException(String message) {
		super(message);
	}
}
