package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.util.ProgressRunner;

/**
 * Customize over several instances: a load dialog seeded from each selected instance shows in
 * turn (the first one already built).
 */
class RowDataModel implements ProgressRunner.Step {
    private final PrepareInstancesListener listener;
    private final InstanceDialog[] dialogs;
    private final Instance[] instances;

    RowDataModel(PrepareInstancesListener listener, InstanceDialog[] dialogs, Instance[] instances) {
        this.listener = listener;
        this.dialogs = dialogs;
        this.instances = instances;
    }

    public Object next(int index, Object previous) {
        if (index > 0) {
            Instance inst = instances[index];
            listener.frame.showInstanceDialog(inst.getStgyClass(), inst.getParamValues(), false, inst.getId(), inst.getStartTime(),
                    inst.getStopTime(), null, 0, 0, dialogs, false, inst.getZone(), inst.getSoc(), inst.getCon(), false, null);
        }
        dialogs[0].setVisible(true);
        return dialogs[0];
    }
}
