/*
 * Hands the window-closing event to the details frame's onWindowClosing; every other window event
 * keeps WindowAdapter's empty default.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class OTCDetailsWindowAdapter extends WindowAdapter {
    final OTCDetailsToolFrame detailsFrame;

    OTCDetailsWindowAdapter(OTCDetailsToolFrame frame) {
        super();
        detailsFrame = frame;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        detailsFrame.onWindowClosing(event);
    }
}
