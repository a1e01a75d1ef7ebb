/*
 * Checks the lengths of a decimal string's integer and fraction parts, taking '.' or else ',' as
 * the separator, and optionally rejects a leading minus; null or empty passes.
 */
package unnamed;

public class DecimalValidator implements FieldValidator
{
	private int maxIntDigits;
	
	private int maxFractionDigits;
	
	private final boolean allowNegative;
	
	public DecimalValidator(int maxIntDigits, int maxFractionDigits, boolean allowNegative)
	{
		this.maxIntDigits = maxIntDigits;
		this.maxFractionDigits = maxFractionDigits;
		this.allowNegative = allowNegative;
	}
	
	@Override
	public boolean validate(String value)
	{
		if(value == null || value.length() == 0)
			return true;
		
		int idx = value.indexOf('.');
		if(idx == -1)
		{
			idx = value.indexOf(',');
		}
		
		if(idx == -1)
		{
			return value.length() <= maxIntDigits && (allowNegative || !value.startsWith("-"));
		}
		else
		{
			// Lengths count characters, sign included: with maxIntDigits 3 and maxFractionDigits
			// 2, "-12,345" splits into "-12" and "345" and fails on the fraction.
			String intPart = value.substring(0, idx);
			String fracPart = value.substring(idx + 1, value.length());
			return intPart.length() <= maxIntDigits && fracPart.length() <= maxFractionDigits && 
					(allowNegative || !value.startsWith("-"));
		}
	}
	
}
