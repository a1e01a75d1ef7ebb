package it.brilevik.gatemarket.gui.tool_package.impl.trading;

/** Takes an order's row out of the shared orders table. */
class RemoveRowTask implements Runnable {

	private final TradingWindowTool tool;
	private final String key;

	RemoveRowTask(TradingWindowTool tool, String key) {
		this.tool = tool;
		this.key = key;
	}

	public void run() {
		if (tool.hasOrderRow(key)) {
			TradingWindowTool.ordersTableModel.removeRow(key);
		}
	}
}
