package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The table menu's Activate: the selected inactive trades. */
class PopupActivateAction implements ActionListener {

	final TradeReportingWindow tradeWindow;

	PopupActivateAction(TradeReportingWindow tradeReportingWindow) {
		tradeWindow = tradeReportingWindow;
	}

	public void actionPerformed(ActionEvent event) {
		tradeWindow.onActivateOrDelete("Y", false);
	}
}
