/*
 * Opens the change-password window when its action fires, passing along the reason held in the
 * LoginTool's changePwdReason field.
 */
package it.brilevik.gatemarket.gui.login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChangePasswordListener implements ActionListener {
	
final LoginTool loginTool;

ChangePasswordListener(LoginTool loginTool) {
	this.loginTool= loginTool;
}

public void actionPerformed(ActionEvent ae) {
	
	this.loginTool.showChangePasswordFrame(this.loginTool.changePwdReason);
}

}
