package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.popup.ColumnActionEnabler;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import java.awt.event.ActionEvent;
import java.util.List;


/**
 * Menu action that calls show with false for the named column.
 */
class HideColumnAction implements ColumnActionEnabler {

    final TableContext tableView;
    final ColumnOrderPage panel;
    
    HideColumnAction(
        ColumnOrderPage panel,
        TableContext atableView) 
    {
        this.panel = panel;
        this.tableView = atableView;
    }
    @Override
    public void actionPerformed(ActionEvent e, String command) {
        tableView.show(command, false);
    }
    
    /**
     * For a GTable it needs more than one column in group 0; for a SplitTable more
     * than one across both groups.
     */
    public boolean isEnabled() {
        if (tableView instanceof GTable) {
            List orders = tableView.getColumnsOrder(0);
            int ordersSize = orders.size();
            return ordersSize > 1;
        }
        if (tableView instanceof SplitTable) {
            List sortedRows = tableView.getColumnsOrder(0);
            List sortedRows2 = tableView.getColumnsOrder(1);
            int size1 = sortedRows.size();
            int size2 = sortedRows2.size();
            return (size1 + size2) > 1;
            
        }
        // Any other table type is always enabled.
        return true;
    }
    
}
