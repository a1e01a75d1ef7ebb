/*
 * Swing action listener for the Remove menu item; it only opens the confirmation through
 * confirmRemoveOrders, and DialogResultListener then performs the removal.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.orderbook.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveActionListener implements ActionListener {
	final OrderBookWindow window;
	
	RemoveActionListener(OrderBookWindow orderBookWindow) {
		this.window = orderBookWindow;
	}

	/**
	 * WARNING remove is done with MessageDialog listener
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		window.confirmRemoveOrders();
	}
}
