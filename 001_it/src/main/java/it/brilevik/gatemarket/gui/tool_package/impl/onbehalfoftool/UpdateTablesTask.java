package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.util.List;

/**
 * Runnable that hands the ask and bid order lists and the selected orders to the view in one call.
 */
class UpdateTablesTask implements Runnable {

	public void run() {
		controller.view.updateTables(ask, askOrders, bidOrders, selectedOrders);
	}

	UpdateTablesTask(OBOOrderBookController orderbookcontroller, boolean ask,
			List list, List list1, List list2) {
		controller = orderbookcontroller;
		this.ask = ask;
		askOrders = list;
		bidOrders = list1;
		selectedOrders = list2;
	}

	final OBOOrderBookController controller;
	final boolean ask;
	final List askOrders;
	final List bidOrders;
	final List selectedOrders;

}
