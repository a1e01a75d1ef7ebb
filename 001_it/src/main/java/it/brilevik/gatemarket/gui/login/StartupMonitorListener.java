/*
 * Reacts once to the startup monitor message. It closes the login frame, posts a successful
 * instance-tool-end message and completes startup. It then runs any pending desk data settings and
 * starts listening for global settings saves.
 */
package it.brilevik.gatemarket.gui.login;

import unnamed.BrokerListener;
import unnamed.BrokerMessage;
import unnamed.EventBus;

class StartupMonitorListener implements BrokerListener {
    final LoginTool loginTool;

    StartupMonitorListener(LoginTool tool) {
        this.loginTool = tool;
    }

    @Override
    public void brokerMessage(BrokerMessage evt) {
        EventBus.unsubscribe("STARTUP_MONITOR", this);
        BrokerMessage msg = new BrokerMessage("INSTANCE_TOOL_END");
        this.loginTool.loginToolFrame.dispose();
        // InstanceEndListener reads this TRUE RESULT and passes it to each started tool.
        msg.put("RESULT", Boolean.TRUE);
        EventBus.post(msg);
        this.loginTool.loginToolFrame.subscribeToSave();
        this.loginTool.finishStartup();
        if (this.loginTool.deskDataSettings != null) {
            this.loginTool.deskDataSettings.run();
        }
        EventBus.subscribe("SAVE_GLOBAL_SETTINGS", this.loginTool.loginToolFrame);
    }
}
