/*
 * On a double click in the positions table, and only while the panel is enabled, converts the
 * selected view row to a model row and passes that row's map to the panel's listener.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableDoubleClickListener extends MouseAdapter {

    final PositionsPanel3 pp;
    
    TableDoubleClickListener(PositionsPanel3 pp){
        this.pp = pp;
    }    

    public void mouseClicked(MouseEvent e) {
        if (!pp.isEnabled()) {
            return;
        }
        if (e.getClickCount() == 2) {
            GTable tableView = (GTable) e.getSource();
            int row = tableView.getSelectedRow();
            // A -1 model row or a null listener sends nothing.
            int modelRow = tableView.getRowController().toModelRow(row);
            KeyedTableModel model = (KeyedTableModel) tableView.getModel();
            if (pp.listener != null && modelRow != -1) {
            	pp.listener.onRowActivated(model.getRow(modelRow));
            }
        }

    }

}
