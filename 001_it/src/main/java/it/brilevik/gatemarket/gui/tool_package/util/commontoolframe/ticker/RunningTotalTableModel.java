/*
 * Keeps a running total over the rows that pass the table filter and shows it through the frame's
 * showCumSize after every change. Each row's ScoredValue is built from its DealSize and TradeType
 * cells and cached by row key in map. filter adds the value when a row passes, the removal methods
 * subtract it, and applyFilter resets both the map and the total before filtering again.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import it.brilevik.gatemarket.gui.ui.table.RowController2;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.RowEntry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RunningTotalTableModel extends RowController2
{

    private double total;
    /**
     * Maps row key to ScoredValue. Each row's value is built once and reused until a removal or
     * applyFilter clears it.
     */
    private Map map;
    final TickerHistoryToolFrame frame;

    public RunningTotalTableModel(TickerHistoryToolFrame tickerHistory, it.brilevik.gatemarket.gui.ui.table.GTable table)
    {
        super(table);
        total = 0.0D;
        map = new HashMap();
        frame = tickerHistory;
    }

    @Override
    public void remove(int i)
    {
        ScoredValue scoredvalue = null;
        RowEntry rowEntry = (RowEntry)rows.get(i);
        if(rowEntry != null)
        {
            scoredvalue = (ScoredValue)map.remove(rowEntry.rowKey);
            // A row with no cached value subtracts zero, leaving the total as it was.
            double d = scoredvalue != null ? -scoredvalue.getValue() : 0.0D;
            addToTotal(d);
        }
        super.remove(i);
    }

    @Override
    protected void removeRows(List rowIndexes, List rowKeys)
    {
        ScoredValue scoredvalue = null;
        RowEntry rowEntry = null;
        int i = rowIndexes.size();
        // Goes through the keys from last to first. Each key in rowKeys is looked up by the same
        // index as rowIndexes, so the two lists are expected to line up.
        for(int j = i - 1; j >= 0; j--)
        {
            rowEntry = (RowEntry)rowMap.get(rowKeys.get(j));
            if(rowEntry != null)
            {
                scoredvalue = (ScoredValue)map.remove(rowEntry.rowKey);
                double d = scoredvalue != null ? -scoredvalue.getValue() : 0.0D;
                addToTotal(d);
            }
        }

        super.removeRows(rowIndexes, rowKeys);
    }

    @Override
    public void applyFilter(TableFilter filters[])
    {
        // Resetting first means any values that filter adds while the filters are reapplied start
        // counting from zero.
        map.clear();
        setValue(0.0D);
        super.applyFilter(filters);
    }

    @Override
    protected boolean filter(Object rowKey)
    {
        boolean passed = super.filter(rowKey);
        if(passed)
        {
            ScoredValue scoredvalue = (ScoredValue)map.get(rowKey);
            if(scoredvalue == null)
            {
                // Both cells are cast to String, so the table model must supply text, or null, for
                // DealSize and TradeType.
                String dealSize = (String)gTableModel.getValueAt(rowKey, "DealSize");
                String tradeType = (String)gTableModel.getValueAt(rowKey, "TradeType");
                // Cancelled trades are subtracted from the cumulative size
                int sign;
                // For example, TradeType "Trade cancellation" or "21" gives sign -1; null or any
                // other text gives +1.
                if(tradeType != null && (tradeType.equals("Trade cancellation") || tradeType.equals("21")))
                    sign = -1;
                else
                    sign = 1;
                scoredvalue = new ScoredValue(dealSize, sign);
                map.put(rowKey, scoredvalue);
            }
            // Each passing call adds the value again, whether it was cached or newly built.
            double d = scoredvalue.getValue();
            addToTotal(d);
        }
        return passed;
    }

    private void setValue(double d)
    {
        total = d;
        frame.showCumSize(total);
    }

    public double getValue()
    {
        return total;
    }

    private void addToTotal(double d)
    {
        total = total + d;
        frame.showCumSize(total);
    }



}
