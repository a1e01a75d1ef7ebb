package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The submit button: starts the query from the first page.
 */
class FrameActionDelegate implements ActionListener {
    final OTCSummaryToolFrame frame;

    FrameActionDelegate(OTCSummaryToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.onStart(e);
    }
}
