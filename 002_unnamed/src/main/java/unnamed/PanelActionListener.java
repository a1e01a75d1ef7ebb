/*
 * Forwards each action event to the reporting panel given at construction, asking that panel to
 * export its transactions.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListener implements ActionListener {
    final  TransactionReportingPanel panel;

    PanelActionListener(TransactionReportingPanel param) {
        panel = param;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        panel.exportTransactions();
    }
}
