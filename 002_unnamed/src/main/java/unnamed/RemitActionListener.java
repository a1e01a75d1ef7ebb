/*
 * On an action event, reads the filter map of the panel's selected row, shows the history for that
 * row's transaction id, then clears the map.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.RemitTransactionReportingTool;

class RemitActionListener implements ActionListener {
    final  TransactionReportingPanel panel;

    RemitActionListener(TransactionReportingPanel param) {
        panel = param;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        Map trx = panel.getFilterValues2();
        // A null map, as the remit panel returns when no row is selected, means there is nothing
        // to show.
        if (trx == null) {
            return;
        }
        panel.showTransactionHistory((String)trx.get(RemitTransactionReportingTool.transactionIdField));
        RemitTransactionReportingTool.clearMap(trx);
    }
}
