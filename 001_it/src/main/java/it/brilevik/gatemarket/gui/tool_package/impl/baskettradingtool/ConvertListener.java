package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Basket Trading > Convert the selected basket orders to market orders (menu and popup). */
class ConvertListener implements ActionListener {

	final BasketTradingWindow window;

	ConvertListener(BasketTradingWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.convertSelectedBaskets();
	}
}
