package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.util.ProgressRunner;

/**
 * Change Parameter Values over several instances: the first instance's dialog, already built,
 * shows; then each next instance's dialog opens in turn.
 */
class OpenEditorCallback implements ProgressRunner.Step {
    private final StgyMonitorToolFrame frame;
    private final InstanceDialog[] dcc;
    private final Instance[] instances;
    private final int[] action;

    OpenEditorCallback(StgyMonitorToolFrame frame, InstanceDialog[] dcc, Instance[] instances, int[] action) {
        this.frame = frame;
        this.dcc = dcc;
        this.instances = instances;
        this.action = action;
    }

    public Object next(int index, Object previous) {
        if (index == 0) {
            ((InstanceDialog) previous).setVisible(true);
        } else {
            frame.openChangeParamsDialog(instances[index], action[0], 0, 0, dcc, true);
        }
        return dcc[0];
    }
}
