package unnamed;

import java.util.Comparator;
import java.util.Map;

/**
 * Quote fields (map entries) in the order of their names. QuoteFieldUtil calls it EntryComparator,
 * the name the price quotation panel's choice order holds.
 */
class FieldEntryComparator implements Comparator {

	public int compare(Object a, Object b) {
		return String.valueOf(((Map.Entry) a).getKey()).compareTo(String.valueOf(((Map.Entry) b).getKey()));
	}
}
