/*
 * Filter listener that passes applied and replaced row filters straight to the report UI's
 * applyFilters.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.TableFilter;

/**
 * Listener to respond to row updates in the table
 */	
class TableRowsListener implements FilterChangeListener
{
	private final TransactionReportUI transactionReportUI;

	TableRowsListener(TransactionReportUI tr)
	{	
		this.transactionReportUI = tr;
	}

	@Override
	public void onFilterApplied(TableFilter[] selectedRowFilters)
	{
		transactionReportUI.applyFilters(selectedRowFilters);
	}

	@Override
	public void onFilterReplaced(TableFilter[] unfilteredRowFilters)
	{
		transactionReportUI.applyFilters(unfilteredRowFilters);
	}

	/**
	 * A cancelled filter leaves the UI's current filters as they are.
	 */
	@Override
	public void onFilterCancelled()
	{
	}
}
