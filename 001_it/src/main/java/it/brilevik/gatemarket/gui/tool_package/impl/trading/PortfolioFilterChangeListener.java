package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import it.brilevik.gatemarket.gui.ui.table.ColumnFilter;
import unnamed.FilterChangeListener;

/**
 * Tells the window when portfolio filters are applied or removed; clearing is ignored.
 */
class PortfolioFilterChangeListener
    implements FilterChangeListener
{

        PortfolioFilterChangeListener(TradingWindow window)
        {
            this.window = window;
        }

        /**
         * Clearing does not notify the window, so any refresh on clear must happen elsewhere.
         */
        @Override
        public void onFilterCleared()
        {
        }

        @Override
        public void onFilterApplied(ColumnFilter filters[])
        {
            // The filter array is ignored; the window reads its current portfolio filters.
            window.onPortfolioFiltersChanged();
        }

        @Override
        public void onFilterRemoved(ColumnFilter filters[])
        {
            window.onPortfolioFiltersChanged();
        }

        final TradingWindow window;
}
