package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.transactionsreporting.transactionsquery;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tells each member's tab of the historical transactions window whether it is the one shown.
 */
class TabChangeListener implements ChangeListener {
    private final TransactionsQueryFrame frame;

    TabChangeListener(TransactionsQueryFrame frame) {
        this.frame = frame;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        JTabbedPane tabbedPane = (JTabbedPane) e.getSource();
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            ((MemberTransactionsView) tabbedPane.getComponentAt(i)).setSelected(i == tabbedPane.getSelectedIndex());
        }
    }
}
