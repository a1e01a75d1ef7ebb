/*
 * Tool frame for the login tool that turns off setSaveToolFrame when it is constructed.
 */
package it.brilevik.gatemarket.clearing.tools.login;

import it.brilevik.gatemarket.gui.core.ToolFrameOnTop;

class LoginTool$LoginToolFrame extends ToolFrameOnTop {

	final LoginTool loginTool;

	public LoginTool$LoginToolFrame(LoginTool loginTool) {
		super();
		this.loginTool = loginTool;
		setSaveToolFrame(false);
	}
}
