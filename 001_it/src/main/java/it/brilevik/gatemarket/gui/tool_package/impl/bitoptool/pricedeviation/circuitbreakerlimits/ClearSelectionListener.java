package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Clears the limits table's selection. */
class ClearSelectionListener implements ActionListener {

	final CircuitBreakerLimitsPanel panel;

	ClearSelectionListener(CircuitBreakerLimitsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.table.clearSelection();
	}
}
