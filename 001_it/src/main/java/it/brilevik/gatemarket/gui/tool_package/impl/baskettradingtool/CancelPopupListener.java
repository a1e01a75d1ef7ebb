package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Popup: cancel the selected basket orders. */
class CancelPopupListener implements ActionListener {

	final BasketTradingWindow window;

	CancelPopupListener(BasketTradingWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.cancelSelectedBaskets(false);
	}
}
