package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import it.brilevik.gatemarket.gui.tool_package.impl.careordertool.listtrading.ListTrading;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** The list trading window closed: its list stops following the care orders and the market. */
class ListTradingCloser extends WindowAdapter {

	final ListTrading listTrading;

	ListTradingCloser(ListTrading listTrading) {
		this.listTrading = listTrading;
	}

	@Override
	public void windowClosed(WindowEvent e) {
		listTrading.destroy();
	}
}
