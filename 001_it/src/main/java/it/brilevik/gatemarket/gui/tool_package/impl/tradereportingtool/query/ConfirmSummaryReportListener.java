/*
 * Handles the answer from a confirmation dialog about resubmitting the selected summary rows. On
 * option 0, each selected row's fields are read from the frame's KeyedTableModel and several are
 * converted through ReportFieldFormatter. frame.submitQuery is then called once per row whose
 * status passes isActiveFlagged for the frame's first market. Any other button, and any property
 * event that is not a real choice, calls frame.setWaiting(true, null) instead.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader.ReportFieldFormatter;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow.TradeReportingCommonWindow;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import javax.swing.JOptionPane;

class ConfirmSummaryReportListener implements PropertyChangeListener {
    final OTCSummaryToolFrame frame;
    /**
     * Rows captured when the dialog was built; each is passed as the row argument of getValueAt
     * together with a column name. The loop therefore works on these rows even if the table
     * selection changes meanwhile.
     */
    final Object[] selectedRows;

    ConfirmSummaryReportListener(OTCSummaryToolFrame frame, Object[] rows) {
        this.frame = frame;
        selectedRows = rows;
    }

    public void propertyChange(PropertyChangeEvent e) {
        // JOptionPane reports UNINITIALIZED_VALUE while no button has been pressed and null when
        // the pane is closed without one, so only a real button choice gets past this test.
        if ((e.getPropertyName().equals("value")) && (e.getNewValue() != null) && (e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE)) {
            // option 0 is the confirming button of the dialog
            boolean confirm = ((Integer) e.getNewValue()).intValue() == 0;
            // The new value is cast to Integer, so the pane must report its choice as an option
            // index; a value of 1 gives false and ends in the else branch.
            if (confirm) {
                KeyedTableModel model = (KeyedTableModel) frame.gTable.getModel();
                // One map is created per confirmation, and the same instance is handed to every
                // submitQuery call made by this loop.
                HashMap map = new HashMap();
                for (int i = 0; i < selectedRows.length; i++) {
                    Object row = selectedRows[i];
                    // This cell holds an Instrument object rather than text; its InstrumentID
                    // property is read, and an empty cell leaves instrumentid as the empty string.
                    Instrument instrument = (Instrument) model.getValueAt(row, "InstrumentID");
                    String instrumentid = "";
                    if (instrument != null) {
                        instrumentid = instrument.getProperty("InstrumentID");
                    }
                    String status = (String) ((KeyedTableModel) frame.gTable.getModel()).getValueAt(row, "OTCStatus");
                    String instrumentcode = (String) model.getValueAt(row, "InstrumentCode");
                    String reportdatestring = (String) model.getValueAt(row, "DealDate");
                    // The date and several later fields are replaced by their ReportFieldFormatter
                    // form, each called with true, before anything is submitted.
                    reportdatestring = ReportFieldFormatter.formatTimestamp(true, reportdatestring);
                    String price = (String) model.getValueAt(row, "Price");
                    String size = (String) model.getValueAt(row, "Size");
                    String ownthird = (String) model.getValueAt(row, "OwnThirdParty");
                    ownthird = ReportFieldFormatter.formatOwnThirdParty(true, ownthird);
                    String freeinfo = (String) model.getValueAt(row, "FreeInfo");
                    String alternativemktind = (String) model.getValueAt(row, TradeReportingCommonWindow.F_ALTERNATIVE_MKT_IND);
                    String negotiatedpxind = (String) model.getValueAt(row, TradeReportingCommonWindow.F_NegotiatedPxInd);
                    String otherfactor = (String) model.getValueAt(row, TradeReportingCommonWindow.F_OtherFactor);
                    String tradingvenue = (String) model.getValueAt(row, TradeReportingCommonWindow.F_TradingVenue);
                    String curr = (String) model.getValueAt(row, "Currency");
                    String product = (String) model.getValueAt(row, "ProductType");
                    product = ReportFieldFormatter.convertIssuerType(true, product);
                    String trader = (String) model.getValueAt(row, "Trader");
                    String side = (String) model.getValueAt(row, "Side");
                    side = ReportFieldFormatter.formatSide(true, side);
                    String largetradeind = (String) model.getValueAt(row, TradeReportingCommonWindow.LargeTradeInd);
                    String publishsizeind = (String) model.getValueAt(row, TradeReportingCommonWindow.PublishSizeInd);
                    String dealid = (String) model.getValueAt(row, "DealID");
                    String executingFirm = (String) model.getValueAt(row, "ExecutingFirm");
                    String traderGroup = (String) model.getValueAt(row, "TraderGroup");
                    String counterpartyFirm = (String) model.getValueAt(row, "CounterpartyFirm");
                    String accType = (String) model.getValueAt(row, "AccType");
                    accType = ReportFieldFormatter.formatAccountType(true, accType);
                    String trdType = (String) model.getValueAt(row, "TrdType");
                    trdType = ReportFieldFormatter.convertTradeType(true, trdType);
                    String trdSubType = (String) model.getValueAt(row, "TrdSubType");
                    trdSubType = ReportFieldFormatter.convertTradeSubType(true, trdSubType);
                    // Rows that isActiveFlagged rejects for market[0] are skipped without any
                    // message or setWaiting call.
                    if (TradeReportingCommonWindow.isActiveFlagged(status, frame.market[0])) {
                        // Every null argument becomes an empty string except accType, trdType and
                        // trdSubType, which pass on exactly as the formatter returned them.
                        // market[0] is the market sent for every row.
                        frame.submitQuery(dealid == null ? "" : dealid, frame.market[0] == null ? "" : frame.market[0], instrumentid == null ? "" : instrumentid, instrumentcode == null ? "" : instrumentcode, reportdatestring == null ? "" : reportdatestring, tradingvenue == null ? "" : tradingvenue, price == null ? "" : price, size == null ? "" : size, freeinfo == null ? "" : freeinfo, alternativemktind == null ? "" : alternativemktind, negotiatedpxind == null ? "" : negotiatedpxind, otherfactor == null ? "" : otherfactor, ownthird == null ? "" : ownthird, product == null ? "" : product, side == null ? "" : side, trader == null ? "" : trader, curr == null ? "" : curr, largetradeind == null ? "" : largetradeind, publishsizeind == null ? "" : publishsizeind, executingFirm == null ? "" : executingFirm, traderGroup == null ? "" : traderGroup, counterpartyFirm == null ? "" : counterpartyFirm, accType, trdType, trdSubType, map);
                    }
                }
            } else {
                // Any button other than index 0 submits nothing and calls setWaiting with true and
                // null.
                frame.setWaiting(true, null);
            }
        } else {
            // Also reached for every other property change of the pane, not only when no choice
            // was made.
            frame.setWaiting(true, null);
        }
    }
}
