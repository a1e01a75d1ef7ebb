package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Print of the orders. */
class PrintListener implements ActionListener {

	final BasketTradingWindow window;

	PrintListener(BasketTradingWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.printOrders();
	}
}
