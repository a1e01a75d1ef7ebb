/*
 * Applies a "timeout" from user settings to the container and its five sub-tables. Apply, cancel,
 * ok and try all do the same thing, so cancel also applies whatever timeout the settings map
 * holds.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;

class TimeoutUpdateListener implements UserSettingsListener {
    private SplitTableContainer gSplitTableContainer;

    public TimeoutUpdateListener(SplitTableContainer container) {
        this.gSplitTableContainer = container;
    }

    @Override
    public void onApply(String name, Object settings) {
        this.applyTimeout((Map)settings);
    }

    @Override
    public void onCancel(String name, Object settings) {
        this.applyTimeout((Map)settings);
    }

    @Override
    public void onOk(String name, Object settings) {
        this.applyTimeout((Map)settings);
    }

    @Override
    public void onTry(String name, Object settings) {
        this.applyTimeout((Map)settings);
    }

    private void applyTimeout(Map settings) {
        // The settings must be a Map. A missing "timeout" leaves every timeout unchanged, and a
        // value that is not an Integer throws ClassCastException.
        Integer timeoutValue = (Integer)settings.get("timeout");
        if (timeoutValue != null) {
            int timeout = timeoutValue;
            // All five sub-tables must already be set on the container before a timeout arrives.
            this.gSplitTableContainer.getBookTable().setTimeout(timeout);
            this.gSplitTableContainer.getTradesTable().setTimeout(timeout);
            this.gSplitTableContainer.getSummaryTable().setTimeout(timeout);
            this.gSplitTableContainer.getQuoteTable().setTimeout(timeout);
            this.gSplitTableContainer.getOrderTable().setTimeout(timeout);
            this.gSplitTableContainer.setTimeout(timeout);
        }

    }
}
