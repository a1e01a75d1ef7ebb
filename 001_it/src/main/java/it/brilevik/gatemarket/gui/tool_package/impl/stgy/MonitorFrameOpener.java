package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame;

/**
 * Opens a monitor saved in the user's settings, under its saved serial number, with its saved
 * settings; the last one brings the hub to its ready phase.
 */
class MonitorFrameOpener implements Runnable {
    final StgyTool tool;
    final long serial;
    final String data;
    final boolean last;

    MonitorFrameOpener(StgyTool tool, long serial, String data, boolean last) {
        this.tool = tool;
        this.serial = serial;
        this.data = data;
        this.last = last;
    }

    public void run() {
        StgyMonitorToolFrame frame = tool.openMonitorFrame(false, null, last ? 2 : 1);
        frame.setToolFrameSerialNumber(serial);
        frame.applySettings(data);
    }
}
