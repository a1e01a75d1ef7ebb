/*
 * Shows the delete popup over the change table when a mouse event is a popup trigger. showPopup
 * needs an existing selection, narrows it to the clicked row when the click falls outside it, and
 * enables the delete item only at functionality level 2.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

class PopupMouseListener3 extends MouseAdapter
{

    PopupMouseListener3(SubAccountChangePanel subaccountchangepanel)
    {
        super();
        owner = subaccountchangepanel;
    }

    @Override
    public void mouseReleased(MouseEvent event)
    {
        // The trigger is checked on press, release and click because platforms raise it on
        // different events.
        if(event.isPopupTrigger())
            showPopup(event);
    }

    @Override
    public void mouseClicked(MouseEvent event)
    {
        if(event.isPopupTrigger())
            showPopup(event);
    }

    @Override
    public void mousePressed(MouseEvent event)
    {
        if(event.isPopupTrigger())
            showPopup(event);
    }

    private void showPopup(MouseEvent event)
    {
        int selectedRows[] = owner.myGTable.getSelectedRows();
        // With nothing selected no menu opens, even on a row.
        if(selectedRows == null || selectedRows.length == 0)
            return;
        // rowAtPoint returns -1 for a click below the last row, which keeps the selection.
        int i = owner.myGTable.rowAtPoint(event.getPoint());
        boolean inSelection = false;
        // Example: with rows 2, 3 and 5 selected, a right-click on row 3 keeps all three, while
        // one on row 7 clears them and selects 7 alone.
        for(int j = 0; j < selectedRows.length; j++)
            if(selectedRows[j] == i)
            {
                inSelection = true;
                break;
            }

        // clicking outside the selection selects only the clicked row
        if(!inSelection && i >= 0)
        {
            selectedRows = new int[1];
            selectedRows[0] = i;
            owner.myGTable.clearSelection();
        }
        List list = new ArrayList();
        for(int k = 0; k < selectedRows.length; k++)
        {
            int l = owner.myGTable.getRowController().toModelRow(selectedRows[k]);
            list.add(k, Integer.valueOf(l));
            // Re-selecting each row puts the clicked row back after clearSelection.
            owner.myGTable.addRowSelectionInterval(selectedRows[k], selectedRows[k]);
        }

        owner.multipleDeleteMenuItem.setEnabled(owner.getToolFrame().getContext().getToolFunctionalityLevel() == 2);
        owner.multipleSelectionPopupMenu.show(event.getComponent(), event.getX(), event.getY());
    }

    final SubAccountChangePanel owner;
}
