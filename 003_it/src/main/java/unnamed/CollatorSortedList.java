package unnamed;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * A list kept in the order of a collator: each element added goes to its sorted place.
 */
public class CollatorSortedList extends ArrayList {

	private final Collator collator;

	public CollatorSortedList(Collator collator) {
		this.collator = collator;
	}

	@Override
	public boolean add(Object element) {
		int index = Collections.binarySearch(this, element, collator);
		super.add(index < 0 ? -index - 1 : index, element);
		return true;
	}

	@Override
	public boolean addAll(Collection elements) {
		for (Object element : elements) {
			add(element);
		}
		return !elements.isEmpty();
	}
}
