/*
 * Collects every selected contract row and shows them in the panel's client code dialog. Selected
 * view rows are mapped to model rows, and each row map is fetched from the keyed model in
 * selection order. The list goes to a ContractTransferRecord dialog that is built once and kept on
 * the panel for later clicks.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

class MultipleClientCodeListener implements ActionListener {
    final ContractsPanel tablePanel;

    MultipleClientCodeListener(final ContractsPanel tablePanel) {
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

        for (int i = 0; i < selezionate.length; i++) {
            container.add(model.getRow(tablePanel.myGTable.getRowController().toModelRow(selezionate[i])));
        }

        // The dialog is built only on the first click, so its title and the date from getDate()
        // are fixed then; later clicks only refill its contract list and reposition it.
        if (tablePanel.mulClientCodeCtrsDialog == null) {
            tablePanel.mulClientCodeCtrsDialog = new ContractTransferRecord(tablePanel.getToolFrame(), ResourceBundleRegistry.getString(tablePanel.getToolId(), "CLIENTCODE_DIALOG_TITLE"), true, tablePanel.getToolFrame().getContext(), tablePanel.getDate());
        }
        tablePanel.mulClientCodeCtrsDialog.setContracts(container);
        tablePanel.mulClientCodeCtrsDialog.setLocationRelativeTo(tablePanel.getToolFrame().getFrame());
        tablePanel.mulClientCodeCtrsDialog.setVisible(true);
    }
}
