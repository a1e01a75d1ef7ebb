package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import java.util.Properties;

import unnamed.StgyStatusPoller;

/**
 * A change of a strategy class the server pushes (CMD): a class added or changed is loaded anew
 * (one added is then selected in the class list), a class removed (DEL) leaves the class model.
 */
class SubscriptionStatusMonitor implements Runnable {
    final StgyTool view;
    final String cmd;
    final String name;
    final Properties vals;

    SubscriptionStatusMonitor(StgyTool tool, String cmd, String name, Properties vals) {
        this.view = tool;
        this.cmd = cmd;
        this.name = name;
        this.vals = vals;
    }

    public void run() {
        if (name == null) {
            return;
        }
        if ("DEL".equals(cmd)) {
            view.getClassModel().removeItemByName(name);
        } else {
            StgyStatusPoller poller = new StgyStatusPoller(view, name);
            if ("ADD".equals(cmd)) {
                poller.setActionHandler(new ColumnGroup(this));
            }
            poller.start();
        }
    }
}
