/*
 * Orders list items by the display name that namesMap gives for each item's internal name;
 * SortedEntryList uses it to sort entries.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

class NameComparator implements Comparator {

	private Map namesMap;

	final SortedEntryList owner;

	public NameComparator(SortedEntryList owner2, Map namesMap) {
		this.owner = owner2;
		this.namesMap = namesMap;
	}

	@Override
	public int compare(Object o1, Object o2) {
		// Nulls sort first, and an item without a mapped name sorts before one that has a name.
		// Two non-null values that are not both ListItems give -1.
		if (o1 == null && o2 == null) {
			return 0;
		} else if (o1 == null && o2 != null) {
			return -1;
		} else if (o1 != null && o2 == null) {
			return 1;
		} else {
			if (o1 instanceof ListItem && o2 instanceof ListItem) {
				ListItem item1 = (ListItem) o1;
				ListItem item2 = (ListItem) o2;
				String name1 = (String) this.namesMap.get(item1
						.getInternalName());
				String name2 = (String) this.namesMap.get(item2
						.getInternalName());
				if (name1 == null && name2 == null) {
					return 0;
				} else if (name1 == null && name2 != null) {
					return -1;
				} else if (name1 != null && name2 == null) {
					return 1;
				} else {
					return name1.compareTo(name2);
				}
			}
		}
		return -1;
	}

}
