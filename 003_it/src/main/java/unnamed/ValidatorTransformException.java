/*
 * Checked exception for failures while transforming an upload before validation; XmlCsvValidator
 * throws it when the XSLT transform fails. Each constructor passes its arguments to the matching
 * Exception constructor.
 */
package unnamed;

public class ValidatorTransformException extends Exception
{
	public ValidatorTransformException()
	{
		super();
	}

	public ValidatorTransformException(String message)
	{
		super(message);
	}

	public ValidatorTransformException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public ValidatorTransformException(Throwable cause)
	{
		super(cause);
	}

	public ValidatorTransformException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace)
	{
		super(message, cause, enableSuppression, writableStackTrace);
	}

}
