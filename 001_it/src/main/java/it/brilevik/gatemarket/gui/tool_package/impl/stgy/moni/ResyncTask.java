package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ActionHandler;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.DataSourceListener;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ServerTask;

import javax.swing.SwingUtilities;

/** Hears a server that is back: its instances that it no longer runs leave the monitors. */
class ResyncTask implements ActionHandler {
    final StgyMonitorHub hub;
    final String serverName;

    ResyncTask(StgyMonitorHub hub, String serverName) {
        this.hub = hub;
        this.serverName = serverName;
    }

    public void handle(boolean success, DataSourceListener source, String msg) {
        if (success) {
            SwingUtilities.invokeLater(new ResyncRunnable(this, (ServerTask) source));
        }
    }
}
