/*
 * Checked exception whose only content is the message passed to its constructor.
 */
package unnamed;

public class InitException extends Exception
{
	public InitException(String message)
	{
		super(message);
	}
}
