/*
 * Connects the transactions table to its panel: filter changes go to applyViewFilter, and a row
 * change whose last argument is 1 or -1 refreshes the title counts through onViewChanged.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;

class TransactionsTableListener implements TableDataListener {

	final TransactionsPanel panel;

	TransactionsTableListener(TransactionsPanel transactionspanel) {
		super();
		panel = transactionspanel;
	}

	public void setFilters(GTable table, TableFilter[] filters) {
		panel.applyViewFilter(filters);
	}

	public void repaintEvent(int i, int j, int k) {
	}

	public void rowChanged(Object obj, int i, int j) {
		if (j == 1 || j == -1) {
			panel.onViewChanged();
		}
	}

	public void columnChanged(String s) {
	}
}
