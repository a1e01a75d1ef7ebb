/*
 * Opens the panel's enable/disable popup on the platform's popup trigger, first selecting the row
 * under the cursor. The trigger is checked on press, release and click, because isPopupTrigger
 * becomes true on different events depending on the platform. Only the item that would change the
 * row's current status is enabled.
 */
package it.brilevik.gatemarket.clearing.tools.stopbutton;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;

class StopButtonPopupListener extends MouseAdapter{
    final StopButtonPanel panel;

    StopButtonPopupListener(StopButtonPanel panel)
    {
        this.panel = panel;
    }
    @Override
    public void mouseReleased(MouseEvent e)
    {
        if(e.isPopupTrigger())
            showPopupMenu(e);
    }
    
    @Override
    public void mouseClicked(MouseEvent e)
    {
        if(e.isPopupTrigger())
            showPopupMenu(e);
    }
    
    @Override
    public void mousePressed(MouseEvent e)
    {
        if(e.isPopupTrigger())
            showPopupMenu(e);
    }
    
    private void showPopupMenu(MouseEvent e)
    {
        // Nothing is shown when more than one row is selected or when the point is not over any
        // row.
        int[] sel = panel.myGTable.getSelectedRows();
        if(sel==null || sel.length > 1)
            return;
        KeyedTableModel model = (KeyedTableModel) panel.myGTable.getModel();
        int idx = panel.myGTable.rowAtPoint(e.getPoint());
        if(idx < 0)
            return;
        // Selects the clicked row because requestStatusChange acts on getSelectedRow, not on the
        // click point.
        panel.myGTable.setRowSelectionInterval(idx,idx);
        Map rowMap = model.getRow(panel.myGTable.getRowController().toModelRow(idx));
        String status = (String) rowMap.get("Status");
        String type = (String) rowMap.get("Type");
        // Only indirect types or type "S" can be toggled. Status "A" allows only disable, "D"
        // allows only enable, and any other value, including "" after clearStatuses, disables
        // both.
        if(ClearingDataStore.isIndirectType(type) || type.equals("S"))
        {
            if("A".equals(status))
            {
                panel.enableMenuItem.setEnabled(false);
                panel.disableMenuItem.setEnabled(true);
            } else if("D".equals(status))
            {
                panel.enableMenuItem.setEnabled(true);
                panel.disableMenuItem.setEnabled(false);
            } else
            {
                panel.enableMenuItem.setEnabled(false);
                panel.disableMenuItem.setEnabled(false);
            }
        } else
        {
            panel.enableMenuItem.setEnabled(false);
            panel.disableMenuItem.setEnabled(false);
        }
        // The menu is shown even when both items are disabled.
        panel.popupMenu.show(e.getComponent(), e.getX(), e.getY());
    
    }
}
