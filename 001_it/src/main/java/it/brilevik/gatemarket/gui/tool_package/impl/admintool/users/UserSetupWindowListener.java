/*
 * Handles a close request on the scope dialog's window by calling its close method. The other
 * window events keep WindowAdapter's empty defaults.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class UserSetupWindowListener extends WindowAdapter {

    private final UserScopeDialog panel;

    UserSetupWindowListener(UserScopeDialog panel) {
        this.panel = panel;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        panel.close();
    }
}
