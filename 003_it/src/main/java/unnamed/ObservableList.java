/*
 * ArrayList that tells an optional listener after each successful add or removal by object.
 */
package unnamed;

import java.util.ArrayList;

public class ObservableList extends ArrayList {

	ListChangeListener listener;

	public void setListener(ListChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Only this add and remove(Object) notify; addAll, removal by index and clear do not.
	 */
	public boolean add(Object key) {
		boolean val = super.add(key);
		if (listener != null && val) listener.addElement(key);
		// Returns true in every case, matching ArrayList.add.
		return true;
	}

	/**
	 * The listener is told only on a real removal.
	 */
	public boolean remove(Object key) {
		boolean val = super.remove(key);
		if (listener != null && val) listener.removeElement(key);
		return val;
	}
}
