package it.brilevik.gatemarket.gui.util;

/**
 * Told of the trades kept by TradeData: a global listener gets each new trade, a trade's own
 * listener each update of it.
 */
public interface TradeDataListener {

	void attachTrade(TradeData trade);

	void onHistoryUpdated(TradeData trade);
}
