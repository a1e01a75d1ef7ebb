/*
 * Checks a value's character count: exactly length when length is nonzero, otherwise at most
 * maxLength; the value must not be null.
 */
package unnamed;

public class LengthValidator implements FieldValidator
{
	private int maxLength;
	private int length;

	public LengthValidator(int maxLength, int length)
	{
		this.maxLength = maxLength;
		this.length = length;
	}

	@Override
	public boolean validate(String value)
	{
		if (length != 0)
		{
			return value.length() == length;
		}

		return value.length() <= maxLength;
	}
}
