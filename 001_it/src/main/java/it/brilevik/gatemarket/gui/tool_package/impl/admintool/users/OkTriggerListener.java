package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action listener which forwards events to the "ok" button of the dialog.
 */
class OkTriggerListener implements ActionListener {
    private final UserEditDialog dialog;

    OkTriggerListener(UserEditDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Goes through doClick so the ok button's own listeners run and its enabled state is
     * respected.
     */
    public void actionPerformed(ActionEvent e) {
        dialog.okButton.doClick();
    }
}
