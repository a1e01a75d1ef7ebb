/*
 * Turns a comma-separated list of product ids into a comma-separated list of product descriptions
 * from ClearingDataStore, keeping any id it cannot resolve.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.util.Market;

public class StorageListFormat extends Format
{
	private ClearingDataStore	dataStorage;

	public StorageListFormat()
	{
		dataStorage = ClearingDataStore.getInstance();
	}

	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos)
	{
		if (obj == null)
			return toAppendTo.append("");

		if (!(obj instanceof String))
			return toAppendTo.append(obj.toString());

		String multiProducts = (String) obj;

		// split drops trailing empty items, so "A," yields just "A", while "" yields one empty id
		// that is still looked up.
		String[] products = multiProducts.split(",");

		for (String productId : products)
		{

			Market product = dataStorage.getProductById(productId);

			if (product != null)
			{
				toAppendTo.append(product.getDescription());
			}
			else
			{
				toAppendTo.append(productId);
			}

			// For example, "A,B" with only A known appends A's description and then ",B".
			toAppendTo.append(",");
		}

		// drop the trailing separator
		toAppendTo.deleteCharAt(toAppendTo.length() - 1);

		return toAppendTo;
	}

	public Object parseObject(String source, ParsePosition pos)
	{
		if (source != null) pos.setIndex(source.length());
		return source;
	}

}
