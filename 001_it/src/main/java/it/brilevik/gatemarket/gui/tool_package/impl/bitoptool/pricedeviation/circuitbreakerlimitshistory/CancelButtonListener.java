package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimitshistory;

/** History rows come and go: the table's title (the row count) follows, as with its filters. */
class CancelButtonListener extends DictionaryListener {

	CancelButtonListener(CircuitBreakerLimitsHistoryPanel panel) {
		super(panel);
	}
}
