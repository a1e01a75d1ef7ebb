package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** The two-year history window is hidden on close; the tool shows the same window again. */
class DictionaryListener extends WindowAdapter {

	private final TradeReportingTool tool;

	DictionaryListener(TradeReportingTool tool) {
		this.tool = tool;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		tool.tradeReportingHistoryWindow2Years.setVisible(false);
	}
}
