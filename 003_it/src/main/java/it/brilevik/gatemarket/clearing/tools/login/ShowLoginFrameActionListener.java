/*
 * Asks the owning LoginTool to show its login frame whenever the action fires, ignoring the
 * event's details.
 */
package it.brilevik.gatemarket.clearing.tools.login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowLoginFrameActionListener implements ActionListener {
    final LoginTool owner;

    ShowLoginFrameActionListener(LoginTool owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.showLoginFrame();
    }
}
