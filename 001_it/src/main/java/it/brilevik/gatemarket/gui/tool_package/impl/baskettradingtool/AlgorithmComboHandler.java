package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Popup: change level to the fourth best. */
class AlgorithmComboHandler implements ActionListener {

	final BasketTradingWindow window;

	AlgorithmComboHandler(BasketTradingWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.modifySelectedOrderAtLevel("Fourth Best");
	}
}
