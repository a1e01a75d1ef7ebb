package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool;

import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

/** Hands an inquiry's data to the window that asked for it (by WND_ID), if it is still open. */
class InquiryResponseTask implements Runnable {

	private final TradeReportingTool tool;
	private final ToolIdentifier unit;
	private final boolean result;
	private final String data;
	private final boolean last;
	private final String spec;

	InquiryResponseTask(TradeReportingTool tool, ToolIdentifier unit, ReceiveMessage dataListener, boolean result,
			String data, boolean last, String spec, String className, Delivery delivery) {
		this.tool = tool;
		this.unit = unit;
		this.result = result;
		this.data = data;
		this.last = last;
		this.spec = spec;
	}

	public void run() {
		AbstractTradeReportingToolFrame frame = (AbstractTradeReportingToolFrame) tool.mapOfToolFrame
				.get(unit.getProperty("WND_ID"));
		if (frame != null)
			frame.onInquireResult(unit, result, data, last, spec, false);
	}
}
