/*
 * Swing action listener for the Refresh menu item that calls refreshOrders on its window, which
 * disables refresh and reloads the order book.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.orderbook.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
	final OrderBookWindow window;
	
	RefreshActionListener(OrderBookWindow orderBookWindow) {
		this.window = orderBookWindow;
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		window.refreshOrders();
	}
}
