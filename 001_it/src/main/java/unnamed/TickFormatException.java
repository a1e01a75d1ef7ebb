package unnamed;

/**
 * A price that no tick band of the instrument holds, or tick bands that are no numbers.
 */
public class TickFormatException extends Exception {

	public TickFormatException(String message) {
		super(message);
	}
}
