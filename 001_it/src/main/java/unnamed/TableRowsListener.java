package unnamed;

import it.brilevik.gatemarket.gui.ui.table.TableFilter;

/**
 * Listener to respond to row updates in the table
 */	
class TableRowsListener implements FilterChangeListener
{
	private final TransactionReportUI this$0;

	TableRowsListener(TransactionReportUI tr)
	{	
		this.this$0 = tr;
	}

	@Override
	public void onFilterApplied(TableFilter[] selectedRowFilters)
	{
		this$0.applyFilters(selectedRowFilters);
	}

	@Override
	public void onFilterReplaced(TableFilter[] unfilteredRowFilters)
	{
		this$0.applyFilters(unfilteredRowFilters);
	}

	@Override
	public void onFilterCancelled()
	{
	}
}
