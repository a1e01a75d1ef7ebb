/*
 * Calls the table model's refresh when run, so a refresh can be passed around as a task.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

class RefreshRunnable implements Runnable {


    final TradeTableModel tableModel;

    RefreshRunnable(TradeTableModel tradeTableModel) {
        tableModel = tradeTableModel;


    }


    @Override
    public void run() {

        tableModel.refresh();
    }
}
