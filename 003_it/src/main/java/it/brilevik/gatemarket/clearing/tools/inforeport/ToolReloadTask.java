package it.brilevik.gatemarket.clearing.tools.inforeport;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import unnamed.EventBus;

/**
 * Reload task for the info report tool: resets the view, re-subscribes
 * and loads the reports of today.
 */
class ToolReloadTask implements Runnable {
	final InfoReportTool tool;

	ToolReloadTask(InfoReportTool tool) {
		this.tool = tool;
	}

	/**
	 * Order matters: the view is cleared before reports are loaded, and the event registrations
	 * come before the last message is sent.
	 */
	@Override
	public void run() {
		tool.infoReportToolFrame.reset();
		tool.subscribeReportAvail();
		tool.selectDate(ClearingConstants.today);
		EventBus.subscribe("MARKET_STATUS", tool);
		EventBus.subscribe("OnBehalfOf", tool);
		tool.startupExecuted();
	}
}
