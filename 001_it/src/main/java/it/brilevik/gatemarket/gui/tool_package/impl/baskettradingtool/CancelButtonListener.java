package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Trading > Trading Basket Trading Manager: a new trading window, with the baskets held. */
class CancelButtonListener implements ActionListener {

	final BasketTradingTool tool;

	CancelButtonListener(BasketTradingTool tool) {
		this.tool = tool;
	}

	public void actionPerformed(ActionEvent e) {
		tool.createWindow(true, true, -1L);
	}
}
