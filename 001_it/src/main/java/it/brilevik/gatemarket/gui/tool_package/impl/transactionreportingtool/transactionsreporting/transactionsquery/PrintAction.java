package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.transactionsreporting.transactionsquery;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Configuration > Print: prints the selected member's transactions.
 */
class PrintAction implements ActionListener {
    final TransactionsQueryFrame frame;

    PrintAction(TransactionsQueryFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.printFromMenu(e.getSource());
    }
}
