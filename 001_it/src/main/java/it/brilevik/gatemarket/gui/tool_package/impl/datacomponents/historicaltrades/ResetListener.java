/*
 * Button listener that asks the historical trades panel it was built with to reset its fields on
 * any action event.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clears the criteria.
 */
class ResetListener implements ActionListener {

	final HistoricalTradesPanel panel;

	ResetListener(HistoricalTradesPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.resetFields();
	}
}
