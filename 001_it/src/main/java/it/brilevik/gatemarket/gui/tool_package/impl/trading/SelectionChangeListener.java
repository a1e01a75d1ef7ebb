/*
 * Filter-change callback for a split table. It schedules a trades update and then applies the new
 * filters to the window's trades.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.splittable.FilterChangeListener;

class SelectionChangeListener implements FilterChangeListener {

    final TradingWindow window;
    SelectionChangeListener(TradingWindow window) {this.window = window;}
    public void applyFilter(GTable table, final TableFilter[] filters) {
        // The table argument is not read.
        window.scheduleTradesUpdate();
        window.applyTradeFilter(filters);
    }
}
