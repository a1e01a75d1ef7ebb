/*
 * Receives the built filters on commit and apply, and a plain notice on revert.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.TableFilter;

public interface FilterStateListener
{
	public void commitFilters(TableFilter[] f);
	public void revertFilters();
	public void applyFilters(TableFilter[] f);
	
}
