package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Popup: change level to the second best. */
class AlgorithmListener implements ActionListener {

	final BasketTradingWindow window;

	AlgorithmListener(BasketTradingWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.modifySelectedOrderAtLevel("Second Best");
	}
}
