package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Popup: remove the selected market orders. */
class FrameDeleteActionListener implements ActionListener {

	final BasketTradingWindow window;

	FrameDeleteActionListener(BasketTradingWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.removeSelectedProposals();
	}
}
