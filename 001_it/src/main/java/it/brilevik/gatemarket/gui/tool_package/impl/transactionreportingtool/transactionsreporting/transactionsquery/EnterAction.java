package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.transactionsreporting.transactionsquery;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Enter in any field of the query panel sends the query, as its Ok button does.
 */
class EnterAction extends AbstractAction {
    final TransactionQueryPanel panel;

    EnterAction(TransactionQueryPanel panel, String name) {
        super(name);
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.submitQuery();
    }
}
