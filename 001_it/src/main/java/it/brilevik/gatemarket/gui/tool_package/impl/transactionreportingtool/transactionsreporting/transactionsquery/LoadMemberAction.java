package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.transactionsreporting.transactionsquery;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The member tree's Load Member: queues the opening of the member selected.
 */
class LoadMemberAction implements ActionListener {
    final TransactionsQueryFrame frame;

    LoadMemberAction(TransactionsQueryFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.queueFrameRefresh();
    }
}
