package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimitshistory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The history popup's book item: the book of the selected row's instrument opens. */
class EnterKeyListener implements ActionListener {

	final CircuitBreakerLimitsHistoryPanel panel;

	EnterKeyListener(CircuitBreakerLimitsHistoryPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.openBookWindow();
	}
}
