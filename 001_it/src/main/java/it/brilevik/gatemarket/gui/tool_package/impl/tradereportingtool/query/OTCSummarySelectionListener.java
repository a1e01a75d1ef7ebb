package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Enables actions from the selection: exactly one selected row uses that row's OTCStatus, several
 * rows use the generic menu refresh, and no selection disables the block actions.
 */
class OTCSummarySelectionListener implements ListSelectionListener {
    final OTCSummaryToolFrame this$0;

    OTCSummarySelectionListener(OTCSummaryToolFrame frame) {
        super();
        this$0 = frame;
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        ListSelectionModel selectionModel = (ListSelectionModel) event
                .getSource();
        int minIndex = selectionModel.getMinSelectionIndex();
        int maxIndex = selectionModel.getMaxSelectionIndex();
        int selectedCount = countSelected(minIndex, maxIndex, selectionModel);
        // minIndex is -1 when nothing is selected.
        int hasSelection = minIndex != -1 ? 1 : 0;
        if (selectedCount != 0) {
            if (hasSelection == 0 || selectedCount != 1) {
                this$0.refreshMenuState();
            } else {
                // The view index is turned into a model key, so the status comes from the right
                // row even when the table is sorted.
                Object rowKey = this$0.gTable.getRowController().convertRowViewToRowKey(minIndex);
                String status = (String) ((KeyedTableModel) this$0.gTable.getModel()).getValueAt(rowKey,
                        "OTCStatus");
                this$0.updateActionStates(status);
            }
        } else {
            disableBlockActions();
        }
    }

    private void disableBlockActions() {
        this$0.popupOTCBlockDetails.setEnabled(false);
        this$0.menuBlockDetails.setEnabled(false);
        this$0.popupOTCRemoveBlock.setEnabled(false);
        this$0.menuRemoveBlock.setEnabled(false);
    }

    /**
     * Counts selected indexes in from..to inclusive; with from and to both -1, the loop checks
     * only index -1.
     */
    public int countSelected(int from, int to, ListSelectionModel selectionModel) {
        int count = 0;
        for (int index = from; index <= to; index++) {
            if (selectionModel.isSelectedIndex(index)) {
                count++;
            }
        }

        return count;
    }
}
