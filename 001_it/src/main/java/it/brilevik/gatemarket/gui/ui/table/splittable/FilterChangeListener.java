/*
 * Callback interface for applying an array of table filters to a given table.
 */
package it.brilevik.gatemarket.gui.ui.table.splittable;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

public interface FilterChangeListener {
	
	public void applyFilter(GTable table, TableFilter filters[]);
	
}
