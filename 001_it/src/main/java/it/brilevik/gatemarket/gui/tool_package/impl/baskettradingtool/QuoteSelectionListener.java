package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Popup: activate the selected inactive market orders. */
class QuoteSelectionListener implements ActionListener {

	final BasketTradingWindow window;

	QuoteSelectionListener(BasketTradingWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.activateInactiveProposals();
	}
}
