package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame;

/** Runs when the hub has loaded the instances for the first monitor: the monitor finishes. */
class MonitorInitCallback implements Runnable {
    final StgyTool tool;
    final StgyMonitorToolFrame frame;

    MonitorInitCallback(StgyTool tool, StgyMonitorToolFrame frame) {
        this.tool = tool;
        this.frame = frame;
    }

    public void run() {
        frame.finishCreation();
        tool.getMoniStatic().onFrameOpened();
    }
}
