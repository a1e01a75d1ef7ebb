/*
 * Attached by RiskWhatIfFrame2.createActionButton; each action calls onAdd on the panel's handler
 * and ignores the event itself.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WhatIfAddPortfolioListener implements ActionListener {

	final RiskWhatIfFrame2 panel;

	WhatIfAddPortfolioListener(RiskWhatIfFrame2 panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.handler.onAdd();
	}
}
