/*
 * Maps status codes to localized text from ResourceBundleRegistry: "A" gives the ACTIVE entry and
 * "D" the INACTIVE one, and parsing hands the source back unchanged.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class ActiveStatusFormat extends Format
{
	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos)
	{
		if (obj == null)
			return toAppendTo.append("");

		if (!(obj instanceof String))
			return toAppendTo.append(obj.toString());

		String code = (String) obj;

		if (code.equals("A"))
			return toAppendTo.append(ResourceBundleRegistry.getString("ACTIVE"));
		else if (code.equals("D"))
			return toAppendTo.append(ResourceBundleRegistry.getString("INACTIVE"));

		// An unrecognised string code renders blank here, whereas a non-string value is echoed via
		// toString.
		return toAppendTo.append("");
	}

	public Object parseObject(String source, ParsePosition pos)
	{
		if (source != null) pos.setIndex(source.length());
		return source;
	}
}
