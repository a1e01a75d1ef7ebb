package it.brilevik.gatemarket.gui.login;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * This class is listener of the main LoginTool.
 * 
 */
class LoginWindowListener extends WindowAdapter {
	final LoginTool loginTool;

	/**
	 * Creates a new LoginWindowListener object.
	 */
	LoginWindowListener(LoginTool loginTool) {
		this.loginTool = loginTool;
	}

	/**
	 * If the login tool window closes reset some stuff
	 * 
	 * @param exit_status
	 *            the window event
	 */
	@Override
	public void windowClosing(WindowEvent exit_status) {
		// Closing the window turns the login menu item and the toolbar button back on, so the user
		// can log in again.
		loginTool.menuItem_Session_Login.setEnabled(true);
		loginTool.buttonToolBar_login.setEnabled(true);
	}
}
