package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Opens the book of the selected row's instrument. */
class OrdersPopupListener implements ActionListener {

	final CircuitBreakerLimitsPanel panel;

	OrdersPopupListener(CircuitBreakerLimitsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.openBook();
	}
}
