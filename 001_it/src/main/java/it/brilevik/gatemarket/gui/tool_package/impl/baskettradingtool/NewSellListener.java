package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Basket Trading > New sell basket: a basket order entry on the sell side. */
class NewSellListener implements ActionListener {

	final BasketTradingWindow window;

	NewSellListener(BasketTradingWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.sendNewProposal("Sell");
	}
}
