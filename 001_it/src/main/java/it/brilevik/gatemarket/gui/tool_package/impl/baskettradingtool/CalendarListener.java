package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Popup: deactivate the selected active market orders. */
class CalendarListener implements ActionListener {

	final BasketTradingWindow window;

	CalendarListener(BasketTradingWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.deactivateActiveProposals();
	}
}
