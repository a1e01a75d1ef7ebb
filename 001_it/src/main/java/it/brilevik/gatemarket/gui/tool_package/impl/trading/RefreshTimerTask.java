/*
 * Runs on the timer's thread and only hands a PositionRefreshTask, built around this task, to the
 * tool's dispatcher thread.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {

    RefreshTimerTask(TradingWindow tradingWindow) {
        this.window = tradingWindow;
    }

    public void run() {
        Runnable r = new PositionRefreshTask(this);
        window.tradingTool.invokeToolDispatcherThread(r, false);
    }

    final TradingWindow window;
}
