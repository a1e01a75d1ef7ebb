package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Transaction Reporting > Query Transactions Reporting Window: opens the historical transactions
 * window.
 */
class ColumnGroup implements ActionListener {
    final TransactionReportingTool tool;

    ColumnGroup(TransactionReportingTool tool) {
        this.tool = tool;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        tool.openQueryFrame();
    }
}
