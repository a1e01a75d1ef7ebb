package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import it.brilevik.gatemarket.gui.ui.table.ColumnFilter;
import it.brilevik.gatemarket.gui.ui.table.DataTable;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTableFilterListener;

/**
 * Routes filters chosen in the split table to the window's group filter, ignoring which table sent
 * them.
 */
class GroupSelectionListener
    implements SplitTableFilterListener
{

        GroupSelectionListener(TradingWindow window)
        {
            this.window = window;
        }

        @Override
        public void applyFilter(DataTable table, ColumnFilter filter[])
        {
            // The filter array is passed through as given, including null or empty arrays.
            window.applyGroupFilter(filter);
        }

        final TradingWindow window;
}
