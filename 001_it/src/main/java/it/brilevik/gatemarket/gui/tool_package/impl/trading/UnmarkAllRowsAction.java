/*
 * Asks the trades table's model to unmark all rows. The model must be a TradeTableModel, because
 * the cast throws ClassCastException otherwise.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import it.brilevik.gatemarket.gui.tool_package.impl.trading.util.TradeTableModel;

class UnmarkAllRowsAction implements ActionListener {

    UnmarkAllRowsAction(TradingWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent ae) {
        TradeTableModel tradeTableModel = (TradeTableModel) window.tableTrades.getModel();
        tradeTableModel.unmarkAllRows();
    }

    private final TradingWindow window;
}
