package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Print preview of the orders. */
class PreviewListener implements ActionListener {

	final BasketTradingWindow window;

	PreviewListener(BasketTradingWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.previewOrders();
	}
}
