package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the query.
 */
class OkListener implements ActionListener {

	final HistoricalTradesPanel panel;

	OkListener(HistoricalTradesPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.runQuery();
	}
}
