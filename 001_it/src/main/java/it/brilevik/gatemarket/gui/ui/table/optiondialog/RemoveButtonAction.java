/*
 * Moves the rows selected in the visible list into the hidden list just below its selected row,
 * selects them there, and leaves one row selected in the visible list.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveButtonAction implements ActionListener {
    final DualListPanel2 panel;

    RemoveButtonAction(DualListPanel2 dualListPanel) {
        panel = dualListPanel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        int targetIndex = panel.hiddenList.getSelectedIndex() + 1;
        int[] selectedIndices = panel.visibleList.getSelectedIndices();
        int counter = 0;
        int lastIndex = 0;

        // Indices run from highest to lowest with the same target, so the moved items keep their
        // relative order and the lower indices still to be handled are not shifted by earlier
        // moves.
        for (int i = selectedIndices.length - 1; i >= 0; i--) {
            lastIndex = selectedIndices[i];
            panel.transferItems(panel.visibleListModel, panel.hiddenListModel, lastIndex, targetIndex);
            counter++;
        }

        panel.hiddenList.clearSelection();
        panel.hiddenList.addSelectionInterval(targetIndex, targetIndex + counter - 1);
        int size = panel.visibleListModel.getSize() - 1;
        // lastIndex ends as the lowest selected index, clamped to the visible model's new last
        // row. When that model is empty, the clamp gives -1.
        int index = lastIndex > size ? size : lastIndex;
        panel.visibleList.addSelectionInterval(index, index);
    }
}
