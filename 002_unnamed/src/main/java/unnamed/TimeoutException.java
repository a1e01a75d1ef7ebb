package unnamed;

/**
 * Base type for timeout failures; ServerTimeoutException narrows it.
 */
public class TimeoutException extends BaseException {

	public TimeoutException(String message) {

		super(message);

	}
}
