/*
 * Opens the multiple-rectify dialog for the rows selected in the positions table. Each selected
 * row is mapped from view to model index, marked with Operation "0" and collected in selection
 * order. The dialog is built once, kept on the panel and reused, then filled with the list and
 * shown relative to the tool frame.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

class MultiRectifyListener implements ActionListener {

    final PositionsPanel tablePanel;

    MultiRectifyListener(final PositionsPanel transferPanel) {
        this.tablePanel = transferPanel;
    }

    public void actionPerformed(ActionEvent e) {

        int[] rowIds = tablePanel.myGTable.getSelectedRows();

        for (int i = 0; i < rowIds.length; i++) {
            tablePanel.myGTable.addRowSelectionInterval(rowIds[i], rowIds[i]);

        }

        KeyedTableModel model = tablePanel.myGTable.getModel();

        List rowList = new ArrayList(rowIds.length);

        for (int i = 0; i < rowIds.length; i++) {

            int rowID = rowIds[i];
            // The view index from the selection is converted to the model index before the row is
            // fetched.
            rowID = tablePanel.myGTable.getRowController().toModelRow(rowID);
            Map row = model.getRow(rowID);

            // Every row handed to the dialog carries Operation "0".
            row.put("Operation", "0");
            rowList.add(row);
        }

        // The dialog is created lazily on the first click and kept on the panel, so later clicks
        // reuse it with new items.
        if (tablePanel.multipleRectifyPositionsDialog == null)
            tablePanel.multipleRectifyPositionsDialog = new MultipleSelectionDialog4(tablePanel.getToolFrame().getFrame(), ResourceBundleRegistry.getString(tablePanel.getToolFrame().getContext().getToolUnit().getToolId(), "RECTIFY_POSITION"), true, tablePanel.getToolFrame().getContext());

        // setItems receives the list in the order of getSelectedRows.
        tablePanel.multipleRectifyPositionsDialog.setItems(rowList);
        tablePanel.multipleRectifyPositionsDialog.setLocationRelativeTo(tablePanel.getToolFrame().getFrame());
        tablePanel.multipleRectifyPositionsDialog.setVisible(true);
    }

}
