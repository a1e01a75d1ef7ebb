package unnamed;

import java.util.Comparator;

/**
 * Orders the desk admin tool's list items (servers, connections, portfolios, environments) by the
 * text they show, upper and lower case alike.
 */
public class ItemComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		return String.valueOf(o1).compareToIgnoreCase(String.valueOf(o2));
	}
}
