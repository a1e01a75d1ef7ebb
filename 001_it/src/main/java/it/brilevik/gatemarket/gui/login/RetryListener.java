/*
 * Rebuilds the login window through LoginTool.buildLoginFrame when its action fires, the same call
 * RefreshListener makes.
 */
package it.brilevik.gatemarket.gui.login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RetryListener implements ActionListener {

final LoginTool loginTool;

RetryListener(LoginTool loginTool) {
	this.loginTool= loginTool;
}


public void actionPerformed(ActionEvent ae) {
	this.loginTool.buildLoginFrame();	
}

}
