/*
 * Each action event triggers cancel on the scope dialog. The listener holds no state beyond that
 * final reference.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener implements ActionListener {

    private final UserScopeDialog panel;

    ResetListener(UserScopeDialog panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.cancel();
    }
}
