/*
 * Shows a code as its trade type description from the ClearingDataStore singleton, blanking codes
 * that have no description.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;

public class StorageCodeFormat extends Format
{
	/**
	 * Obtained once when the format is created and reused for every call.
	 */
	private ClearingDataStore _dataStorage = ClearingDataStore.getInstance();

	public StringBuffer format(Object obj, StringBuffer toAppendTo,
			FieldPosition pos)
	{
		if (obj == null)
			return toAppendTo.append("");

		if (!(obj instanceof String))
			return toAppendTo.append(obj.toString());

		String originId = (String) obj;

		String originName = _dataStorage.getTradeTypeDescription(originId);

		// Unknown codes render blank rather than echoing the code.
		if (originName != null)
			return toAppendTo.append(originName);
		else
			return toAppendTo.append("");
	}

	public Object parseObject(String source, ParsePosition pos)
	{
		if (source != null) pos.setIndex(source.length());
		return source;
	}
}
