/*
 * Shows a product id as that product's description from the ClearingDataStore singleton, which is
 * fetched once in the constructor.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.util.Market;

public class StorageNameFormat extends Format
{
	private ClearingDataStore	dataStorage;

	public StorageNameFormat()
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

		String productId = (String) obj;

		// The lookup runs on every format call, with no caching here.
		Market product = dataStorage.getProductById(productId);

		// Unlike the origin and trade type formats, an unknown id is echoed rather than blanked,
		// so the user still sees it.
		if (product != null)
			return toAppendTo.append(product.getDescription());
		else
			return toAppendTo.append(productId);
	}

	public Object parseObject(String source, ParsePosition pos)
	{
		if (source != null) pos.setIndex(source.length());
		return source;
	}

}
