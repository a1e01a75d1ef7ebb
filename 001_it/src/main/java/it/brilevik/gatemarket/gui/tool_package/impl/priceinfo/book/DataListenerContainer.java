package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.PriceInfoTool;
import unnamed.MarketDataListener;
import unnamed.MarketMessagesDataComponent;

/**
 * A book's following of its instrument's market messages: the instrument, its market and sub-market, the listener
 * that shows them and the tool's component that subscribes them.
 */
class DataListenerContainer {

    final MarketMessagesDataComponent dataSubscriber = PriceInfoTool.subscriberMarketMessagesDataComponent;

    private final String market;

    private final String subMarket;

    private final String instrumentId;

    private final MarketDataListener listener;

    DataListenerContainer(String market, String subMarket, String instrumentId, MarketDataListener listener) {
        this.market = market;
        this.subMarket = subMarket;
        this.instrumentId = instrumentId;
        this.listener = listener;
    }

    String getMarket() {
        return market;
    }

    String getMarketCode() {
        return market;
    }

    String getSubMarketId() {
        return subMarket;
    }

    String getId() {
        return instrumentId;
    }

    String getInstrumentId() {
        return instrumentId;
    }

    MarketDataListener getListener() {
        return listener;
    }

    /** What the subscription was taken with besides the instrument: its listener. */
    Object getExtraData() {
        return listener;
    }
}
