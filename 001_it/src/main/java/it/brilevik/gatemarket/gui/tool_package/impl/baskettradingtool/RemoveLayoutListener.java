package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Configuration > Remove layout: the kept layout dropped. */
class RemoveLayoutListener implements ActionListener {

	final BasketTradingWindow window;

	RemoveLayoutListener(BasketTradingWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.removeGlobalSettings();
	}
}
