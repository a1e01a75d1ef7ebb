package it.brilevik.gatemarket.gui.tool_package.impl.careordertool.listtrading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Remove Orders For Selected Care Orders. */
class RemoveButtonListener implements ActionListener {

	final ListTrading listTrading;

	RemoveButtonListener(ListTrading listTrading) {
		this.listTrading = listTrading;
	}

	public void actionPerformed(ActionEvent e) {
		listTrading.onTradeSelected(e);
	}
}
