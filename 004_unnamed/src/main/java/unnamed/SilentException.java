/*
 * Checked exception that skips stack-trace capture by overriding fillInStackTrace.
 */
package unnamed;

public class SilentException extends Exception
{
	@Override
	public Throwable fillInStackTrace()
	{
		return null;
	}
}
