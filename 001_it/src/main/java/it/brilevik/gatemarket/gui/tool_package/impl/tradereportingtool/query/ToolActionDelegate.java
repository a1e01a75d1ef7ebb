package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The previous-page button: asks for the page before the shown one.
 */
class ToolActionDelegate implements ActionListener {
    final OTCSummaryToolFrame frame;

    ToolActionDelegate(OTCSummaryToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.onPageDown(e);
    }
}
