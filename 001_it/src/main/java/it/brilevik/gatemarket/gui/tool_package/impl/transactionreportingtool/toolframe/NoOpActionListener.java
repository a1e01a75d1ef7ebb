/*
 * Action listener whose handler does nothing, so any control it is attached to gets no response
 * from the reporting frame when fired.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoOpActionListener implements ActionListener {
    private final AbstractReportingToolFrame frame;

    NoOpActionListener(AbstractReportingToolFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Do nothing
    }

}
