package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes the selected trades (the menu's item).
 */
class RemoveTradesListener implements ActionListener {

	final HistoricalTradesFrame frame;

	RemoveTradesListener(HistoricalTradesFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		frame.removeSelectedTrades();
	}
}
