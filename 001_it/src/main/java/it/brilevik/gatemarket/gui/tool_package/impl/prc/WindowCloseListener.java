package it.brilevik.gatemarket.gui.tool_package.impl.prc;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
    final PrcTool tool;
    WindowCloseListener(PrcTool t) {
        super();
        tool = t;
    }
    @Override
    public void windowClosing(WindowEvent e) {
        // Remove the frame from the valid notify variations set
        tool.removeETFEventListener(tool.prcFrame);
    }
}
