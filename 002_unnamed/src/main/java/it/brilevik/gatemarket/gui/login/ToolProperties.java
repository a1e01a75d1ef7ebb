package it.brilevik.gatemarket.gui.login;

/**
 * Class that keep the main property of a tool.
 *
 * 
 */
class ToolProperties {
	/**
	 * Per-tool data used by StartupLoader when it declares, binds and loads tools.
	 */
	String displayName;

	String toolName;

	int toolID;

	int dockId;

	final LoginTool loginTool;

	ToolProperties(LoginTool loginTool) {
		this.loginTool = loginTool;
	}
}
