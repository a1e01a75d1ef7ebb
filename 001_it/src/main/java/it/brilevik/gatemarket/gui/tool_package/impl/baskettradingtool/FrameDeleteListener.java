package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Popup: show book of the selected basket. */
class FrameDeleteListener implements ActionListener {

	final BasketTradingWindow window;

	FrameDeleteListener(BasketTradingWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.showSelectedBook();
	}
}
