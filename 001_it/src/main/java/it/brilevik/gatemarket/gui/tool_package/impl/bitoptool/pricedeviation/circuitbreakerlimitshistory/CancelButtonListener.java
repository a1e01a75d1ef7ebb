package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimitshistory;

import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.GTableModelListener;

/** History rows come and go: the table's title (the row count) follows. */
class CancelButtonListener implements GTableModelListener {

	final CircuitBreakerLimitsHistoryPanel panel;

	CancelButtonListener(CircuitBreakerLimitsHistoryPanel panel) {
		this.panel = panel;
	}

	@Override
	public boolean rowsInserted(GTableModelEvent e) {
		panel.updateRowCountBorder();
		return false;
	}

	@Override
	public boolean rowsDeleted(GTableModelEvent e) {
		panel.updateRowCountBorder();
		return false;
	}

	@Override
	public boolean rowsUpdated(GTableModelEvent e) {
		return false;
	}

	@Override
	public boolean cellUpdated(GTableModelEvent e) {
		return false;
	}

	@Override
	public boolean dataChanged(GTableModelEvent e) {
		return false;
	}

	@Override
	public boolean structureChanged(GTableModelEvent e) {
		return false;
	}
}
