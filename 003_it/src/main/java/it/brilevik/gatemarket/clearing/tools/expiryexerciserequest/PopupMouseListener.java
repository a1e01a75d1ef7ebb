/*
 * Opens the panel's popup menu on the platform popup trigger and first adjusts the table
 * selection. The trigger is checked on press, release and click because AWT reports it on
 * different events on different platforms. The menu item is enabled only when exactly one row ends
 * up selected, and that row is the one ExerciseRequestMenuListener reads.
 */
package it.brilevik.gatemarket.clearing.tools.expiryexerciserequest;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

class PopupMouseListener extends MouseAdapter
{
    final ExpiryExerciseRequestPanel panel;
    PopupMouseListener(ExpiryExerciseRequestPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {

        if (e.isPopupTrigger())
            showPopupMenu(e);
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        if (e.isPopupTrigger())
            showPopupMenu(e);
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        if (e.isPopupTrigger())
            showPopupMenu(e);
    }

    private void showPopupMenu(MouseEvent e)
    {
        // Get selection

        int[] selectedRows = panel.myGTable.getSelectedRows();
        // With nothing selected, no menu is shown, even when the click lands on a row.
        if( selectedRows == null || selectedRows.length == 0 )
        {
            // No selection, no popup menu
            return;
        }
        else
        {
            // Check if the clicked row is in the selected rows
            int clickedRow = panel.myGTable.rowAtPoint(e.getPoint());
            // A click on a row outside the selection replaces it. With rows 2 and 5 selected,
            // clicking row 7 leaves only 7 selected and enables the item, while clicking row 5
            // keeps both and disables it. A click below the last row (index -1) keeps the current
            // selection.
            boolean found = false;
            for( int i=0; i<selectedRows.length; i++)
            {
                if( selectedRows[i] == clickedRow)
                {
                    found = true;
                    break;
                }
            }
            // If the clicked row is not in the selected rows
            if( ! found && clickedRow >= 0 )
            {
                // Reset selection
                selectedRows = new int[1];
                selectedRows[0] = clickedRow;
                // The selection is cleared here and rebuilt by the loop below from selectedRows.
                panel.myGTable.clearSelection();
            }
            List modelIdxs = new ArrayList();
            for( int i = 0; i < selectedRows.length; i++)
            {
                // Map visual index to model index
                modelIdxs.add(i, Integer.valueOf(panel.myGTable.getRowController().toModelRow(selectedRows[i])));

                // Select the row
                panel.myGTable.addRowSelectionInterval(selectedRows[i], selectedRows[i]);
            }

            if( selectedRows.length == 1)
            {
                // Single selection
                panel.exerciseRequestMenuItem.setEnabled(true);
            }
            else
            {
                // Multiple selection
                panel.exerciseRequestMenuItem.setEnabled(false);
            }
            // Show Popup menu
            panel.popupMenu.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
