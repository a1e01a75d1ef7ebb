package unnamed;

/**
 * Validation Exception
 * 
 * 
 */
public class ValidationException extends Exception {

	/**
	 * Costructor
	 * 
	 * 
	 * @param msg message
	 */
	public ValidationException (String msg)
	{
		// The message is kept for getMessage.
		super(msg);
	}
}
