package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards tool actions to the frame along with the event.
 */
class ToolActionDelegate implements ActionListener {
    final OTCSummaryToolFrame frame;

    ToolActionDelegate(OTCSummaryToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.onToolAction(e);
    }
}
