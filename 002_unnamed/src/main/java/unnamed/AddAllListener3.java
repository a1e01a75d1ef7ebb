package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Moves all visible items into the hidden list.
 */
class AddAllListener3 implements ActionListener
{
    final DualListPanel2 dualListPanel;

    AddAllListener3(DualListPanel2 fieldExposer)
    {
        dualListPanel = fieldExposer;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        int selectedRowModel = dualListPanel.hiddenList.getSelectedIndex();
        // Move all visible items (-2: all rows) to the selected hidden position
        dualListPanel.transferItems(dualListPanel.visibleListModel, dualListPanel.hiddenListModel,
            -2, selectedRowModel);
        // Reselect the hidden row; the visible list (-2) is left as is.
        dualListPanel.select(-2, selectedRowModel);
    }
}
