package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ConfigurableTable;
import it.brilevik.gatemarket.gui.ui.table.RowFilter;
import it.brilevik.gatemarket.gui.ui.table.TableCallback;

/**
 * Forwards table events from a FilesViewer's table to that viewer.
 */
class FilesTableListener implements TableCallback {

	final FilesViewer owner;
	FilesTableListener(FilesViewer owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void onRowsChanged(int startRow, int endRow, int dispositionCause) {
	}
	@Override
	public void onCellChanged(Object column, int row, int rowCount) {
		// The title counts are only refreshed for a row count of 1 or -1; other values are
		// ignored.
		if ((rowCount == 1) || (rowCount == -1)) {
			this.owner.updateView();
		}
	}
	@Override
	public void showMessage(String message) {}
	@Override
	public void onFiltersChanged(ConfigurableTable eventTable, RowFilter[] filters) {
		this.owner.applyFilterState(filters);
	}
}
