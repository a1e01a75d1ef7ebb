/*
 * Shows the Delete popup at the mouse position on a popup trigger or a right-button release. It
 * does so only when exactly one row is selected, since the delete action reads the single selected
 * row.
 */
package it.brilevik.gatemarket.clearing.tools.notifications;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TablePopupListener extends MouseAdapter {

    final NotifyConfigPanel notifyConfiguratorPanel;
    
    TablePopupListener(NotifyConfigPanel panel) 
    {
        notifyConfiguratorPanel = panel;
    }

    @Override
        public void mouseReleased(MouseEvent e)
        {
            // Popup triggers vary by platform (on press on Linux): a right button's release shows it too.
            if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3)
            {
                int[] selectedRows = notifyConfiguratorPanel.gTable.getSelectedRows();
                if (selectedRows != null && selectedRows.length == 1)
                    notifyConfiguratorPanel.tableMenu.show(e.getComponent(), e.getX(), e.getY());
            }
        }
}
