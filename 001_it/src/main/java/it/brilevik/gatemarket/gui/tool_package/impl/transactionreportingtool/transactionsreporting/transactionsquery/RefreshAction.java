package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.transactionsreporting.transactionsquery;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Query > Refresh: asks the selected member's last query again.
 */
class RefreshAction implements ActionListener {
    final TransactionsQueryFrame frame;

    RefreshAction(TransactionsQueryFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.refresh();
    }
}
