package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * List that is cleared on the first add or iteration after a completed iteration.
 */
class DeferredClearList extends ArrayList {
	
	final PriceInfoRow row;
	final PriceInfoWatcher watcher;
	/**
	 * False after construction and after each iteration; the next add or iterator call then
	 * empties the list first.
	 */
	boolean cleared = false;
	
	DeferredClearList(PriceInfoRow ir, PriceInfoWatcher w) {
		super();
		row = ir;
		watcher = w;
	}

	/**
	 * @see java.util.ArrayList#add(Object)
	 */
	@Override
	public boolean add(Object o) {
		if (!cleared) {
			resetContents();
		}
		return super.add(o);
	}

	/**
	 * @see java.util.ArrayList#iterator()
	 */
	@Override
	public Iterator iterator() {
		if (cleared) {
			cleared=!cleared;
		}
		else {
			resetContents();
		}
		return super.iterator();
	}

	/**
	 * @see java.util.List#isEmpty()
	 */
	@Override
	public boolean isEmpty() {
		if (cleared) {
			return super.isEmpty();
		} else {
			// Reports empty whenever a clear is pending, even if elements remain.
			return !cleared;
		}
	}
	
	private void resetContents() {
		super.clear();
		cleared = true;
	}
}
