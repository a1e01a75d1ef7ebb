package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

/** Keeps the limits table's title (its row count) up to date as filters and rows change. */
class TableSelectionListener implements it.brilevik.gatemarket.gui.ui.table.TableDataListener {

	final CircuitBreakerLimitsPanel panel;

	TableSelectionListener(CircuitBreakerLimitsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void setFilters(GTable table, TableFilter[] filters) {
		panel.updateRowCount();
	}

	@Override
	public void repaintEvent(int firstRow, int lastRow, int eventType) {
	}

	@Override
	public void rowChanged(Object row, int rowIndex, int eventType) {
		if (eventType == 1 || eventType == -1) panel.updateRowCount();
	}

	@Override
	public void columnChanged(String msg) {
	}
}
