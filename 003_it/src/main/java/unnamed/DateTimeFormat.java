/*
 * Takes 17-digit yyyyMMddHHmmssSSS timestamps and shows only their time of day as a MEDIUM time in
 * the default locale; empty, zero or unparseable input renders blank.
 */
package unnamed;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

public class DateTimeFormat extends Format
{
	private SimpleDateFormat	parseFormat;
	private DateFormat			outFormat;

	public DateTimeFormat()
	{
		parseFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		outFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
	}

	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos)
	{
		if (obj == null)
			return toAppendTo.append("");

		if (!(obj instanceof String))
			return toAppendTo.append(obj.toString());

		String date = (String) obj;

		if (date.isEmpty())
			return toAppendTo.append("");

		try
		{
			// All-zero timestamps mean no value; strings that are non-numeric or too long for a
			// long throw and are left to the date parse.
			if (Long.parseLong(date) == 0L)
				return toAppendTo.append("");
		}
		catch (NumberFormatException nfe)
		{
		}

		try
		{
			// The date part is parsed but dropped by the time-only output format.
			return toAppendTo.append(outFormat.format(parseFormat.parse(date)));
		}
		catch (ParseException pe)
		{
			return toAppendTo.append("");
		}
	}

	public Object parseObject(String source, ParsePosition pos)
	{
		if (source != null)
			pos.setIndex(source.length());
		return source;
	}

}
