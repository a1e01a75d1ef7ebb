/*
 * Forwards table events to its FilesViewer: single-row changes refresh the title counts, and
 * filter changes go to applyFilterState.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;

class FilesTableListener implements TableDataListener {

	final FilesViewer owner;
	FilesTableListener(FilesViewer owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void repaintEvent(int startRow, int endRow, int dispositionCause) {
	}
	@Override
	public void rowChanged(Object column, int row, int rowCount) {
		// Only a row count of 1 or -1 triggers a refresh; other counts are ignored.
		if ((rowCount == 1) || (rowCount == -1)) {
			this.owner.updateView();
		}
	}
	@Override
	public void columnChanged(String message) {}
	@Override
	public void setFilters(GTable eventTable, TableFilter[] filters) {
		this.owner.applyFilterState(filters);
	}
}
