package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Trade Reporting > Query Block Summary: opens the OTC summary of all members. */
class CancelEvent implements ActionListener {

	private final TradeReportingTool tool;

	CancelEvent(TradeReportingTool tool) {
		this.tool = tool;
	}

	public void actionPerformed(ActionEvent e) {
		tool.onBlockSummary(e);
	}
}
