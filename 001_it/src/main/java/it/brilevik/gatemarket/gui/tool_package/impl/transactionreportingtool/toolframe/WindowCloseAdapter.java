/*
 * Destroys the reporting frame in windowClosing, which AWT fires when a close is requested, before
 * the window is disposed.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseAdapter extends WindowAdapter {
    private final AbstractReportingToolFrame frame;

    WindowCloseAdapter(AbstractReportingToolFrame frame) {
        this.frame = frame;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        this.frame.destroy();
    }
}
