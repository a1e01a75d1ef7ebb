/*
 * Shows numeric strings as whole numbers, dropping any fraction.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class IntegerFormat extends Format
{
	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos)
	{
		if (obj == null)
			return toAppendTo.append("");

		if (!(obj instanceof String))
			return toAppendTo.append(obj.toString());

		String string = (String) obj;

		if (string.isEmpty())
			return toAppendTo.append("");

		// Parsed as a double and then truncated toward zero, so "12.7" shows 12 and "-3.9" shows
		// -3; a non-numeric string throws NumberFormatException to the caller.
		return toAppendTo.append(new Double(string).intValue());
	}

	public Object parseObject(String source, ParsePosition pos)
	{
		if (source != null) pos.setIndex(source.length());
		return source;
	}

}
