package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;

import javax.swing.JOptionPane;

/** The strategy server refused a command the hub sent for an instance: the user is told why. */
class ServerResponseRunnable implements Runnable {
    final StgyMonitorHub hub;
    final SubmitMessageNotify msg;

    ServerResponseRunnable(StgyMonitorHub hub, SubmitMessageNotify msg) {
        this.hub = hub;
        this.msg = msg;
    }

    public void run() {
        if (msg.isResult()) {
            return;
        }
        JOptionPane.showMessageDialog(hub.getOrOpenFrame(false), msg.getSpecification(),
                ToolInstance.getI18NString(hub.tool.getToolUnit(), "WARNING"), JOptionPane.WARNING_MESSAGE);
    }
}
