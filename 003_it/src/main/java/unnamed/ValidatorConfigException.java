package unnamed;

/**
 * Thrown when a mass-upload validator cannot be set up from its schema (missing schema file,
 * heading or field rule), as opposed to ValidatorTransformException for bad file content.
 */
public class ValidatorConfigException extends Exception
{
	public ValidatorConfigException(String message)
	{
		super(message);
	}

	public ValidatorConfigException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
