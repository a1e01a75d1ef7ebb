/*
 * Swing listener that, on each event, wraps itself in a new OpenReportingAction and passes it to
 * the tool's runAction. The action then reaches the tool through this listener.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenToolListener implements ActionListener {

    final TransactionReportingTool tool;

    OpenToolListener(final TransactionReportingTool tool) {
        this.tool = tool;
    }

    @Override
    public void actionPerformed(final ActionEvent event0) {
        final OpenReportingAction action = new OpenReportingAction(this);
        tool.runAction(action);
    }
}
