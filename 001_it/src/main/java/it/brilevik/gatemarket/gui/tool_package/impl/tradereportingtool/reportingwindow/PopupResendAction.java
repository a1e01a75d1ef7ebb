package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The table menu's Resend. */
class PopupResendAction implements ActionListener {

	final TradeReportingWindow tradeWindow;

	PopupResendAction(TradeReportingWindow tradeReportingWindow) {
		tradeWindow = tradeReportingWindow;
	}

	public void actionPerformed(ActionEvent event) {
		tradeWindow.onResendOtc();
	}
}
