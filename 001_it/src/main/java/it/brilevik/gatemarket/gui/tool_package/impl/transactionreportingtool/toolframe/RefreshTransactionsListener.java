/*
 * On any action event, calls the frame's refreshTransactions; this differs from the
 * reloadTransactions call made by ReloadTransactionsListener in this package.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshTransactionsListener implements ActionListener {
    private final AbstractReportingToolFrame frame;

    RefreshTransactionsListener(AbstractReportingToolFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.refreshTransactions();
    }
}
