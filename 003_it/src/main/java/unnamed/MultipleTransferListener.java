/*
 * Gathers the selected contract rows for a transfer and shows them in the panel's multiple
 * transfer dialog. Each row map from the keyed model gets the "Gross position rectification" entry
 * set to "1" before it is listed. The dialog receives the list together with the market id and
 * account type read from the last row.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MultipleTransferListener implements ActionListener {
    final ContractsPanel tablePanel;

    MultipleTransferListener(final ContractsPanel tablePanel) {
        this.tablePanel = tablePanel;
    }

    public void actionPerformed(ActionEvent e) {
        int[] selezionate = tablePanel.myGTable.getSelectedRows();

        List celle = new ArrayList();
        for (int i = 0; i < selezionate.length; i++) {
            celle.add(i, tablePanel.myGTable.getRowController().toModelRow(selezionate[i]));
            tablePanel.myGTable.addRowSelectionInterval(selezionate[i], selezionate[i]);
        }

        KeyedTableModel model = tablePanel.myGTable.getModel();
        List container = new ArrayList();
        Map singola = new HashMap();
        String marketId = null;

        // Each row's market id overwrites the previous one, so with rows from several markets only
        // the last one's id reaches loadItems. An empty selection leaves it null and the account
        // type null.
        for (int i = 0; i < selezionate.length; i++) {
            singola = model.getRow(tablePanel.myGTable.getRowController().toModelRow(selezionate[i]));

            singola.put("Gross position rectification", "1");

            marketId = (String) singola.get("MarketId");
            singola.put("MarketId", marketId);

            container.add(singola);
        }
        String accountType = (String) singola.get("AccountType");

        // The dialog instance is shared with MultipleGiveUpListener, so its title comes from
        // whichever of the two resource keys was used when it was first built.
        if (tablePanel.mulTransfCtrsDialog == null) {
            tablePanel.mulTransfCtrsDialog = new MultipleSelectionDialog2(tablePanel.getToolFrame(), ResourceBundleRegistry.getString(tablePanel.getToolId(), "MULTIPLE_TRANSFER_TRADES_DIALOG_TITLE"), true, tablePanel.getToolFrame().getContext(), false, tablePanel.getDate());
        }
        tablePanel.mulTransfCtrsDialog.loadItems(container, marketId, accountType);

        tablePanel.mulTransfCtrsDialog.setLocationRelativeTo(tablePanel.getToolFrame().getFrame());
        tablePanel.mulTransfCtrsDialog.setVisible(true);
    }
}
