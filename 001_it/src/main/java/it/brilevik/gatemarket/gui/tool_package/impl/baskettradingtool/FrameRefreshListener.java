package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Popup: show history of the selected row. */
class FrameRefreshListener implements ActionListener {

	final BasketTradingWindow window;

	FrameRefreshListener(BasketTradingWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.showSelectedHistory();
	}
}
