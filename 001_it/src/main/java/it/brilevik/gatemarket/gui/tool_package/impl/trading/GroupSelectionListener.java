/*
 * Adapts filter-change callbacks to the trading window: each applyFilter passes the new filter
 * array straight to applyGroupFilter, while the table argument is ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.splittable.FilterChangeListener;

class GroupSelectionListener
    implements FilterChangeListener
{

        GroupSelectionListener(TradingWindow window)
        {
            this.window = window;
        }

        @Override
        public void applyFilter(GTable table, TableFilter filter[])
        {
            window.applyGroupFilter(filter);
        }

        final TradingWindow window;
}
