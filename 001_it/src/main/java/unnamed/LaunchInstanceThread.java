package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame;

/**
 * Loads an instance: one the strategy server does not hold yet is made with its class and input
 * values (Submit.SM.CreateInstance, the values as P#n, and the monitor that makes it as WND_ID); one the
 * server holds is started (Submit.SM.StartInstance).
 */
public class LaunchInstanceThread extends InstanceStateThread {

    public LaunchInstanceThread(StgyMonitorToolFrame moni, Instance instance) {
        super(moni, instance, "StartInstance");
    }

    @Override
    public void start() {
        if (instance.getId() != null && instance.getId().length() != 0) {
            super.start();
            return;
        }
        tool.getActions().put(id, this);
        StringBuilder content = new StringBuilder("STGY_NAME=").append(instance.getStgyClass().getName()).append(';');
        String[] values = instance.getParamValues();
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                content.append("P#").append(i + 1).append('=').append(values[i]).append(';');
            }
        }
        if (instance.getCid() != null) {
            content.append("CID=").append(instance.getCid()).append(';');
        }
        // the monitor that makes it, which shows it once the server pushes it
        content.append(ToolIdentifier.WND_ID).append('=').append(moni.getToolFrameSerialNumber()).append(';');
        send("CreateInstance", content.toString());
    }
}
