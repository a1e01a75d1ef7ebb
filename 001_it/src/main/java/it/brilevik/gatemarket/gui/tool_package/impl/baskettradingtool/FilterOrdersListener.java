package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** View > Filter: the filter dialog of the orders. */
class FilterOrdersListener implements ActionListener {

	final BasketTradingWindow window;

	FilterOrdersListener(BasketTradingWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.exportOrderTable();
	}
}
