/*
 * Carries the market, sub-market and id of one reactivation and runs by delegating to its
 * ReactivationTimeListener. getMarketDataListener hands out that same listener as a
 * MarketDataListener, so it must implement that type.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import unnamed.MarketDataListener;

class ReactivationRequest implements Runnable {
    private String id;
    private String market;
    ReactivationTimeListener listener;
    private String subMarket;

    public ReactivationRequest(String market, String subMarket, String id,
                               ReactivationTimeListener listener) {
        this.id = id;
        this.market = market;
        this.subMarket = subMarket;
        this.listener = listener;
    }

    public void run() {
        this.listener.run();
    }

    public String getId() {
        return this.id;
    }

    public String getSubMarket() {
        return this.subMarket;
    }

    public String getMarket() {
        return this.market;
    }

    public MarketDataListener getMarketDataListener() {
        return this.listener;
    }
}
