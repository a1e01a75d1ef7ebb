/*
 * Handles an action event by asking the HistoricalTradesPanel given at construction to close its
 * window, with no other work.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the query.
 */
class CloseListener implements ActionListener {

	final HistoricalTradesPanel panel;

	CloseListener(HistoricalTradesPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.closeWindow();
	}
}
