package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes frame actions to the frame along with the event.
 */
class FrameActionDelegate implements ActionListener {
    final OTCSummaryToolFrame frame;

    FrameActionDelegate(OTCSummaryToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.onFrameAction(e);
    }
}
