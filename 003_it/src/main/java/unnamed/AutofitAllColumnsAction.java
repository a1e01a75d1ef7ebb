/*
 * Column menu action whose perform call passes null to the table view's removeFilter, ignoring
 * both the event and the command string.
 */
package unnamed;

import java.awt.event.ActionEvent;

class AutofitAllColumnsAction implements ColumnActionListener {

    final TableView tableView;
    final ColumnVisibilityPanel panel;
    
    AutofitAllColumnsAction(ColumnVisibilityPanel panel, TableView tableView){
        this.panel = panel;
        this.tableView = tableView;
    }
    
    
    @Override
    public void perform(ActionEvent e, String command) {
        tableView.removeFilter(null);
    }
    
}
