/*
 * Registers one tool instance with the login tool and logs progress to the startup dialog. It then
 * sends an inquiry for this user's saved frame settings for that tool.
 */
package it.brilevik.gatemarket.gui.login;

import it.brilevik.gatemarket.gui.core.ToolInstance;

import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import unnamed.RunnableTask;
import it.brilevik.gatemarket.util.ToolIdentifier;

class UserSettingLoader implements RunnableTask {
	private final ToolInstance instance;

	final LoginTool loginTool;

	public UserSettingLoader(final LoginTool loginTool, final ToolInstance instance) {
		this.loginTool = loginTool;
		this.instance = instance;
	}

	@Override
	public void run() {
		ToolIdentifier wsm = loginTool.getToolUnit()
				.copy();
		String tool = instance.getToolUnit().getToolId();
		loginTool.progressDialog.logError("Loading user settings for <"
				+ tool + ">");
		wsm.setProperty("OBJ_ID", tool);
		// The instance is recorded under its tool id before the inquiry is sent.
		// InstanceToolListener clears this map later.
		loginTool.mapOfInstancedTool.put(tool, instance);
		instance.setToolInstanceListener(loginTool);
		// The wildcard wndID=* requests the settings of every window of this user and tool.
		InquireMessage ireq = new InquireMessage(
				wsm,
				new String[] {
						"Inquire.UserSetting.Frame",
						"user="+loginTool.getUserName()+";toolName="
								+ tool + ";wndID=*;" });
		loginTool.sendInquire(ireq);
	}
}
