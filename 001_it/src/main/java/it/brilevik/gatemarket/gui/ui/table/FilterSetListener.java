package it.brilevik.gatemarket.gui.ui.table;

/**
 * Told by FilterController whenever a column filter is put or removed.
 */
public interface FilterSetListener {
	public void filterAdded(GTable table, String column, ColumnFilter filter);

	public void filterRemoved(GTable table, String column, ColumnFilter filter);
}
