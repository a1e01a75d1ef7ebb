/*
 * Forwards window-closing events, event included, to frame.onWindowClosing; every other window
 * event keeps WindowAdapter's empty default handling.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrameCloseListener extends WindowAdapter {
    final OTCSummaryToolFrame frame;

    FrameCloseListener(OTCSummaryToolFrame frame) {
        this.frame = frame;
    }

    public void windowClosing(WindowEvent e) {
        frame.onWindowClosing(e);
    }
}
