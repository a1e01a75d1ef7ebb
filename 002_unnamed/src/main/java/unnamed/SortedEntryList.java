/*
 * Sorts a copy of the incoming items by display name through NameComparator before the base
 * loadItems runs, so the caller's list keeps its order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class SortedEntryList extends ElementListModel {

	final LockableListPanel owner;

	SortedEntryList(LockableListPanel owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	protected void loadItems(Map namesMap, List items) {
		List sorted = new ArrayList(items);
		NameComparator comp = new NameComparator(this, namesMap);
		Collections.sort(sorted, comp);
		super.loadItems(namesMap, sorted);
	}
}
