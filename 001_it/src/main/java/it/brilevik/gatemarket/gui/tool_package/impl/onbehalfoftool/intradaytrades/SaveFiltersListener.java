package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.intradaytrades;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Despite the name, the action saves the frame's layout settings.
 */
class SaveFiltersListener implements ActionListener {
	final IntradayTradesFrame frame;

	SaveFiltersListener(IntradayTradesFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.saveLayoutSettings();
	}
}
