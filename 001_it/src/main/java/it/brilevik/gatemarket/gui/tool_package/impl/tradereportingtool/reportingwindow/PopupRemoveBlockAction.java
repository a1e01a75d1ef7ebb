package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The table menu's Remove Block. */
class PopupRemoveBlockAction implements ActionListener {

	final TradeReportingWindow tradeWindow;

	PopupRemoveBlockAction(TradeReportingWindow tradeReportingWindow) {
		tradeWindow = tradeReportingWindow;
	}

	public void actionPerformed(ActionEvent event) {
		tradeWindow.onRemoveBlock();
	}
}
