/*
 * Reacts to changes in the notification table's model. On insert or update it gives the changed
 * row per-row editors for its recipient columns: To for STANDARD rows, the three limit lists for
 * RISK rows. These editors are editable only while the row's Enable is true. On insert, update or
 * delete it also recomputes the Save button.
 */
package it.brilevik.gatemarket.clearing.tools.notifications;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.util.Map;

import javax.swing.event.TableModelEvent;

class TableChangeListener implements javax.swing.event.TableModelListener {

    final NotifyConfigPanel notifyConfiguratorPanel ;
    
    TableChangeListener(NotifyConfigPanel panel) {
        notifyConfiguratorPanel = panel;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        // Only the event's first row is handled, and -1 is ignored.
        int rowIdx = e.getFirstRow();
        if(rowIdx != -1) {

            if (e.getType() == TableModelEvent.UPDATE || e.getType() == TableModelEvent.INSERT)
            {
                KeyedTableModel model = (KeyedTableModel)e.getSource();
                // The listener detaches itself while it works and re-attaches at the end, so model
                // events raised meanwhile do not call it again.
                model.removeTableModelListener(this);

                Object rowKey = model.getRowKey(rowIdx);
                Map row = model.getRow(rowKey);
                Notification subscription = (Notification)row.get("SubscriptionName");
                
                Object enable = row.get("Enable");
                // A missing Enable counts as false, so such a row gets no email editor.
                boolean isEnabled = (enable == null) ? false : (boolean)row.get("Enable");
                
                if (subscription.getType() == SubscriptionType.STANDARD)
                    notifyConfiguratorPanel.gTable.setColumnEditor(rowKey, "To", isEnabled, isEnabled ? notifyConfiguratorPanel.emailListCellEditor : null);
                else if (subscription.getType() == SubscriptionType.RISK)
                {
                    notifyConfiguratorPanel.gTable.setColumnEditor(rowKey, "Limit1ToEmailList", isEnabled, isEnabled ? notifyConfiguratorPanel.emailListCellEditor : null);
                    notifyConfiguratorPanel.gTable.setColumnEditor(rowKey, "Limit2ToEmailList", isEnabled, isEnabled ? notifyConfiguratorPanel.emailListCellEditor : null);
                    notifyConfiguratorPanel.gTable.setColumnEditor(rowKey, "Limit3ToEmailList", isEnabled, isEnabled ? notifyConfiguratorPanel.emailListCellEditor : null);
                }
                notifyConfiguratorPanel.refreshSaveButton();
                model.addTableModelListener(this);
            }
            else if (e.getType() == TableModelEvent.DELETE)
            {
                notifyConfiguratorPanel.refreshSaveButton();
            }
        }
    }
}
