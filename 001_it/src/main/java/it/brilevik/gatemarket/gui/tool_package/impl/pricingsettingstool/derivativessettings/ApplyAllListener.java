package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.ApplyParamsRunnable;

/** The trader's volatilities panel's Reset all volatilities, Apply: every row takes the volatilities typed, as new rows take them. */
class ApplyAllListener implements ActionListener {

	final DerivativesVolatilitiesPanel panel;

	ApplyAllListener(DerivativesVolatilitiesPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		ApplyParamsRunnable.resetAll(panel.gTableInstruments, panel.callsBid.getText(), panel.callsAsk.getText(), panel.putsBid.getText(),
				panel.putsAsk.getText());
		panel.runOnEdt(true);
	}
}
