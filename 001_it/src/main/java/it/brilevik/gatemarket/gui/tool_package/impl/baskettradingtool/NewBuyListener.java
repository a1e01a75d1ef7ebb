package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Basket Trading > New buy basket: a basket order entry on the buy side. */
class NewBuyListener implements ActionListener {

	final BasketTradingWindow window;

	NewBuyListener(BasketTradingWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.sendNewProposal("Buy");
	}
}
