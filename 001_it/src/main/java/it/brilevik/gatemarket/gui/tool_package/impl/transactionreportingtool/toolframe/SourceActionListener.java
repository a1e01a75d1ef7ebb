/*
 * Passes only the event's source object to the frame's printFromMenu, so one instance can serve
 * several controls, with the frame receiving whichever one fired.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceActionListener implements ActionListener {
    private final AbstractReportingToolFrame frame;

    SourceActionListener(AbstractReportingToolFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.printFromMenu(e.getSource());
    }
}
