package unnamed;

import java.util.Comparator;

/**
 * Orders members as the user reads them: by description, then by their natural (id) order.
 */
public class MarketEntryComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		MarketEntry e1 = (MarketEntry) o1;
		MarketEntry e2 = (MarketEntry) o2;
		String d1 = e1.getDescription() == null ? "" : e1.getDescription();
		String d2 = e2.getDescription() == null ? "" : e2.getDescription();
		int result = d1.compareToIgnoreCase(d2);
		return result != 0 ? result : e1.compareTo(e2);
	}
}
