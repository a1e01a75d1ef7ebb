/*
 * Operations a trading table controller offers: adding, removing, updating and clearing
 * instruments, refreshing, and showing the order book, trades, positions and alerts.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import it.brilevik.gatemarket.gui.util.TradeData;

public interface TableController {

    public void addInstrument(TradeData data);

    public void removeInstrument(TradeData data);

    public void refresh();

    public void updateInstrument(TradeData data);

    public void clear();

    public void showOrderBook();

    public void showTrades();

    public void showPositions();

    public void showAlerts();

}
