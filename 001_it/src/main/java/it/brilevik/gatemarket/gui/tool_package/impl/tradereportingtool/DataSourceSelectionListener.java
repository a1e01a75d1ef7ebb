package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Trade Reporting > History: shows the history window. */
class DataSourceSelectionListener implements ActionListener {

	private final TradeReportingTool tool;

	DataSourceSelectionListener(TradeReportingTool tool) {
		this.tool = tool;
	}

	public void actionPerformed(ActionEvent e) {
		tool.onTradeReportingHistory(e);
	}
}
