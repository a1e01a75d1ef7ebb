package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.transactionsreporting.transactionsquery;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

/**
 * The historical transactions window closed: its members are closed, on the tool's thread; the
 * window stays the tool's, to be shown again.
 */
class DestroyMessage extends ReceiveMessage {
    private final TransactionsQueryFrame frame;

    DestroyMessage(TransactionsQueryFrame frame) {
        this.frame = frame;
    }

    @Override
    public String getToken() {
        return "Frame destroy";
    }

    @Override
    public void perform(Messages target) {
        frame.closeAll();
    }
}
