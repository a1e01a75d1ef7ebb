/*
 * Runnable that writes its index into the value map under the row-index column, then hands the
 * side, index, map and refresh flag to the view's putIndexUpdate.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.util.Map;

class PutIndexUpdateTask implements Runnable {

	public void run() {
		// The entry goes into the caller's own map, which is not copied here.
		values.put(ColumnConstants.ROW_INDEX, index);
		controller.view.putIndexUpdate(ask, index.intValue(), values, refresh);
	}

	PutIndexUpdateTask(OBOOrderBookController orderbookcontroller, Map map,
			Integer integer, boolean ask, boolean refresh) {
		controller = orderbookcontroller;
		values = map;
		index = integer;
		this.ask = ask;
		this.refresh = refresh;
	}

	final OBOOrderBookController controller;
	final Map values;
	final Integer index;
	final boolean ask;
	final boolean refresh;

}
