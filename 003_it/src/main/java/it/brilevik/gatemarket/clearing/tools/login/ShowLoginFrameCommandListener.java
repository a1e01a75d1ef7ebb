/*
 * Behaves like ShowLoginFrameActionListener: any action event makes the owning LoginTool show its
 * login frame.
 */
package it.brilevik.gatemarket.clearing.tools.login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowLoginFrameCommandListener implements ActionListener {
    final LoginTool owner;

    ShowLoginFrameCommandListener(LoginTool owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.showLoginFrame();
    }

}
