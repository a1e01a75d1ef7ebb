/*
 * Keeps the window's markets in step with checkable market menu items. A state change of 1
 * (ItemEvent.SELECTED) adds the item's market, and any other change removes it. The item must be a
 * MarketMenuItem, or the cast throws.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import unnamed.MarketMenuItem;

class ItemSelectionListener implements ItemListener {

    ItemSelectionListener(TradingWindow tradingWindow) {
        this.tradingWindow = tradingWindow;
    }

    public void itemStateChanged(ItemEvent itemEvent) {
        int i = itemEvent.getStateChange();
        MarketMenuItem mqmi = (MarketMenuItem) itemEvent.getItem();
        if (i == 1)
            tradingWindow.addMarket(mqmi.getMarket());
        else
            tradingWindow.removeMarket(mqmi.getMarket());
    }

    private final TradingWindow tradingWindow;
}
