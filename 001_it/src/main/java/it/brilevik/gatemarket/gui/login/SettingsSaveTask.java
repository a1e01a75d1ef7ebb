/*
 * Timer task that calls the dock's exit with the flags false, false, true, and does nothing when
 * no dock exists.
 */
package it.brilevik.gatemarket.gui.login;

import java.util.TimerTask;

class SettingsSaveTask extends TimerTask {
    final LoginTool loginTool;

    SettingsSaveTask(LoginTool tool) {
        this.loginTool = tool;
    }

    @Override
    public void run() {
        if (this.loginTool.dock != null) {
            this.loginTool.dock.exit(false, false, true);
        }
    }
}
