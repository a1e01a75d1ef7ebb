package it.brilevik.gatemarket.gui.tool_package.impl.careordertool.listtrading;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * My Care Orders ticked or not: the owner filter shows the rows of the owners ticked.
 */
class SideFilterListener implements ItemListener {

	final ListTrading listTrading;

	SideFilterListener(ListTrading listTrading) {
		this.listTrading = listTrading;
	}

	public void itemStateChanged(ItemEvent e) {
		listTrading.applyOwnerFilter();
	}
}
