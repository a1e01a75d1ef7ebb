package it.brilevik.gatemarket.gui.util;

/**
 * Told of the member's trades as they arrive: a new trade (with the action that made it) and an
 * update of one already shown.
 */
public interface TradeListener {

	void onTradeAction(TradeData trade, String action);

	void onTradeUpdate(TradeData trade, boolean update);
}
