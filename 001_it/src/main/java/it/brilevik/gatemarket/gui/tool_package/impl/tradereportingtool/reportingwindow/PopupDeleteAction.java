package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The table menu's Delete: the selected inactive trades. */
class PopupDeleteAction implements ActionListener {

	final TradeReportingWindow tradeWindow;

	PopupDeleteAction(TradeReportingWindow tradeReportingWindow) {
		tradeWindow = tradeReportingWindow;
	}

	public void actionPerformed(ActionEvent event) {
		tradeWindow.onActivateOrDelete("N", false);
	}
}
