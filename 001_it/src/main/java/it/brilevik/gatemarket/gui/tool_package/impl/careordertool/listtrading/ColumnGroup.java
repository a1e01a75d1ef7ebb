package it.brilevik.gatemarket.gui.tool_package.impl.careordertool.listtrading;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

/**
 * The rows the filters show change: the sizes and prices to send of the rows now shown are
 * computed again.
 */
class ColumnGroup implements TableDataListener {

	final ListTrading listTrading;

	ColumnGroup(ListTrading listTrading) {
		this.listTrading = listTrading;
	}

	public void setFilters(GTable source, TableFilter[] filters) {
		listTrading.recalculateSizes();
		listTrading.recalculatePrices();
	}

	public void columnChanged(String columnName) {
	}

	public void rowChanged(Object column, int row, int type) {
	}

	public void repaintEvent(int fromRow, int toRow, int column) {
	}
}
