package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ConfigurableTable;

/**
 * Callbacks for table cell edits and refreshes.
 */
public interface TableEventListener 
{
	public void onCellChanged(ConfigurableTable table,int row, int column);
	public void onRefresh();
}
