package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Loads the current page again.
 */
class RefreshListener implements ActionListener {

	final HistoricalTradesFrame frame;

	RefreshListener(HistoricalTradesFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		frame.refresh();
	}
}
