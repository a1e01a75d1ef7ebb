package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Trading > Show book of the selected basket (menu and popup). */
class BookListener implements ActionListener {

	final BasketTradingWindow window;

	BookListener(BasketTradingWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.showSelectedBook();
	}
}
