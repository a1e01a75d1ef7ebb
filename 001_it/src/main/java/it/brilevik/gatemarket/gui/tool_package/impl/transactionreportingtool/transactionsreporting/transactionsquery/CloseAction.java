package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.transactionsreporting.transactionsquery;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The query panel's Close button.
 */
class CloseAction implements ActionListener {
    final TransactionQueryPanel panel;

    CloseAction(TransactionQueryPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onClose();
    }
}
