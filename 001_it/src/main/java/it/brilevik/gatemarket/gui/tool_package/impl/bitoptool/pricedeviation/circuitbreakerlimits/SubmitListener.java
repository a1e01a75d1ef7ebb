/*
 * Forwards every action event to submitChanges on the panel given at construction, ignoring the
 * event itself; the listener holds no other state.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Submits the changed limits. */
class SubmitListener implements ActionListener {

	final CircuitBreakerLimitsPanel panel;

	SubmitListener(CircuitBreakerLimitsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.submitChanges();
	}
}
