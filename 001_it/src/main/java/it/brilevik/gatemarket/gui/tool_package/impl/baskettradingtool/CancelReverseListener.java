package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Basket Trading > Cancel and reverse the selected basket orders (menu and popup). */
class CancelReverseListener implements ActionListener {

	final BasketTradingWindow window;

	CancelReverseListener(BasketTradingWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.cancelSelectedBaskets(true);
	}
}
