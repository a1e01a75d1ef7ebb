/*
 * Maps account type codes to display text: "P" and "C" become localized strings from
 * ResourceBundleRegistry, while any other string, or any non-string via toString, is appended
 * unchanged.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class AccountTypeFormat extends Format
{
	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos)
	{
		// A null value appends nothing and returns the same buffer.
		if (obj == null)
			return toAppendTo.append("");

		if (!(obj instanceof String))
			return toAppendTo.append(obj.toString());

		String code = (String) obj;

		// Matching is exact and case-sensitive, so "p" is echoed as is.
		if (code.equals("P"))
			return toAppendTo.append(ResourceBundleRegistry.getString("ACCOUNT_TYPE_PROPER_CHAR"));
		else if (code.equals("C"))
			return toAppendTo.append(ResourceBundleRegistry.getString("ACCOUNT_TYPE_CPART_CHAR"));

		return toAppendTo.append(obj.toString());
	}

	/**
	 * Parsing returns the source unchanged, with the position moved to its end.
	 */
	public Object parseObject(String source, ParsePosition pos)
	{
		if (source != null) pos.setIndex(source.length());
		return source;
	}

}
