/*
 * Forwards change events from a filterable table to the split table's scrollable half. Applied
 * filters are reapplied there and then passed to the split table's listeners. Row changes are
 * fired again over the same index range, and commands refresh the view and repaint its header;
 * cell value changes are ignored.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.FilterableTable;
import it.brilevik.gatemarket.gui.ui.table.TableChangeListener;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

class TableEventListener2
implements TableChangeListener
{
	final SplitColumnTable table;
	
	TableEventListener2(SplitColumnTable t)
	{
		this.table=t;
	}

	@Override
	public void filtersApplied(FilterableTable ft, TableFilter[] filters)
	{
		table.gScrollableTable.refreshView();
		table.gScrollableTable.getFilterController().applyFilters(ft, filters);
		table.notifyListeners(filters, ft);
	}


	@Override
	public void cellValueChanged(Object cellValue, int row, int col)
	{
	}
	
	@Override
	public void rowsChanged(int state, int fromIndex, int toIndex)
	{
		table.gScrollableTable.fireRowsChanged(fromIndex, toIndex);
	}
	
	@Override
	public void commandPerformed(String actionCommand)
	{
		table.gScrollableTable.refreshView();
		table.gScrollableTable.getTableHeader().repaint();
	}
}
