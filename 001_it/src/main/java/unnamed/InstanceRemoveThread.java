package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame;

/** Removes an instance at the strategy server (Submit.SM.RemoveInstance); the push takes it from the monitors. */
public class InstanceRemoveThread extends InstanceStateThread {

    public InstanceRemoveThread(StgyMonitorToolFrame moni, Instance instance) {
        super(moni, instance, "RemoveInstance");
    }
}
