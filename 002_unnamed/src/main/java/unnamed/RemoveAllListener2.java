package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Moves all hidden items into the visible list.
 */
class RemoveAllListener2 implements ActionListener
{
    final DualListPanel2 dualListPanel;

    RemoveAllListener2(DualListPanel2 fieldExposer)
    {
        dualListPanel = fieldExposer;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Get the current selected row view index in the VISIBLE data.
        int visibleSelectionIndex = dualListPanel.visibleList.getSelectedIndex();
        // Move all hidden items (-2: all rows) to the selected visible position
        dualListPanel.transferItems(dualListPanel.hiddenListModel,
            dualListPanel.visibleListModel, -2, visibleSelectionIndex);
        // Reselect the visible row; the hidden list (-2) is left as is.
        dualListPanel.select(visibleSelectionIndex, -2);
    }
}
