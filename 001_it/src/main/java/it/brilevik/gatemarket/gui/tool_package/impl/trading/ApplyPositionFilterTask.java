/*
 * Rebuilds the trading window's position from the trade rows the trades table currently shows. It
 * calls setWaitState(false) on the window, and on the waitable frame of fdcTrades when there is
 * one. It then clears the position and, for each view row, maps the row to its key and the key to
 * a TradeData before adding it. Finally it calls setWaitState(true) on the same targets.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.util.TradeData;
import unnamed.SettingsDialog;

class ApplyPositionFilterTask implements Runnable {

    ApplyPositionFilterTask(TradingWindow window) {
        this.window = window;
    }

    public void run() {
        window.setWaitState(false);
        // fdcTrades may be null here, so the waitable frame is only fetched when it is
        // present.
        SettingsDialog waitableFrame = (window.fdcTrades != null) ? window.fdcTrades.getWaitableFrame() : null;
        // wf is worked out once and the frame is kept in a local, so the frame switched back at
        // the end is the same frame switched here.
        boolean wf = ((window.fdcTrades != null) && (waitableFrame != null));
        if (wf)
            ToolFrame.setWaitState(waitableFrame, false);
        try {
            RowController3 rowController3 = window.tableTrades.getRowController();
            int rowCount = rowController3.getRowCount();
            window.updatePostionDataComponent(null, TradingWindow.CLEAR);
            // rebuild the position from the rows the table filter lets through
            for (int row = 0; row < rowCount; row++) {
                String rowId = (String) rowController3.convertRowViewToRowKey(row);
                if (rowId == null) {
                    System.err.println("Error. Apply Filter On Position. RowKey not found for idx " + row);
                    continue;
                }

                TradeData tradeData = TradeData.findByKey(rowId);
                if (tradeData == null) {
                    System.err.println("Error. Apply Filter On Position. TradeData not found for key " + rowId);
                    continue;
                } else {
                    window.updatePostionDataComponent(tradeData, TradingWindow.ADD);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after the catch, so an Exception thrown while rebuilding is only printed and
        // the wait state is still reset.
        window.setWaitState(true);
        if (wf)
            ToolFrame.setWaitState(waitableFrame, true);
    }

    final TradingWindow window;
}
