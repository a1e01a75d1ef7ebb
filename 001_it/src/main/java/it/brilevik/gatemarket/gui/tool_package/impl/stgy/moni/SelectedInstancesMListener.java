package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Show Errors: the errors window of each selected instance opens. */
class SelectedInstancesMListener implements ActionListener {
    private final StgyMonitorToolFrame frame;

    SelectedInstancesMListener(StgyMonitorToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        Instance[] instances = frame.getSelectedInstances();
        for (int i = 0; i < instances.length; i++) {
            if (instances[i] != null) {
                frame.getMoniStatic().openErrors(instances[i], frame, true);
            }
        }
    }
}
