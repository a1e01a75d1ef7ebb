package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader.ReportFieldFormatter;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * The answer to Send Modification: on Yes, each of the rows that can be modified is sent again as
 * a modification of its trade report, with the row's other fields; otherwise the window takes
 * requests again.
 */
class ModifyOrderListener implements PropertyChangeListener {

	final Object[] rows;
	final TradeReportingCommonWindow window;

	ModifyOrderListener(TradeReportingCommonWindow window, Object[] rows) {
		this.window = window;
		this.rows = rows;
	}

	public void propertyChange(PropertyChangeEvent e) {
		if (!JOptionPane.VALUE_PROPERTY.equals(e.getPropertyName()) || e.getNewValue() == null
				|| e.getNewValue() == JOptionPane.UNINITIALIZED_VALUE)
			return;
		if (((Integer) e.getNewValue()).intValue() != 0) {
			window.setWaiting(true, null);
			return;
		}
		KeyedTableModel model = (KeyedTableModel) window.gTable.getModel();
		int sent = 0;
		for (int i = 0; i < rows.length; i++) {
			Object r = rows[i];
			String market = text(model, r, "Market");
			if (!TradeReportingCommonWindow.isModifiable((String) model.getValueAt(r, "OTCStatus"), market))
				continue;
			Instrument instrument = (Instrument) model.getValueAt(r, "InstrumentID");
			sent++;
			window.sendOrderFull(text(model, r, "DealID"), market,
					instrument != null ? instrument.getProperty("InstrumentID") : "", text(model, r, "MktSymbol"),
					nz(ReportFieldFormatter.formatTimestamp(true, (String) model.getValueAt(r, "DealDate"))),
					text(model, r, TradeReportingCommonWindow.F_TradingVenue), text(model, r, "Price"),
					text(model, r, "Size"), text(model, r, "FreeInfo"),
					text(model, r, TradeReportingCommonWindow.F_ALTERNATIVE_MKT_IND),
					text(model, r, TradeReportingCommonWindow.F_NegotiatedPxInd),
					text(model, r, TradeReportingCommonWindow.F_OtherFactor),
					nz(ReportFieldFormatter.formatOwnThirdParty(true, (String) model.getValueAt(r, "OwnThirdParty"))),
					nz(ReportFieldFormatter.convertIssuerType(true, (String) model.getValueAt(r, "ProductType"))),
					nz(ReportFieldFormatter.formatSide(true, (String) model.getValueAt(r, "Side"))),
					text(model, r, "Trader"), text(model, r, "Currency"),
					text(model, r, TradeReportingCommonWindow.LargeTradeInd),
					text(model, r, TradeReportingCommonWindow.PublishSizeInd), text(model, r, "ExecutingFirm"),
					text(model, r, "TraderGroup"), text(model, r, "CounterpartyFirm"),
					ReportFieldFormatter.formatAccountType(true, (String) model.getValueAt(r, "AccType")),
					ReportFieldFormatter.convertTradeType(true, (String) model.getValueAt(r, "TrdType")),
					ReportFieldFormatter.convertTradeSubType(true, (String) model.getValueAt(r, "TrdSubType")),
					window.copyForModification(model.getRow(r)), text(model, r, "MarketName"));
		}
		if (sent == 0)
			window.setWaiting(true, null);
	}

	static String text(KeyedTableModel model, Object row, String column) {
		return nz((String) model.getValueAt(row, column));
	}

	static String nz(String value) {
		return value == null ? "" : value;
	}
}
