package it.brilevik.gatemarket.gui.ui.table;

/**
 * Told by ColumnFilterManager whenever a column filter is put or removed.
 */
public interface FilterListener {
	public void filterAdded(FilterableTable table, String column, ColumnFilter filter);

	public void filterRemoved(FilterableTable table, String column, ColumnFilter filter);
}
