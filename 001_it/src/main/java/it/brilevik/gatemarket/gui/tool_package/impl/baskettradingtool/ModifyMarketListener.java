package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Trading > Modify the selected market order (menu and popup). */
class ModifyMarketListener implements ActionListener {

	final BasketTradingWindow window;

	ModifyMarketListener(BasketTradingWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.modifySelectedProposal();
	}
}
