package it.brilevik.gatemarket.gui.tool_package.impl.careordertool.listtrading;

import unnamed.CareOrder;

/**
 * On the event thread: a care order the repository hands on shows in its row.
 */
class EventThreadRunnable implements Runnable {

	final ListTrading listTrading;
	final Object data;
	final int type;

	EventThreadRunnable(ListTrading listTrading, Object data, int type) {
		this.listTrading = listTrading;
		this.data = data;
		this.type = type;
	}

	public void run() {
		if (data instanceof CareOrder && listTrading.listTradingModel != null) {
			listTrading.updateRowFromOrder((CareOrder) data);
		}
	}
}
