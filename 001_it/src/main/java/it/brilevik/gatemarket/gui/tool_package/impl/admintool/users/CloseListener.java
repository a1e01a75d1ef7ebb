/*
 * Forwards every action event to the scope dialog's confirm method and ignores the event itself.
 * The dialog is fixed at construction.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener {

    private final UserScopeDialog panel;

    CloseListener(UserScopeDialog panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.confirm();
    }
}
