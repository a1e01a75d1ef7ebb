/*
 * Sends a transfer-position delete request for each loaded row when OK is pressed, then disables
 * OK until rows are loaded again. Market, delivering member and request key are read from the
 * first table model.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.positions.PositionsTool;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubmitRowsListener implements ActionListener {

    final TransferSelectionPanel panel;
    final KeyedTableModel[] tables;

    SubmitRowsListener(TransferSelectionPanel panel, KeyedTableModel[] tables) {
        this.panel = panel;
        this.tables = tables;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.showProgress();
        // Index i serves as both the table row and the row number passed to the tool, and
        // addResult maps that number back to a row key. The table must therefore keep the order of
        // selectedRows.
        for (int i = 0; i < panel.selectedRows.size(); i++) {
          ((PositionsTool) panel.tool).submitTransferPositionDelete((String) tables[0].getValueAt(tables[0].getRowKey(i),
                            "MarketId"),
                    (String) tables[0].getValueAt(tables[0].getRowKey(i),
                            "DeliverAbiCode"),
                    (String) tables[0].getValueAt(tables[0].getRowKey(i),
                            "RequestKey"),
                    i, true);
        }
        panel.okButton.setEnabled(false);
    }
}
