package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ActionHandler;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.DataSourceListener;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyTask;

import javax.swing.SwingUtilities;

/**
 * Hears that the servers' instances were asked for at start: the monitors' instances are reset to
 * no monitor (the pushes assign them anew) and the hub subscribes to the servers' instances.
 */
class InstanceManager implements ActionHandler {
    final StgyMonitorHub hub;
    final StgyMonitorToolFrame moni;
    final ActionHandler doneHandler;
    final MonitorAllTab instanceModel;

    InstanceManager(StgyMonitorHub hub, StgyMonitorToolFrame moni, ActionHandler doneHandler) {
        this.hub = hub;
        this.moni = moni;
        this.doneHandler = doneHandler;
        this.instanceModel = moni.getAllTab();
    }

    public void handle(boolean success, DataSourceListener source, String msg) {
        if (success) {
            SwingUtilities.invokeLater(new ResetInstancesTask(this, (StgyTask) source));
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                hub.initSubscriptions(moni, doneHandler);
            }
        });
    }
}
