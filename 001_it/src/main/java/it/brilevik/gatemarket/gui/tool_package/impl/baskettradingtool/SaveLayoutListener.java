package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Configuration > Save layout: the window's layout kept for the next windows. */
class SaveLayoutListener implements ActionListener {

	final BasketTradingWindow window;

	SaveLayoutListener(BasketTradingWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.saveSettings();
	}
}
