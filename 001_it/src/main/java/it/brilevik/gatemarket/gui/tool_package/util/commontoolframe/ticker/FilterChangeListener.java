/*
 * Merges a newly chosen text filter into the table's applied filters and reapplies them. The
 * frame's wait state is set false for the duration and set back to true afterwards.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import it.brilevik.gatemarket.gui.ui.table.TableFilter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

class FilterChangeListener implements PropertyChangeListener
{
    final TickerToolFrame tickerFrame;

    FilterChangeListener(TickerToolFrame ticker)
    {
        tickerFrame = ticker;
    }

    // Replaces any previous text filter with the new one, keeping the other applied filters
    @Override
    public void propertyChange(PropertyChangeEvent e)
    {
        tickerFrame.setWaitState(false);
        try
        {
            // A null new value, which FilterTextField sends for blank text, only strips the
            // existing pattern filters and adds nothing.
            TableFilter tablefilter = (TableFilter)e.getNewValue();
            TableFilter filters[] = tickerFrame.gTable.getAppliedFilters();
            List list = new ArrayList();
            if(filters != null && filters.length > 0)
            {
                for(int i = 0; i < filters.length; i++)
                {
                    if(!(filters[i] instanceof PatternRowFilter))
                    {
                        list.add(filters[i]);
                    }
                }

            }
            if(tablefilter != null)
            {
                list.add(tablefilter);
            }
            int j = list.size();
            // With nothing left, the table gets null rather than an empty array. For example, one
            // pattern filter applied and a null new value give j = 0 and then applyFilter(null).
            if(j == 0)
            {
                filters = null;
            } else
            {
                filters = new TableFilter[j];
                list.toArray(filters);
            }
            tickerFrame.gTable.applyFilter(filters);
        }
        catch(Exception exception)
        {
        }
        tickerFrame.setWaitState(true);
    }

}
