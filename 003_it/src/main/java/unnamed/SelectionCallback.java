/*
 * Callback handed a TableFilter and a name when a selection changes.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.TableFilter;

public interface SelectionCallback
{
	public void onSelection(TableFilter filter, String selection);
}
