/*
 * Window listener that, on closing, first lets the window report its ID to the company listener
 * and then calls exit on the order book and the deal book, in that order.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.orderbook.toolframe;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
	final OrderBookWindow window;
	
	WindowCloseListener(OrderBookWindow orderBookWindow) {
		super();
		this.window = orderBookWindow;
	}
	
	/**
	 * Notifies the window closing and closes the books
	 * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
	 */
	public void windowClosing(WindowEvent e) {
		window.onWindowClosing(e);
		window.orderBook.exit();
		window.dealBook.exit();
	}
}
