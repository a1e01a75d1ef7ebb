/*
 * Sends table filter changes to the activity panel's applyFilter. A row change refreshes the
 * panel's title counts only when its last argument is 1 or -1, and the other events are ignored.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;

class TransactionActivityTableListener implements TableDataListener {

	final TransactionActivityPanel3 panel;

	TransactionActivityTableListener(TransactionActivityPanel3 transactionactivitypanel3) {
		super();
		panel = transactionactivitypanel3;
	}

	public void setFilters(GTable table, TableFilter[] filters) {
		panel.applyFilter(filters);
	}

	public void repaintEvent(int i, int j, int k) {
	}

	public void rowChanged(Object obj, int i, int j) {
		if (j == 1 || j == -1) {
			panel.updateTitle();
		}
	}

	public void columnChanged(String s) {
	}
}
