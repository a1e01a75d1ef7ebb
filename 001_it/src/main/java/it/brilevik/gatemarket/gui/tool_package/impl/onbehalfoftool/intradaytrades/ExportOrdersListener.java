/*
 * Action listener that answers every action event by calling clearLayoutSettings on the intraday
 * trades frame it holds.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.intradaytrades;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportOrdersListener implements ActionListener {
	final IntradayTradesFrame frame;

	ExportOrdersListener(IntradayTradesFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.clearLayoutSettings();
	}
}
