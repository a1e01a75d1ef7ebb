/*
 * Opens the owning AggregationTab's popup on the platform's popup-trigger gesture, checked on
 * press, release and click because platforms raise it on different events. It shows the menu only
 * when the capability is not 1, the tab shows today's data and exactly one row is selected. The
 * cancel item is enabled only when that row's RequestState is "P".
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupMouseListener extends MouseAdapter {

    final AggregationTab owner;

    PopupMouseListener(AggregationTab owner)
    {
        this.owner = owner;
    }
    @Override
    public void mouseReleased(MouseEvent e)
    {
        if (e.isPopupTrigger())
            showPopup(e);
    }
    @Override
    public void mouseClicked (MouseEvent e) {
        if (e.isPopupTrigger())
            showPopup(e);
    }
    @Override
    public void mousePressed(MouseEvent e)
    {
        if (e.isPopupTrigger())
            showPopup(e);
    }
    private void showPopup(MouseEvent e)
    {
        // This is the same test the AggregationTab constructor uses, so cancelAggregationMenuItem
        // and popupMenu are non-null whenever this branch runs.
        if (owner.getToolFrame().getContext().getToolCapability() !=1)
        {

            int selectedRows[] = owner.myGTable.getSelectedRows();
            // the popup is offered only for a single selected row of today's data
            if(owner.isToday() && selectedRows != null && selectedRows.length != 0 && selectedRows.length <= 1) {
                // Converts the view row to a model row, so a sorted table still reads the row the
                // user picked.
                int modelIndex = owner.myGTable.getRowController().toModelRow(selectedRows[0]);
                String requestState = (String) ((KeyedTableModel) owner.myGTable.getModel()).getRow(modelIndex).get("RequestState");
                owner.cancelAggregationMenuItem.setEnabled("P".equals(requestState));
                owner.popupMenu.show((Component) e.getSource(), e.getX(), e.getY());
            }

        }

    }
}
