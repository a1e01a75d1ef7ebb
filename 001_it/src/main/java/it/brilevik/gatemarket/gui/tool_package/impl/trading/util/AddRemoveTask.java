/*
 * Looks up a trade by its key, subscribes its instrument through the table model, then adds or
 * removes that instrument in the model's instrument list.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import it.brilevik.gatemarket.gui.util.TradeData;

class AddRemoveTask
        implements Runnable {


    final Object key;
    final boolean add;
    final TradeTableModel tableModel;

    AddRemoveTask(TradeTableModel tradeTableModel, Object key, boolean add) {
        tableModel = tradeTableModel;
        this.key = key;
        this.add = add;


    }

    @Override
    public void run() {


        // The key must be a String, or this cast throws.
        TradeData trade = TradeData.findByKey((String) key);
        String subscribeResult = tableModel.subscribeInstrument(trade, "20", true);
        // A null result or "Cancelled" skips the list update entirely.
        if (subscribeResult != null && !subscribeResult.equals("Cancelled")) {
            tableModel.updateInstrumentList(trade, add ? TradeTableModel.ADD : TradeTableModel.REMOVE, false);

        }
    }
}
