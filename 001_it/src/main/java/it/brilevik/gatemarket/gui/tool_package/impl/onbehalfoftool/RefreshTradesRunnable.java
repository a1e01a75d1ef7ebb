package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.expandedtradesticker.frame.HistoryTradesTickerToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.expandedtradesticker.frame.TradesTickerToolFrame;

/** Refreshes the open trades and history trades windows: each loads its saved settings again. */
class RefreshTradesRunnable implements Runnable {

    RefreshTradesRunnable(OnBehalfOfTool tool) {
        this.tool = tool;
    }

    public void run() {
        RefreshOrdersRunnable.reload(tool, TradesTickerToolFrame.class, HistoryTradesTickerToolFrame.class);
    }

    final OnBehalfOfTool tool;
}
