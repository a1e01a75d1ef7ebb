/*
 * Handles an action by asking the login tool to show its tasks frame. The event itself is not
 * read.
 */
package it.brilevik.gatemarket.gui.login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowTasksListener implements ActionListener {
    final LoginTool loginTool;

    ShowTasksListener(LoginTool tool) {
        this.loginTool = tool;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.loginTool.showTasksFrame();
    }
}
