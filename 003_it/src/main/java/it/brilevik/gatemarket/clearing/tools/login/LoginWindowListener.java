/*
 * When the login window closes, re-enables the login menu item and toolbar button so the user can
 * log in again. It also disposes the login panel if one exists.
 */
package it.brilevik.gatemarket.clearing.tools.login;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class LoginWindowListener extends WindowAdapter {

	final LoginTool loginTool;

	LoginWindowListener(LoginTool loginTool) {
		this.loginTool = loginTool;
	}

	@Override
	public void windowClosing(WindowEvent event) {
		loginTool.menuItem_Session_Login.setEnabled(true);
		loginTool.buttonToolBar_login.setEnabled(true);
		if (loginTool.loginPanel != null) loginTool.loginPanel.dispose();
	}
}
