package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.transactionsreporting.transactionsquery;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Escape in any field of the query panel closes it, as its Close button does.
 */
class EscapeAction extends AbstractAction {
    final TransactionQueryPanel panel;

    EscapeAction(TransactionQueryPanel panel, String name) {
        super(name);
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onClose();
    }
}
