/*
 * Action listener that, on any action event, has the intraday trades frame it holds run
 * printTable.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.intradaytrades;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyFiltersListener implements ActionListener {
	final IntradayTradesFrame frame;

	ApplyFiltersListener(IntradayTradesFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.printTable();
	}
}
