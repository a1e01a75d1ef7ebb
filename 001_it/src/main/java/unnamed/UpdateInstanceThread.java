package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyValueUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;

/**
 * Changes an instance's properties at the strategy server (Submit.SM.SetInstProperties): mode 0
 * its auto removal (the rest as the instance has it), 1 also its schedule, 2 also its CID. Once
 * accepted the instance takes them.
 */
public class UpdateInstanceThread extends InstanceStateThread {

    private final boolean autoRemoval;
    private final boolean scheduled;
    private final String startTime;
    private final String stopTime;
    private final String cid;
    private final int mode;

    public UpdateInstanceThread(StgyMonitorToolFrame moni, Instance instance, String instanceId, boolean autoRemoval,
            boolean scheduled, String startTime, String stopTime, String cid, int mode, boolean confirm) {
        super(moni, instance, "SetInstProperties");
        this.autoRemoval = autoRemoval;
        this.scheduled = mode == 0 ? instance.isScheduled() : scheduled;
        this.startTime = mode == 0 ? instance.getStartTime() : startTime;
        this.stopTime = mode == 0 ? instance.getStopTime() : stopTime;
        this.cid = mode == 2 ? cid : instance.getCid();
        this.mode = mode;
    }

    @Override
    public void start() {
        tool.getActions().put(id, this);
        StringBuilder content = new StringBuilder("INSTANCE_ID=").append(instance.getId()).append(';');
        content.append("AUTOREMOVAL=").append(StgyValueUtils.toFlagString(autoRemoval)).append(';');
        content.append("SCHEDULED=").append(StgyValueUtils.toFlagString(scheduled)).append(';');
        if (startTime != null && startTime.length() != 0) {
            content.append("START_TIME=").append(startTime).append(';');
        }
        if (stopTime != null && stopTime.length() != 0) {
            content.append("STOP_TIME=").append(stopTime).append(';');
        }
        content.append("CID=").append(cid == null ? "" : cid).append(';');
        send("SetInstProperties", content.toString());
    }

    @Override
    public void onServerResponse(SubmitMessageNotify reply) {
        if (reply.isResult()) {
            instance.setAutoRemoval(autoRemoval);
            if (mode != 0) {
                instance.setSchedule(scheduled, startTime, stopTime);
            }
            if (mode == 2) {
                instance.setCid(cid);
            }
            moni.getMoniStatic().notifyInstanceChanged(instance, moni);
        }
        super.onServerResponse(reply);
    }
}
