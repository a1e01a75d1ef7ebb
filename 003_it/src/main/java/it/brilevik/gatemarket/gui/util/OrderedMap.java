/*
 * Keeps a HashMap and a list of its values in the order their keys were first added.
 */
package it.brilevik.gatemarket.gui.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderedMap extends HashMap {

	List listOfValue = new ArrayList();

	public Object put(Object key, Object value) {
		if (this.containsKey(key)) {
			// A replaced value keeps its list slot, found by equality as the first equal value.
			int idx = listOfValue.indexOf(this.get(key));
			listOfValue.set(idx, value);
		} else {
			listOfValue.add(value);
		}
		return super.put(key, value);
	}

	public int indexOf(Object o) {
		return listOfValue.indexOf(o);
	}

	public Object remove(Object key) {
		Object removed = super.remove(key);
		// Removes the first list entry equal to the removed value.
		listOfValue.remove(removed);
		return removed;
	}

	public void clear() {
		super.clear();
		listOfValue.clear();
	}

	public List getValueList() {
		return listOfValue;
	}
}
