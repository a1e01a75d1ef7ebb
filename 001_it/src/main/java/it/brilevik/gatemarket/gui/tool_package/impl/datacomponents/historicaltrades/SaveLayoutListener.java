package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Keeps the table's layout for the next windows.
 */
class SaveLayoutListener implements ActionListener {

	final HistoricalTradesFrame frame;

	SaveLayoutListener(HistoricalTradesFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		frame.saveSettings();
	}
}
