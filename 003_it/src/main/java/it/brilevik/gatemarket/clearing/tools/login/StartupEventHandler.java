/*
 * On any broker message, hands StartupEndTask to GuiConstants.runOnEdt, then runs the owner's desk
 * and toolbar settings tasks, when they are not null, on the thread that delivered the message.
 */
package it.brilevik.gatemarket.clearing.tools.login;

import it.brilevik.gatemarket.gui.util.GuiConstants;
import unnamed.BrokerMessage;
import unnamed.BrokerListener;

class StartupEventHandler implements BrokerListener {
    final LoginTool owner;

    StartupEventHandler(LoginTool owner) {
        this.owner = owner;
    }

    @Override
    public void brokerMessage(BrokerMessage eventMessage) {
        GuiConstants.runOnEdt(new StartupEndTask(this));

        if (this.owner.deskDataSettings != null) {
            this.owner.deskDataSettings.run();
        }


        if (this.owner.toolBarDataSettings != null) {
            this.owner.toolBarDataSettings.run();
        }
    }
}
