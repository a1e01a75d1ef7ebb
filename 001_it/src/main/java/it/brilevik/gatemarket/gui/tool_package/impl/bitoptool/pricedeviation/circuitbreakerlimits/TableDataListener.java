package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits;

import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.GTableModelListener;

/** The limits table's rows come and go: its title (the row count) follows. */
class TableDataListener implements GTableModelListener {

	final CircuitBreakerLimitsPanel panel;

	TableDataListener(CircuitBreakerLimitsPanel panel) {
		this.panel = panel;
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
	public boolean rowsInserted(GTableModelEvent e) {
		panel.updateRowCount();
		return false;
	}

	@Override
	public boolean rowsDeleted(GTableModelEvent e) {
		panel.updateRowCount();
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
