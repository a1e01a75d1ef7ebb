package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The basket trading manager (toolbar and Trading menu): a new trading window, with the baskets held. */
class BookEntryComparator implements ActionListener {

	final BasketTradingTool tool;

	BookEntryComparator(BasketTradingTool tool) {
		this.tool = tool;
	}

	public void actionPerformed(ActionEvent e) {
		tool.createWindow(true, true, -1L);
	}
}
