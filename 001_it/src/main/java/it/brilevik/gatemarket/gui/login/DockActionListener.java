/*
 * Handles an action by showing the dock that the login tool holds, so that dock must already be
 * set when the first event fires.
 */
package it.brilevik.gatemarket.gui.login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DockActionListener implements ActionListener {
    final LoginTool loginTool;

    DockActionListener(LoginTool tool) {
        this.loginTool = tool;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        this.loginTool.dock.showDock();
    }
}
