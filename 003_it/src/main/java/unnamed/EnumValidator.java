/*
 * Accepts a value only if it equals one of the comma-separated entries, exactly and
 * case-sensitively; null never matches.
 */
package unnamed;

public class EnumValidator implements FieldValidator
{
	private String[] values;
	
	public EnumValidator(String csv)
	{
		values = csv.split(",");
	}
	
	@Override
	public boolean validate(String value)
	{
		for(String v : values)
		{
			if(v.equals(value))
				return true;
		}
		
		return false;
	}

}
