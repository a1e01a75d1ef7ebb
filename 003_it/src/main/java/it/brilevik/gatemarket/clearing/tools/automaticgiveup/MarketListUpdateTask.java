/*
 * Replaces the MarketId filter values of both the give-out and take-up tables with the list from a
 * USER_PREFERRED_MARKETS event, reaching the frame through the parent task's tool.
 */
package it.brilevik.gatemarket.clearing.tools.automaticgiveup;

import java.util.List;

class MarketListUpdateTask implements Runnable {

    final List markets;
    final MessageEventTask parent;

    MarketListUpdateTask(MessageEventTask parent, List markets) {
        this.parent = parent;
        this.markets = markets;
    }

    @Override
    public void run() {
        parent.tool.automaticGiveUpToolFrame.getToolPanel().getGiveOutPanel().setColumnFilterValues("MarketId", markets.toArray());
        parent.tool.automaticGiveUpToolFrame.getToolPanel().getTakeUpPanel().setColumnFilterValues("MarketId", markets.toArray());
    }
}
