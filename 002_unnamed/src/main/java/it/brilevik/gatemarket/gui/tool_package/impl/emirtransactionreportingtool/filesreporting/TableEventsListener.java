/*
 * Passes table events from the GTable to its FileReportingView. Filter changes update the view's
 * filter colour, and some cell changes refresh the border title. Row changes and messages are
 * ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.filesreporting;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;

class TableEventsListener implements TableDataListener {
	final FileReportingView view;

	TableEventsListener(final FileReportingView view) {
		super();
		this.view = view;
	}

	
	@Override
	public void onFilterChanged(GTable table, TableFilter[] filters) {
		view.updateFilterColor(filters);
	}

	@Override
	public void onRowsChanged(int firstRow, int lastRow, int eventType) {

	}

	@Override
	public void showMessage(String message) {

	}

	@Override
	public void onCellChanged(Object value, int row, int column) {
		// Cells in any other column leave the title as it was.
		if ((column == 1) || (column == -1) )
			view.refreshView();
	}

}
