/*
 * On any action, asks the owning LoginTool to open the password change with the dock's user name,
 * password and member code, plus null and false.
 */
package it.brilevik.gatemarket.clearing.tools.login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoginSubmitListener implements ActionListener {
    final LoginTool owner;

    LoginSubmitListener(LoginTool owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.openChangePassword(this.owner.dock.getUserName(), this.owner.dock.getPassword(), this.owner.dock.getMemberCode(), null, false);
    }
}
