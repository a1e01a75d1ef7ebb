package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Popup: change level to the third best. */
class ClearButtonHandler implements ActionListener {

	final BasketTradingWindow window;

	ClearButtonHandler(BasketTradingWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.modifySelectedOrderAtLevel("Third Best");
	}
}
