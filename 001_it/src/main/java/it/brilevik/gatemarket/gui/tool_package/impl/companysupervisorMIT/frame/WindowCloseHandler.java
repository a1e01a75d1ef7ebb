package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Hands window closing to the frame so the frame can tell its listener.
 */
class WindowCloseHandler extends WindowAdapter {
    final CompanySupervisorFrame frame;

    WindowCloseHandler(CompanySupervisorFrame frame) {
        this.frame = frame;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        frame.onWindowClosing(e);
    }
}
