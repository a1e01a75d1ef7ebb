/*
 * Table filter whose accept answers false for every row, whatever the row map, key or table, so it
 * lets no row through.
 */
package unnamed;

import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

class NullRowFilter implements TableFilter {
    final TableController tableController;
    
    NullRowFilter(final TableController tableController) {
        this.tableController = tableController;
    }
    
    @Override
    public boolean accept(final Map rowMap, final Object rowKey, final GTable table) {
        return false;
    }
}
