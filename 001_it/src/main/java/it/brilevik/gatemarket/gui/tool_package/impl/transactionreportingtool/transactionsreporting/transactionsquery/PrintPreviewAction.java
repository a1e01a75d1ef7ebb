package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.transactionsreporting.transactionsquery;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Configuration > Print Preview: previews the selected member's transactions.
 */
class PrintPreviewAction implements ActionListener {
    final TransactionsQueryFrame frame;

    PrintPreviewAction(TransactionsQueryFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.printPreviewFromMenu(e.getSource());
    }
}
