package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.transactionsreporting.transactionsquery;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The query panel's Ok button: sends the query of the filters ticked.
 */
class OkAction implements ActionListener {
    final TransactionQueryPanel panel;

    OkAction(TransactionQueryPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.submitQuery();
    }
}
