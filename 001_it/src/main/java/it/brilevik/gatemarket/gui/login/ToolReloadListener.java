/*
 * Handles an action by making the login tool's clock visible. The event itself is not read.
 */
package it.brilevik.gatemarket.gui.login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolReloadListener implements ActionListener {
    final LoginTool loginTool;

    ToolReloadListener(LoginTool tool) {
        this.loginTool = tool;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        this.loginTool.setClockVisible(true);
    }
}
