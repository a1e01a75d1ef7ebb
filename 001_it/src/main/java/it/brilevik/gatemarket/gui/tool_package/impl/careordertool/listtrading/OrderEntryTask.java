package it.brilevik.gatemarket.gui.tool_package.impl.careordertool.listtrading;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry.OrderEntryController;

/**
 * On the event thread: the order of a row is made in an order entry and entered, on the row's
 * side; the sender waiting on the lock is told when its request ends.
 */
class OrderEntryTask implements Runnable {

	final ListTrading listTrading;
	final String rowKey;

	OrderEntryTask(ListTrading listTrading, String rowKey) {
		this.listTrading = listTrading;
		this.rowKey = rowKey;
	}

	public void run() {
		CancelButtonListener lock = listTrading.lock;
		synchronized (lock) {
			OrderEntryController controller = listTrading.createOrderFromRow(listTrading.getRow(rowKey));
			lock.setOrderEntry(controller);
			if (controller == null) {
				lock.onRequestCompleted(false, "Side not valid", false);
				return;
			}
			controller.getOrderPanelController().setRequestListener(lock);
			String side = (String) listTrading.getRow(rowKey).get("Side");
			if (side.equals("Sell") || side.equals("S")) {
				controller.getOrderPanelController().setSellMode(false);
			} else {
				controller.getOrderPanelController().setBuyMode(false);
			}
		}
	}
}
