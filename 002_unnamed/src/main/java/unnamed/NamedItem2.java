/*
 * Exception type that passes its description straight to BaseException and adds nothing more.
 */
package unnamed;

public class NamedItem2 extends BaseException
{
	public NamedItem2(String description)
	{
		super(description);
	}
}
