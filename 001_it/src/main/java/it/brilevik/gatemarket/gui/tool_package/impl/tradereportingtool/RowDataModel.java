package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Trade Reporting > Add Block: opens a blank trade report. */
class RowDataModel implements ActionListener {

	private final TradeReportingTool tool;

	RowDataModel(TradeReportingTool tool) {
		this.tool = tool;
	}

	public void actionPerformed(ActionEvent e) {
		tool.createTradeReportFrame(true);
	}
}
