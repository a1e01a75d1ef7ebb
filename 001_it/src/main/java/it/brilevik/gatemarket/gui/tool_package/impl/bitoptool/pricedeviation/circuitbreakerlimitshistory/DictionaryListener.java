package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimitshistory;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.RowCountListener;

/** The history table's filters and rows change: its title (the row count) follows. */
class DictionaryListener extends RowCountListener {

	final CircuitBreakerLimitsHistoryPanel panel;

	DictionaryListener(CircuitBreakerLimitsHistoryPanel panel) {
		this.panel = panel;
	}

	@Override
	protected void rowCountChanged() {
		panel.updateRowCountBorder();
	}
}
