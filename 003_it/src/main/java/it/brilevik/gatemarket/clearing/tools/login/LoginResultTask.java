/*
 * Applies a login reply to the login tool. On success it stores the user's identity in the main
 * window and resets the session state. It then hides the login frame and either forces a password
 * change or requests the user's tools. On failure it shows the reply text as a login error.
 */
package it.brilevik.gatemarket.clearing.tools.login;

import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;

class LoginResultTask implements Runnable {

	final boolean         success;
	final ToolIdentifier   properties;
	final String          message;
	final LoginTool		  loginTool;

	LoginResultTask(LoginTool loginTool, boolean success, ToolIdentifier properties, String version){
		this.loginTool = loginTool;
		this.success = success;
		this.properties = properties;
		// Holds the version argument. On success it selects the next step, and on failure it is
		// the error text shown.
		this.message = version;
	}

	@Override
	public void run() {
		if (success) {
			loginTool.dock.setUsername(properties.getProperty("OBJ_ID"));
			// The password comes from the login panel, not from the reply.
			loginTool.dock.setPassword(loginTool.loginPanel.getPassword());
			loginTool.dock.setMemberCode(properties.getProperty("MEMBER_CODE"));
			loginTool.dock.updateTitle(loginTool.memberCodeActive);

			loginTool.toolBarDataSettings = new NoOpDockCallback(loginTool, loginTool.dock, "");
			loginTool.buttonToolBar_saveEnv.setEnabled(true);
			loginTool.listOfTool = new ArrayList();
			loginTool.startup = false;
			loginTool.startupFailed = false;
			loginTool.loginFrame.setVisible(false);
			loginTool.menuItem_Session_ChangePassword.setEnabled(true);
			// On success message must be non-null, since equals is called on it. "expired" or
			// "temporary" opens the change-password dialog with the final argument true instead of
			// loading tools.
			if (message.equals("expired") || message.equals("temporary")) {
				loginTool.openChangePassword(loginTool.dock.getUserName(), loginTool.dock.getPassword(),
						loginTool.dock.getMemberCode(), message, true);
			} else loginTool.requestUserTools();
		} else loginTool.showLoginError(message);
	}
}
