/*
 * A HashMap of trading windows that logs each put and remove through the tool. Every put,
 * including one that replaces an existing key, also calls sendLastTrspEvent with the window before
 * storing it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.util.HashMap;
import java.util.logging.Level;

class TradingWindowMap extends HashMap {

    TradingWindowMap(TradingWindowTool tradingWindowTool) {
        this.tool = tradingWindowTool;
    }

    public Object put(Object key, Object window) {
        tool.log(Level.INFO, "TradingWindowTool. mapOfTradingWindows.put<" + key + " " + window + ">");
        tool.sendLastTrspEvent(window);
        return super.put(key, window);
    }

    public Object remove(Object key) {
        tool.log(Level.INFO, "TradingWindowTool. mapOfTradingWindows.remove<" + key);
        return super.remove(key);
    }

    private final TradingWindowTool tool;

}
