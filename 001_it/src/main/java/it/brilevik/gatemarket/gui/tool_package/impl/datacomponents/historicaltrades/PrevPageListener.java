package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Loads the page before the current one.
 */
class PrevPageListener implements ActionListener {

	final HistoricalTradesFrame frame;

	PrevPageListener(HistoricalTradesFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		frame.loadPage(frame.lastQuery, frame.currentPage - 1);
	}
}
