package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Loads the first page of the last query.
 */
class FirstPageListener implements ActionListener {

	final HistoricalTradesFrame frame;

	FirstPageListener(HistoricalTradesFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		frame.loadPage(frame.lastQuery, 1);
	}
}
