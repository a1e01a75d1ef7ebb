package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

/**
 * Transaction Reporting > Transaction Reporting Window: a new reporting window opens on the tool's
 * thread.
 */
class CellRendererWrapper implements ActionListener {
    final TransactionReportingTool tool;

    CellRendererWrapper(TransactionReportingTool tool) {
        this.tool = tool;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        tool.addMessageFromServerToQueue(new OpenFrameTask(tool));
    }

    /** The opening, queued after what the tool is doing. */
    static class OpenFrameTask extends ReceiveMessage {
        final TransactionReportingTool tool;

        OpenFrameTask(TransactionReportingTool tool) {
            this.tool = tool;
        }

        @Override
        public String getToken() {
            return "Open Transaction Reporting";
        }

        @Override
        public void perform(Messages target) {
            tool.openToolFrame(-1L, null, true);
        }
    }
}
