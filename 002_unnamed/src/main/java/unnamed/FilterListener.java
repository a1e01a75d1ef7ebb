/*
 * Forwards filters from the filter dialog to the connections table. Commit and apply both call
 * applyFilter with the given array. Revert changes nothing.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.TableFilter;

class FilterListener implements FilterStateListener {
	final LeiConnectionsPanel panel;
	
	FilterListener(final LeiConnectionsPanel panel) {
		this.panel = panel;
	}
	
	public void commitFilters(TableFilter[] filters) {
		panel.connectionsTable.applyFilter(filters);
	}

	public void revertFilters() {
	}
	
	public void applyFilters(TableFilter[] filters) {
    	panel.connectionsTable.applyFilter(filters);
	}
}
