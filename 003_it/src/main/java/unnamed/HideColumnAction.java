package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import java.awt.event.ActionEvent;
import java.util.List;


/**
 * Menu action that calls setColumnHidden with false for the named column.
 */
class HideColumnAction implements ColumnMenuAction {

    final TableContext tableView;
    final ColumnVisibilityPanel panel;
    
    HideColumnAction(
        ColumnVisibilityPanel panel,
        TableContext atableView) 
    {
        this.panel = panel;
        this.tableView = atableView;
    }
    @Override
    public void onAction(ActionEvent e, String command) {
        tableView.setColumnHidden(command, false);
    }
    
    /**
     * For a GTable it needs more than one column in group 0; for a SplitTable more
     * than one across both groups.
     */
    public boolean isEnabled() {
        if (tableView instanceof GTable) {
            List orders = tableView.getSortedRows(0);
            int ordersSize = orders.size();
            return ordersSize > 1;
        }
        if (tableView instanceof SplitTable) {
            List sortedRows = tableView.getSortedRows(0);
            List sortedRows2 = tableView.getSortedRows(1);
            int size1 = sortedRows.size();
            int size2 = sortedRows2.size();
            return (size1 + size2) > 1;
            
        }
        // Any other table type is always enabled.
        return true;
    }
    
}
