package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool;

import java.util.logging.Level;

/** An instrument information row: the tool asks for none, so it is only logged. */
class ActionEntry implements Runnable {

	private final boolean result;
	private final String data;

	ActionEntry(TradeReportingTool tool, boolean result, String data) {
		this.result = result;
		this.data = data;
	}

	public void run() {
		TradeReportingTool.access$7900(Level.CONFIG, "instrument information <" + result + "> <" + data + '>');
	}
}
