package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.util.PropertyParser;

import java.util.List;
import java.util.Properties;

import unnamed.MonitorWindowManager;

/**
 * Error lines of an instance (each TIME, TEXT): they go to the instance's errors window, its row shows them until
 * acknowledged, the monitor tabs' title icons mark them, and the error sound plays.
 */
class SettingsEvent implements Runnable {
    final StgyMonitorHub hub;
    final List lines;
    final String id;

    SettingsEvent(StgyMonitorHub hub, List lines, String id) {
        this.hub = hub;
        this.lines = lines;
        this.id = id;
    }

    public void run() {
        Instance instance = hub.allModel.getInstance(id);
        if (instance == null || lines.isEmpty()) {
            return;
        }
        for (int i = 0; i < lines.size(); i++) {
            Properties line = PropertyParser.parse((String) lines.get(i), ';');
            ((MonitorPanel) hub.getMonitorModel().window(instance).getDialog().getOptionPane().getMessage())
                .append(line.getProperty("TIME"), line.getProperty("TEXT", ""));
        }
        instance.setErrors(true);
        hub.allModel.acknowledgeErrors(instance, false);
        MonitorWindowManager.notifyUpdated(hub.getMonitorModel().window(instance));
        hub.playSoundOnErrs();
    }
}
