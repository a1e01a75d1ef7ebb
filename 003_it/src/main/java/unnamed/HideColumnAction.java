package unnamed;

import java.awt.event.ActionEvent;
import java.util.List;

import it.brilevik.gatemarket.gui.ui.table.FilterableTable;

/**
 * Menu action that calls setColumnHidden with false for the named column.
 */
class HideColumnAction implements ColumnMenuAction {

    final TableView tableView;
    final ColumnVisibilityPanel panel;
    
    HideColumnAction(
        ColumnVisibilityPanel panel,
        TableView atableView) 
    {
        this.panel = panel;
        this.tableView = atableView;
    }
    @Override
    public void onAction(ActionEvent e, String command) {
        tableView.setColumnHidden(command, false);
    }
    
    /**
     * For a FilterableTable it needs more than one column in group 0; for a SplitColumnTable more
     * than one across both groups.
     */
    public boolean isEnabled() {
        if (tableView instanceof FilterableTable) {
            List orders = tableView.getSortedRows(0);
            int ordersSize = orders.size();
            return ordersSize > 1;
        }
        if (tableView instanceof SplitColumnTable) {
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
