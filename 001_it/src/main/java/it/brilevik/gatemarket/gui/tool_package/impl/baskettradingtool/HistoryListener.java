package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Orders > Show history of the selected row (menu and popup). */
class HistoryListener implements ActionListener {

	final BasketTradingWindow window;

	HistoryListener(BasketTradingWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.showSelectedHistory();
	}
}
