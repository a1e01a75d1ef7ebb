/*
 * Action that, when handled, asks the listener's tool to open transaction reporting. Its label and
 * its string form are the same fixed text.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool;

import unnamed.SerializableMessage;
import unnamed.ResultMessage2;

class OpenReportingAction extends ResultMessage2 {

    final OpenToolListener listener;

    OpenReportingAction(final OpenToolListener listener) {
        this.listener = listener;
    }

    @Override
    public String getLabel() {
        return "Open Transaction Reporting";
    }

    @Override
    public String toString() {
        return "Open Transaction Reporting";
    }

    @Override
    public void handle(final SerializableMessage message) {
        // The incoming message is not read; every call passes the same three arguments.
        listener.tool.openReporting(-1l, null, true);
    }
}
