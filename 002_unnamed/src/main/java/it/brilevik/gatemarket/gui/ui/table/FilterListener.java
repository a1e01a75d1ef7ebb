/*
 * Callbacks that ColumnFilterHandler fires around a column filter change: one before it and one
 * after.
 */
package it.brilevik.gatemarket.gui.ui.table;

public interface FilterListener
{
	public void beforeFilterChange (GTable container,
									String columnKey,
									ColumnValueFilter filter);
	public void afterFilterChange (GTable container,
									String columnKey,
									ColumnValueFilter filter);
}
