/*
 * Calls removeSelectedGroups on the scope dialog for every action event. Nothing in the event is
 * read.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener implements ActionListener {

    private final UserScopeDialog panel;

    SaveListener(UserScopeDialog panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.removeSelectedGroups();
    }
}
