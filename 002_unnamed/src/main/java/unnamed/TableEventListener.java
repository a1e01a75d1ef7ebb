package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;

/**
 * Callbacks for table cell edits and refreshes.
 */
public interface TableEventListener 
{
	public void onCellChanged(GTable table,int row, int column);
	public void onRefresh();
}
