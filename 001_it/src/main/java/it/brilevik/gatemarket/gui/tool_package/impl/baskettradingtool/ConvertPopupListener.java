package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Popup: convert the selected basket orders to market orders. */
class ConvertPopupListener implements ActionListener {

	final BasketTradingWindow window;

	ConvertPopupListener(BasketTradingWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.convertSelectedBaskets();
	}
}
