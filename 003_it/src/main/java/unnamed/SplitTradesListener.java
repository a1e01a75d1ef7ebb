/*
 * Opens a split dialog for the selected contract rows. Each selected view row is mapped to a model
 * row, and its map is listed in selection order. A new SplitContractsDialog is built on every
 * click, given the list and shown.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

class SplitTradesListener implements ActionListener {
    final ContractsPanel tablePanel;

    SplitTradesListener(final ContractsPanel tablePanel) {
        this.tablePanel = tablePanel;
    }

    public void actionPerformed(ActionEvent e) {
        KeyedTableModel model = tablePanel.myGTable.getModel();
        List lista = new ArrayList();
        int[] selezionate = tablePanel.myGTable.getSelectedRows();
        for (int i = 0; i < selezionate.length; i++) {
            lista.add(model.getRow(tablePanel.myGTable.getRowController().toModelRow(selezionate[i])));
        }
        SplitContractsDialog tmp = new SplitContractsDialog(tablePanel.getToolFrame(), ResourceBundleRegistry.getString(tablePanel.getToolId(), "SPLIT_DIALOG_TITLE"), tablePanel.getToolId());
        tmp.loadTrades(lista);
        tmp.setVisible(true);
    }
}
