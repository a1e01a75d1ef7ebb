/*
 * Maps "Y" and "N" to the YES and NO texts looked up for the constructor's toolId, and echoes any
 * other string.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class YesNoFormat3 extends Format
{
	private String	toolId;

	public YesNoFormat3(String toolId)
	{
		this.toolId = toolId;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.text.Format#format(java.lang.Object, java.lang.StringBuffer,
	 * java.text.FieldPosition)
	 */
	public StringBuffer format(Object obj, StringBuffer toAppendTo,
			FieldPosition pos)
	{
		// A null value appends nothing; non-strings are appended via toString.
		if (obj == null)
			return toAppendTo.append("");

		if (!(obj instanceof String))
			return toAppendTo.append(obj.toString());

		String code = (String) obj;

		if (code.equals("Y"))
			return toAppendTo.append(ResourceBundleRegistry.getString(toolId,"YES"));
		else if (code.equals("N"))
			return toAppendTo.append(ResourceBundleRegistry.getString(toolId,"NO"));

		// Matching is case-sensitive, so "y", "yes" or an empty string appear unchanged.
		return toAppendTo.append(code);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.text.Format#parseObject(java.lang.String,
	 * java.text.ParsePosition)
	 */
	public Object parseObject(String source, ParsePosition pos)
	{
		// A null source leaves the position untouched and returns null.
		if (source != null) pos.setIndex(source.length());
		return source;
	}

}
