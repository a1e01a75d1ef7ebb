package it.brilevik.gatemarket.gui.tool_package.impl.careordertool.listtrading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Deselect All. */
class DeselectAllListener implements ActionListener {

	final ListTrading listTrading;

	DeselectAllListener(ListTrading listTrading) {
		this.listTrading = listTrading;
	}

	public void actionPerformed(ActionEvent e) {
		listTrading.onDeselectAll(e);
	}
}
