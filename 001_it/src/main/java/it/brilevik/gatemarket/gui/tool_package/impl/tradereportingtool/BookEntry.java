package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool;

import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

/** Hands a piece of the historical export to the two-year history window. */
class BookEntry implements Runnable {

	private final TradeReportingTool tool;
	private final ToolIdentifier unit;
	private final Delivery delivery;
	private final boolean result;
	private final String spec;
	private final String className;
	private final String data;
	private final boolean last;
	private final long begin;
	private final long end;
	private final ReceiveMessage dataListener;

	BookEntry(TradeReportingTool tool, ToolIdentifier unit, Delivery delivery, boolean result, String spec,
			String className, String data, boolean last, long begin, long end, ReceiveMessage dataListener) {
		this.tool = tool;
		this.unit = unit;
		this.delivery = delivery;
		this.result = result;
		this.spec = spec;
		this.className = className;
		this.data = data;
		this.last = last;
		this.begin = begin;
		this.end = end;
		this.dataListener = dataListener;
	}

	public void run() {
		if (tool.tradeReportingHistoryWindow2Years != null)
			tool.tradeReportingHistoryWindow2Years.onNotifyResponse(unit, delivery, result, spec, className, data, last,
					begin, end, dataListener);
	}
}
