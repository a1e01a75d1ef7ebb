package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.transactionsreporting.transactionsquery;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The query panel's Reset button: clears every filter.
 */
class ResetAction implements ActionListener {
    final TransactionQueryPanel panel;

    ResetAction(TransactionQueryPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.clearFields();
    }
}
