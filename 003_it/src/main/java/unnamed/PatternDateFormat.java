/*
 * Reformats date strings in a caller-chosen SimpleDateFormat pattern as short dates in the default
 * locale, blanking zero or unparseable input.
 */
package unnamed;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

public class PatternDateFormat extends Format
{
	private SimpleDateFormat parseFormat;
	private DateFormat outFormat;

	public PatternDateFormat(String pattern)
	{
		parseFormat = new SimpleDateFormat(pattern);
		outFormat = DateFormat.getDateInstance(DateFormat.SHORT);
	}

	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos)
	{
		if (obj == null)
			return toAppendTo.append("");

		if (!(obj instanceof String))
			return toAppendTo.append(obj.toString());

		String date = (String) obj;

		try
		{
			// A string that parses as the number zero means no date; non-numeric text throws, is
			// ignored, and goes on to the pattern parse.
			if (Long.parseLong(date) == 0L)
				return toAppendTo.append("");
		}
		catch (NumberFormatException nfe)
		{
		}

		try
		{
			return toAppendTo.append(outFormat.format(parseFormat.parse(date)));
		}
		catch (ParseException pe)
		{
			// Text the pattern cannot parse renders blank.
			return toAppendTo.append("");
		}
	}

	public Object parseObject(String source, ParsePosition pos)
	{
		pos.setIndex(source.length());
		return source;
	}

}
