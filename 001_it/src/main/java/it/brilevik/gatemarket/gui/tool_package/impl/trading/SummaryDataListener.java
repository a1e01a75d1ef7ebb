/*
 * Refreshes the trading window's summary from table data events. Only rowChanged reacts, and only
 * for event types 1 and -1; filter, repaint and column notifications are ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;

class SummaryDataListener
    implements TableDataListener
{

        SummaryDataListener(TradingWindow window)
        {
            this.window = window;
        }

        @Override
        public void setFilters(GTable table, TableFilter filter[]) {}

        @Override
        public void rowChanged(Object data, int rowCount, int eventType)
        {
            // Any other eventType value, such as 0 or 2, leaves the summary untouched, and the
            // data and rowCount arguments are not read.
            if(eventType == 1 || eventType == -1)
                window.updateSummary();
        }

        @Override
        public void repaintEvent(int from, int to, int type) {}

        @Override
        public void columnChanged(String text) {}

        final TradingWindow window;
}
