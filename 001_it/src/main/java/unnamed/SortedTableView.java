/*
 * Row controller for an editable order type table. Its sort and cell-update hooks simply defer to
 * the base class. unsort installs a path filter and clears the sort state.
 */
package unnamed;

import java.util.Comparator;
import java.util.List;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.RowController2;

class SortedTableView extends RowController2 {

	private final EditableOrderTypeTable editableOrderTypeTable;

	public SortedTableView(EditableOrderTypeTable editableOrderTypeTable, GTable tableModel) {
         super(tableModel);
		 this.editableOrderTypeTable = editableOrderTypeTable;
	}

	@Override
	protected void sort(List tableModelEvents, Comparator negatedComparator)
	{				
		// Sort
		super.sort(tableModelEvents, negatedComparator);
	}

	@Override
	public void unsort()
	{
		// The path is chosen by the table's current index, so that index must lie within
		// UiUtils.columnPaths.
		final String path = UiUtils.columnPaths[editableOrderTypeTable.index];
		PathFilter filter = new PathFilter(this, gTableModel, null, path);
		addFilter(path, filter, (byte) 1);

		// Reset after the filter is added, so no sort column, comparator or order stays active.
		sortColumn = null; 
		sortComparator = null;
		sortOrder = 0;
	}

	@Override
	public boolean cellUpdated(GTableModelEvent tme)
	{
		return super.cellUpdated(tme);
	}
}
