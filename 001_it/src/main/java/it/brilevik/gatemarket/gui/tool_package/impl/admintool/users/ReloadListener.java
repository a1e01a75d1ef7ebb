/*
 * Calls addSelections on the scope dialog for every action event, regardless of source. The dialog
 * is bound once at construction.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener implements ActionListener {

    private final UserScopeDialog panel;

    ReloadListener(UserScopeDialog panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.addSelections();
    }

}
