package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * An item listener which enables the password fields while its item is selected.
 */
class ItemStateListener implements ItemListener {
    private final UserEditDialog dialog;

    ItemStateListener(UserEditDialog dialog) {
        this.dialog = dialog;
    }


    /**
     * Deselection disables the password fields; only SELECTED enables them.
     */
    public void itemStateChanged(ItemEvent e) {
        boolean enablePassword = e.getStateChange() == ItemEvent.SELECTED;
        dialog.setPasswordFieldsEnabled(enablePassword);
    }
}
