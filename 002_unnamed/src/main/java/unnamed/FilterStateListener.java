package unnamed;

import it.brilevik.gatemarket.gui.ui.table.RowFilter;

/**
 * Notified on OK (commit), APPLY (apply) and CANCEL or close (revert).
 */
public interface FilterStateListener
{
	public void commitFilters(RowFilter[] f);
	public void revertFilters();
	public void applyFilters(RowFilter[] f);
	
}
