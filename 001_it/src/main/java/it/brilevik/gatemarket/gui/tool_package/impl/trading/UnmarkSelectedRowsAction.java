/*
 * Asks the trades table's model to unmark its selected rows. The model must be a TradeTableModel,
 * because the cast throws ClassCastException otherwise.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import it.brilevik.gatemarket.gui.tool_package.impl.trading.util.TradeTableModel;

class UnmarkSelectedRowsAction implements ActionListener {

    UnmarkSelectedRowsAction(TradingWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent ae) {
        TradeTableModel tradeTableModel = (TradeTableModel) window.tableTrades.getModel();
        tradeTableModel.unmarkSelectedRows();
    }

    private final TradingWindow window;
}
