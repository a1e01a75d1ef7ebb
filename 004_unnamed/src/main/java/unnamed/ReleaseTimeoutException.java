/*
 * Checked exception carrying only a message; ContextGuard throws it on interruption.
 */
package unnamed;

public class ReleaseTimeoutException extends Exception
{
	public ReleaseTimeoutException(String message)
	{
		super(message);
	}
}
