package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame;

/**
 * An item of a monitor's saved data (its instances' window settings) goes to the monitor of that
 * serial number; with the last one the monitor applies them.
 */
class InstanceDataNotifier implements Runnable {
    final StgyTool tool;
    final String serial;
    final boolean success;
    final String item;
    final String data;
    final boolean last;

    InstanceDataNotifier(StgyTool tool, String serial, boolean success, String item, String data, boolean last) {
        this.tool = tool;
        this.serial = serial;
        this.success = success;
        this.item = item;
        this.data = data;
        this.last = last;
    }

    public void run() {
        if (tool.getMoniStatic() == null || serial == null) {
            return;
        }
        StgyMonitorToolFrame frame = tool.getMoniStatic().getFrame(Long.valueOf(serial));
        if (frame == null) {
            return;
        }
        if (success && item != null) {
            frame.setFrameData(item, data);
        }
        if (last) {
            frame.setFrameDataSetting();
        }
    }
}
