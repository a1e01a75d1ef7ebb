package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Loads the page after the current one.
 */
class NextPageListener implements ActionListener {

	final HistoricalTradesFrame frame;

	NextPageListener(HistoricalTradesFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		frame.loadPage(frame.lastQuery, frame.currentPage + 1);
	}
}
