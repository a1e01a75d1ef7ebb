/*
 * Pairs the list with a HashMap from each element to its position, so indexOf and remove(Object)
 * look positions up instead of scanning. add, set, both removes and clear update the map alongside
 * the list. Adding an object equal to one already present points the map at the newer position
 * only.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
 * Manages all the column names in the table
 */
class IndexedColumnList
	extends ArrayList {
	private Map mapOfColumnIndex = new HashMap();

	private Integer index;

	final CombinationTableModel owner;

	IndexedColumnList(CombinationTableModel owner) {
		super();
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.util.List#add(java.lang.Object)
	 */
	public boolean add(Object o) {
		boolean result = super.add(o);

		if (result) {
			// After the append, the new element is at size() - 1.
			mapOfColumnIndex.put(o, new Integer(size() - 1));
		}

		return result;
	}

	public Object set(int index, Object o) {
		Object result = super.set(index, o);
		// The replaced element's entry is dropped only if it still points here, so an equal
		// element stored elsewhere keeps its mapping.
		if (new Integer(index).equals(mapOfColumnIndex.get(result))) {
			mapOfColumnIndex.remove(result);
		}
		mapOfColumnIndex.put(o, new Integer(index));
		return result;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.util.List#indexOf(java.lang.Object)
	 */
	public int indexOf(Object o) {
		index = (Integer) mapOfColumnIndex.get(o);

		if (index == null) {
			// Matches List.indexOf, which returns -1 for an absent element.
			return -1;
		} else {
			return index.intValue();
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.util.List#remove(java.lang.Object)
	 */
	public boolean remove(Object o) {
		int index = indexOf(o);

		if (index != -1) {
			return remove(index) != null;
		}

		return false;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.util.List#remove(int)
	 */
	public Object remove(int i) {
		Object result = super.remove(i);

		if (result != null) {
			mapOfColumnIndex.remove(result);
			// renumber the rest of the columns
			for (int n = i; n < size(); n++) {
				mapOfColumnIndex.put(get(n), new Integer(n));
			}
		}

		return result;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.util.List#clear()
	 */
	public void clear() {
		mapOfColumnIndex.clear();
		super.clear();
	}
}
