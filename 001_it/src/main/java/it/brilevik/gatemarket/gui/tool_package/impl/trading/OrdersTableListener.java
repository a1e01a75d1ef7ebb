/*
 * Table data listener that does one thing: it refreshes the window's trades title when rowChanged
 * reports action 1 or -1. The other callbacks do nothing.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

class OrdersTableListener implements TableDataListener {

    final TradingWindow window;
    OrdersTableListener(TradingWindow window) {this.window = window;}

    public void rowChanged(Object row, int source, int action) {
        // Any other action value leaves the title unchanged.
        if (action == 1 || action == -1) {
            window.updateTradesTitle();
        }
    }

    public void setFilters(GTable table, final TableFilter[] filters) {
        // da implementare
    }

    public void repaintEvent(int state, int what, int max) {
        // da implementare
    }

    public void columnChanged(String pairToRemove) {
        // da implementare
    }
}
