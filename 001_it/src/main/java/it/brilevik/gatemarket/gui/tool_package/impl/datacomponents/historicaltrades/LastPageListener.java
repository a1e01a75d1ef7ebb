package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Loads the last page of the last query.
 */
class LastPageListener implements ActionListener {

	final HistoricalTradesFrame frame;

	LastPageListener(HistoricalTradesFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		frame.loadPage(frame.lastQuery, frame.totalPages);
	}
}
