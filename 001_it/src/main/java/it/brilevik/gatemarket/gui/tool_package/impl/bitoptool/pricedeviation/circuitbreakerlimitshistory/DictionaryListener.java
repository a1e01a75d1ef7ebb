package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimitshistory;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

/** The history table's filters and rows change: its title (the row count) follows. */
class DictionaryListener implements TableDataListener {

	final CircuitBreakerLimitsHistoryPanel panel;

	DictionaryListener(CircuitBreakerLimitsHistoryPanel panel) {
		this.panel = panel;
	}

	@Override
	public void setFilters(GTable table, TableFilter[] filters) {
		panel.updateRowCountBorder();
	}

	@Override
	public void repaintEvent(int firstRow, int lastRow, int eventType) {
	}

	@Override
	public void rowChanged(Object row, int rowIndex, int eventType) {
		if (eventType == 1 || eventType == -1) panel.updateRowCountBorder();
	}

	@Override
	public void columnChanged(String msg) {
	}
}
