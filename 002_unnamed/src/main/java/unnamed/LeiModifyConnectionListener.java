package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LeiModifyConnectionListener implements ActionListener {

    final ConnectionsPanel2 panel;

    /**
     * ActionListener for the modify connection menu item.
     *
     */
    LeiModifyConnectionListener(ConnectionsPanel2 panel) {
        this.panel = panel;
    }

    /**
     * Opens the dialog for the selected connection, using its row key and the market ID held in
     * hidden column "8".
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // get the row key and the fieldName information
        int selectedRow = panel.connectionsTable.getSelectedRow();
        // get the row key
        String rowKey = (String) panel.connectionsTableModel.getRowKey(selectedRow);
        // get the marketId
        String marketId = 
            (String) panel.connectionsTableModel.getValueAt(rowKey,"8");
        //show the connection dialog window
        panel.owner.showConnDialog(marketId,rowKey);
    }

}
