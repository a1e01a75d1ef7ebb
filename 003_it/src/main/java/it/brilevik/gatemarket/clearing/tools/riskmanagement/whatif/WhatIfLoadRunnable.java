/*
 * Holds one result map and, when run, hands it to showMarginResult on the tool's frame, cast to
 * RiskWhatIfFrame.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif;

import java.util.Map;

class WhatIfLoadRunnable implements Runnable {

	final Map map;
	final RiskWhatIfTool tool;

	WhatIfLoadRunnable(RiskWhatIfTool tool, Map data) {
		this.tool = tool;
		map = data;
	}

	@Override
	public void run() {
		((RiskWhatIfFrame) tool.getFrame()).showMarginResult(map);
	}
}
