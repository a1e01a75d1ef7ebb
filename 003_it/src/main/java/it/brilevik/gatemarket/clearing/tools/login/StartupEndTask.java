/*
 * Ends startup: unsubscribes the LoginTool from STARTUP_MONITOR, disposes the login frame, posts
 * INSTANCE_TOOL_END with RESULT TRUE, then calls finishLoading on the LoginTool.
 */
package it.brilevik.gatemarket.clearing.tools.login;

import unnamed.EventBus;
import unnamed.BrokerMessage;

class StartupEndTask implements Runnable {
    final StartupEventHandler owner;

    StartupEndTask(StartupEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        EventBus.unsubscribe("STARTUP_MONITOR", this.owner.owner);

        final BrokerMessage eventMessage = new BrokerMessage("INSTANCE_TOOL_END");
        this.owner.owner.loginFrame.dispose();

        eventMessage.put("RESULT", Boolean.TRUE);
        EventBus.post(eventMessage);

        this.owner.owner.finishLoading();
    }
}
