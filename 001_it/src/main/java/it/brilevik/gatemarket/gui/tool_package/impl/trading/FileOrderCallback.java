package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.fileLoader.LoadCallback;

/** The load callback the order file loader requires of the trading tool; it holds the tool. */
class FileOrderCallback implements LoadCallback {

	final TradingWindowTool tool;

	FileOrderCallback(TradingWindowTool tool) {
		this.tool = tool;
	}
}
