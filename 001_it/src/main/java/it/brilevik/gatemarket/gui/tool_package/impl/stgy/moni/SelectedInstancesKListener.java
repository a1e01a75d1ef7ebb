package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Show Alerts: the alerts window of each selected instance opens. */
class SelectedInstancesKListener implements ActionListener {
    private final StgyMonitorToolFrame frame;

    SelectedInstancesKListener(StgyMonitorToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        Instance[] instances = frame.getSelectedInstances();
        for (int i = 0; i < instances.length; i++) {
            if (instances[i] != null) {
                frame.getMoniStatic().openAlerts(instances[i], frame, true);
            }
        }
    }
}
