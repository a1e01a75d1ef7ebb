/*
 * Prepares the selected contract rows for an open/close change and shows them in the panel's
 * open/close dialog. Each row map from the keyed model is marked with RectifyPosition "1" and
 * OpenClose "0" before it is listed. Whatever OpenClose value a row held is therefore replaced for
 * every selected contract.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MultipleOpenCloseListener implements ActionListener {
    final ContractsPanel tablePanel;

    MultipleOpenCloseListener(final ContractsPanel tablePanel) {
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
            Map singola = model.getRow(tablePanel.myGTable.getRowController().toModelRow(selezionate[i]));

            singola.put("RectifyPosition", "1");
            singola.put("OpenClose", "0");

            container.add(singola);
        }

        // The MultipleSelectionDialog is built on first use and cached on the panel; later clicks
        // only replace its items and centre it over the tool frame's window.
        if (tablePanel.mulOpenCloseCtrsDialog == null) {
            tablePanel.mulOpenCloseCtrsDialog = new MultipleSelectionDialog(tablePanel.getToolFrame(), ResourceBundleRegistry.getString(tablePanel.getToolId(), "OPENCLOSE_DIALOG_TITLE"), true, tablePanel.getToolFrame().getContext(), tablePanel.getDate());
        }
        tablePanel.mulOpenCloseCtrsDialog.setItems(container);
        tablePanel.mulOpenCloseCtrsDialog.setLocationRelativeTo(tablePanel.getToolFrame().getFrame());
        tablePanel.mulOpenCloseCtrsDialog.setVisible(true);
    }
}
