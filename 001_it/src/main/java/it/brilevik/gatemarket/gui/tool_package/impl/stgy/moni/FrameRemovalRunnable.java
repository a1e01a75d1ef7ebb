package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

/** A monitor that is gone: it leaves the hub, and its instances belong to no monitor. */
class FrameRemovalRunnable implements Runnable {
    final StgyMonitorHub hub;
    final Long frameSerial;

    FrameRemovalRunnable(StgyMonitorHub hub, Long frameSerial) {
        this.hub = hub;
        this.frameSerial = frameSerial;
    }

    public void run() {
        hub.removeFrame(frameSerial.longValue());
        for (int i = 0; i < hub.allModel.getRowCount(); i++) {
            Instance instance = (Instance) hub.allModel.getRowKey(i);
            if (frameSerial.equals(instance.getToolFrameSerialNumber())) {
                hub.assignFrame(instance, Ids.HST_ID_UNASSIGNED);
            }
        }
    }
}
