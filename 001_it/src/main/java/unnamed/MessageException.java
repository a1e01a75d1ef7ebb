/*
 * Exception carrying only a message, passed unchanged to BaseException.
 */
package unnamed;

public class MessageException extends BaseException
{
	public MessageException(String msg)
	{
		super(msg);
	}

}
