/*
 * Handles the Save button: it submits each row that is valid and not yet saved to the controller,
 * one call per row. Each call gets its own SaveRowCallback, which marks that row saved, so
 * already-saved or invalid rows are skipped.
 */
package it.brilevik.gatemarket.clearing.tools.notifications;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

class SaveAllListener implements ActionListener {
        final NotifyConfigPanel notifyConfiguratorPanel;
        
        SaveAllListener(NotifyConfigPanel panel) {
            notifyConfiguratorPanel = panel;
        }

        @Override
        public void actionPerformed(ActionEvent evt) {
            int rowCount = notifyConfiguratorPanel.gTableModel.getRowCount();
            for(int i = 0; i < rowCount; i++) {
                
                Map row = notifyConfiguratorPanel.gTableModel.getRow(i);
                boolean isSaved = (boolean)row.get("saved");
                
                if (!isSaved && (boolean)row.get("valid"))
                    notifyConfiguratorPanel.controller.submitNotification(row, new SaveRowCallback(this, row));
            }
        }
}
