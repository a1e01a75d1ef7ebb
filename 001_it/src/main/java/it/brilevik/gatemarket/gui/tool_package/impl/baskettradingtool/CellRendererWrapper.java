package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Basket Trading > Modify the selected basket order (menu and popup). */
class CellRendererWrapper implements ActionListener {

	final BasketTradingWindow window;

	CellRendererWrapper(BasketTradingWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.modifySelectedBasketTrading();
	}
}
