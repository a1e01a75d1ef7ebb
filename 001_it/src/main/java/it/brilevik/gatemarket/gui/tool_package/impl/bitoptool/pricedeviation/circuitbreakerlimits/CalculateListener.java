package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Adds the delta limit to the selected cells. */
class CalculateListener implements ActionListener {

	final CircuitBreakerLimitsPanel panel;

	CalculateListener(CircuitBreakerLimitsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.applyDeltaLimit();
	}
}
