package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** F10 on the menu bar opens its first menu. */
class ApplyParamsRunnable implements ActionListener {

	final BasketTradingWindow window;

	ApplyParamsRunnable(BasketTradingWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.getJMenuBar().getMenu(0).doClick();
	}
}
