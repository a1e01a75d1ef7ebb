/*
 * Collects the rows selected in the positions table as transfer orders and shows the
 * massive-selection dialog for them. Each row is mapped from view to model index, tagged with
 * PositionType "0" and GrossPositionRectification "1", and added to the list. The market id passed
 * to the dialog comes from the last selected row. The dialog is created once on the panel and
 * reused.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

class MultiTransferListener implements ActionListener {

    final PositionsPanel tablePanel;

    MultiTransferListener(final PositionsPanel transferPanel) {
        this.tablePanel = transferPanel;
    }

    public void actionPerformed(ActionEvent e) {

        int[] rowIds = tablePanel.myGTable.getSelectedRows();

        for (int i = 0; i < rowIds.length; i++) {
            tablePanel.myGTable.addRowSelectionInterval(rowIds[i], rowIds[i]);

        }

        KeyedTableModel model = tablePanel.myGTable.getModel();

        List rowList = new ArrayList();

        String marketId = null;
        Map transferOrder = new HashMap();
        for (int i = 0; i < rowIds.length; i++) {

            int rowID = rowIds[i];
            // The view index from the selection is converted to the model index before the row is
            // fetched.
            rowID = tablePanel.myGTable.getRowController().toModelRow(rowID);
            Map row = model.getRow(rowID);
            //per ogni riga build 1 transfer pos request
            //consegna tutti i valori che puoi dal row map
            transferOrder = row;
            transferOrder.put("Volume", row.get("Volume"));

            // These are the same PositionType and GrossPositionRectification values that the
            // multiple sub-account change sets.
            transferOrder.put("PositionType", "0");
            transferOrder.put("GrossPositionRectification", "1");
            transferOrder.put("AdditionalInfo", row.get("AdditionalInfo"));
            // This is overwritten on every pass, so only the last row's MarketId reaches the
            // dialog; with no rows selected it stays null.
            marketId = (String) row.get("MarketId");
            rowList.add(transferOrder);
        }

        // The dialog is created lazily on the first click and kept on the panel for reuse.
        if (tablePanel.mulTransfPosDialog == null)
            tablePanel.mulTransfPosDialog = new MassiveSelectionDialog(tablePanel.getToolFrame().getFrame(), ResourceBundleRegistry.getString(tablePanel.getToolFrame().getContext().getToolUnit().getToolId(), "MULTIPLE_TRANSFER_POSITIONS_DIALOG_TITLE"), true, tablePanel.getToolFrame().getContext());

        // The dialog receives the whole list together with that single market id.
        tablePanel.mulTransfPosDialog.showItemsFor(rowList, marketId);
        tablePanel.mulTransfPosDialog.setLocationRelativeTo(tablePanel.getToolFrame().getFrame());
        tablePanel.mulTransfPosDialog.setVisible(true);
    }

}
