package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Selects every row of the limits table. */
class SelectAllListener implements ActionListener {

	final CircuitBreakerLimitsPanel panel;

	SelectAllListener(CircuitBreakerLimitsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.table.selectAll();
	}
}
