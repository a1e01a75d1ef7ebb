package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the selected trade's history (the menu's item).
 */
class ShowHistoryListener implements ActionListener {

	final HistoricalTradesFrame frame;

	ShowHistoryListener(HistoricalTradesFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		frame.showTradeHistory();
	}
}
