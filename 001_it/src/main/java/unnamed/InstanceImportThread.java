package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ActionHandler;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame;

/** An imported instance made (and started) at the strategy server; the callback hears the answer. */
public class InstanceImportThread extends LaunchInstanceThread {

    public InstanceImportThread(StgyMonitorToolFrame moni, Instance instance, ActionHandler callback) {
        super(moni, instance);
        if (callback != null) {
            setActionHandler(callback);
        }
    }
}
