/*
 * Forwards the window-closing event to the frame's package-private handleWindowClosing, which
 * passes the frame on to its listener.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisor_te.frame;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrameCloseAdapter extends WindowAdapter {
    final CompanySupervisorFrame frame;

    FrameCloseAdapter(CompanySupervisorFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        frame.handleWindowClosing(e);
    }
}
