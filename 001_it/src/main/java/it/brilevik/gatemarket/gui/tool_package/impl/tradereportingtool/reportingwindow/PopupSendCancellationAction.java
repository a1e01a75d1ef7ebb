package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The table menu's Send Cancellation: of the selected rows. */
class PopupSendCancellationAction implements ActionListener {

	final TradeReportingWindow tradeWindow;

	PopupSendCancellationAction(TradeReportingWindow tradeReportingWindow) {
		tradeWindow = tradeReportingWindow;
	}

	public void actionPerformed(ActionEvent event) {
		tradeWindow.onRemoveOrder(false);
	}
}
