/*
 * Calls the frame's queueFrameRefresh on every action event; the tree mouse adapter makes the same
 * call on a left double-click.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionListener implements ActionListener {
    private final AbstractReportingToolFrame frame;

    ReloadActionListener(AbstractReportingToolFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.queueFrameRefresh();
    }

}
