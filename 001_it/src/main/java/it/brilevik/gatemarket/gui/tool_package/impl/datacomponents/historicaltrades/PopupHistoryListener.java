package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the selected trade's history (the popup's item).
 */
class PopupHistoryListener implements ActionListener {

	final HistoricalTradesFrame frame;

	PopupHistoryListener(HistoricalTradesFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		frame.showTradeHistory();
	}
}
