/*
 * Moves every item of the visible model into the hidden model, just below the hidden list's
 * selected row, and adds the inserted rows to the hidden selection.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveAllButtonAction implements ActionListener {
    final DualListPanel2 panel;

    RemoveAllButtonAction(DualListPanel2 dualListPanel) {
        panel = dualListPanel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        int targetIndex = panel.hiddenList.getSelectedIndex() + 1;
        int hiddenSizeBefore = panel.hiddenListModel.getSize();
        panel.transferItems(panel.visibleListModel, panel.hiddenListModel, -2, targetIndex);
        // The added count is the hidden model's growth. Unlike the add-all action, the hidden
        // list's earlier selection is not cleared first, so it remains alongside the new rows.
        if (panel.hiddenListModel.getSize() > hiddenSizeBefore)
            panel.hiddenList.addSelectionInterval(targetIndex, targetIndex + panel.hiddenListModel.getSize() - hiddenSizeBefore - 1);
    }
}
