/*
 * Maps allocation type codes to localized labels, accepting a letter or a digit for each: "O" or
 * "0", "F" or "2", and "E" or "1"; the bundle name given to the constructor tells
 * ResourceBundleRegistry where to look.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class AllocationTypeFormat extends Format
{
	/**
	 * Stays null when the no-argument constructor is used, and is passed to every lookup as is.
	 */
	private String resourceBundleName = null;
	
	public AllocationTypeFormat()
	{
		
	}
	
	public AllocationTypeFormat( String resourceBundle )
	{
		resourceBundleName = resourceBundle;
	}
	
	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos)
	{
		if (obj == null)
			return toAppendTo.append("");

		if (!(obj instanceof String))
			return toAppendTo.append(obj.toString());

		String code = (String) obj;

		if (code.equals("O") || code.equals("0"))
			return toAppendTo.append(ResourceBundleRegistry.getString(resourceBundleName,"ALLOCATION_TYPE_O"));
		else if (code.equals("F") || code.equals("2"))
			return toAppendTo.append(ResourceBundleRegistry.getString(resourceBundleName,"ALLOCATION_TYPE_F"));
		else if (code.equals("E") || code.equals("1"))
			return toAppendTo.append(ResourceBundleRegistry.getString(resourceBundleName,"ALLOCATION_TYPE_OE"));

		// Unknown codes are echoed.
		return toAppendTo.append(code);
	}

	public Object parseObject(String source, ParsePosition pos)
	{
		pos.setIndex(source.length());
		return source;
	}

}
