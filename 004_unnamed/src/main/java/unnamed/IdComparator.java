package unnamed;

import java.util.Comparator;

/**
 * Orders MarketMember items by id; a null object or a null id sorts first.
 */
public class IdComparator implements Comparator {

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object o1, Object o2) {
		if (o1 == null) {
			return -1;
		}
		if (o2 == null) {
			return 1;
		}
		MarketMember mm1 = (MarketMember) o1;
		MarketMember mm2 = (MarketMember) o2;
		if (mm1.getId() == null)
			return mm2.getId() == null ? 0 : -1;
		// A null id on the second member only, with a non-null first id, sorts the second first.
		if (mm2.getId() == null)
			return 1;
		return mm1.getId().compareTo(mm2.getId());
	}

}
