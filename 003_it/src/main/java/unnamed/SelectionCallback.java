package unnamed;

import it.brilevik.gatemarket.gui.ui.table.RowFilter;

/**
 * Receives the selected filter, or null when OFF is chosen, with the name of the source combo.
 */
public interface SelectionCallback
{
	public void onSelection(RowFilter filter, String selection);
}
