/*
 * Calls the frame's calculateMargin on every action event it receives, ignoring the event's
 * details and keeping no other state.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WhatIfButtonListener implements ActionListener {

	final RiskWhatIfFrame frame;

	WhatIfButtonListener(RiskWhatIfFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.calculateMargin();
	}
}
