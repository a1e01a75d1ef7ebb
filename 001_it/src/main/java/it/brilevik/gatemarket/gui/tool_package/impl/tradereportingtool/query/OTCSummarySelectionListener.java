/*
 * Keeps the summary frame's block actions in step with the table selection: no selected row
 * disables the popup and menu entries for block details and removal, one row sets actions from its
 * OTCStatus, and several rows call refreshMenuState.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class OTCSummarySelectionListener implements ListSelectionListener {
    final OTCSummaryToolFrame summaryFrame;

    OTCSummarySelectionListener(OTCSummaryToolFrame frame) {
        super();
        summaryFrame = frame;
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        ListSelectionModel selectionModel = (ListSelectionModel) event
                .getSource();
        int minIndex = selectionModel.getMinSelectionIndex();
        int maxIndex = selectionModel.getMaxSelectionIndex();
        // Counting across the range matters with disjoint selection: rows 1 and 5 give min 1 and
        // max 5 but a count of 2, which takes the several-rows path.
        int selectedCount = countSelected(minIndex, maxIndex, selectionModel);
        int hasSelection = minIndex != -1 ? 1 : 0;
        if (selectedCount != 0) {
            if (hasSelection == 0 || selectedCount != 1) {
                summaryFrame.refreshMenuState();
            } else {
                Object rowKey = summaryFrame.gTable.getRowController().convertRowViewToRowKey(minIndex);
                String status = (String) ((KeyedTableModel) summaryFrame.gTable.getModel()).getValueAt(rowKey,
                        "OTCStatus");
                summaryFrame.updateActionStates(status);
            }
        } else {
            disableBlockActions();
        }
    }

    private void disableBlockActions() {
        summaryFrame.popupOTCBlockDetails.setEnabled(false);
        summaryFrame.menuBlockDetails.setEnabled(false);
        summaryFrame.popupOTCRemoveBlock.setEnabled(false);
        summaryFrame.menuRemoveBlock.setEnabled(false);
    }

    /**
     * The range is inclusive; with nothing selected both bounds are -1, and Swing's default model
     * reports index -1 as unselected, so the count is 0.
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
