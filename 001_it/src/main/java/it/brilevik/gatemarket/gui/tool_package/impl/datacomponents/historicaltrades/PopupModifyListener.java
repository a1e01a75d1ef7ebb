package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Modifies the selected trade (the popup's item).
 */
class PopupModifyListener implements ActionListener {

	final HistoricalTradesFrame frame;

	PopupModifyListener(HistoricalTradesFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		frame.historyFrameListener.modifyTrade(frame.table, frame.model, frame);
	}
}
