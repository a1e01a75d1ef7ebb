package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

/** A row added to or removed from the table counts again in the border's title. */
class DataSourceSelectionListener implements TableDataListener {

	final BasketTradingWindow window;

	DataSourceSelectionListener(BasketTradingWindow window) {
		this.window = window;
	}

	public void rowChanged(Object row, int source, int action) {
		if (action == 1 || action == -1)
			window.updateBorderTitle();
	}

	public void setFilters(GTable table, TableFilter[] filters) {
	}

	public void repaintEvent(int state, int what, int max) {
	}

	public void columnChanged(String column) {
	}
}
