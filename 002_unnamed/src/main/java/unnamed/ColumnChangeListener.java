package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ConfigurableTable;
import it.brilevik.gatemarket.gui.ui.table.RowFilter;

/**
 * Called with a table and the row filters when that table's rows change.
 */
public interface ColumnChangeListener {
   void notifyRowsChanged(ConfigurableTable table, RowFilter[] filters);
}
