package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolInstance;

import javax.swing.JMenuItem;

/**
 * A menu item that moves the selected instances to a monitor: a new one (no reference), a new
 * default monitor (the default monitors' prefix), or the monitor given.
 */
class FrameRefSource extends JMenuItem {
    private final Object frameRef;

    FrameRefSource(StgyMonitorToolFrame frame, Object frameRef) {
        super(frameRef == null ? ToolInstance.getI18NString(frame.getToolIdentifier(), "NEWFRAME")
                : frameRef instanceof StgyMonitorToolFrame ? ((StgyMonitorToolFrame) frameRef).getTitle() : frameRef.toString());
        this.frameRef = frameRef;
    }

    Object getFrameRef() {
        return frameRef;
    }
}
