package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool;

import java.util.logging.Level;

/** An instrument price row: the tool asks for none, so it is only logged. */
class BookEntryComparator implements Runnable {

	private final boolean result;
	private final String data;

	BookEntryComparator(TradeReportingTool tool, boolean result, String data, boolean last) {
		this.result = result;
		this.data = data;
	}

	public void run() {
		TradeReportingTool.access$7900(Level.CONFIG, "instrument price <" + result + "> <" + data + '>');
	}
}
