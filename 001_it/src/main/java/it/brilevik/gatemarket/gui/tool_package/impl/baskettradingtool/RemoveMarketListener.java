package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Trading > Remove the selected market orders (menu and popup). */
class RemoveMarketListener implements ActionListener {

	final BasketTradingWindow window;

	RemoveMarketListener(BasketTradingWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.removeSelectedProposals();
	}
}
