/*
 * Prepares the selected position rows for a multiple sub-account change and shows the dialog for
 * it. For each row it fetches the known sub-accounts for the row's market, ABI code and account
 * type from the clearing data store and sorts them. It keeps the old sub-account under
 * OrigSubAccount and replaces SubAccount with a combo model of the choices. The dialog is created
 * once on the panel, and showing it is deferred to SubAccountChangeTask through
 * SwingUtilities.invokeLater.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

class MultiSubAccountListener implements ActionListener {

    final PositionsPanel tablePanel;

    MultiSubAccountListener(final PositionsPanel tablePanel) {
        this.tablePanel = tablePanel;
    }

    public void actionPerformed(ActionEvent e) {
        ClearingDataStore dw = ClearingDataStore.getInstance();
        int[] rowIds = tablePanel.myGTable.getSelectedRows();

        for (int i = 0; i < rowIds.length; i++) {
            tablePanel.myGTable.addRowSelectionInterval(rowIds[i], rowIds[i]);

        }

        KeyedTableModel model = tablePanel.myGTable.getModel();
        // set up modify subaccount dialog


        List positionItems = new ArrayList();

        for (int i = 0; i < rowIds.length; i++) {

            int rowID = rowIds[i];
            // The view index from the selection is mapped to the model index before the row is
            // read.
            rowID = tablePanel.myGTable.getRowController().toModelRow(rowID);
            Map row = model.getRow(rowID);

            String currentABICode = (String) row.get("AbiCode");
            String accountType = (String) row.get("AccountType");
            List knownAccounts = dw.getSubAccounts((String) row.get("MarketId"), currentABICode, accountType);
            // Collections.sort needs a modifiable list whose elements are mutually Comparable.
            Collections.sort(knownAccounts);

            // The old value is saved before SubAccount is overwritten below, so each row holds
            // both the original value and the list of choices.
            row.put("OrigSubAccount", row.get("SubAccount"));
            row.put("Quantity", row.get("Quantity"));
            // Each row is tagged with PositionType "0" and GrossPositionRectification "1".
            row.put("PositionType", "0");
            row.put("GrossPositionRectification", "1");

            DefaultComboBoxModel newSubAccountComboModel = new DefaultComboBoxModel(knownAccounts.toArray());
            // The first entry, which is the smallest after sorting, is preselected. With no known
            // accounts the model stays empty and has no selection.
            if (newSubAccountComboModel.getSize() > 0) {
                newSubAccountComboModel.setSelectedItem(newSubAccountComboModel.getElementAt(0));
            }
            // From here on, SubAccount in the row map holds a DefaultComboBoxModel instead of a
            // String.
            row.put("SubAccount", newSubAccountComboModel);

            row.put("AdditionalInfo", row.get("AdditionalInfo"));

            positionItems.add(row);
        }
        if (tablePanel.mulSubAccChangesDialog == null)
            tablePanel.mulSubAccChangesDialog = new PositionsSelectionDialog(tablePanel.getToolFrame().getFrame(),
                    ResourceBundleRegistry.getString(tablePanel.getToolFrame().getContext().getToolUnit().getToolId(), "MULTIPLE_SUBACCOUNT_CHANGE_DIALOG_TITLE"),
                    true, tablePanel.getToolFrame().getContext());

        // invokeLater runs the task on the event dispatch thread after this handler returns. The
        // task reads the dialog from the panel, so it has to be assigned above first.
        SwingUtilities.invokeLater(new SubAccountChangeTask(this, positionItems));
    }

}
