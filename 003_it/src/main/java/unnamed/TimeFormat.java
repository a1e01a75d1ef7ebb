/*
 * Reformats HHmmssSSS time strings as MEDIUM times in the default locale, blanking zero or
 * unparseable input; parsing hands the source back unchanged.
 */
package unnamed;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

public class TimeFormat extends Format
{
	private SimpleDateFormat	parseFormat;
	private DateFormat			outFormat;

	public TimeFormat()
	{
		parseFormat = new SimpleDateFormat("HHmmssSSS");
		outFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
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
			// An all-zero string such as "000000000" means no time; non-numeric text throws and
			// goes on to the time parse.
			if (Long.parseLong(date) == 0L)
				return toAppendTo.append("");
		}
		catch (NumberFormatException nfe)
		{
		}

		try
		{
			// For example, "143005250" parses as 14:30:05.250 before being reformatted.
			return toAppendTo.append(outFormat.format(parseFormat.parse(date)));
		}
		catch (ParseException pe)
		{
			return toAppendTo.append("");
		}
	}

	public Object parseObject(String source, ParsePosition pos)
	{
		if (source != null) pos.setIndex(source.length());
		return source;
	}

}
