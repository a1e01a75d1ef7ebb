/*
 * Action listener that answers every action event by calling printPreviewTable on the intraday
 * trades frame it was given.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.intradaytrades;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearOrdersListener implements ActionListener {
	final IntradayTradesFrame frame;

	ClearOrdersListener(IntradayTradesFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.printPreviewTable();
	}
}
