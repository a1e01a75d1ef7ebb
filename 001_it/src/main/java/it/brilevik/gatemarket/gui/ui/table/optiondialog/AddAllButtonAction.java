/*
 * Moves every item of the panel's hidden model into its visible model, just below the visible
 * list's selected row, and then selects the inserted rows.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddAllButtonAction implements ActionListener {
    final DualListPanel2 panel;

    AddAllButtonAction(DualListPanel2 dualListPanel) {
        panel = dualListPanel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // With no selection, getSelectedIndex returns -1, so the items go in at the top.
        int targetIndex = panel.visibleList.getSelectedIndex() + 1;
        int sizeBefore = panel.visibleListModel.getSize();
        panel.transferItems(panel.hiddenListModel, panel.visibleListModel, -2, targetIndex);
        // The moved count is how much the visible model grew. For example, a selection at row 2
        // gives target 3, and growth from 5 to 8 selects rows 3 to 5.
        int movedCount = panel.visibleListModel.getSize() - sizeBefore;
        panel.visibleList.clearSelection();
        if (movedCount > 0) {
            panel.visibleList.addSelectionInterval(targetIndex, targetIndex + movedCount - 1);
        }
    }
}
