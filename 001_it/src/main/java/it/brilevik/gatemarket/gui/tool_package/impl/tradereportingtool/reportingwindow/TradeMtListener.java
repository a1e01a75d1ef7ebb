package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** OTC > Resend: sends the selected trade reports again. */
class TradeMtListener implements ActionListener {

	final TradeReportingWindow tradeWindow;

	TradeMtListener(TradeReportingWindow tradeReportingWindow) {
		tradeWindow = tradeReportingWindow;
	}

	public void actionPerformed(ActionEvent event) {
		tradeWindow.onResendOtc();
	}
}
