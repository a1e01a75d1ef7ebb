package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame;
import it.brilevik.gatemarket.util.ToolIdentifier;

/** A monitor's saved data that could not be read: with the last reply the monitor goes on without it. */
class InquireDataNotifier implements Runnable {
    final StgyTool tool;
    final ToolIdentifier unit;
    final boolean last;

    InquireDataNotifier(StgyTool tool, ToolIdentifier unit, boolean last) {
        this.tool = tool;
        this.unit = unit;
        this.last = last;
    }

    public void run() {
        String serial = unit.getProperty("WndID");
        if (!last || tool.getMoniStatic() == null || serial == null) {
            return;
        }
        StgyMonitorToolFrame frame = tool.getMoniStatic().getFrame(Long.valueOf(serial));
        if (frame != null) {
            frame.setFrameDataSetting();
        }
    }
}
