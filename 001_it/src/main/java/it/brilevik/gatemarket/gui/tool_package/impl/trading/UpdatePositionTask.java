/*
 * Applies one trade change to a trading window's position component and its trades table model
 * together. The change type is one of the window's CLEAR, REMOVE, ADD or UPDATE constants. ADD and
 * UPDATE first check whether the trade's key maps to a visible row, and become a removal when it
 * does not. Every change that gets past the guards sets the window's refresh flag.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import it.brilevik.gatemarket.gui.tool_package.impl.trading.util.TradeTableModel;
import it.brilevik.gatemarket.gui.util.TradeData;

class UpdatePositionTask implements Runnable {

    UpdatePositionTask(TradingWindow window, int changeType, TradeData trade) {
        this.window = window;
        this.changeType = changeType;
        this.trade = trade;
    }

    public void run() {
        // A closed window, a missing position component, or (below) a null trade for a change
        // other than CLEAR all return before refresh is set, so nothing is marked for refresh.
        if (window.closed)
            return;
        if (window.positionDataComponent == null)
            return;
        if (changeType == TradingWindow.CLEAR) {
            // CLEAR never reads trade, so trade may be null here.
            window.positionDataComponent.clear();
            TradeTableModel tradeTableModel = (TradeTableModel) window.tableTrades.getModel();
            tradeTableModel.clear();
        } else {
            if (trade == null) {
                System.err.println("Error. updatePostionDataComponent::ADD x.getTrade()==null");
                return;
            }
            if (changeType == TradingWindow.REMOVE) {
                window.positionDataComponent.removeTrade(trade, 1);
                TradeTableModel tradeTableModel = (TradeTableModel) window.tableTrades.getModel();
                tradeTableModel.removeTrade(trade);
            } else if (changeType == TradingWindow.ADD) {
                String tradeKey = trade.getTradeKey();
                // a trade whose row is not shown in the table is taken out of the position
                boolean shown = window.tableTrades.getRowController().convertRowKeyToRowView(tradeKey) != -1;
                // Example: a trade whose key the table's filter hides gives -1 from the row
                // controller, so an ADD removes the trade from both the position and the model
                // instead of adding it.
                if (shown) {
                    window.positionDataComponent.addTrade(trade, 1);
                    TradeTableModel tradeTableModel1 = (TradeTableModel) window.tableTrades.getModel();
                    tradeTableModel1.addTrade(trade);
                } else {
                    window.positionDataComponent.removeTrade(trade, 1);
                    TradeTableModel tradeTableModel2 = (TradeTableModel) window.tableTrades.getModel();
                    tradeTableModel2.removeTrade(trade);
                }
            } else if (changeType == TradingWindow.UPDATE) {
                String tradeKey = trade.getTradeKey();
                // This is the same visibility check as for ADD, so a result of -1 turns the update
                // into a removal from both the position and the table model.
                boolean shown = window.tableTrades.getRowController().convertRowKeyToRowView(tradeKey) != -1;
                if (shown) {
                    window.positionDataComponent.updateTrade(trade, 1);
                    TradeTableModel tradeTableModel3 = (TradeTableModel) window.tableTrades.getModel();
                    tradeTableModel3.updateTrade(trade);
                } else {
                    window.positionDataComponent.removeTrade(trade, 1);
                    TradeTableModel tradeTableModel4 = (TradeTableModel) window.tableTrades.getModel();
                    tradeTableModel4.removeTrade(trade);
                }
            }
        }
        // Also reached when changeType matches none of the four constants: nothing is changed, but
        // refresh is still set.
        window.refresh = true;
    }

    private final TradingWindow window;
    private final int changeType;
    private final TradeData trade;
}
