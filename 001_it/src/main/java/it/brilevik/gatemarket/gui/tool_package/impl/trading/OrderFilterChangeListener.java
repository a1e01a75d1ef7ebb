/*
 * Notifies the trading window through onOrderFiltersChanged whenever order filters are applied or
 * committed; the filter arrays passed in are never read.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import unnamed.FilterStateListener;

class OrderFilterChangeListener
    implements FilterStateListener
{

        OrderFilterChangeListener(TradingWindow window)
        {
            this.window = window;
        }

        /**
         * Reverting filters triggers no refresh of the window.
         */
        @Override
        public void revertFilters()
        {
        }

        @Override
        public void applyFilters(TableFilter filters[])
        {
            window.onOrderFiltersChanged();
        }

        @Override
        public void commitFilters(TableFilter filters[])
        {
            window.onOrderFiltersChanged();
        }

        final TradingWindow window;
}
