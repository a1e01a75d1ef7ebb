package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enters a trade like the selected one.
 */
class DuplicateTradeListener implements ActionListener {

	final HistoricalTradesFrame frame;

	DuplicateTradeListener(HistoricalTradesFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		frame.duplicateTrade();
	}
}
