/*
 * Handles the answer from a confirmation dialog for trade-report rows. On option 0 it reads deal,
 * price, size, date and party fields from each selected row of the frame's KeyedTableModel and
 * formats several through ReportFieldFormatter. It then calls frame.submitFilteredQuery for each
 * row whose status is active or marked for modification. Other buttons and non-choice property
 * events call frame.setWaiting(true, null).
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader.ReportFieldFormatter;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow.TradeReportingCommonWindow;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class ConfirmTradeReportListener implements PropertyChangeListener {
    final OTCSummaryToolFrame frame;
    /**
     * Rows captured when the dialog was built, each used as the row argument of getValueAt.
     */
    final Object[] selectedRows;

    ConfirmTradeReportListener(OTCSummaryToolFrame frame, Object[] rows) {
        this.frame = frame;
        selectedRows = rows;
    }

    public void propertyChange(PropertyChangeEvent e) {
        if ((e.getPropertyName().equals("value")) && (e.getNewValue() != null) && (e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE)) {
            // option 0 is the confirming button of the dialog
            boolean confirm = ((Integer) e.getNewValue()).intValue() == 0;
            if (confirm) {
                KeyedTableModel model = (KeyedTableModel) frame.gTable.getModel();
                for (int i = 0; i < selectedRows.length; i++) {
                    String dealID = (String) model.getValueAt(selectedRows[i], "DealID");
                    String instrument = (String) model.getValueAt(selectedRows[i], "InstrumentCode");
                    String status = (String) model.getValueAt(selectedRows[i], "OTCStatus");
                    String market = (String) model.getValueAt(selectedRows[i], "GKMarket");
                    // A row whose GKMarket cell is null or empty falls back to the frame's first
                    // market, market[0].
                    if ((market == null) || (market.length() == 0)) {
                        market = frame.market[0];
                    }
                    // Price and size come from the DealPrice and DealSize columns here, not the
                    // Price and Size columns the summary listener reads.
                    String price = (String) model.getValueAt(selectedRows[i], "DealPrice");
                    String size = (String) model.getValueAt(selectedRows[i], "DealSize");
                    String date = (String) model.getValueAt(selectedRows[i], "DealDate");
                    String curr = (String) model.getValueAt(selectedRows[i], "Currency");
                    String ownThird = ReportFieldFormatter.formatOwnThirdParty(true, (String) model.getValueAt(selectedRows[i], "OwnThirdParty"));
                    String side = ReportFieldFormatter.formatSide(true, (String) model.getValueAt(selectedRows[i], "Side"));
                    String executingFirm = (String) model.getValueAt(selectedRows[i], "ExecutingFirm");
                    String traderGroup = (String) model.getValueAt(selectedRows[i], "TraderGroup");
                    String counterpartyFirm = (String) model.getValueAt(selectedRows[i], "CounterpartyFirm");
                    String accType = ReportFieldFormatter.formatAccountType(true, (String) model.getValueAt(selectedRows[i], "AccType"));
                    String trdType = ReportFieldFormatter.convertTradeType(true, (String) model.getValueAt(selectedRows[i], "TrdType"));
                    String trdSubType = ReportFieldFormatter.convertTradeSubType(true, (String) model.getValueAt(selectedRows[i], "TrdSubType"));
                    // Rows in any other status are skipped silently; values that pass are handed
                    // on as read, nulls included, with no empty-string substitution.
                    if (TradeReportingCommonWindow.isActiveOrMarkedForModification(status)) {
                        frame.submitFilteredQuery(dealID, market, instrument, date, price, size, curr, ownThird, side, executingFirm, traderGroup, counterpartyFirm, accType, trdType, trdSubType);
                    }
                }
            } else {
                // Any button other than index 0 submits nothing and sets the frame waiting.
                frame.setWaiting(true, null);
            }
        } else {
            frame.setWaiting(true, null);
        }
    }
}
