package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Moves the selected visible item into the hidden list.
 */
class RemoveOneListener implements ActionListener {
    final DualListPanel2 dualListPanel;

    RemoveOneListener(DualListPanel2 fieldExposer) {
        dualListPanel = fieldExposer;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Get the current selected row view index
        int visibleSelectionIndex = dualListPanel.visibleList.getSelectedIndex();
        int hiddenSelectionIndex = dualListPanel.hiddenList.getSelectedIndex();
        dualListPanel.transferItems(dualListPanel.visibleListModel,
            dualListPanel.hiddenListModel, visibleSelectionIndex, hiddenSelectionIndex);
        // Select the previously selected row index (both in the source and destination
        // lists).
        dualListPanel.select(visibleSelectionIndex, hiddenSelectionIndex);
    }
}
