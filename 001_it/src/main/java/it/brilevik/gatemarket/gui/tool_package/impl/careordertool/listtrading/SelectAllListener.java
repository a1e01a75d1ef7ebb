package it.brilevik.gatemarket.gui.tool_package.impl.careordertool.listtrading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Select All. */
class SelectAllListener implements ActionListener {

	final ListTrading listTrading;

	SelectAllListener(ListTrading listTrading) {
		this.listTrading = listTrading;
	}

	public void actionPerformed(ActionEvent e) {
		listTrading.onSelectAll(e);
	}
}
