package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.RowCountListener;

/** The limits table's filters and rows change: its title (the row count) follows. */
class TableSelectionListener extends RowCountListener {

	final CircuitBreakerLimitsPanel panel;

	TableSelectionListener(CircuitBreakerLimitsPanel panel) {
		this.panel = panel;
	}

	@Override
	protected void rowCountChanged() {
		panel.updateRowCount();
	}
}
