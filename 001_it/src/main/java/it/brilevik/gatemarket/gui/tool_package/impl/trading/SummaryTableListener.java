/*
 * Keeps the trading window's summary current by calling updateSummary after row updates and after
 * generic changes. Every hook returns false, and the before-hooks and onAfterRemove do nothing
 * else.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import it.brilevik.gatemarket.gui.ui.table.RowChangeEvent;
import it.brilevik.gatemarket.gui.ui.table.RowChangeListener;

class SummaryTableListener
    implements RowChangeListener
{

        SummaryTableListener(TradingWindow window)
        {
            this.window = window;
        }

        @Override
        public boolean onBeforeInsert(RowChangeEvent event)
        {
            return false;
        }

        @Override
        public boolean onBeforeUpdate(RowChangeEvent event)
        {
            return false;
        }

        /**
         * If the table fires both onAfterUpdate and onAfterChange for one update, updateSummary
         * runs twice, since each hook calls it independently.
         */
        @Override
        public boolean onAfterUpdate(RowChangeEvent event)
        {
            window.updateSummary();
            return false;
        }

        @Override
        public boolean onAfterChange(RowChangeEvent event)
        {
            window.updateSummary();
            return false;
        }

        @Override
        public boolean onBeforeRemove(RowChangeEvent event)
        {
            return false;
        }

        /**
         * Removals cause no summary update through this hook.
         */
        @Override
        public boolean onAfterRemove(RowChangeEvent event)
        {
            return false;
        }

        final TradingWindow window;
}
