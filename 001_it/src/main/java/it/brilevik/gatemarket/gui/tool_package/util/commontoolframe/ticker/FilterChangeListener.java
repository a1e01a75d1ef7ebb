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
            TableFilter tablefilter = (TableFilter)e.getNewValue();
            TableFilter atablefilter[] = tickerFrame.gTable.getAppliedFilters();
            List list = new ArrayList();
            if(atablefilter != null && atablefilter.length > 0)
            {
                for(int i = 0; i < atablefilter.length; i++)
                {
                    if(!(atablefilter[i] instanceof PatternRowFilter))
                    {
                        list.add(atablefilter[i]);
                    }
                }

            }
            if(tablefilter != null)
            {
                list.add(tablefilter);
            }
            int j = list.size();
            // If no filters remain, null is passed instead of an empty array.
            if(j == 0)
            {
                atablefilter = null;
            } else
            {
                atablefilter = new TableFilter[j];
                list.toArray(atablefilter);
            }
            tickerFrame.gTable.applyFilter(atablefilter);
        }
        catch(Exception exception)
        {
        }
        tickerFrame.setWaitState(true);
    }

}
