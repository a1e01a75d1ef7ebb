/*
 * Accepts null or empty, otherwise any value SimpleDateFormat can parse with the configured
 * pattern; parsing is lenient by default and parse may stop before trailing text.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateValidator implements FieldValidator
{
	private String format;
	
	public DateValidator(String format)
	{
		this.format = format;
	}
	
	@Override
	public boolean validate(String value)
	{
		if(value == null || value.length() == 0)
			return true;
		
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		try
		{
			sdf.parse(value);
		}
		catch(ParseException ex)
		{
			return false;
		}
		
		return true;
	}

}
