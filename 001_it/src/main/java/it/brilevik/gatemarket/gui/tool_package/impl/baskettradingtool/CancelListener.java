package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Basket Trading > Cancel the selected basket orders (menu and popup). */
class CancelListener implements ActionListener {

	final BasketTradingWindow window;

	CancelListener(BasketTradingWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.cancelSelectedBaskets(false);
	}
}
