/*
 * Handles the OK button. It sets the owning dialog's ok flag to true before disposing it, so code
 * that reads the flag after the dialog closes sees the confirmation.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.EURONEXT.RemoveByType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener {
    final RemoveOrderByType owner;

    OkButtonListener(RemoveOrderByType dialog) {
        owner = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        owner.ok = true;
        owner.dispose();
    }
}
