package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyEditFrame;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing a class detail frame goes through its own destroy, which asks before changes are lost. */
class DetailFrameCloseListener extends WindowAdapter {
    final StgyTool tool;
    final StgyEditFrame frame;

    DetailFrameCloseListener(StgyTool tool, StgyEditFrame frame) {
        this.tool = tool;
        this.frame = frame;
    }

    public void windowClosing(WindowEvent e) {
        frame.destroy();
    }
}
