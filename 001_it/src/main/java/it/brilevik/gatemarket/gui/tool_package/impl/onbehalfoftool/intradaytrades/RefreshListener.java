package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.intradaytrades;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * listener triggering a refresh of the frame.
 *
 */
class RefreshListener implements ActionListener {
	/**
	 * Frame whose refresh is triggered on every action event.
	 */
	final IntradayTradesFrame frame;

	RefreshListener(IntradayTradesFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.refresh();
	}
}
