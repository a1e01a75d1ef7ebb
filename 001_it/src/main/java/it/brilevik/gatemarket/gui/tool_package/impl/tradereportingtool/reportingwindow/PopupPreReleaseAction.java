package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The table menu's Pre-release. */
class PopupPreReleaseAction implements ActionListener {

	final TradeReportingWindow tradeWindow;

	PopupPreReleaseAction(TradeReportingWindow tradeReportingWindow) {
		tradeWindow = tradeReportingWindow;
	}

	public void actionPerformed(ActionEvent event) {
		tradeWindow.onPreRelease();
	}
}
