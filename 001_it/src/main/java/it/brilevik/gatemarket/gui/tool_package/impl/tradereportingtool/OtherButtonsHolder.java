package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Trade Reporting > Query Own Block Summary: opens the summary of the member's own OTC trades. */
class OtherButtonsHolder implements ActionListener {

	private final TradeReportingTool tool;

	OtherButtonsHolder(TradeReportingTool tool) {
		this.tool = tool;
	}

	public void actionPerformed(ActionEvent e) {
		tool.onOwnBlockSummary(e);
	}
}
