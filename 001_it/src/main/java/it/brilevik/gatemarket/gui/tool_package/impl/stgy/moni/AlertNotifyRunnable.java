package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;

import java.util.Properties;

import unnamed.AlertWindowManager;

/**
 * An alert of an instance (TIME, TEXT): its line goes to the instance's alerts window, its row shows it until
 * acknowledged, the monitor tabs' title icons mark it, and the alert sound plays.
 */
class AlertNotifyRunnable implements Runnable {
    final StgyMonitorHub hub;
    final SubscribeMessageData msg;
    final Properties data;

    AlertNotifyRunnable(StgyMonitorHub hub, SubscribeMessageData msg, Properties data) {
        this.hub = hub;
        this.msg = msg;
        this.data = data;
    }

    public void run() {
        Instance instance = hub.allModel.getInstance(msg.getUnit().getProperty("INSTANCE_ID"));
        if (instance == null) {
            return;
        }
        ((MonitorPanel) ((MessageDialog) hub.getAlertRegistry().window(instance).getWindow()).getOptionPane().getMessage())
            .append(data.getProperty("TIME"), data.getProperty("TEXT", ""));
        instance.setAlerts(true);
        hub.allModel.acknowledgeAlerts(instance, false);
        AlertWindowManager.notifyAlertUpdated(hub.getAlertRegistry().window(instance));
        hub.playSoundOnAls();
    }
}
