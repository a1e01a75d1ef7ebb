package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Remove External Links: the selected instances' linked market fields go, with their subscriptions. */
class RemExtLinkListener implements ActionListener {
    final StgyMonitorToolFrame frame;

    RemExtLinkListener(StgyMonitorToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        Instance[] instances = frame.getSelectedInstances();
        for (int i = 0; i < instances.length; i++) {
            if (frame.getMoniStatic().removeVariables(instances[i], true)) {
                frame.getMoniStatic().notifyInstanceChanged(instances[i], frame);
            }
        }
    }
}
