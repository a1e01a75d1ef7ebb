package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Trade Reporting > Trade Reporting Window: opens a reporting window. */
class HeaderMouseHandler implements ActionListener {

	private final TradeReportingTool tool;

	HeaderMouseHandler(TradeReportingTool tool) {
		this.tool = tool;
	}

	public void actionPerformed(ActionEvent e) {
		tool.openTradeReportingWindow();
	}
}
