/*
 * Table model listener that refreshes the window's trades title when rows are inserted or deleted
 * and ignores every other kind of change.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.GTableModelListener;

class RowFilterListener implements GTableModelListener {

    final TradingWindow window;
    RowFilterListener(TradingWindow window) {this.window = window;}

    /**
     * Every callback returns false, including the two that update the title.
     */
    public boolean cellUpdated(GTableModelEvent event) {
        return false;
    }

    public boolean rowsUpdated(GTableModelEvent event) {
        return false;
    }

    /**
     * The title update is the only effect; the event's contents are not read.
     */
    public boolean rowsInserted(GTableModelEvent event) {
        this.window.updateTradesTitle();
        return false;
    }

    public boolean rowsDeleted(GTableModelEvent event) {
        this.window.updateTradesTitle();
        return false;
    }

    public boolean structureChanged(GTableModelEvent event) {
        return false;
    }

    public boolean dataChanged(GTableModelEvent event) {
        return false;
    }
}
