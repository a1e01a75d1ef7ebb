package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Popup: change level to the first best. */
class FrameCloseAdapter implements ActionListener {

	final BasketTradingWindow window;

	FrameCloseAdapter(BasketTradingWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.modifySelectedOrderAtLevel("First Best");
	}
}
