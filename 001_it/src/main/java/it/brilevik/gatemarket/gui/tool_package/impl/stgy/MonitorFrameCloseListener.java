package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** A monitor that is closed leaves the hub. */
class MonitorFrameCloseListener extends WindowAdapter {
    final StgyTool tool;
    final StgyMonitorToolFrame frame;

    MonitorFrameCloseListener(StgyTool tool, StgyMonitorToolFrame frame) {
        this.tool = tool;
        this.frame = frame;
    }

    public void windowClosed(WindowEvent e) {
        if (tool.getMoniStatic() != null) {
            tool.getMoniStatic().removeFrame(frame.getToolFrameSerialNumber());
        }
    }
}
