package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Popup: modify the selected basket order. */
class ModifyPopupListener implements ActionListener {

	final BasketTradingWindow window;

	ModifyPopupListener(BasketTradingWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.modifySelectedBasketTrading();
	}
}
