/*
 * Gathers the selected contract rows for a give-up and shows them in the panel's multiple transfer
 * dialog. Each model row map gets the "Gross position rectification" entry set to "1" before it is
 * listed. The market id and account type passed to the dialog come from the last row processed.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MultipleGiveUpListener implements ActionListener {
    final ContractsPanel tablePanel;

    MultipleGiveUpListener(final ContractsPanel tablePanel) {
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

        // With no rows selected this loop never runs, so marketId stays null and singola remains
        // the empty map, which gives a null account type below.
        for (int i = 0; i < selezionate.length; i++) {
            singola = model.getRow(tablePanel.myGTable.getRowController().toModelRow(selezionate[i]));

            singola.put("Gross position rectification", "1");

            marketId = (String) singola.get("MarketId");
            singola.put("MarketId", marketId);

            container.add(singola);
        }
        String accountType = (String) singola.get("AccountType");

        // This field is shared with MultipleTransferListener, so whichever listener builds the
        // dialog first fixes its title. Later clicks of either one reuse it, and false and
        // getDate() are passed only at that first build.
        if (tablePanel.mulTransfCtrsDialog == null) {
            tablePanel.mulTransfCtrsDialog = new MultipleSelectionDialog2(tablePanel.getToolFrame(), ResourceBundleRegistry.getString(tablePanel.getToolId(), "MULTIPLE_GIVEUP_DIALOG_TITLE"), true, tablePanel.getToolFrame().getContext(), false, tablePanel.getDate());
        }
        tablePanel.mulTransfCtrsDialog.loadItems(container, marketId, accountType);

        tablePanel.mulTransfCtrsDialog.setLocationRelativeTo(tablePanel.getToolFrame().getFrame());
        tablePanel.mulTransfCtrsDialog.setVisible(true);
    }
}
