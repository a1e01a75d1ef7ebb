/*
 * Handles the Add button by building a new row for the selected notification and handing it to the
 * panel's updateTableRow. For a RISK notification it also needs a selected margin limit, and it
 * pairs the two. It then shrinks the combo boxes so an entry already added is no longer offered. A
 * STANDARD notification leaves its combo at once, and a RISK one leaves only when no limit names
 * remain. New rows start unsaved, not valid and enabled, so this row alone does not turn Save on.
 */
package it.brilevik.gatemarket.clearing.tools.notifications;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

class AddRowListener implements ActionListener {
        
    final NotifyConfigPanel notifyConfiguratorPanel;

    AddRowListener(NotifyConfigPanel panel) {
        notifyConfiguratorPanel = panel;
    }

    @Override
        public void actionPerformed(ActionEvent e) {
            boolean removeObject = false;
            // The combo holds the Notification objects put there by setSubscriptionNames; it
            // yields null when it is empty.
            Notification notifyClass = (Notification)notifyConfiguratorPanel.classNamesCmb.getSelectedItem();
            if (notifyClass == null) {
                JOptionPane.showMessageDialog(
                    notifyConfiguratorPanel,
                    "Empty selection",
                    "Add notification",
                    JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            Map rowMap = new HashMap();
            rowMap.put("SubscriptionName", notifyClass);
            String limitName = null;
            if (notifyClass.getType() == SubscriptionType.RISK)
            {
                limitName = (String)notifyConfiguratorPanel.limitsNamesCmb.getSelectedItem();
                if (limitName == null) {
                    JOptionPane.showMessageDialog(
                        notifyConfiguratorPanel,
                        "Empty selection",
                        "Add notification",
                        JOptionPane.ERROR_MESSAGE);
                    return;
                }
                
                // The limit leaves its combo once paired; when that was the last limit, the combo
                // is disabled and the notification is removed below.
                notifyConfiguratorPanel.limitsNamesCmb.removeItem(limitName);
                
                if (notifyConfiguratorPanel.limitsNamesCmb.getItemCount() <= 0) {
                    removeObject = true;
                    notifyConfiguratorPanel.limitsNamesCmb.setEnabled(false);
                }
                rowMap.put("MarginLimitName", limitName);
                // For example, notification "X" with limit "L1" gives "X_L1"; updateTableRow
                // recomputes the same key.
                rowMap.put("HiddenKey", notifyClass.getName()+"_"+limitName);
            }
            else {
                // A STANDARD notification has only one row, so it leaves its combo at once.
                removeObject = true;
                rowMap.put("HiddenKey", notifyClass.getName());
            }
            
            if (removeObject) {
                notifyConfiguratorPanel.classNamesCmb.removeItem(notifyClass);
                notifyConfiguratorPanel.classNamesCmb.setEnabled(notifyConfiguratorPanel.classNamesCmb.getItemCount() > 0);
            }
            // Add follows the notification combo's enabled state, which was just updated or left
            // as it was.
            notifyConfiguratorPanel.addRowBtn.setEnabled(notifyConfiguratorPanel.classNamesCmb.isEnabled());
            rowMap.put("saved", false);
            rowMap.put("valid", false);
            rowMap.put("Enable", true);

                // limitName stays null for STANDARD rows; updateTableRow ignores it for them.
                notifyConfiguratorPanel.updateTableRow(rowMap, limitName);
        }
}
