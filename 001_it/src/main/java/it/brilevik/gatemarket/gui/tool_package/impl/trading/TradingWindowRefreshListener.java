/*
 * Any property change, whatever the property name or value, makes the trading window reapply its
 * fonts and icons.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class TradingWindowRefreshListener implements PropertyChangeListener {

    TradingWindowRefreshListener(TradingWindow tradingWindow) {
        this.tradingWindow = tradingWindow;
    }

    public void propertyChange(PropertyChangeEvent e) {
        tradingWindow.applyFontsAndIcons();
    }

    private final TradingWindow tradingWindow;
}
