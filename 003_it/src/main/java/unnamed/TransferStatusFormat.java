/*
 * Shows "D" as the TRANSFER_PANEL_DELIVERED text for the constructor's toolId and any other string
 * as the RECEIVED text.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class TransferStatusFormat extends Format
{
	private String	toolId;

	public TransferStatusFormat(String toolId)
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

		String code = (String) obj;

		if (code.equals("D"))
			return toAppendTo.append(ResourceBundleRegistry.getString(toolId,"TRANSFER_PANEL_DELIVERED"));

		// Every string except exactly "D", including empty or unknown codes, gets the RECEIVED
		// text rather than being echoed.
		return toAppendTo.append(ResourceBundleRegistry.getString(toolId,"RECEIVED"));
	}

	public Object parseObject(String source, ParsePosition pos)
	{
		if (source != null) pos.setIndex(source.length());
		return source;
	}

}
