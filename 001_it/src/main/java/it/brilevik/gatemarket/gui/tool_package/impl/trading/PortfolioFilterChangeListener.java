/*
 * Notifies the trading window through onPortfolioFiltersChanged whenever portfolio filters are
 * applied or committed; the filter arrays passed in are never read.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import unnamed.FilterStateListener;

class PortfolioFilterChangeListener
    implements FilterStateListener
{

        PortfolioFilterChangeListener(TradingWindow window)
        {
            this.window = window;
        }

        /**
         * Reverting filters triggers no portfolio refresh.
         */
        @Override
        public void revertFilters()
        {
        }

        @Override
        public void applyFilters(TableFilter filters[])
        {
            window.onPortfolioFiltersChanged();
        }

        @Override
        public void commitFilters(TableFilter filters[])
        {
            window.onPortfolioFiltersChanged();
        }

        final TradingWindow window;
}
