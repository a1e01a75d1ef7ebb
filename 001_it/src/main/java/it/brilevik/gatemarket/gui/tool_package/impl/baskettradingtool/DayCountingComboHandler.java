package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Popup: change level to the fifth best. */
class DayCountingComboHandler implements ActionListener {

	final BasketTradingWindow window;

	DayCountingComboHandler(BasketTradingWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.modifySelectedOrderAtLevel("Fifth Best");
	}
}
