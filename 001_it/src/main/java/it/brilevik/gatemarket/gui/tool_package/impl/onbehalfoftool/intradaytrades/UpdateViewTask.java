/*
 * Adds one trade row to the view, passing whether it is the last trade. It then updates the view's
 * totals for the trade's side with its limit price and amount.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.intradaytrades;

import java.util.Map;

class UpdateViewTask implements Runnable {
    final Map filters;
    final boolean lastOne;
    final String side;
    final Double limitPrice;
    final double amount;
    final PositionData presenter;

    UpdateViewTask(PositionData presenter, Map parameters, boolean isLastTrade, String side, Double limitPrice, double amount) {
        this.presenter = presenter;
        this.filters = parameters;
        this.lastOne = isLastTrade;
        this.side = side;
        this.limitPrice = limitPrice;
        this.amount = amount;
    }

    @Override
    public void run() {
        this.presenter.view.addTradeRow(this.filters, this.lastOne);
        // The primitive amount is boxed to fit updateSideTotals.
        this.presenter.view.updateSideTotals(this.side, this.limitPrice, Double.valueOf(this.amount));
    }
}
