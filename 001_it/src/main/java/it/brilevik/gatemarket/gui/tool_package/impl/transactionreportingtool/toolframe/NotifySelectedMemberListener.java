/*
 * Forwards every action event to the frame's notifySelectedMember, ignoring the event's contents;
 * which member is affected is decided by the frame at call time.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NotifySelectedMemberListener implements ActionListener {
    private final AbstractReportingToolFrame frame;

    NotifySelectedMemberListener(AbstractReportingToolFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.frame.notifySelectedMember();
    }

}
