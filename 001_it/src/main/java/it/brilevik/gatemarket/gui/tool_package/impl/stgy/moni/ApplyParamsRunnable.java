package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Change Parameter Values: the selected instances' parameters dialog opens. */
class ApplyParamsRunnable implements ActionListener {
    final StgyMonitorToolFrame frame;

    ApplyParamsRunnable(StgyMonitorToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        if (frame.getSelectedInstances().length > 0) {
            frame.openInstanceDialog(frame.getSelectedInstances());
        }
    }
}
