package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import unnamed.MarketMenuItem;

/** A market checked in the markets menu shows its care orders again; unchecked, they are filtered out. */
class SubscriptionStatusMonitor implements ItemListener {

    final CareOrderWindow window;

    SubscriptionStatusMonitor(CareOrderWindow window) {
        this.window = window;
    }

    public void itemStateChanged(ItemEvent e) {
        MarketMenuItem item = (MarketMenuItem) e.getItem();
        if (e.getStateChange() == ItemEvent.SELECTED)
            window.onMarketAdded(item.getMarket());
        else
            window.onMarketRemoved(item.getMarket());
    }
}
