package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.transactionsreporting.transactionsquery;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Flips the frame's view flag, then hands it to every open member's controller.
 */
class ToggleViewAction implements ActionListener {
    final TransactionsQueryFrame frame;

    ToggleViewAction(TransactionsQueryFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.toggleView = !frame.toggleView;
        frame.applyToggleViewToAll();
    }
}
