package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** OTC > Query Details: asks the details of the selected trade. */
class TradeRlListener implements ActionListener {

	final TradeReportingWindow tradeWindow;

	TradeRlListener(TradeReportingWindow tradeReportingWindow) {
		tradeWindow = tradeReportingWindow;
	}

	public void actionPerformed(ActionEvent event) {
		tradeWindow.sendBlockDetails();
	}
}
