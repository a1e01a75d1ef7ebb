/*
 * Reacts to the edit dialog's scope radio buttons by setting the validity input's enabled state
 * and calling transferValidity with the opposite flag.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScopeRadioListener implements ActionListener {
    private final UserEditDialog dialog;

    ScopeRadioListener(UserEditDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        // Events whose id is not ACTION_PERFORMED are ignored.
        if (e.getID() != ActionEvent.ACTION_PERFORMED) {
            return;
        }
        boolean enablePeriod;
        boolean fromTo;
        // Only forRadioButton gives setValidityEnabled(true) with transferValidity(false). Any
        // other source gives false and true.
        if (e.getSource() == dialog.forRadioButton) {
            enablePeriod = true;
            fromTo = false;
        } else {
            enablePeriod = false;
            fromTo = true;
        }
        dialog.setValidityEnabled(enablePeriod);
        dialog.transferValidity(fromTo);
    }
}
