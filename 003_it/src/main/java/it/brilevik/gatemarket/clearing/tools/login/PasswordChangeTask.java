/*
 * Applies the outcome of a password change to a LoginTool once run. On success it stores the new
 * password in the tool's dock and closes the change-password frame, either handing on to
 * requestUserTools or first confirming the change in a message pane. On failure it shows
 * errorMessage and leaves the frame open and usable.
 */
package it.brilevik.gatemarket.clearing.tools.login;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.util.ToolIdentifier;

class PasswordChangeTask implements Runnable {

    final LoginTool tool;
    final boolean success;
    final ToolIdentifier settings;
    final String errorMessage;

    PasswordChangeTask(LoginTool tool, boolean success, ToolIdentifier settings, String errorMessage) {
        this.tool = tool;
        this.success = success;
        this.settings = settings;
        this.errorMessage = errorMessage;
    }
    
    @Override
    public void run() {
        if(success) {
            tool.dock.setPassword(settings.getProperty("Password"));
            // The flag property must hold exactly the text "isDuringlogin"; a missing property
            // gives null, which fails this check and takes the confirmation branch.
            if("isDuringlogin".equals(settings.getProperty("isDuringlogin"))) {
                tool.changePwdFrame.setVisible(false);
                tool.changePwdFrame = null;
                tool.requestUserTools();
            } else {
                // changePwdFrame is passed to the message pane, so the pane is built before the
                // field is cleared below.
                ToolFrame.getMessagePane(tool.changePwdFrame, true, "Change Password", "The password has been changed", 1, -1).setVisible(true);
                tool.changePwdFrame.setVisible(false);
                tool.changePwdFrame = null;
            }
        } else {
            ToolFrame.getMessagePane(tool.changePwdFrame, true, "Error", errorMessage, 0, -1).setVisible(true);
            // The frame stays open and referenced, and its login panel is unlocked so the user can
            // submit again.
            tool.changePwdFrame.getLoginPanel().unlock();
        }
    }
}
