package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.transactionsreporting.transactionsquery;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Query > Historical Input Entry: opens the query of the selected member.
 */
class QueryDataAction implements ActionListener {
    final TransactionsQueryFrame frame;

    QueryDataAction(TransactionsQueryFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.chooseDataToLoad();
    }
}
