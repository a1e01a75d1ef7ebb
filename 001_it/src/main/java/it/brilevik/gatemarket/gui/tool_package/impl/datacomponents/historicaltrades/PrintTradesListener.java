package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Prints the trades.
 */
class PrintTradesListener implements ActionListener {

	final HistoricalTradesFrame frame;

	PrintTradesListener(HistoricalTradesFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		frame.printTrades();
	}
}
