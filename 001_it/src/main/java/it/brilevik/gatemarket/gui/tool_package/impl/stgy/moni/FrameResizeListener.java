package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** The monitor resized: its instances and outputs panes are laid out again. */
class FrameResizeListener extends ComponentAdapter {
    private final StgyMonitorToolFrame frame;

    FrameResizeListener(StgyMonitorToolFrame frame) {
        this.frame = frame;
    }

    public void componentResized(ComponentEvent e) {
        frame.getInstancesPanel().revalidate();
    }
}
