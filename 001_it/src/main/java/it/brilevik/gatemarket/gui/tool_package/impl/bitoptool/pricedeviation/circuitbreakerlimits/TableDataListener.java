package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits;

/** The limits table's rows come and go: its title (the row count) follows, as with its filters. */
class TableDataListener extends TableSelectionListener {

	TableDataListener(CircuitBreakerLimitsPanel panel) {
		super(panel);
	}
}
