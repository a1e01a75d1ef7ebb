package unnamed;

/**
 * Checked exception raised when the trace configuration cannot be read.
 */
public class ConfigReadException extends Exception {
	/**
	 * Constructor of the configuration exception
	 * @param message Detail message of the exception
	 */
	public ConfigReadException(String message) {
		super(message);
	}
}
