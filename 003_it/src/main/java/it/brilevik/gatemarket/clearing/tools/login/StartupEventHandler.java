package it.brilevik.gatemarket.clearing.tools.login;

import it.brilevik.gatemarket.gui.util.SwingUtils;
import unnamed.EventMessage;
import unnamed.MessageListener;

/**
 * Runs when startup finishes. The EDT task and the two optional settings runnables are started
 * from the calling thread.
 */
class StartupEventHandler implements MessageListener {
    final LoginTool owner;

    StartupEventHandler(LoginTool owner) {
        this.owner = owner;
    }

    @Override
    public void onMessage(EventMessage eventMessage) {
        // Queued for the EDT, so the settings runnables below may run before it does.
        SwingUtils.runOnEdt(new StartupEndTask(this));

        if (this.owner.deskDataSettings != null) {
            this.owner.deskDataSettings.run();
        }


        if (this.owner.toolBarDataSettings != null) {
            this.owner.toolBarDataSettings.run();
        }
    }
}
