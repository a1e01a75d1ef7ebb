package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import it.brilevik.gatemarket.util.Market;

/**
 * Defers removeAllOrders for one market so it can run on another thread.
 */
class ToolKeyTask implements Runnable {

    final Market key;
    final TradingWindowTool tool;

    public void run() {tool.removeAllOrders(key);}
    ToolKeyTask(TradingWindowTool tool, Market key) {this.tool = tool; this.key = key;}

}
