package it.brilevik.gatemarket.gui.ui.table;

import unnamed.ColumnFilter2;

/**
 * Told by FilterController whenever a column filter is put or removed.
 */
public interface FilterSetListener {
	public void filterAdded(GTable table, String column, ColumnFilter2 filter);

	public void filterRemoved(GTable table, String column, ColumnFilter2 filter);
}
