package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

import java.util.List;

/** Error lines of an instance: its row shows them until acknowledged, and the error sound plays. */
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
        instance.setErrors(true);
        hub.allModel.acknowledgeErrors(instance, false);
        hub.playSoundOnErrs();
    }
}
