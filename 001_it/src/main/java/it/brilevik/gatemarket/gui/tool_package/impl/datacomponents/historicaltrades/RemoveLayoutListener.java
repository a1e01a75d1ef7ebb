package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forgets the kept layout.
 */
class RemoveLayoutListener implements ActionListener {

	final HistoricalTradesFrame frame;

	RemoveLayoutListener(HistoricalTradesFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		frame.clearSettings();
	}
}
