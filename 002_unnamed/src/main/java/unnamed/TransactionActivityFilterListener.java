/*
 * Passes filters chosen in the column filter manager to the activity panel's table; applying and
 * committing both filter the table at once.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.TableFilter;

class TransactionActivityFilterListener implements FilterStateListener {

	final TransactionActivityPanel3 panel;

	TransactionActivityFilterListener(TransactionActivityPanel3 transactionactivitypanel3) {
		super();
		panel = transactionactivitypanel3;
	}

	public void applyFilters(TableFilter[] filters) {
		panel.gTable.applyFilter(filters);
	}

	/**
	 * Does nothing, so filters already applied stay on the table.
	 */
	public void revertFilters() {
	}

	public void commitFilters(TableFilter[] filters) {
		panel.gTable.applyFilter(filters);
	}
}
