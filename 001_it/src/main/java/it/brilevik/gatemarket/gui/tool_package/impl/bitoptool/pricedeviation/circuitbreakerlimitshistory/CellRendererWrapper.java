package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimitshistory;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** The history table's keys: Ctrl+Enter opens the book of the selected row's instrument. */
class CellRendererWrapper extends KeyAdapter {

	final CircuitBreakerLimitsHistoryPanel panel;

	CellRendererWrapper(CircuitBreakerLimitsHistoryPanel panel) {
		this.panel = panel;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER && e.isControlDown()) panel.openBookWindow();
	}
}
