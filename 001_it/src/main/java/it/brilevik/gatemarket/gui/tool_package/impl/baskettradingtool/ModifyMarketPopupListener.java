package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Popup: modify the selected market order. */
class ModifyMarketPopupListener implements ActionListener {

	final BasketTradingWindow window;

	ModifyMarketPopupListener(BasketTradingWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.modifySelectedProposal();
	}
}
