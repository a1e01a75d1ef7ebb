package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The table menu's Send Modification: of the selected rows. */
class PopupSendModificationAction implements ActionListener {

	final TradeReportingWindow tradeWindow;

	PopupSendModificationAction(TradeReportingWindow tradeReportingWindow) {
		tradeWindow = tradeReportingWindow;
	}

	public void actionPerformed(ActionEvent event) {
		tradeWindow.onModifyOrder(false);
	}
}
