package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Moves the selected hidden item into the visible list.
 */
class AddOneListener implements ActionListener
{
    final DualListPanel2 dualListPanel;

    AddOneListener(DualListPanel2 fieldExposer)
    {
        dualListPanel = fieldExposer;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        int selectedRowView = dualListPanel.visibleList.getSelectedIndex();
        int selectedRowModel = dualListPanel.hiddenList.getSelectedIndex();

        // Move the selected hidden element to the selected visible position
        dualListPanel.transferItems(dualListPanel.hiddenListModel,
            dualListPanel.visibleListModel, selectedRowModel, selectedRowView);
        dualListPanel.select(selectedRowView, selectedRowModel);
    }
}
