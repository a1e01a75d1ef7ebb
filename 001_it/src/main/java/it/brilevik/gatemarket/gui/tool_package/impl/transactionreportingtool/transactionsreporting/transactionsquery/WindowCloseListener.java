package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.transactionsreporting.transactionsquery;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the query window tears it down.
 */
class WindowCloseListener extends WindowAdapter {
    final TransactionsQueryFrame frame;

    WindowCloseListener(TransactionsQueryFrame frame) {
        this.frame = frame;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        frame.destroy();
    }
}
