package it.brilevik.gatemarket.gui.login;

import it.brilevik.gatemarket.util.IntHolder;

/**
 * Moves the progress of a market's row to the holder's value.
 */
class ColumnRenderer implements Runnable {

    final StartupProgressWindow progressWindow;
    final String market;
    final IntHolder value;

    ColumnRenderer(StartupProgressWindow window, String market, IntHolder value) {
        this.progressWindow = window;
        this.market = market;
        this.value = value;
    }

    public void run() {
        if (market != null && value != null)
            ((DataSourceSelectionListener) progressWindow.table.getModel()).setValue(market, value.value);
    }
}
