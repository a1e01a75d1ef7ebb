/*
 * Runnable that holds the ask orders, bid orders and selected orders with a side flag, and hands
 * all four to the view's updateTables when it runs.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.util.List;

class UpdateTablesTask implements Runnable {

	public void run() {
		// The lists are held by reference, so changes made to them before the task runs are seen
		// by the view.
		controller.view.updateTables(ask, askOrders, bidOrders, selectedOrders);
	}

	UpdateTablesTask(OBOOrderBookController orderbookcontroller, boolean ask,
			List askOrders, List bidOrders, List selectedOrders) {
		controller = orderbookcontroller;
		this.ask = ask;
		this.askOrders = askOrders;
		this.bidOrders = bidOrders;
		this.selectedOrders = selectedOrders;
	}

	final OBOOrderBookController controller;
	final boolean ask;
	final List askOrders;
	final List bidOrders;
	final List selectedOrders;

}
