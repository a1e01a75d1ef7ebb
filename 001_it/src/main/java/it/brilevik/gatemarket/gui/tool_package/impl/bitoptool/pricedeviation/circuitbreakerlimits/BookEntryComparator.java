package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** The limits table's keys: Ctrl+Enter opens the book of the selected row's instrument, as the menu does. */
class BookEntryComparator extends KeyAdapter {

	final CircuitBreakerLimitsPanel panel;

	BookEntryComparator(CircuitBreakerLimitsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER && e.isControlDown()) panel.openBook();
	}
}
