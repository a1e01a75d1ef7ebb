package it.brilevik.gatemarket.gui.tool_package.impl.careordertool.listtrading;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry.OrderEntryController;

import java.util.Map;

import unnamed.ControllerListener;

/**
 * The monitor the sending of a list of orders waits on: the order entry of the row being sent
 * and the answer of its request, told when the request ends.
 */
class CancelButtonListener implements ControllerListener {

	private OrderEntryController orderEntry;
	boolean successful;
	String message;

	synchronized OrderEntryController getOrderEntry() {
		return orderEntry;
	}

	synchronized void setOrderEntry(OrderEntryController orderEntry) {
		this.orderEntry = orderEntry;
	}

	public void setOrderValues(Map info) {
	}

	public String getQty() {
		return null;
	}

	/** The request of the row's order ended: the waiting sender goes on. */
	public synchronized void onRequestCompleted(boolean successful, String message, boolean keepOpen) {
		this.successful = successful;
		this.message = message;
		notifyAll();
	}
}
