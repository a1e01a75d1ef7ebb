/*
 * Passes GTable events on to its EmirTransactionsPanel: new filters go to updateFilterState, and
 * row changes with code 1 or -1 refresh the title counts. Repaint and column events are ignored.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;

class TableChangeListener implements TableDataListener {

	final EmirTransactionsPanel panel;

	TableChangeListener(EmirTransactionsPanel _panel) {
		panel = _panel;
	}

	@Override
	public void setFilters(GTable table, TableFilter[] filterKeys) {
		panel.updateFilterState(filterKeys);
	}

	@Override
	public void repaintEvent(int startRow, int endRow, int change) {

	}

	@Override
	public void rowChanged(Object key, int index, int change) {
		// Only change codes 1 and -1 trigger a refresh; any other code is ignored.
		if (change == 1 || change == -1) {
			panel.refreshFilterView();
		}
	}

	@Override
	public void columnChanged(String tooltip) {

	}

}
