/*
 * Rebuilds the login window through LoginTool.buildLoginFrame whenever its action fires, ignoring
 * the event.
 */
package it.brilevik.gatemarket.gui.login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {
	
final LoginTool loginTool;

RefreshListener(LoginTool loginTool) {
	this.loginTool= loginTool;
}

public void actionPerformed(ActionEvent ae) {
	loginTool.buildLoginFrame();
}

}
