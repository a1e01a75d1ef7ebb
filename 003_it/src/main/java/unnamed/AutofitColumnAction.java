/*
 * Column menu action whose perform call passes the received command string unchanged to the table
 * view's removeFilter and ignores the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;

class AutofitColumnAction implements ColumnActionListener {

    final TableView tableView;
    final ColumnVisibilityPanel panel;
    
    
    AutofitColumnAction(
        ColumnVisibilityPanel panel,
        TableView atableView) 
    {
        this.panel = panel;
        
        this.tableView = atableView;
    }
    @Override
    public void perform(ActionEvent e, String command) {
        tableView.removeFilter(command);
    }
    
}
