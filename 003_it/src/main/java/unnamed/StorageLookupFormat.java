/*
 * Shows an origin id as its origin description from the ClearingDataStore singleton, which is
 * fetched once in the constructor; ids without a description render blank.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;

public class StorageLookupFormat extends Format
{
	private ClearingDataStore	dataStorage;

	public StorageLookupFormat()
	{
		dataStorage = ClearingDataStore.getInstance();
	}

	public StringBuffer format(Object obj, StringBuffer toAppendTo,
			FieldPosition pos)
	{
		if (obj == null)
			return toAppendTo.append("");

		if (!(obj instanceof String))
			return toAppendTo.append(obj.toString());

		String originId = (String) obj;

		String originName = dataStorage.getOriginDescription(originId);

		// A null description means the id is unknown, so nothing is appended instead of the raw
		// id.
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
