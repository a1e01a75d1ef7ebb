/*
 * Handles the Cancel button. It sets the owning dialog's ok flag to false and then disposes the
 * dialog, which ends its modal wait.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.EURONEXT.RemoveByType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {
    final RemoveOrderByType owner;
    
    CancelButtonListener(RemoveOrderByType dialog) {
        owner = dialog;
    }
    @Override
    public void actionPerformed(ActionEvent ae) {
        owner.ok = false;
        owner.dispose();
    }
}
