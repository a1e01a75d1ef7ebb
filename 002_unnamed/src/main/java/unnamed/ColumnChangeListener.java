/*
 * Callback receiving a table and its current filters when its rows change.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

public interface ColumnChangeListener {
   void notifyRowsChanged(GTable table, TableFilter[] filters);
}
