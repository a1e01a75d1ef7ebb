/*
 * When the watched window is closing, re-enables the login menu item and toolbar button so a new
 * login can be started.
 */
package it.brilevik.gatemarket.gui.login;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SessionCloseListener extends WindowAdapter {
    final LoginTool loginTool;

    SessionCloseListener(LoginTool tool) {
        this.loginTool = tool;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        this.loginTool.menuItem_Session_Login.setEnabled(true);
        this.loginTool.buttonToolBar_login.setEnabled(true);
    }
}
