/*
 * Builds the trades panel for the task's order, in modify mode when the window already has a trade
 * row with that order's key.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

class PlaceOrderTask implements Runnable {

    PlaceOrderTask(TradingWindowTask tradingWindowTask) {
        tWindowTask = tradingWindowTask;
    }

    public void run() {
        boolean modify = tWindowTask.window.hasTradeRow(tWindowTask.order.getKey());
        tWindowTask.window.buildTradesPanel(modify, tWindowTask.order);
    }

    private final TradingWindowTask tWindowTask;
}
