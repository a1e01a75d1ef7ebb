/*
 * Replays every row of the tool's static orders model into one window. For each row it calls
 * updateOrderStatus with the row's ProposalReference, null and the row map.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.util.Map;

class OrdersRefreshTask implements Runnable {

    final TradingWindowTool tool;
    final TradingWindow window;

    OrdersRefreshTask(TradingWindowTool tool, TradingWindow w) {this.tool = tool; this.window = w;}

    public void run() {
        for (int i = 0; i < TradingWindowTool.ordersTableModel.getRowCount(); i++) {
            Map row = TradingWindowTool.ordersTableModel.getRow(i);
            window.updateOrderStatus(row.get("ProposalReference"), null, row);
        }
    }

}
