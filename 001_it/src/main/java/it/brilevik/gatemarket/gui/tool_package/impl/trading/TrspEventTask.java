package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.util.ArrayList;
import java.util.Iterator;

import it.brilevik.trsp.TrspEvent;

/**
 * A transport event reaches every open trading window, and is kept for the windows opened later.
 */
class TrspEventTask implements Runnable {

	private final TradingWindowTool tool;
	private final TrspEvent event;

	TrspEventTask(TradingWindowTool tool, TrspEvent event) {
		this.tool = tool;
		this.event = event;
	}

	public void run() {
		tool.lastTrspEvent = event;
		for (Iterator i = new ArrayList(tool.mapOfTradingWindows.values()).iterator(); i.hasNext();) {
			((TradingWindow) i.next()).handleTransportEvent(event);
		}
	}
}
