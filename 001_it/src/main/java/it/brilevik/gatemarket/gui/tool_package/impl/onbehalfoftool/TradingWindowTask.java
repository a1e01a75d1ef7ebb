package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.util.Properties;

/**
 * Applies a book window's saved properties: its book listener comes back on or off, and the book
 * follows the other books' instrument accordingly.
 */
class TradingWindowTask implements Runnable {

    TradingWindowTask(OBOOrderBookView view, Properties properties) {
        this.view = view;
        this.properties = properties;
    }

    public void run() {
        String listening = properties.getProperty("BookListener");
        if (listening == null || view.listener == null)
            return;
        boolean on = Boolean.valueOf(listening).booleanValue();
        view.bookListener.setSelected(on);
        view.listener.setFrozen(on);
    }

    final OBOOrderBookView view;
    final Properties properties;
}
