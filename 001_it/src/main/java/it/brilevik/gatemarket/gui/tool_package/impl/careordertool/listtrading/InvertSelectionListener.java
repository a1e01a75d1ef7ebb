package it.brilevik.gatemarket.gui.tool_package.impl.careordertool.listtrading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Invert Selection. */
class InvertSelectionListener implements ActionListener {

	final ListTrading listTrading;

	InvertSelectionListener(ListTrading listTrading) {
		this.listTrading = listTrading;
	}

	public void actionPerformed(ActionEvent e) {
		listTrading.onInvertSelection(e);
	}
}
