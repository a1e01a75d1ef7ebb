package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** OTC > Remove Block: removes the selected trade reports. */
class TradeRmAltListener implements ActionListener {

	final TradeReportingWindow tradeWindow;

	TradeRmAltListener(TradeReportingWindow tradeReportingWindow) {
		tradeWindow = tradeReportingWindow;
	}

	public void actionPerformed(ActionEvent event) {
		tradeWindow.onRemoveBlock();
	}
}
