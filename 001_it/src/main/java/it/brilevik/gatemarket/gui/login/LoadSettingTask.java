/*
 * Deferred step that asks the server for one tool instance's saved frame settings. When run, it
 * registers the instance in the login tool's map under its tool ID and shows a progress line. It
 * then sends an inquiry limited to the current user and that tool.
 */
package it.brilevik.gatemarket.gui.login;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.util.TaskCallback;
import it.brilevik.gatemarket.util.ToolIdentifier;

import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;

class LoadSettingTask implements TaskCallback {
    private final ToolInstance toolInstance;
    final LoginTool loginTool;

    public LoadSettingTask(LoginTool tool, ToolInstance instance) {
        this.loginTool = tool;
        this.toolInstance = instance;
    }

    @Override
    public void run() {
        ToolIdentifier identifier = this.toolInstance.getToolUnit().copy();
        String toolName = this.toolInstance.getToolUnit().getToolId();
        this.loginTool.loadingFrame.appendMessage("Loading user settings for <" + toolName + '>');
        identifier.setProperty("OBJ_ID", toolName);
        // The instance is put into the map before the inquiry goes out, so the map already holds
        // it while the request is pending.
        this.loginTool.mapOfInstancedTool.put(toolName, this.toolInstance);
        InquireMessage message = new InquireMessage(identifier, new String[]{"Inquire.UserSetting.Frame", "user=" + this.loginTool.getUserName() + ";toolName=" + toolName + ";wndID=*;Environment=1;"});
        this.loginTool.sendMessageToServer(message);
    }
}
