package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader.ReportFieldFormatter;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * The answer to Send Cancellation: on Yes, a cancellation is sent for each of the rows whose trade
 * report is active; otherwise the window takes requests again.
 */
class RemoveOrderListener implements PropertyChangeListener {

	final Object[] rows;
	final TradeReportingCommonWindow window;

	RemoveOrderListener(TradeReportingCommonWindow window, Object[] rows) {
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
			String market = ModifyOrderListener.text(model, r, "Market");
			if (!TradeReportingCommonWindow.isActiveWhenUnflagged((String) model.getValueAt(r, "OTCStatus"), market))
				continue;
			sent++;
			window.sendOrderBasic(ModifyOrderListener.text(model, r, "DealID"),
					ModifyOrderListener.text(model, r, "MktSymbol"), market, ModifyOrderListener.text(model, r, "Price"),
					ModifyOrderListener.text(model, r, "Size"),
					ModifyOrderListener.nz(ReportFieldFormatter.formatTimestamp(true, (String) model.getValueAt(r, "DealDate"))),
					ModifyOrderListener.text(model, r, "Currency"),
					ModifyOrderListener.nz(ReportFieldFormatter.formatOwnThirdParty(true, (String) model.getValueAt(r, "OwnThirdParty"))),
					ModifyOrderListener.nz(ReportFieldFormatter.formatSide(true, (String) model.getValueAt(r, "Side"))),
					ModifyOrderListener.text(model, r, "ExecutingFirm"), ModifyOrderListener.text(model, r, "TraderGroup"),
					ModifyOrderListener.text(model, r, "CounterpartyFirm"),
					ReportFieldFormatter.formatAccountType(true, (String) model.getValueAt(r, "AccType")),
					ReportFieldFormatter.convertTradeType(true, (String) model.getValueAt(r, "TrdType")),
					ReportFieldFormatter.convertTradeSubType(true, (String) model.getValueAt(r, "TrdSubType")));
		}
		if (sent == 0)
			window.setWaiting(true, null);
	}
}
