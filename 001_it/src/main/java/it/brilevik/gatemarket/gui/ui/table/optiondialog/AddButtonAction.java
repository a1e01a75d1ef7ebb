/*
 * Moves the rows selected in the hidden list into the visible list just below its selected row,
 * selects them there, and leaves one row selected in the hidden list.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddButtonAction implements ActionListener {
    final DualListPanel2 panel;

    AddButtonAction(DualListPanel2 dualListPanel) {
        panel = dualListPanel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        int targetIndex = panel.visibleList.getSelectedIndex() + 1;
        int[] selectedIndices = panel.hiddenList.getSelectedIndices();
        int counter = 0;
        int lastIndex = 0;

        // Indices run from highest to lowest and each item is inserted at the same target, so the
        // moved items keep their relative order. Any removal from the hidden model also leaves the
        // lower indices still to be handled pointing at the same items.
        for (int i = selectedIndices.length - 1; i >= 0; i--) {
            lastIndex = selectedIndices[i];
            panel.transferItems(panel.hiddenListModel, panel.visibleListModel, lastIndex, targetIndex);
            counter++;
        }

        panel.visibleList.clearSelection();
        panel.visibleList.addSelectionInterval(targetIndex, targetIndex + counter - 1);
        int size = panel.hiddenListModel.getSize() - 1;
        // lastIndex ends as the lowest selected index and is clamped to the hidden model's last
        // row. For example, with selection {3,4} and three rows left, row 2 is selected.
        int index = lastIndex > size ? size : lastIndex;
        panel.hiddenList.addSelectionInterval(index, index);
    }
}
