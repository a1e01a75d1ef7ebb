package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Trade Reporting > History (two years): shows the two-year history window. */
class ColumnRenderer implements ActionListener {

	private final TradeReportingTool tool;

	ColumnRenderer(TradeReportingTool tool) {
		this.tool = tool;
	}

	public void actionPerformed(ActionEvent e) {
		tool.onTradeReportingHistory2Years(e);
	}
}
