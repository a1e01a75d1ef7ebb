package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the query dialog.
 */
class QueryTradesListener implements ActionListener {

	final HistoricalTradesFrame frame;

	QueryTradesListener(HistoricalTradesFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		frame.showDialog(true);
	}
}
