/*
 * Row-limited table model for a TickerTool. After each added row, it asks the tool to adjust its
 * viewport if the insertion shifted the table's selected row index.
 */
package unnamed;

import java.util.Map;

class TickerTableModel extends LimitedRowTable
{

    final TickerTool tickerTool;

    public Object addRow(Map map)
    {
        int selectedBefore = tickerTool.component.table.getSelectedRow();
        Object row = super.addRow(map);
        int selectedAfter = tickerTool.component.table.getSelectedRow();
        // A null row means nothing was added, so no adjustment is made; the adjustment receives
        // the pre-insert index.
        if(row != null && selectedBefore != selectedAfter)
            tickerTool.adjustViewport(selectedBefore);
        return row;
    }

    TickerTableModel(TickerTool tickerTool, String s)
    {
        super(s);
        this.tickerTool = tickerTool;
    }
}
