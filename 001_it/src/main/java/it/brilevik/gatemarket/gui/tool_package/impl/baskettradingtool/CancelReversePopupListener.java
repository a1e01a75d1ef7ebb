package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Popup: cancel and reverse the selected basket orders. */
class CancelReversePopupListener implements ActionListener {

	final BasketTradingWindow window;

	CancelReversePopupListener(BasketTradingWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.cancelSelectedBaskets(true);
	}
}
