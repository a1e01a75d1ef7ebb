/*
 * Shows the code "0" as the EXPIRED text and every other string as the SERIETYPE_SERIE_STRING
 * text, both looked up for the constructor's toolId.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class SerieTypeFormat extends Format
{
	private String	toolId;

	public SerieTypeFormat(String toolId)
	{
		this.toolId = toolId;
	}

	public StringBuffer format(Object obj, StringBuffer toAppendTo,
			FieldPosition pos)
	{
		if (obj == null)
			return toAppendTo.append("");

		if (!(obj instanceof String))
			return toAppendTo.append(obj.toString());

		if ((((String) obj)).equals("0"))
			return toAppendTo.append(ResourceBundleRegistry.getString(toolId,"EXPIRED"));

		// Any string other than exactly "0", including the empty string, takes this branch.
		return toAppendTo.append(ResourceBundleRegistry.getString(toolId,"SERIETYPE_SERIE_STRING"));
	}

	public Object parseObject(String source, ParsePosition pos)
	{
		if (source != null) pos.setIndex(source.length());
		return source;
	}

}
