package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The table menu's Query Details. */
class PopupBlockDetailsAction implements ActionListener {

	final TradeReportingWindow tradeWindow;

	PopupBlockDetailsAction(TradeReportingWindow tradeReportingWindow) {
		tradeWindow = tradeReportingWindow;
	}

	public void actionPerformed(ActionEvent event) {
		tradeWindow.sendBlockDetails();
	}
}
