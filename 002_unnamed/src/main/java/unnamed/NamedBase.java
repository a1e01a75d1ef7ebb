package unnamed;

/**
 * Adds nothing to BaseException but the type itself; it only passes the message string up.
 */
public class NamedBase extends BaseException {

	/**
	 * <div>Costruttore standard</div>
	 *
	 * @param str String identificativo
	 */
	public NamedBase(String str)
	{
		super(str);
	}

}
