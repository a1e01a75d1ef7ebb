package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool;

import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query.OTCDetailsToolFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Trade Reporting > Query Block Details: opens the OTC details query. */
class PositionData implements ActionListener {

	private final TradeReportingTool tool;

	PositionData(TradeReportingTool tool) {
		this.tool = tool;
	}

	public void actionPerformed(ActionEvent e) {
		OTCDetailsToolFrame frame = tool.createOTCDetailsFrame();
		frame.setInCenterOfScreen();
		frame.setVisible(true);
	}
}
