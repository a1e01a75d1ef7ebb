package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ActionHandler;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.DataSourceListener;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import unnamed.StgyServerMonitor;

/**
 * Hears the strategy servers' list: with servers, the hub goes on to their instances; with none,
 * the servers the desk reaches are looked through; when the list could not be had, the user is
 * told and the hub goes on without it.
 */
class ServerListTask implements ActionHandler {
    final StgyMonitorHub hub;
    final Component parentComponent;
    final ActionHandler doneHandler;

    ServerListTask(StgyMonitorHub hub, StgyMonitorToolFrame moni, ActionHandler doneHandler) {
        this.hub = hub;
        this.parentComponent = moni;
        this.doneHandler = doneHandler;
    }

    public void handle(boolean success, DataSourceListener source, String msg) {
        StgyMonitorHub.stgyServers = success ? new ArrayList(((StgyServerMonitor) source).getStgyServers()) : new ArrayList();
        if (!StgyMonitorHub.stgyServers.isEmpty()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    hub.minit(parentComponent, doneHandler);
                }
            });
        } else {
            SwingUtilities.invokeLater(new ServerListLoader(this, success));
        }
    }
}
