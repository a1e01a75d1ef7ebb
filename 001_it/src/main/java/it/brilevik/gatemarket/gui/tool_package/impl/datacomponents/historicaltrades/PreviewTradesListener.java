package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the trades' print preview.
 */
class PreviewTradesListener implements ActionListener {

	final HistoricalTradesFrame frame;

	PreviewTradesListener(HistoricalTradesFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		frame.previewTrades();
	}
}
