package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The table menu's Modify: opens the selected trade report to modify. */
class TradeRlAltListener implements ActionListener {

	final TradeReportingWindow tradeWindow;

	TradeRlAltListener(TradeReportingWindow tradeReportingWindow) {
		tradeWindow = tradeReportingWindow;
	}

	public void actionPerformed(ActionEvent event) {
		tradeWindow.openSelectedTrade();
	}
}
